/*
 * Shows the about screen. The layout shows the installed version name, one button that opens a
 * link and one that rates the app. The action bar menu offers Up, an external link and the
 * licenses screen.
 */
package com.norlalix.android.abiblia;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dralavo.shareimageview.ShareUtils;
import com.norlalix.android.abiblia.components.CustomButton;
import com.norlalix.android.abiblia.provider.AnalyticsLogger;
import com.norlalix.android.abiblia.support.AppLinks;

/**
 * The about menu screen
 */
public class AboutActivity extends AppCompatActivity {
    /**
     * Opens the licenses activity
     */
    private void openLicenses() {
        // Explicit intent that always opens LicensesActivity inside this app.
        Intent intent = new Intent(this, LicensesActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activityAbout);
        ActionBar actionBar = getSupportActionBar();

        // Show the Up button in the action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Show the version above the description text
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            TextView tvVersion = (TextView) findViewById(ViewIds.versionText);
            // The label and the version name are joined by a space; with a label "Version" and
            // versionName "2.1" the text reads "Version 2.1".
            tvVersion.setText(getString(StringIds.versionLabel) + " " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up this app's own package does not normally fail; if it does, the version
            // text keeps its layout default.
            e.printStackTrace();
        }

        CustomButton btnBibleStudyTools = (CustomButton) findViewById(ViewIds.bibleStudyToolsButton);
        btnBibleStudyTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLinks.openUrl(AboutActivity.this, getString(StringIds.bibleStudyToolsUrl));
            }
        });

        CustomButton btnRateApp = (CustomButton) findViewById(ViewIds.rateAppButton);
        btnRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLinks.rateApp(AboutActivity.this);
            }
        });

        // Logged once each time the screen is created.
        AnalyticsLogger.logPlaceholder(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(MenuIds.aboutMenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts like Back, returning to whichever screen opened this one.
        if (item.getItemId() == android.R.id.home) {
            // Up button
            super.onBackPressed();
        } else if (item.getItemId() == ViewIds.menuAboutLink) {
            ShareUtils.openLink(this, getString(StringIds.aboutLinkUrl));
        } else if (item.getItemId() == ViewIds.menuLicenses) {
            openLicenses();
        }

        // Every branch still reaches the superclass handler, whose return value is used as the
        // result.
        return super.onOptionsItemSelected(item);
    }
}
