/*
 * Re-exports the colour resource ids for no highlight, the four highlight shades and the
 * notification as plain int constants.
 */
package com.norlalix.android.abiblia;

/**
 * Colour ids, pointing at the generated R.
 */
public final class ColorIds {
    public static final int highlight_none = R.color.highlight_none;
    public static final int highlight_1 = R.color.highlight_1;
    public static final int highlight_2 = R.color.highlight_2;
    public static final int highlight_3 = R.color.highlight_3;
    public static final int highlight_4 = R.color.highlight_4;
    public static final int notificationColor = R.color.notification;
}
