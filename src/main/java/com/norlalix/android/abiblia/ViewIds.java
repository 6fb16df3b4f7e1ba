/*
 * Re-exports view and menu item ids as int constants, so code can reach them through one class.
 * The menu-prefixed ids are menu items. The tests pass menuAboutLink, menuLicenses, menuRemoveAds,
 * menuReadLink and menuStepper to onOptionsItemSelected through a fake menu item to trigger those
 * actions without inflating a menu.
 */
package com.norlalix.android.abiblia;

/**
 * View and menu item ids, pointing at the generated R.
 */
public final class ViewIds {
    /**
     * ReadTest finds the banner through this id and counts its loads, which only start once
     * consent is given.
     */
    public static final int adView = R.id.adView;
    public static final int bibleStudyToolsButton = R.id.bible_study_tools_button;
    public static final int closeButton = R.id.close_button;
    public static final int commentButton = R.id.comment_button;
    public static final int commentInput = R.id.comment_input;
    public static final int decreaseButton = R.id.decrease_button;
    public static final int emptyListText = R.id.empty_list_text;
    public static final int highlightGroup = R.id.highlight_group;
    public static final int highlightOption0 = R.id.highlight_option_0;
    public static final int highlightOption1 = R.id.highlight_option_1;
    public static final int highlightOption2 = R.id.highlight_option_2;
    public static final int highlightOption3 = R.id.highlight_option_3;
    public static final int highlightOption4 = R.id.highlight_option_4;
    /**
     * NavigationTest shows increaseButton and decreaseButton become disabled at the upper and
     * lower font size limits.
     */
    public static final int increaseButton = R.id.increase_button;
    public static final int menuAbout = R.id.menu_about;
    public static final int menuAboutLink = R.id.menu_about_link;
    public static final int menuDeleteComment = R.id.menu_delete_comment;
    public static final int menuLicenses = R.id.menu_licenses;
    public static final int menuReadLink = R.id.menu_read_link;
    /**
     * ReadTest shows this item is visible only after consent is accepted; selecting it shows the
     * consent dialog again.
     */
    public static final int menuRemoveAds = R.id.menu_remove_ads;
    public static final int menuSaveComment = R.id.menu_save_comment;
    public static final int menuSearch = R.id.menu_search;
    public static final int menuSettings = R.id.menu_settings;
    /**
     * Opens a font size dialog fragment tagged "dialog" that holds increaseButton, decreaseButton
     * and closeButton.
     */
    public static final int menuStepper = R.id.menu_stepper;
    public static final int noteText = R.id.note_text;
    public static final int note_icon = R.id.note_icon;
    public static final int option_icon = R.id.option_icon;
    public static final int option_label = R.id.option_label;
    public static final int rateAppButton = R.id.rate_app_button;
    public static final int simple_string_text = R.id.simple_string_text;
    public static final int string_item_text = R.id.string_item_text;
    public static final int titleButton = R.id.title_button;
    public static final int verseList = R.id.verse_list;
    public static final int verse_container = R.id.verse_container;
    public static final int verse_note = R.id.verse_note;
    public static final int verse_number = R.id.verse_number;
    public static final int verse_reference = R.id.verse_reference;
    public static final int verse_title = R.id.verse_title;
    public static final int versionText = R.id.version_text;
}
