/*
 * Shows the notification settings screen and keeps the alarm schedule in step with it. One static
 * listener, summaryUpdater, is attached by bindPreferenceListener to each notification preference.
 * On every change it shows the chosen list entry as the summary and cancels, reschedules or
 * re-times the alarm through AlarmScheduler. NotificationPreferenceFragment also calls the
 * listener once when it is created, so the frequency summary is filled in from the stored value.
 * Headers come from an XML resource, and only the two fragment classes named in isValidFragment
 * may be loaded.
 */
package com.norlalix.android.abiblia;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.norlalix.android.abiblia.provider.AlarmScheduler;
import com.norlalix.android.abiblia.provider.AnalyticsLogger;
import com.norlalix.android.abiblia.provider.NotificationSettings;

import java.util.List;

public class SettingsActivity extends BasePreferenceActivity {

    /**
     * Attaches the shared listener and returns the default shared preferences so the caller can
     * read the stored value; the listener is not run here, only on a later change or an explicit
     * call.
     */
    private static SharedPreferences bindPreferenceListener(Preference preference) {
        preference.setOnPreferenceChangeListener(summaryUpdater);

        return PreferenceManager.getDefaultSharedPreferences(preference.getContext());
    }

    /**
     * Masks out the size bits of screenLayout and compares them with the xlarge size; for example,
     * a large screen (size 3) is below xlarge (4), so it gets a single pane.
     */
    private static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private static Preference.OnPreferenceChangeListener summaryUpdater = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            // toString gives one string form for both the summary lookup and parseInt, whatever
            // object type the preference delivers.
            String stringValue = value.toString();

            if (preference instanceof ListPreference) {
                // show the selected entry as the summary
                ListPreference listPreference = (ListPreference) preference;
                // findIndexOfValue returns -1 when the value is not one of the entry values, which
                // clears the summary instead of indexing out of range.
                int index = listPreference.findIndexOfValue(stringValue);

                preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
            }

            String preferenceKey = preference.getKey();
            if (preferenceKey.equals("notifications_enable")) {
                // Only a Boolean false cancels the alarm; any other value, including true,
                // reschedules it.
                if (value.equals(false)) {
                    AlarmScheduler.cancelAlarm(preference.getContext());
                } else {
                    AlarmScheduler.rescheduleAlarm(preference.getContext());
                }
            } else if (preferenceKey.equals("notifications_frequency")) {
                // The frequency value must be a numeric string, otherwise parseInt throws
                // NumberFormatException out of the listener.
                AlarmScheduler.scheduleRepeatingAlarm(preference.getContext(), Integer.parseInt(stringValue));
            }

            // Returning true lets the preference store the new value.
            return true;
        }
    };

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // PreferenceActivity asks this before it loads a fragment by name; any name other than
        // these two classes is refused.
        return PreferenceFragment.class.getName().equals(fragmentName)
                || NotificationPreferenceFragment.class.getName().equals(fragmentName);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
        loadHeadersFromResource(R.xml.pref_headers, target);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        AnalyticsLogger.logPlaceholder(this);
    }

    @Override
    public boolean onIsMultiPane() {
        return isLargeScreen(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class NotificationPreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The XML must be added before findPreference, which would otherwise find nothing for
            // these keys.
            addPreferencesFromResource(R.xml.pref_notification);
            setHasOptionsMenu(true);

            bindPreferenceListener(findPreference("notifications_enable"));

            Preference frequencyPreference = findPreference("notifications_frequency");
            SharedPreferences sharedPref = bindPreferenceListener(frequencyPreference);
            // Calling the listener directly shows the stored frequency, or the default when none
            // is stored, as the summary. Because this runs the same code, it also calls
            // scheduleRepeatingAlarm with that interval each time the fragment is created.
            summaryUpdater.onPreferenceChange(
                    frequencyPreference,
                    sharedPref.getString(frequencyPreference.getKey(), NotificationSettings.getDefaultFrequency(
                            frequencyPreference.getContext())));

            // For the ringtone and vibrate keys the listener schedules nothing; it only updates
            // the summary if the preference is a ListPreference.
            bindPreferenceListener(findPreference("notifications_ringtone"));

            bindPreferenceListener(findPreference("notifications_vibrate"));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                getActivity().onBackPressed();
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }
}
