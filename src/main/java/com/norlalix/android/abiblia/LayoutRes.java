package com.norlalix.android.abiblia;

/**
 * Activity layout ids, pointing at the generated R.
 */
public final class LayoutRes {
    public static final int activityAbout = R.layout.activity_about;
    public static final int activityComment = R.layout.activity_comment;
    public static final int activityMarkedVerses = R.layout.activity_marked_verses;
    public static final int activityRead = R.layout.activity_read;
}
