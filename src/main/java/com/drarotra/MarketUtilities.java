/*
 * Checks for other apps, launches them and shows their store pages by package name, all through
 * the activity from NativeUtilities.get_activity(). launch_application starts an app's launch
 * activity when it has one and can otherwise fall back to open_market. open_market tries store
 * URIs in turn and moves to the next whenever no activity can handle one.
 */
package com.drarotra;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class MarketUtilities {
	public static boolean is_application_installed(String package_name) {
		PackageManager pm = NativeUtilities.get_activity().getPackageManager();
		boolean app_installed = false;
		try {
			// Flags 0 asks for basic package info; a NameNotFoundException means the package is
			// not installed.
			PackageInfo info = pm.getPackageInfo(package_name, 0);
			if (info != null) {
				app_installed = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	public static void launch_application(String package_name, boolean open_market_if_not_available, boolean use_amazon_store) {
		PackageManager pm = NativeUtilities.get_activity().getPackageManager();
		// Null when the package is not installed or declares no launch activity, which is when the
		// store fallback applies.
		Intent launch_intent = pm.getLaunchIntentForPackage(package_name);
		if (launch_intent != null) {
			// NEW_TASK starts the other app in its own task rather than on this activity's stack.
			launch_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			NativeUtilities.get_activity().startActivity(launch_intent);
		} 
		else if(open_market_if_not_available) {
			open_market(package_name, use_amazon_store);
		}
	}
	
	public static void open_market(String package_name, boolean use_amazon_store) {
		Intent rate_game_intent = new Intent();
		rate_game_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		rate_game_intent.setAction(Intent.ACTION_VIEW);
		
		Activity native_activity = NativeUtilities.get_activity();
		// The order is the Amazon app store URI, then the Play market URI, then the Amazon web
		// page. The last startActivity is not caught, so an ActivityNotFoundException there
		// reaches the caller.
		if ( use_amazon_store ) {
			try {
				rate_game_intent.setData(Uri.parse("amzn://apps/android?p=" + package_name));
				native_activity.startActivity(rate_game_intent);
			}
			catch(ActivityNotFoundException e) {
				try {
					rate_game_intent.setData(Uri.parse("market://details?id=" + package_name));
					native_activity.startActivity(rate_game_intent);
				}
				catch(ActivityNotFoundException e2) {
					rate_game_intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + package_name));
					native_activity.startActivity(rate_game_intent);
				}
			}
		}
		else {
			// The order is the Play market URI, then the Play web page, whose failure is not
			// caught and reaches the caller.
			try {
				rate_game_intent.setData(Uri.parse("market://details?id=" + package_name));
				native_activity.startActivity(rate_game_intent);
			}
			catch(ActivityNotFoundException e) {
				rate_game_intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + package_name));
				native_activity.startActivity(rate_game_intent);
			}
		}
	}
}
