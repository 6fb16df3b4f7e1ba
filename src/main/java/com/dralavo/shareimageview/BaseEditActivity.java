package com.dralavo.shareimageview;

import android.os.Bundle;
import android.widget.TextView;

/**
 * A share screen for a quote and its author line. The editor shows the quote as header and the
 * author line as title; the text shared as text is the quote followed by the author line.
 */
public abstract class BaseEditActivity extends BaseShareActivity {
    private static final String KEY_SHARE_TEXT = "baseEdit.shareText";

    /**
     * Holds the text to share as a plain String. It is not shown on screen.
     */
    protected TextView textView;

    /** The reference line shown under the quote. */
    public abstract String getAuthorLine();

    public abstract String getVerseQuote();

    /** Called when the user chose in the share dialog to share an image or the text. */
    public abstract void onShareRequested(boolean withImage);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView = new TextView(this);
        String shareText = savedInstanceState == null ? null : savedInstanceState.getString(KEY_SHARE_TEXT);
        textView.setText(shareText != null ? shareText : joinShareText(getAuthorLine(), getVerseQuote()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_SHARE_TEXT, getShareText());
    }

    @Override
    public String getHeaderText() {
        return getVerseQuote();
    }

    @Override
    public String getShareTitle() {
        return getAuthorLine();
    }

    @Override
    public String getShareText() {
        return textView.getText().toString();
    }

    @Override
    public String getShareFilePath() {
        return ImageFiles.getSharePath(this);
    }

    @Override
    public void setShareFields(String title, String text) {
        super.setShareFields(title, text);
        textView.setText(joinShareText(title, text));
    }

    private static String joinShareText(String title, String text) {
        return text + "\n" + title;
    }
}
