/*
 * Reads the notification preferences from the default SharedPreferences: whether reminders are on,
 * whether they ring and vibrate, and their frequency, which AlarmScheduler treats as hours between
 * alarms. Switches that were never set default to true.
 */
package com.norlalix.android.abiblia.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norlalix.android.abiblia.StringIds;

public class NotificationSettings {

  public static String getDefaultFrequency(Context context) {
    return context.getString(StringIds.defaultNotificationFrequency);
  }

  public static int getFrequency(Context context) {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    // The frequency is stored as a string; when it is unset, the default comes from a string
    // resource.
    String frequency = sharedPref.getString("notifications_frequency", getDefaultFrequency(context));

    // A non-numeric stored value throws NumberFormatException to the caller.
    return Integer.valueOf(frequency);
  }

  public static boolean isNotificationsEnabled(Context context) {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPref.getBoolean("notifications_enable", true);
  }

  public static boolean isRingtoneEnabled(Context context) {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPref.getBoolean("notifications_ringtone", true);
  }

  public static boolean isVibrateEnabled(Context context) {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPref.getBoolean("notifications_vibrate", true);
  }
}
