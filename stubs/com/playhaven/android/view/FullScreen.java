/*
 * Stand-in for the PlayHaven (Upsight) ad SDK's full-screen ad activity. It shows nothing; back
 * dismisses it, returning the placement tag and the dismiss type.
 */
package com.playhaven.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.playhaven.android.Placement;

public class FullScreen extends Activity
{
	public static Intent createIntent(Context context, Placement placement)
	{
		return new Intent(context, FullScreen.class).putExtra("placementTag", placement.getPlacementTag());
	}

	@Override
	public void onBackPressed()
	{
		Intent result = new Intent();
		result.putExtra("placementTag", getIntent().getStringExtra("placementTag"));
		result.putExtra("dismissType", PlayHavenView.DismissType.BackButton);
		setResult(RESULT_OK, result);
		finish();
	}
}
