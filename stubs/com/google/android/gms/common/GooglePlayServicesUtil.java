/*
 * Stand-in for Google Play services' availability check, which belongs to the device: the
 * services are there when the package com.google.android.gms is installed and enabled. The
 * recovery dialog opens the store page for the package.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class GooglePlayServicesUtil
{
	public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

	public static int isGooglePlayServicesAvailable(Context context)
	{
		try
		{
			// Only presence and the enabled flag are checked, so this stub never returns
			// SERVICE_VERSION_UPDATE_REQUIRED, which the library gives when the installed services
			// are too old.
			boolean enabled = context.getPackageManager().getApplicationInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0).enabled;
			return enabled ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return ConnectionResult.SERVICE_MISSING;
		}
	}

	public static boolean isUserRecoverableError(int status_code)
	{
		return status_code == ConnectionResult.SERVICE_MISSING
				|| status_code == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
				|| status_code == ConnectionResult.SERVICE_DISABLED;
	}

	public static Dialog getErrorDialog(int status_code, final Activity activity, final int request_code)
	{
		return new AlertDialog.Builder(activity)
				.setMessage("This game needs Google Play services (status " + status_code + ").")
				.setPositiveButton("Get Google Play services", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICES_PACKAGE)), request_code);
					}
				})
				.create();
	}
}
