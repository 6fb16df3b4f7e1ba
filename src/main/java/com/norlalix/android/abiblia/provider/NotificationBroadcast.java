/*
 * Receives the repeating alarm's broadcast, which AlarmScheduler uses from Android O on, and shows
 * the reading reminder notification.
 */
package com.norlalix.android.abiblia.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d("NotificationBroadcast", "onReceive");

		NotificationHelper.showNotification(context);

	}

}
