package com.norlalix.android.abiblia;

/**
 * Menu ids, pointing at the generated R.
 */
public final class MenuIds {

     public static final int aboutMenu = R.menu.menu_about;
     public static final int commentMenu = R.menu.menu_comment;
     public static final int readMenu = R.menu.menu_read;
}
