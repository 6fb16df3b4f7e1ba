package com.norlalix.android.abiblia.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/*
 * Receiver that will be called when the device is rebooted. Useful for 
 * setting up recurring alarms that will persist during reboots.
 */
public class BootCompletedReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Log.d("BootCompletedReceiver", "onReceive");

    // This is logged only when notifications are off or rescheduling threw.
    String result = "NotificationDisabled";
    if (NotificationSettings.isNotificationsEnabled(context)) {
      try {
        Log.d("BootCompletedReceiver", "Restarting AlarmNotification...");
        // AlarmManager alarms are cleared on reboot, so they are registered again here.
        AlarmScheduler.rescheduleAlarm(context);
        return;
      } catch (Exception e) {
        result = "AlarmNotification\n" + e.getMessage();
      }
    }

    Log.d("BootCompletedReceiver", result);
  }
}
