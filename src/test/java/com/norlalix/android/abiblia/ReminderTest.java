/*
 * Robolectric tests of the reading reminder: the notification settings screen turning the
 * repeating alarm off and on and changing its interval, when the first alarm fires, what the fired
 * alarm posts and opens, and rescheduling after boot. Before each test, setUp resets the app
 * singletons and keeps the default SharedPreferences and a shadow of the system AlarmManager. The
 * tests inspect scheduled alarms only through that shadow, so they read the alarm list and never
 * wait on the clock.
 */
package com.norlalix.android.abiblia;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.norlalix.android.abiblia.bible.BookChapter;
import com.norlalix.android.abiblia.provider.AlarmScheduler;
import com.norlalix.android.abiblia.provider.NotifyServiceProvider;
import com.norlalix.android.abiblia.support.UserDataHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * One hour in milliseconds, used to state the expected intervals; for example 6 * HOUR is
     * 21,600,000.
     */
    private static final long HOUR = 3600000L;
    private Context context;
    private ShadowAlarmManager alarms;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Every alarm assertion reads this shadow's list of scheduled alarms, which AlarmScheduler
        // and the activities fill through the same system service.
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void settingsCancelAndRescheduleTheAlarm() {
        Intent intent = new Intent(context, SettingsActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, SettingsActivity.NotificationPreferenceFragment.class.getName())
                .putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        // An alarm is scheduled first, so the first click on the enable item has an alarm to
        // cancel: after that click the list must be empty, and after the second click it must hold
        // one alarm again.
        AlarmScheduler.rescheduleAlarm(context);
        // EXTRA_SHOW_FRAGMENT together with EXTRA_NO_HEADERS opens the notification fragment
        // directly, which is why fragment 0 can be cast to the PreferenceFragment.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().getFragments().get(0);
        ListView list = fragment.getView().findViewById(android.R.id.list);

        // Position 0 of the preference list is the enable switch; each click toggles it.
        list.performItemClick(null, 0, 0);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        list.performItemClick(null, 0, 0);
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Position 1 opens the frequency list dialog. Idling lets the dialog show, and the second
        // idle lets the choice be handled. The assertions require entry 0 to be 6 hours, stored as
        // "6" and summarised as "A cada 6 horas".
        list.performItemClick(null, 1, 1);
        AppTestSupport.idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppTestSupport.idle();
        assertEquals(6 * HOUR, alarms.getNextScheduledAlarm().interval);
        ListPreference frequency = (ListPreference) fragment.findPreference("notifications_frequency");
        assertEquals("A cada 6 horas", frequency.getSummary().toString());
        assertEquals("6", frequency.getValue());
    }

    @Test
    public void firstAlarmAtTheTopOfTheHourFrequencyHoursAhead() {
        // Taken before scheduling, so it gives a lower bound for the trigger window checked below.
        long now = System.currentTimeMillis();
        AlarmScheduler.scheduleRepeatingAlarm(context, 3);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(0, at.get(Calendar.MINUTE));
        // With a frequency of 3, the trigger must fall on a whole hour, more than 2 h and at most
        // 3 h ahead. For example, at 10:20 a trigger of 13:00 is 2 h 40 min ahead and passes both
        // this check and the minute check.
        assertTrue(alarm.triggerAtTime > now + 2 * HOUR && alarm.triggerAtTime <= now + 3 * HOUR);
        assertEquals(3 * HOUR, alarm.interval);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
    }

    @Test
    public void alarmPostsReminderThatOpensTheLastChapter() throws Exception {
        // Genesis is saved as testament 0, chapter 3; the notification text must show it as
        // "Gênesis 3".
        UserDataHelper.getInstance(context).saveLastChapter(new BookChapter(0, "GENESIS", 3));
        AlarmScheduler.scheduleRepeatingAlarm(context, 24);
        // Sends the alarm's PendingIntent directly instead of advancing the clock; idling then
        // runs the work it starts, so the notification is posted before it is read.
        alarms.getNextScheduledAlarm().operation.send();
        AppTestSupport.idle();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("Hora da leitura", shadowOf(n).getContentTitle().toString());
        assertEquals("Continue de onde parou: Gênesis 3", shadowOf(n).getContentText().toString());
        assertEquals(R.drawable.ic_notification, n.getSmallIcon().getResId());
        assertEquals(context.getColor(R.color.notification), n.color);

        // This is the intent wrapped in the notification's content PendingIntent. The last chapter
        // is then overwritten with Mateus 5, so a title of "Gênesis 03" proves that the intent
        // itself carries the chapter.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        UserDataHelper.getInstance(context).saveLastChapter(new BookChapter(1, "MATEUS", 5));
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, open).setup().get();
        assertEquals("Gênesis 03", read.getSupportActionBar().getTitle().toString());

        manager.cancelAll();
        // After cancelAll, the service is started directly with flags 0 and startId 1; it must
        // post exactly one notification and stop itself.
        ServiceController<NotifyServiceProvider> service = Robolectric.buildService(NotifyServiceProvider.class).create().startCommand(0, 1);
        assertEquals(1, notifications.size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void bootReschedulesOnlyWhenTheReminderIsOn() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // commit writes synchronously, so the value is stored before the boot receiver reads it.
        prefs.edit().putBoolean("notifications_enable", false).commit();
        context.sendBroadcast(boot);
        AppTestSupport.idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        prefs.edit().putBoolean("notifications_enable", true).commit();
        context.sendBroadcast(boot);
        AppTestSupport.idle();
        // No frequency is stored in this test, and the expected interval after boot is 24 hours.
        assertEquals(24 * HOUR, alarms.getNextScheduledAlarm().interval);
    }
}
