/*
 * Checks GooglePlayServicesActivityListener with and without the Play Services package. Without
 * it, launching shows a recovery dialog whose positive button starts an activity for result, and
 * each resume shows the dialog again until a cancelled result marks the install as declined. With
 * it, no dialog appears. In both cases the advertiser id is looked up away from the test thread,
 * so the test polls for it.
 */
package com.drarotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.prime31.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayServicesActivityListenerTest
{
	@Before
	public void set_the_android_id()
	{
		// Without Play Services the advertiser id is expected to be this Android ID. With them it
		// is a 36-character value that differs from it.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-7");
	}

	private static String advertiser_id_once_looked_up() throws InterruptedException
	{
		// Polls up to 100 times, 20 ms apart, about 2 seconds in all. If the id never appears it
		// returns null, and the caller's assertion fails.
		for (int tries = 0; tries < 100 && DeviceUtilities.gcapi_get_advertiser_id() == null; ++tries)
		{
			Thread.sleep(20);
		}
		return DeviceUtilities.gcapi_get_advertiser_id();
	}

	@Test
	public void without_play_services_the_recovery_dialog_is_offered_until_declined() throws InterruptedException
	{
		ActivityController<UnityPlayerActivity> player = UnityHost.launch();
		assertFalse(GooglePlayServicesActivityListener.is_google_play_available());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The positive button, after idle, starts the recovery activity with the listener's
		// request code.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UnityHost.idle();
		assertEquals(GooglePlayServicesActivityListener.REQUEST_CODE_RECOVER_PLAY_SERVICES,
				shadowOf(player.get()).getNextStartedActivityForResult().requestCode);
		assertEquals("android-id-7", advertiser_id_once_looked_up());

		// A pause and resume shows the dialog again, making two in all.
		player.pause().resume();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		// RESULT_OK does not count as declining; RESULT_CANCELED does. After that a resume shows
		// no new dialog, and Play Services still count as unavailable.
		shadowOf(player.get()).callOnActivityResult(GooglePlayServicesActivityListener.REQUEST_CODE_RECOVER_PLAY_SERVICES, Activity.RESULT_OK, null);
		assertFalse(GooglePlayServicesActivityListener.has_user_declined_install());
		shadowOf(player.get()).callOnActivityResult(GooglePlayServicesActivityListener.REQUEST_CODE_RECOVER_PLAY_SERVICES, Activity.RESULT_CANCELED, null);
		assertTrue(GooglePlayServicesActivityListener.has_user_declined_install());
		player.pause().resume();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertFalse(GooglePlayServicesActivityListener.is_google_play_available());
	}

	@Test
	public void with_play_services_installed_they_are_available_and_give_the_advertising_id() throws InterruptedException
	{
		PackageInfo play_services = new PackageInfo();
		play_services.packageName = "com.google.android.gms";
		// Installing com.google.android.gms before launch is enough for availability, and no
		// dialog is shown.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(play_services);
		UnityHost.launch();
		assertTrue(GooglePlayServicesActivityListener.is_google_play_available());
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		String id = advertiser_id_once_looked_up();
		assertEquals(36, id.length());
		assertNotEquals("android-id-7", id);
	}
}
