// Stand-in for the ad-consent helper library's ConsentManager: written for this project.
// Asks once (allow/deny dialog) whether personalised ads may be shown and keeps the answer
// in the app's default SharedPreferences.
package com.consent.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConsentManager {
    private static final String KEY = "ad_consent";
    private static final String ALLOW = "allow";
    private static final String DENY = "deny";

    public interface Callback {
        void onResult(boolean allow);
    }

    public void check(final Activity activity, final Callback callback) {
        final SharedPreferences prefs = prefs(activity);
        String stored = prefs.getString(KEY, null);
        if (stored != null) {
            callback.onResult(ALLOW.equals(stored));
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Anúncios")
                .setMessage("Podemos mostrar anúncios personalizados?")
                .setCancelable(false)
                .setPositiveButton("Permitir", (dialog, which) -> answer(prefs, true, callback))
                .setNegativeButton("Recusar", (dialog, which) -> answer(prefs, false, callback))
                .show();
    }

    public static boolean hasConsent(Context context) {
        return ALLOW.equals(prefs(context).getString(KEY, null));
    }

    public static void reset(Context context) {
        prefs(context).edit().remove(KEY).apply();
    }

    private static void answer(SharedPreferences prefs, boolean allow, Callback callback) {
        prefs.edit().putString(KEY, allow ? ALLOW : DENY).apply();
        callback.onResult(allow);
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
