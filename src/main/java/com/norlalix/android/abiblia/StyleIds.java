package com.norlalix.android.abiblia;

/**
 * Literal style id values. Nothing here updates them when the ids change.
 */
public final class StyleIds {

    public static final int styleDefault = 2131886083;
    public static final int styleDialog = 2131886084;
}
