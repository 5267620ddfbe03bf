/*
 * Mirrors activity lifecycle callbacks as static methods in order to track Google Play services on
 * the Unity player's current activity. onCreate starts a background thread that looks up the
 * advertising ID and, if that lookup throws, stores the device's Android ID instead. onResume
 * rechecks availability every time and may show the platform's recovery dialog, tagged with a
 * request code that onActivityResult later matches to record a canceled install. The three static
 * fields are the shared state and are read through the getters; the ID getter returns null until
 * the thread has stored a value.
 */
package com.drarotra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.unity3d.player.UnityPlayer;

public class GooglePlayServicesActivityListener {

	/**
	 * The same code is passed to getErrorDialog and compared in onActivityResult, so both places
	 * must keep using this one constant.
	 */
	public final static int REQUEST_CODE_RECOVER_PLAY_SERVICES = 648512;
	
	/**
	 * Only onActivityResult sets this, and nothing in this class clears it, so one cancel stops
	 * the recovery dialog for the rest of the process.
	 */
	private static boolean s_has_user_declined_install = false;
	/**
	 * Recomputed on each call to process_google_play_availability, so it reflects the last resume
	 * rather than app start.
	 */
	private static boolean s_is_google_play_installed = false;
	private static String s_google_advertising_id = null;
	
	public static String get_google_advertising_id() {
		return s_google_advertising_id;
	}
	
	public static boolean has_user_declined_install() {
		return s_has_user_declined_install;
	}
	
	public static boolean is_google_play_available() {
		return s_is_google_play_installed;
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("DraroTra", "GooglePlayServicesActivityListener: Got activity result with code " + requestCode);
		// Only a cancel for this request code counts as a decline; any other result leaves the
		// flag false, so the dialog can appear again on the next resume.
		if (requestCode == REQUEST_CODE_RECOVER_PLAY_SERVICES && resultCode == Activity.RESULT_CANCELED) {
			Log.v("DraroTra", "GooglePlayServicesActivityListener: Google Play Services installer was canceled; will not attempt to install it again.");
			s_has_user_declined_install = true;
		}
	}

	public static void onCreate(Bundle savedInstanceState) {
		// getAdvertisingIdInfo blocks and may not be called on the main thread, so the lookup runs
		// on its own thread and the field is filled in some time after onCreate returns.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reads UnityPlayer.currentActivity when the thread runs, so the Unity player must
				// have set it by then.
				Context context = UnityPlayer.currentActivity.getApplicationContext();
				try {
					AdvertisingIdClient.Info advertising_id_info = AdvertisingIdClient.getAdvertisingIdInfo(context);
					s_google_advertising_id = advertising_id_info.getId();
					Log.v("DraroTra", "Google Advertising ID set: " + s_google_advertising_id);
				} 
				catch (Exception e) {
					e.printStackTrace();
					// Any failure, including Play services being absent, falls back to the Android
					// ID, so the getter returns one of the two identifiers once the thread has
					// finished.
					s_google_advertising_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
					Log.v("DraroTra", "Google Advertising ID unable to be queried; falling back to Android ID: " + s_google_advertising_id);
				} 
			}
		}).start();
	}
	
	public static void onResume() {
		process_google_play_availability();
	}

	public static void onPause() {
	}

	public static void onDestroy() {
	}

	public static void process_google_play_availability() {
		//
		// After a user has downloaded Google Play from the installer, it may require an activity
		// resume to fix events up. To do this, we call process_google_play_availability
		// whenever the activity resumes, and query Google Play every time to make sure
		// nothing changed. Verbose logging may emit multiple messages saying it was
		// unable to be found when the user is in the installer, but this doesn't really matter.
		//
		Log.v("DraroTra", "Processing Google Play availability for GooglePlayServices.");
		Activity activity = UnityPlayer.currentActivity;
		int status_code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity.getApplicationContext());
		if ( status_code == ConnectionResult.SUCCESS ) {
			Log.v("DraroTra", "Google Play was available for GooglePlayServices.");
			s_is_google_play_installed = true;
			return;
		}
		else {
			Log.w("DraroTra", "Google Play was unavailable. Trying to recover...");
			s_is_google_play_installed = false;
			// The dialog is shown only for a user-recoverable status that the user has not
			// canceled before; otherwise the flag simply stays false. Because this runs on every
			// resume, the dialog can show again until the user installs or cancels.
			if ( GooglePlayServicesUtil.isUserRecoverableError(status_code) && !s_has_user_declined_install ) {
				GooglePlayServicesUtil.getErrorDialog(status_code, activity, REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
			}
		}
	}
}
