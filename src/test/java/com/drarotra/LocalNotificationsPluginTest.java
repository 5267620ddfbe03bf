/*
 * Exercises the local-notification plugin under Robolectric. Each test starts a fresh simulated
 * game through UnityHost and schedules entries as JSON strings built by json(). It then inspects
 * the shadow alarm and notification managers and the notifications.dat file in the app's files
 * directory. Scheduling is expected to store an entry and set an RTC_WAKEUP alarm whose
 * PendingIntent targets NotificationAlarmReceiver. Sending that PendingIntent and idling the main
 * looper is expected to post the notification.
 */
package com.drarotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsPluginTest
{
	private Application m_application;
	private LocalNotificationsPlugin m_plugin;
	private ShadowAlarmManager m_alarms;
	private ShadowNotificationManager m_notifications;

	/**
	 * Runs before each test. launch() must come first because it clears the plugin's static
	 * activity, context and alarm manager fields; the shadows are then taken from
	 * RuntimeEnvironment's application.
	 */
	@Before
	public void start_the_game()
	{
		UnityHost.launch();
		m_application = RuntimeEnvironment.getApplication();
		m_plugin = LocalNotificationsPlugin.instance();
		m_alarms = shadowOf((AlarmManager) m_application.getSystemService(Context.ALARM_SERVICE));
		m_notifications = shadowOf((NotificationManager) m_application.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Only the fire date (epoch milliseconds) and the title vary; the ticker, body and userInfo
	 * {"field": 4} are fixed. The title is pasted in unescaped, so it must not contain a quote.
	 */
	private static String json(long fire_date, String title)
	{
		return "{\"fireDate\": " + fire_date + ", \"tickerText\": \"Crops ready\", \"alertTitle\": \"" + title
				+ "\", \"alertBody\": \"Come back and harvest\", \"userInfo\": {\"field\": 4}}";
	}

	private static long in_minutes(int minutes)
	{
		// The L suffix keeps the product long, so 60 gives now + 3,600,000 ms. A negative count
		// gives a time in the past.
		return System.currentTimeMillis() + minutes * 60000L;
	}

	@Test
	public void scheduled_notification_is_stored_once_and_its_alarm_posts_it() throws Exception
	{
		long fire_date = in_minutes(60);
		m_plugin.scheduleLocalNotification(json(fire_date, "Farm"));
		// Scheduling the same entry twice is expected to leave a single alarm, as the size check
		// below asserts.
		m_plugin.scheduleLocalNotification(json(fire_date, "Farm"));
		assertTrue(new File(m_application.getFilesDir(), "notifications.dat").exists());
		ShadowAlarmManager.ScheduledAlarm alarm = m_alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(fire_date, alarm.getTriggerAtMs());
		assertEquals(1, m_alarms.getScheduledAlarms().size());
		assertEquals(NotificationAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// Sending the PendingIntent delivers the broadcast, and idle() drains the main looper so
		// the receiver has posted before the checks run.
		alarm.operation.send();
		UnityHost.idle();
		Notification posted = m_notifications.getAllNotifications().get(0);
		assertEquals("Crops ready", posted.tickerText.toString());
		assertEquals("Farm", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Come back and harvest", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(m_application.getApplicationInfo().icon, posted.icon);
		// Guards against the equality above passing only because both icons are 0.
		assertNotEquals(0, posted.icon);
		Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(GCStartupActivity.class.getName(), opens.getComponent().getClassName());
		assertTrue(opens.hasCategory(Intent.CATEGORY_LAUNCHER));

		// A hashCode that matches no stored entry is expected to post nothing, so the count stays
		// at one.
		new NotificationAlarmReceiver().onReceive(m_application, new Intent().putExtra("hashCode", 12345));
		assertEquals(1, m_notifications.size());
	}

	@Test
	public void cancelling_removes_the_alarm_and_the_entry()
	{
		m_plugin.scheduleLocalNotification(json(in_minutes(60), "One"));
		m_plugin.scheduleLocalNotification(json(in_minutes(90), "Two"));
		m_plugin.scheduleLocalNotification(json(in_minutes(120), "Three"));
		// Cancelling an entry that was never scheduled is expected to change nothing.
		m_plugin.cancelLocalNotification(json(in_minutes(200), "Nobody"));
		// Rebuilds entry One from the soonest alarm's trigger time so that its fireDate matches
		// exactly; a fresh in_minutes(60) would be some milliseconds later.
		m_plugin.cancelLocalNotification(json(m_alarms.peekNextScheduledAlarm().getTriggerAtMs(), "One"));
		assertEquals(2, m_alarms.getScheduledAlarms().size());
		m_plugin.cancelAllLocalNotifications();
		assertEquals(0, m_alarms.getScheduledAlarms().size());
		// Rescheduling reads the stored entries, so finding no alarms shows that cancelAll emptied
		// the file as well as the alarm manager.
		LocalNotificationsPlugin.recheduleLocalNotifications(m_application);
		assertEquals(0, m_alarms.getScheduledAlarms().size());
	}

	@Test
	public void past_entries_are_received_cleared_and_not_rescheduled() throws Exception
	{
		assertEquals(0, m_plugin.getAllRecievedLocalNotifications().length);
		m_plugin.clearLocalNotifications();
		// A fire date five minutes in the past is expected to count as already received.
		m_plugin.scheduleLocalNotification(json(in_minutes(-5), "Past"));
		m_plugin.scheduleLocalNotification(json(in_minutes(30), "Future"));
		// Malformed JSON is expected to be logged under the DraroTra tag, not thrown, so the test
		// continues.
		m_plugin.scheduleLocalNotification("{\"fireDate\": oops");
		assertTrue(UnityHost.logged("DraroTra", "error scheduling notification"));

		String[] received = m_plugin.getAllRecievedLocalNotifications();
		assertEquals(1, received.length);
		JSONObject past = new JSONObject(received[0]);
		assertEquals("Past", past.getString("alertTitle"));
		assertEquals(4, past.getJSONObject("userInfo").getInt("field"));

		// getNextScheduledAlarm removes an alarm from the shadow; these two pops clear the alarms
		// set by the two valid entries, so whatever appears next comes only from rescheduling.
		m_alarms.getNextScheduledAlarm();
		m_alarms.getNextScheduledAlarm();
		LocalNotificationsPlugin.recheduleLocalNotifications(m_application);
		List<ShadowAlarmManager.ScheduledAlarm> rescheduled = m_alarms.getScheduledAlarms();
		assertEquals(1, rescheduled.size());

		rescheduled.get(0).operation.send();
		UnityHost.idle();
		assertEquals(1, m_notifications.size());
		// clearLocalNotifications is expected to cancel posted notifications and to empty the
		// received list.
		m_plugin.clearLocalNotifications();
		assertEquals(0, m_notifications.size());
		assertEquals(0, m_plugin.getAllRecievedLocalNotifications().length);
		m_alarms.getNextScheduledAlarm();
		LocalNotificationsPlugin.recheduleLocalNotifications(m_application);
		// The alarm's hashCode extra (0 if missing) is looked up in the file and must resolve to
		// the Future entry.
		assertEquals("Future", LocalNotificationsPlugin.getNotificationFromFile(
				shadowOf(m_alarms.peekNextScheduledAlarm().operation).getSavedIntent().getIntExtra("hashCode", 0), m_application).alertTitle);
	}

	@Test
	public void an_entry_missing_a_key_or_failing_to_parse_loses_no_notification() throws Exception
	{
		long fire_date = in_minutes(30);
		// Lacks tickerText, alertBody and userInfo; it must still schedule, and only once.
		String partial = "{\"fireDate\": " + fire_date + ", \"alertTitle\": \"No ticker\"}";
		m_plugin.scheduleLocalNotification(partial);
		m_plugin.scheduleLocalNotification(partial);
		assertEquals(1, m_alarms.getScheduledAlarms().size());

		Path stored = new File(m_application.getFilesDir(), "notifications.dat").toPath();
		// substring(1) drops the array's leading '[', so the file now begins with a non-object
		// element. The next schedule must still keep the earlier entry, which is checked by its
		// fireDate digits remaining in the file.
		Files.write(stored, ("[\"broken\"," + new String(Files.readAllBytes(stored)).substring(1)).getBytes());
		m_plugin.scheduleLocalNotification(json(in_minutes(60), "Farm"));
		assertTrue(new String(Files.readAllBytes(stored)).contains(String.valueOf(fire_date)));
	}
}
