/*
 * Runs a sample session and prints its results instead of asserting. It launches the game, then
 * drives Chartboost: request an interstitial, query the cache, show it, dismiss it with back. It
 * then schedules a notification an hour ahead and prints where it is stored, an MD5 digest, and
 * the Unity messages logged along the way.
 */
package com.drarotra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prime31.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, as a game runs it: Android's launcher starts GCStartupActivity, which starts the
 * player activity; then the calls a game's C# scripts make. Run it with
 * mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void run()
	{
		UnityPlayerActivity player = UnityHost.launch().get();
		System.out.println("player activity started; Chartboost started from the string resources");

		GCChartboostAndroid chartboost = GCChartboostAndroid.instance();
		chartboost.set_callback_object("AdManager");
		chartboost.request_interstitial(true);
		// Runs any posted work before the cache is queried.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("has_cached_interstitial: " + chartboost.has_cached_interstitial());
		chartboost.show_cached_interstitial();
		shadowOf(Looper.getMainLooper()).idle();
		player.onBackPressed();

		// 3,600,000 ms fits in an int, so the product needs no L.
		long in_an_hour = System.currentTimeMillis() + 3600 * 1000;
		LocalNotificationsPlugin.instance().scheduleLocalNotification("{\"fireDate\": " + in_an_hour
				+ ", \"tickerText\": \"Your crops are ready\", \"alertTitle\": \"Farm\", \"alertBody\": \"Come back and harvest\"}");
		System.out.println("notification scheduled; stored: " + GCPluginUtilities.get_internal_storage_path() + "/notifications.dat");
		System.out.println("md5_string(\"abc\"): " + CryptoUtilities.md5_string("abc"));

		System.out.println("Unity messages:");
		for (String message : UnityHost.messages())
		{
			System.out.println("  " + message);
		}
	}
}
