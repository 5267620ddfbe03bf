/*
 * Stand-in for the OpenUDID library, which no registry serves: syncContext loads the id from the
 * app's preferences, or makes a random one and stores it there.
 */
package net.openudid.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class OpenUDID
{
	private static String s_open_udid = null;

	public static void syncContext(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		s_open_udid = preferences.getString("openudid", null);
		if (s_open_udid == null)
		{
			byte[] random = new byte[8];
			new SecureRandom().nextBytes(random);
			StringBuilder id = new StringBuilder();
			for (byte b : random)
			{
				id.append(String.format("%02x", b));
			}
			s_open_udid = id.toString();
			preferences.edit().putString("openudid", s_open_udid).commit();
		}
	}

	public static String getOpenUDIDInContext()
	{
		return s_open_udid;
	}
}
