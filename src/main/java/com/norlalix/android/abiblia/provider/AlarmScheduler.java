/*
 * Registers, replaces and cancels the one repeating alarm behind the periodic reading
 * notification. rescheduleAlarm cancels the current alarm, then schedules a new one using the
 * stored frequency in hours. Both paths build the same PendingIntent, which is what lets cancel
 * find the alarm set earlier.
 */
package com.norlalix.android.abiblia.provider;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

/**
 * Tells the AlarmManager about our repeating alarms.
 */
public class AlarmScheduler {

	public static void cancelAlarm(Context context) {

		PendingIntent sender = createPendingIntent(context);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);

	}

	private static PendingIntent createPendingIntent(Context context) {

		// From Android O the alarm sends a broadcast to NotificationBroadcast; earlier versions
		// start NotifyServiceProvider as a service.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Intent alarmIntent = new Intent(context, NotificationBroadcast.class);
			return PendingIntent.getBroadcast(context, 0, alarmIntent,PendingIntent.FLAG_CANCEL_CURRENT);
		} else {
			Intent alarmIntent = new Intent(context, NotifyServiceProvider.class);
			return PendingIntent.getService(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		}

	}

	public static void rescheduleAlarm(Context context) {

		cancelAlarm(context);

		int frequency = NotificationSettings.getFrequency(context);

		scheduleRepeatingAlarm(context, frequency);

	}

	/*
	 * Calculates next time to fire and registers with the AlarmManager.
	 */
	public static void scheduleRepeatingAlarm(Context context, int frequency) {

		Calendar calendar = Calendar.getInstance();

		// First firing is at the top of the hour, frequency hours ahead, e.g. 14:37 with frequency
		// 3 gives 17:00. Calendar's default leniency rolls an hour past 23 into the next day.
		// Seconds keep their current value.
		calendar.set(
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY) + frequency, 0);

		PendingIntent pendingIntent = createPendingIntent(context);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Repeats every frequency hours, e.g. 3 gives a 3-hour interval.
		alarmManager.setRepeating(
				AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_HOUR * frequency, pendingIntent);
	}
}
