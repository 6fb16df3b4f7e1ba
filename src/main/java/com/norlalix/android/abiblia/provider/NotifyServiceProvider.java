package com.norlalix.android.abiblia.provider;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Alarm target before Android O. It shows the reading reminder and stops.
 */
public class NotifyServiceProvider extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.d("NotifyServiceProvider", "onStartCommand");

		NotificationHelper.showNotification(this);

		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
