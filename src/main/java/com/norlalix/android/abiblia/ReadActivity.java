/*
 * Main reading screen, built on DrawerChapterActivity. It picks a starting chapter from a
 * notification or intent extra and opens EditActivity for a chosen verse. Its options menu reaches
 * search, a step dialog, a link, about, settings and ad consent. The banner ad loads only with
 * consent: once at create if consent is stored, and again from checkAdConsent in onPostCreate,
 * which also sets whether the remove-ads menu item is visible.
 */
package com.norlalix.android.abiblia;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dralavo.shareimageview.ShareUtils;
import com.norlalix.android.abiblia.bible.BookChapter;
import com.norlalix.android.abiblia.bible.Verse;
import com.norlalix.android.abiblia.components.RatePrompt;
import com.norlalix.android.abiblia.components.StepperDialogFragment;
import com.norlalix.android.abiblia.provider.AnalyticsLogger;
import com.norlalix.android.abiblia.provider.NotificationHelper;
import com.norlalix.android.abiblia.support.WindowUtil;
import com.consent.ads.AdRequests;
import com.consent.ads.ConsentManager;

/**
 * This is the main activity for viewing and reading the Bible. It shows the current chapter of the
 * Bible with the current chapters verses in a scrollable view.
 */
public class ReadActivity extends DrawerChapterActivity {

    /**
     * A notification chapter takes precedence over EXTRA_INITIAL_CHAPTER; if neither is present or
     * parsing throws, this returns null.
     */
    @Override
    protected BookChapter createPosition() {
        try {
            if (getIntent().hasExtra(NotificationHelper.extraMessageKey)) {
                AnalyticsLogger.logEvent(this, "Open from Notification");
                return BookChapter.deserialize(getIntent().getStringExtra(NotificationHelper.extraMessageKey));
            }
            else if (getIntent().hasExtra("EXTRA_INITIAL_CHAPTER")) {
                    return BookChapter.deserialize(getIntent().getStringExtra("EXTRA_INITIAL_CHAPTER"));
            }
        }catch (Exception e){

        }
        return null;
    }

    @Override
    protected void showVerse(Verse verse) {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra(EditActivity.serializedVerseExtra, verse.serialize());
        // Request code 1 tags the EditActivity result, which carries the serialized verse and the
        // updated flag.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onChapterSelected(int position) {
        // After the superclass changes chapter, a rate prompt may be shown.
        super.onChapterSelected(position);
        RatePrompt.maybeShow(this);

        AnalyticsLogger.logEvent(this, "CC from menu");
    }

    @Override
    protected void openHome() {
        // Opens the marked-verses list (type 0).
        Intent intent = new Intent(this, MarkedVersesActivity.class);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @Override
    protected void openSettings() {
        // Opens the favorites list (type 1).
        Intent intent = new Intent(this, MarkedVersesActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * Set only in onCreateOptionsMenu, so it is null until the menu exists.
     */
    MenuItem removeAdsItem;

    private void checkAdConsent(){
        ConsentManager manager = new ConsentManager();
        // The callback may come after a consent prompt; it updates the menu item and loads the
        // banner only when allowed.
        manager.check(this, new ConsentManager.Callback() {
            @Override
            public void onResult(boolean allow) {
                updateRemoveAdsVisibility();
                if(allow)loadBannerAd();
            }
        });
    }

    private void updateRemoveAdsVisibility(){
        try {
            // Visible only while consent is stored; before the menu exists the field is null and
            // the exception is caught here.
            removeAdsItem.setVisible(ConsentManager.hasConsent(this));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void loadBannerAd(){
        AdView ad = (AdView) findViewById(ViewIds.adView);
        ad.loadAd(AdRequests.build(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(savedInstanceState, LayoutRes.activityRead);

        // The ads SDK is set up before any banner request below.
        MobileAds.initialize(this, getString(StringIds.admobAppId));

        // Loads at once when consent is already stored; checkAdConsent in onPostCreate can load it
        // again.
        if (ConsentManager.hasConsent(this)) loadBannerAd();

        AnalyticsLogger.logPlaceholder(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(MenuIds.readMenu, menu);
        // Kept so later consent checks can change its visibility without the menu at hand.
        removeAdsItem = menu.findItem(ViewIds.menuRemoveAds);
        updateRemoveAdsVisibility();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On LG devices at API 16 or lower, the menu key press is consumed here and the menu is
        // opened on key up instead.
        if (keyCode == KeyEvent.KEYCODE_MENU && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            // An exact, case-sensitive match against the manufacturer string.
            if ("LGE".compareTo(Build.MANUFACTURER) == 0) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_MENU && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            if ("LGE".compareTo(Build.MANUFACTURER) == 0) {
                // Opens the menu on release, the counterpart of the consumed key down.
                openOptionsMenu();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent intent; Class activityClass;
        // Search, About and Settings only pick a target class here and share the launch at the
        // end; every other item returns early.
        if(item.getItemId() == ViewIds.menuSearch){
            intent = new Intent(); activityClass = SearchActivity.class;
        }else if(item.getItemId() == ViewIds.menuStepper){
            try {
                // Each step in the dialog refreshes the verse list.
                new StepperDialogFragment().show(this, new StepperDialogFragment.OnStepListener() {
                    @Override
                    public void onStep() {
                        refreshList();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
            // Reports the item as handled even if showing the dialog failed.
            return true;
        }else if(item.getItemId() == ViewIds.menuReadLink){
            ShareUtils.openLink(this, getString(StringIds.readLinkUrl)); return true;
        }else if(item.getItemId() == ViewIds.menuAbout){
            intent = new Intent(); activityClass = AboutActivity.class;
        }else if(item.getItemId() == ViewIds.menuSettings){
            intent = new Intent(); activityClass = SettingsActivity.class;
        }else if(item.getItemId() == ViewIds.menuRemoveAds){
            // Clears the stored consent and runs the check again, so the user is asked anew and
            // the banner and menu item follow the new answer.
            ConsentManager.reset(this);
            checkAdConsent();
            return true;
        } else{
            return super.onOptionsItemSelected(item);
        }

        // The plain intent gets its target class here, after the branch chose it.
        intent.setClass(this, activityClass);
        startActivity(intent);

        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        try {
            // Runs after onCreate has built the layout; failures are only logged, and
            // String.valueOf turns a null message into "null".
            checkAdConsent();

        }catch (Exception e){
            Log.d("onPostCreate", String.valueOf(e.getMessage()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied again on every resume, so the screen stays on whenever this activity is in
        // front.
        WindowUtil.keepScreenOn(getWindow());
    }
}
