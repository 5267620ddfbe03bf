/*
 * Shared by the other tests. launch() resets library statics by reflection, then starts
 * GCStartupActivity from the package's launch intent and builds the player activity from the
 * intent it started. idle() drains the main looper so posted work runs. messages(), log() and
 * logged() read Robolectric's captured log by tag.
 */
package com.drarotra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.prime31.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the host's part, as Android and Unity would at a game's start: the launcher starts
 * GCStartupActivity, which starts the player activity. Robolectric keeps statics between tests,
 * so each start first clears what the library keeps from an earlier process.
 */
final class UnityHost
{
	/**
	 * The controller has been through setup(), so the player activity is created, started and
	 * resumed.
	 */
	static ActivityController<UnityPlayerActivity> launch()
	{
		new_process();
		Application application = RuntimeEnvironment.getApplication();
		Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		GCStartupActivity startup = Robolectric.buildActivity(GCStartupActivity.class, launcher).setup().get();
		// The player activity is built from the intent GCStartupActivity started, not from a new
		// one.
		Intent player = shadowOf(startup).getNextStartedActivity();
		return Robolectric.buildActivity(UnityPlayerActivity.class, player).setup();
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The Unity messages so far, as "object.method(text)". */
	static List<String> messages()
	{
		// These lines live in ShadowLog, so any ShadowLog.clear(), as in LoggerTest's logged(),
		// erases them too.
		return log("Unity");
	}

	static List<String> log(String tag)
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Matches a substring, so "error scheduling" finds "error scheduling notification: ...".
	 */
	static boolean logged(String tag, String text)
	{
		for (String message : log(tag))
		{
			if (message.contains(text))
			{
				return true;
			}
		}
		return false;
	}

	private static void new_process()
	{
		// Each name must match a declared static field exactly, or set() fails the test at launch.
		UnityPlayer.currentActivity = null;
		set(NativeUtilities.class, "s_activity", null);
		set(GCPluginUtilities.class, "s_unity_activity", null);
		set(GCPluginUtilities.class, "s_activity_layout", null);
		set(AdvertisingUtilities.class, "s_activity_layout", null);
		set(LocalNotificationsPlugin.class, "_activity", null);
		set(LocalNotificationsPlugin.class, "_context", null);
		set(LocalNotificationsPlugin.class, "_alarmManager", null);
		set(GooglePlayServicesActivityListener.class, "s_has_user_declined_install", false);
		set(GooglePlayServicesActivityListener.class, "s_google_advertising_id", null);
		set(GCAppsFlyer.class, "s_initialized", false);
		set(DeviceUtilities.class, "s_open_udid_init", false);
		set(GCUpsightAndroid.class, "s_instance", null);
		set(GCChartboostAndroid.class, "s_delegate", null);
		set(Logger.class, "s_log_level", Logger.LOG_LEVEL.ERROR);
		// Goes out under DraroTra at INFO, which is why LoggerTest clears the log after launch.
		Log.i("DraroTra", "UnityHost: new process");
	}

	private static void set(Class<?> owner, String name, Object value)
	{
		try
		{
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			// A null target works only for static fields; setAccessible is needed for the private
			// ones.
			field.set(null, value);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}
}
