/*
 * Stand-in for the PlayHaven (Upsight) ad SDK's open request: it logs what it would send.
 */
package com.playhaven.android.req;

import android.content.Context;
import android.util.Log;

public class OpenRequest
{
	public void send(Context context)
	{
		Log.i("PlayHaven", "open request for " + context.getPackageName());
	}
}
