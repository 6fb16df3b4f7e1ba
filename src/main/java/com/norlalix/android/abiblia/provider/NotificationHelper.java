/*
 * Builds and posts the reading reminder notification. It reads the last chapter from
 * UserDataHelper, names it in the message, and attaches an intent that opens ReadActivity with
 * that chapter serialized under extraMessageKey. Vibration and sound follow NotificationSettings.
 * Any exception, such as a failed database read, is logged and the notification is skipped.
 */
package com.norlalix.android.abiblia.provider;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.norlalix.android.abiblia.AppIcons;
import com.norlalix.android.abiblia.ColorIds;
import com.norlalix.android.abiblia.ReadActivity;
import com.norlalix.android.abiblia.StringIds;
import com.norlalix.android.abiblia.bible.BookChapter;
import com.norlalix.android.abiblia.support.UserDataHelper;

public class NotificationHelper {

  /**
   * Intent extra key under which the serialized last chapter is attached.
   */
  public static String extraMessageKey = "EXTRA_NOTIFY_MESSAGE";

  public static void showNotification(Context context) {

    Log.d("ShowNotification", "show started");

    try {
      Resources res = context.getResources();

      UserDataHelper userData = UserDataHelper.getInstance(context);
      BookChapter lastChapter = userData.getLastChapter();

      // Open the reading activity with the last chapter's message
      Intent notificationIntent = new Intent(context, ReadActivity.class);
      notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      notificationIntent.putExtra(NotificationHelper.extraMessageKey, lastChapter.serialize());

      // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras,
      // so a tap opens the latest last chapter.
      PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

      // build content
      String title = context.getString(StringIds.notificationTitle);
      String message = context.getString(StringIds.notificationMessage, lastChapter.getLabel(context));

      NotificationCompat.Builder builder =
          new NotificationCompat.Builder(context, "abiblia").setSmallIcon(AppIcons.notificationIcon).setContentTitle(title).setColor(res.getColor(ColorIds.notificationColor))
              .setContentText(message).setAutoCancel(true);

      // In the pattern {500, 500}, the first value is the wait before vibrating; then it vibrates
      // for 500 ms.
      if (NotificationSettings.isVibrateEnabled(context))
        builder.setVibrate(new long[]{500, 500});

      if (NotificationSettings.isRingtoneEnabled(context))
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

      builder.setContentIntent(contentIntent);
      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // The channel id must match the one given to the builder; creating a channel that already
        // exists does not add a second one.
        NotificationChannel channel = new NotificationChannel("abiblia", context.getString(StringIds.notificationTitle), NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);
      }
      // The id is fixed at 722, so each new reminder replaces the previous one instead of
      // stacking.
      notificationManager.notify(722, builder.build());

      Log.d("ShowNotification", "show finished");

    } catch (Exception e) {
      Log.d("ShowNotification", "Error on show:\n" + e.getMessage());
    }
  }

}
