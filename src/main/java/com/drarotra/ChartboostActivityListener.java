/*
 * Forwards activity lifecycle and back-button events to the shared Chartboost object, passing the
 * activity from NativeUtilities where Chartboost needs it. onCreate must run first: it reads the
 * app id and signature from string resources and hands them to GCChartboostAndroid.onCreate.
 */
package com.drarotra;

import android.app.Activity;
import android.os.Bundle;

import com.chartboost.sdk.CBPreferences;
import com.chartboost.sdk.Chartboost;

public class ChartboostActivityListener
{
	public static void onBackPressed()
	{
		Chartboost.sharedChartboost().onBackPressed();
	}

	public static void onCreate(Bundle savedInstanceState)
	{
		Activity activity = NativeUtilities.get_activity();
		// getIdentifier returns 0 when the app package has no string resource by that name, and
		// getString then throws, so both resources must be defined.
		String chartboost_id = activity.getString(activity.getResources().getIdentifier("ChartboostID", 
				"string", activity.getPackageName())); //$NON-NLS-1$
		String chartboost_signature = activity.getString(activity.getResources().getIdentifier("ChartboostSignature", 
				"string", activity.getPackageName())); //$NON-NLS-1$
		GCChartboostAndroid.instance().onCreate(chartboost_id, chartboost_signature);
		CBPreferences.getInstance().setImpressionsUseActivities(true);
	}

	public static void onDestroy()
	{
		Chartboost.sharedChartboost().onDestroy(NativeUtilities.get_activity());
	}

	public static void onStart()
	{
		Chartboost.sharedChartboost().onStart(NativeUtilities.get_activity());
	}

	public static void onStop()
	{
		Chartboost.sharedChartboost().onStop(NativeUtilities.get_activity());
	}
}
