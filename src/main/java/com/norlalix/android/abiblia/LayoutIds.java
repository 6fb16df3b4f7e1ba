package com.norlalix.android.abiblia;

/**
 * Literal layout id values. Nothing here updates them when the ids change. listLayout,
 * commentLayout and dialogLayout hold the ids of the about, comment and read menus.
 */
public final class LayoutIds {

     public static final int listLayout = 2131558400;
     public static final int commentLayout = 2131558401;
     public static final int dialogLayout = 2131558403;
     public static final int fontSizeDialog = R.layout.font_size_dialog;
     public static final int option_item = R.layout.option_item;
     public static final int simple_string_item = R.layout.simple_string_item;
     public static final int string_list_item = R.layout.string_list_item;
     public static final int verseOptionsDialog = R.layout.verse_options_dialog;
     public static final int verse_item = R.layout.verse_item;
     public static final int verse_item_referenced = R.layout.verse_item_referenced;

}
