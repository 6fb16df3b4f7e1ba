/*
 * Sends a Firebase Analytics event with the given item id as its content type. Share targets
 * become SHARE events, the notification open becomes APP_OPEN, and any other id becomes VIEW_ITEM.
 * Any failure, including a null id, is caught and printed, not thrown.
 */
package com.norlalix.android.abiblia.provider;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {
  public static void logEvent(Activity context, String item_id) {
    // -500 marks "no value", so no VALUE parameter is sent.
    logEventWithValue(context, item_id, -500);
  }

  public static void logEventWithValue(Activity context, String item_id, long value) {
    try {
      String event = FirebaseAnalytics.Event.VIEW_ITEM;
      // The checks are separate ifs, but the ids differ, so at most one of them applies.
      if (item_id.equals("Open from Notification")) event = FirebaseAnalytics.Event.APP_OPEN;
      if (item_id.equals("Facebook")) event = FirebaseAnalytics.Event.SHARE;
      if (item_id.equals("Google+")) event = FirebaseAnalytics.Event.SHARE;
      if (item_id.equals("Whatsapp")) event = FirebaseAnalytics.Event.SHARE;
      if (item_id.equals("Instagram")) event = FirebaseAnalytics.Event.SHARE;
      if (item_id.equals("Twitter")) event = FirebaseAnalytics.Event.SHARE;
      if (item_id.equals("Save")) event = FirebaseAnalytics.Event.SHARE;
      if (item_id.equals("More")) event = FirebaseAnalytics.Event.SHARE;
      if (item_id.equals("App from menu")) event = FirebaseAnalytics.Event.SHARE;
      if (item_id.equals("App from about")) event = FirebaseAnalytics.Event.SHARE;

      Bundle bundle = new Bundle();
      bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, item_id);
      // The value is sent as a string; passing -500 directly also leaves it out.
      if (value != -500) bundle.putString(FirebaseAnalytics.Param.VALUE, String.valueOf(value));

      FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Called as each screen is created. It logs nothing.
   */
  public static void logPlaceholder(Activity context) {
  }
}
