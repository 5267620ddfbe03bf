/*
 * Stand-in for the AppsFlyer attribution SDK, with no network: it keeps the key and user id and
 * logs, tag "AppsFlyer", what it would send.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib
{
	private static String s_key = null;
	private static String s_user_id = null;

	public static void setAppsFlyerKey(String key)
	{
		s_key = key;
	}

	public static void setAppUserId(String user_id)
	{
		s_user_id = user_id;
	}

	public static void sendTracking(Context context)
	{
		Log.i("AppsFlyer", "launch of " + context.getPackageName() + " key " + s_key + " user " + s_user_id);
	}

	public static void sendTrackingWithEvent(Context context, String event_name, String event_value)
	{
		Log.i("AppsFlyer", "event " + event_name + "=" + event_value + " key " + s_key + " user " + s_user_id);
	}
}
