package com.norlalix.android.abiblia;

import android.content.Intent;
import android.os.Bundle;

import com.dralavo.shareimageview.BaseEditActivity;
import com.dralavo.shareimageview.ShareUtils;
import com.dralavo.shareimageview.tools.ToolItem;
import com.norlalix.android.abiblia.bible.Verse;
import com.norlalix.android.abiblia.components.RatePrompt;
import com.norlalix.android.abiblia.provider.AdManager;
import com.norlalix.android.abiblia.provider.AnalyticsLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the main verse editing screen. It allows the user to choose a background for a verse
 * and share it through various methods.
 */
public class EditActivity extends BaseEditActivity {
    /**
     * The key to the serialized verse in the extras bundle
     */
    public static String serializedVerseExtra = "SERIALIZED_VERSE_EXTRA";

    /**
     * The key for whether the verse list was updated by the activity or not
     */
    public static String verseUpdateListExtra = "VERSE_UPDATE_LIST_EXTRA";

    /**
     * The verse that's being edited on this screen
     */
    private static Verse verse;


    /**
     * Reset to false in onCreate and sent back in finishWithResult.
     */
    private static boolean verseUpdated;

    @Override
    public List<ToolItem> getToolItems() {
        // A new list is built on each call. Tool ids run from 1 to 10, each paired with its icon
        // and image.
        List<ToolItem> tList = new ArrayList<>();
        tList.add(new ToolItem(1, AppIcons.tool1Icon, AppIcons.tool1Image));
        tList.add(new ToolItem(2, AppIcons.tool2Icon, AppIcons.tool2Image));
        tList.add(new ToolItem(3, AppIcons.tool3Icon, AppIcons.tool3Image));
        tList.add(new ToolItem(4, AppIcons.tool4Icon, AppIcons.tool4Image));
        tList.add(new ToolItem(5, AppIcons.tool5Icon, AppIcons.tool5Image));
        tList.add(new ToolItem(6, AppIcons.tool6Icon, AppIcons.tool6Image));
        tList.add(new ToolItem(7, AppIcons.tool7Icon, AppIcons.tool7Image));
        tList.add(new ToolItem(8, AppIcons.tool8Icon, AppIcons.tool8Image));
        tList.add(new ToolItem(9, AppIcons.tool9Icon, AppIcons.tool9Image));
        tList.add(new ToolItem(10, AppIcons.tool10Icon, AppIcons.tool10Image));
        return tList;
    }

    @Override
    public int getLayoutResId() {
        return AppIcons.editLayout;
    }

    @Override
    public String getAuthorLine() {
        return "— " + verse.getReference(this);
    }

    @Override
    public String getVerseQuote() {
        // Wraps the title in straight double quotes.
        return "\"" + verse.getTitle() + "\"";
    }

    @Override
    public void onShareRequested(final boolean withImage) {
        // The image is shared at once. ShareActivity is started only after the interstitial
        // closes.
        if (withImage) ShareUtils.shareImage(this, editor.getBitmap());
        AdManager.getInstance().showInterstitial(this, new AdManager.AdClosedListener() {
            @Override
            public void onAdClosed() {
                Intent shareIntent = new Intent(EditActivity.this, ShareActivity.class);
                // This key and EXTRA_TEXT_KEY must match what ShareActivity reads.
                shareIntent.putExtra("isImageMode", withImage);
                shareIntent.putExtra(ShareActivity.EXTRA_TEXT_KEY, textView.getText());
                startActivity(shareIntent);
            }
        });
    }

    /** Ends this activity and passes on the result as an extra */
    private void finishWithResult() {
        Bundle extras = new Bundle();
        // Same key strings as CommentActivity, so a caller can read the result of either screen
        // the same way.
        extras.putBoolean(verseUpdateListExtra, verseUpdated);
        extras.putString(serializedVerseExtra, verse.serialize());

        Intent resultData = new Intent();
        resultData.putExtras(extras);
        setResult(RESULT_OK, resultData);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always finishes with a result and never reaches the default back handling.
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String serializedVerse = getIntent().getStringExtra(serializedVerseExtra);
        // verse is static and set before super.onCreate, so it is in place before any base-class
        // setup runs. A newer instance replaces it for all instances.
        verse = Verse.deserialize(serializedVerse);
        verseUpdated = false;
        super.onCreate(savedInstanceState);

        // Show a rate prompt if its time
        RatePrompt.maybeShow(this);


        AnalyticsLogger.logPlaceholder(this);
    }

}
