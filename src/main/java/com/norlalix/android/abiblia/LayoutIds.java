/*
 * Exposes seven layout resource ids as static constants, each copied from the matching R.layout
 * field, so other classes can reach every layout through this one holder.
 */
package com.norlalix.android.abiblia;

/**
 * Layout ids, pointing at the generated R.
 */
public final class LayoutIds {

     public static final int fontSizeDialog = R.layout.font_size_dialog;
     public static final int option_item = R.layout.option_item;
     public static final int simple_string_item = R.layout.simple_string_item;
     public static final int string_list_item = R.layout.string_list_item;
     public static final int verseOptionsDialog = R.layout.verse_options_dialog;
     public static final int verse_item = R.layout.verse_item;
     public static final int verse_item_referenced = R.layout.verse_item_referenced;

}
