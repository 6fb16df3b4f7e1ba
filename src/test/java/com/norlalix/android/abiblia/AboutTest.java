/*
 * Robolectric tests for the About screen and the rating prompt shown while reading. The first test
 * clicks each About control and reads the view intent it starts. It then follows the licences item
 * into LicensesActivity and checks that the rate button falls back to the store web page when the
 * market address cannot be resolved. The second test clicks chapters in the reader's chapter list
 * and expects a rating dialog on every tenth click until the user answers yes or no.
 */
package com.norlalix.android.abiblia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * Shared tail of both store addresses; the market scheme and the web page each prepend their
     * own prefix.
     */
    private static final String STORE = "details?id=com.norlalix.android.abiblia";

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
    }

    /**
     * Pops the next started activity, requires it to be a view intent and returns its data string.
     */
    private static String viewed(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void aboutShowsVersionAndOpensLinksAndLicences() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Versão 1.0", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
        about.findViewById(R.id.bible_study_tools_button).performClick();
        assertEquals("https://www.example.org/abiblia/estudo", viewed(about));
        about.findViewById(R.id.rate_app_button).performClick();
        assertEquals("market://" + STORE, viewed(about));
        about.onOptionsItemSelected(new RoboMenuItem(ViewIds.menuAboutLink));
        assertEquals("https://www.example.org/abiblia", viewed(about));

        about.onOptionsItemSelected(new RoboMenuItem(ViewIds.menuLicenses));
        LicensesActivity licenses = Robolectric.buildActivity(LicensesActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        // The licences layout's first child under the content frame is a container whose first
        // child is the licence text.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) licenses.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().contains("Apache License"));
        licenses.onSupportNavigateUp();
        assertTrue(licenses.isFinishing());

        // Robolectric throws ActivityNotFoundException for unresolved intents once checkActivities
        // is on. Only the web address is registered, so the market intent fails and the rate
        // button falls back to the web page.
        String web = "https://play.google.com/store/apps/" + STORE;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(about.getApplication()).checkActivities(true);
        about.findViewById(R.id.rate_app_button).performClick();
        assertEquals(web, viewed(about));
    }

    /**
     * Resets first so an older dialog is not mistaken for a new one. Clicks positions 1 to 9,
     * which must not prompt, then position 0 as the tenth click, and returns the dialog that
     * raised, or null.
     */
    private static AlertDialog tenth(ListView chapters) {
        ShadowAlertDialog.reset();
        for (int i = 1; i < 10; i++) chapters.performItemClick(null, i, i);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        chapters.performItemClick(null, 0, 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void ratePromptEveryTenthChapterUntilYesOrNo() {
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class).setup().get();
        AppTestSupport.idle();
        ListView chapters = read.findViewById(R.id.version_list);
        // Later only postpones the prompt, while No stops it for good, so the third round of ten
        // clicks shows nothing.
        click(tenth(chapters), AlertDialog.BUTTON_NEUTRAL);
        click(tenth(chapters), AlertDialog.BUTTON_NEGATIVE);
        assertNull(tenth(chapters));

        // Clearing the default preferences removes what the No answer stored, so the prompt
        // returns and Yes can be tried.
        PreferenceManager.getDefaultSharedPreferences(read).edit().clear().commit();
        click(tenth(chapters), AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://" + STORE, viewed(read));
        assertNull(tenth(chapters));
    }
}
