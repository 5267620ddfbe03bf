/*
 * Static helpers built on the activity from NativeUtilities: display metrics and a density
 * conversion, storage paths that fall back to an empty string on error, advertising and vendor
 * identifiers, a back-key simulation, and an assertion that fails on the UI thread. The OpenUDID
 * context is synced only once, on the first vendor id request, and s_open_udid_init records that
 * this has happened.
 */
package com.drarotra;

import android.app.Instrumentation;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;

import java.io.File;

import junit.framework.Assert;

import net.openudid.android.OpenUDID;

public class DeviceUtilities
{
	/**
	 * Package-visible; gcapi_get_vendor_id sets it before the first sync so that later calls skip
	 * syncContext.
	 */
	static boolean s_open_udid_init = false;

	public static int convert_pixel_to_dip(int pixels)
	{
		// applyDimension treats the argument as a dp value and multiplies it by the display
		// density, so the result is in pixels, truncated toward zero; at density 2.0 an input of
		// 10 returns 20.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, get_display_resolution());
	}

	// =================================================================================
	// performs a test that fails given a message
	// =================================================================================
	public static void fatal_assert(final String message)
	{
		// The assertion is posted to the UI thread, so this method returns before it fails there;
		// assertTrue with false always throws AssertionFailedError carrying the message.
		NativeUtilities.get_activity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				String error_string = message;
				if (error_string == null)
				{
					error_string = "Native Utilities: Assertion failed with an unknown error; null string passed to DeviceUtilities.fatal_assert"; //$NON-NLS-1$
				}
				Assert.assertTrue(error_string, false);
			}
		});
	}

	public static String gcapi_get_advertiser_id()
	{
		// Passes through whatever the Google Play services listener returns.
		return GooglePlayServicesActivityListener.get_google_advertising_id();
	}

	public static String gcapi_get_vendor_id()
	{
		if (s_open_udid_init == false)
		{
			s_open_udid_init = true;
			OpenUDID.syncContext(NativeUtilities.get_activity());
		}
		// After the one-time sync, each call reads the id from OpenUDID again.
		return OpenUDID.getOpenUDIDInContext();
	}

	// =================================================================================
	// pulls the current display metrics from the display
	// =================================================================================
	public static DisplayMetrics get_display_resolution()
	{
		return NativeUtilities.get_activity().getResources().getDisplayMetrics();
	}

	// =================================================================================
	// gets the sd card path
	// =================================================================================
	public static String get_external_storage_path()
	{
        // Stays empty when the lookup throws, including when getExternalFilesDir gives null and
        // getAbsolutePath then fails.
        String path = "";
		try
        {
            File directory = NativeUtilities.get_activity().getExternalFilesDir(null);
            path = directory.getAbsolutePath();
        }
		catch (Exception e)
		{
			Logger.log(Logger.LOG_LEVEL.WARNING, "Device Utilities: Could not get external storage path"); //$NON-NLS-1$
		}
		return path;
	}

	// =================================================================================
	// gets the path to the internal storage files directory
	// =================================================================================
	public static String get_internal_storage_path()
	{
        // Stays empty, with an error log, when getFilesDir or getAbsolutePath throws.
        String path = "";
		try
		{
			File file = NativeUtilities.get_activity().getFilesDir();
            path = file.getAbsolutePath();
		}
		catch (Exception e)
		{
			Logger.log(Logger.LOG_LEVEL.ERROR, "Device Utilities: Could not get internal storage path!"); //$NON-NLS-1$
		}
		return path;
	}

	// ==================================================================================
	// Simulate the back button via an instrumentation
	// ==================================================================================
	public static void simulate_back_button()
	{
		Instrumentation instrumentation = new Instrumentation();
		// Sends a back key press and release and waits until they have been handled.
		instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
	}
}
