/*
 * Routes the result of the full-screen interstitial activity back to the matching
 * UpsightPlatformInterstitial. It acts only on the request code that show() passes to
 * startActivityForResult. It reads the placement tag from the result intent and fetches the
 * interstitial for that tag from GCUpsightAndroid. Other results are only logged.
 */
package com.drarotra;

import android.content.Intent;

import com.playhaven.android.view.PlayHavenView;

public class UpsightActivityListener {
	
	public static final int INTERSTITIAL_REQUEST_CODE = 9665236;

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log(Logger.LOG_LEVEL.VERBOSE, "UpsightActivityListener: Got activity result with code " + requestCode);
		if (requestCode == INTERSTITIAL_REQUEST_CODE) {
			String placement = data.getStringExtra("placementTag");
			// The dismiss type is only logged; which interstitial gets the dismissal depends on
			// the placement tag alone.
			PlayHavenView.DismissType dismissType = (PlayHavenView.DismissType) data.getSerializableExtra("dismissType");
			Logger.log(Logger.LOG_LEVEL.VERBOSE, "...and it was INTERSTITIAL_REQUEST_CODE, for placement " + placement + " with dismiss type " + dismissType);
			
			// find our PlatformInterstitial corresponding to the Placement managed
			UpsightPlatformInterstitial interstitial = GCUpsightAndroid.instance().get_interstitial(placement);

			if (interstitial == null) {
				Logger.log(Logger.LOG_LEVEL.ERROR, "UpsightActivityListener could not find an interstitial with placement tag " + placement);
			} else {
				// OK, we've got it. Forward to interstitial.
				interstitial.on_interstitial_dismissed(placement);
			}
		}
	}
}
