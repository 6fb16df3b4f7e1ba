/*
 * Re-exports string resource ids as int constants. They are grouped by use: link targets,
 * clipboard texts, notification texts and default frequency, empty-list texts and list titles, the
 * rating prompt and its answers, the chapter title prefix and suffix, and the version label. The
 * values are the same ids R holds, so getString on any of them resolves through the normal
 * resource qualifiers.
 */
package com.norlalix.android.abiblia;

/**
 * String ids, pointing at the generated R.
 */
public final class StringIds {
    public static final int aboutLinkUrl = R.string.about_link_url;
    public static final int admobAppId = R.string.admob_app_id;
    public static final int bibleStudyToolsUrl = R.string.bible_study_tools_url;
    public static final int clipboardMessage = R.string.clipboard_message;
    public static final int clipboardText = R.string.clipboard_text;
    public static final int defaultNotificationFrequency = R.string.default_notification_frequency;
    public static final int emptyFavoriteVerses = R.string.empty_favorite_verses;
    public static final int emptyMarkedVerses = R.string.empty_marked_verses;
    public static final int favoriteVersesTitle = R.string.favorite_verses_title;
    public static final int markedVersesTitle = R.string.marked_verses_title;
    public static final int notificationMessage = R.string.notification_message;
    public static final int notificationTitle = R.string.notification_title;
    public static final int ok = R.string.ok;
    public static final int option_first_label = R.string.option_first_label;
    public static final int option_second_label = R.string.option_second_label;
    public static final int rateLater = R.string.rate_later;
    public static final int rateNo = R.string.rate_no;
    public static final int ratePrompt = R.string.rate_prompt;
    public static final int rateYes = R.string.rate_yes;
    /**
     * NavigationTest checks that the read-link menu item starts a view intent whose data is
     * exactly this string.
     */
    public static final int readLinkUrl = R.string.read_link_url;
    public static final int titlePrefix = R.string.title_prefix;
    public static final int titleSuffix = R.string.title_suffix;
    public static final int versionLabel = R.string.version_label;
}
