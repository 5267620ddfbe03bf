/*
 * Stand-in for Google Play services' advertising id client: without Play services it throws; with
 * them it gives a random id, kept in the app's preferences.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient
{
	public static class Info
	{
		private final String m_id;

		Info(String id)
		{
			m_id = id;
		}

		public String getId()
		{
			return m_id;
		}
	}

	public static Info getAdvertisingIdInfo(Context context) throws IOException
	{
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS)
		{
			throw new IOException("Google Play services are not available");
		}
		SharedPreferences preferences = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
		String id = preferences.getString("id", null);
		if (id == null)
		{
			id = UUID.randomUUID().toString();
			preferences.edit().putString("id", id).commit();
		}
		return new Info(id);
	}
}
