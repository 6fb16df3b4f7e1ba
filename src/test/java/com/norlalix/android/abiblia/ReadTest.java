/*
 * Robolectric tests of ReadActivity's reading view and its ad consent flow. The first test opens a
 * serialized chapter and checks the title, the verse rows and the keep-screen-on flag. It then
 * opens with an empty intent to show the chapter is remembered. The second test shows the banner
 * loads only after consent is accepted. It also shows that declining through the remove-ads item
 * stops further loads, hides the item and clears consent.
 */
package com.norlalix.android.abiblia;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.consent.ads.ConsentManager;
import com.google.android.gms.ads.AdView;
import com.norlalix.android.abiblia.bible.BookChapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReadTest {

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
    }

    private ReadActivity open(Intent intent) {
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    /**
     * Reads a text view in a bound row; the row must already be laid out, or no holder exists for
     * the position.
     */
    private static String rowText(RecyclerView list, int position, int viewId) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }

    @Test
    public void readsTheChosenChapterAndReopensItLater() {
        Intent intent = new Intent().putExtra("EXTRA_INITIAL_CHAPTER", new BookChapter(0, "GENESIS", 2).serialize());
        ReadActivity activity = open(intent);

        assertEquals("Gênesis 02", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.list);
        // The Gênesis 2 test chapter holds three verses, and row 0 is verse 1.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("1", rowText(list, 0, R.id.verse_number));
        assertEquals("Bondade.", rowText(list, 0, R.id.verse_title));
        assertEquals("Paz.", rowText(list, 2, R.id.verse_title));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        assertEquals("Gênesis 02", open(new Intent()).getSupportActionBar().getTitle().toString());
    }

    @Test
    public void consentDecidesBannerAndRemoveAds() {
        ReadActivity activity = open(new Intent());
        AdView ad = activity.findViewById(R.id.adView);
        // No load happens while the consent dialog is still unanswered.
        assertEquals(0, ad.getLoadCount());

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(1, ad.getLoadCount());
        assertTrue(activity.removeAdsItem.isVisible());

        // Reset so the dialog found next is the one the menu item opens, not the first.
        ShadowAlertDialog.reset();
        activity.onOptionsItemSelected(new RoboMenuItem(ViewIds.menuRemoveAds));
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again.isShowing());
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        // The load count stays at 1: declining loads nothing more, hides the item and leaves no
        // consent stored.
        assertEquals(1, ad.getLoadCount());
        assertFalse(activity.removeAdsItem.isVisible());
        assertFalse(ConsentManager.hasConsent(activity));
    }
}
