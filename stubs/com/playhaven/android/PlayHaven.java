/*
 * Stand-in for the PlayHaven (Upsight) ad SDK, with no network: configure keeps the app's token
 * and secret in its preferences, where placements look for them.
 */
package com.playhaven.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.playhaven.android.compat.UnityCompat;

public class PlayHaven
{
	static final String PREFERENCES = "playhaven";

	public static void setVendorCompat(Context context, UnityCompat compat)
	{
		Log.i("PlayHaven", "vendor " + compat.getVendor());
	}

	public static void configure(Context context, String token, String secret) throws PlayHavenException
	{
		if (token == null || token.length() == 0 || secret == null || secret.length() == 0)
		{
			throw new PlayHavenException("PlayHaven needs a token and a secret");
		}
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString("token", token).putString("secret", secret).commit();
	}

	static boolean is_configured(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		return preferences.contains("token") && preferences.contains("secret");
	}

	public static void setLogLevel(int level)
	{
		Log.i("PlayHaven", "log level " + level);
	}
}
