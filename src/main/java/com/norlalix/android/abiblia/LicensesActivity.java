/*
 * Shows the licences layout with an up arrow in the action bar; pressing up just finishes the
 * activity instead of navigating to a parent.
 */
package com.norlalix.android.abiblia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the libraries the app ships and their licences.
 */
public class LicensesActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenses);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
