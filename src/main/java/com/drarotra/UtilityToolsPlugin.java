/*
 * Opens the app's store page and reaches the current activity through the UnityPlayer class by
 * reflection. instance() creates a single object on first call. Its constructor resolves the
 * class, the currentActivity field and the UnitySendMessage method once. getActivity reads the
 * field on every call, so it returns whatever activity is current at the time. OpenMarket tries
 * store links in a fixed order and moves to the next one on ActivityNotFoundException.
 */
package com.drarotra;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UtilityToolsPlugin {

	// Singleton
	private static UtilityToolsPlugin _instance;
	
	public UtilityToolsPlugin() {
		
		// locate all of the Unity items we need once
		try {
			_unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
			_unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
			_unitySendMessageMethod = _unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
		} catch (ClassNotFoundException e) {
			Log.i("DraroTra", "could not find UnityPlayer class: " + e.getMessage());
		} catch(Exception e) {
			// If a lookup fails here, the fields after it stay null; getActivity then skips
			// reflection and returns _activity.
			Log.i("DraroTra", "unkown exception occurred locating UnityPlayer.currentActivity: " + e.getMessage());
		}
	}
	
	private Activity getActivity() {		
		// try to use reflection to get the new activity
		if(_unityPlayerActivityField != null) {
			try {
				return (Activity)_unityPlayerActivityField.get(_unityPlayerClass);
			} catch (Exception e) {
				Log.i("DraroTra", "error getting currentActivity: " + e.getMessage());
			}
		}
		
		// fail safe
		return _activity;
	}
	
	public static UtilityToolsPlugin instance() {
		
		if (_instance == null) {
			_instance = new UtilityToolsPlugin();
		}
		
		return _instance;
	}	

	// Vars
	// Unity lookup stuff
	private Activity _activity;
	
	// Unity stuff
	private Class<?> _unityPlayerClass;
	private Field _unityPlayerActivityField;
	private Method _unitySendMessageMethod;

	public void Destroy() {		
	}
	
	public void OpenMarket(String stringMarketUrl, int market) {
		Intent marketIntent = new Intent();
		marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		marketIntent.setAction(Intent.ACTION_VIEW);
		
		if(market == 1) {
			try {
				marketIntent.setData(Uri.parse("amzn://apps/android?p=" + stringMarketUrl));
				getActivity().startActivity(marketIntent);
			}
			catch (android.content.ActivityNotFoundException anfe) {			
				try {
					marketIntent.setData(Uri.parse("market://details?id=" + stringMarketUrl));
					getActivity().startActivity(marketIntent);
				}
				catch (android.content.ActivityNotFoundException anfe2) {
					marketIntent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + stringMarketUrl));
					// This last attempt is not caught, so if nothing handles it, the
					// ActivityNotFoundException reaches the caller.
					getActivity().startActivity(marketIntent);
				}
			}
		} else {
			try {
				marketIntent.setData(Uri.parse("market://details?id=" + stringMarketUrl));
				getActivity().startActivity(marketIntent);
			}
			catch (android.content.ActivityNotFoundException anfe) {
				marketIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + stringMarketUrl));
				// As in the branch above, the web fallback is not caught.
				getActivity().startActivity(marketIntent);
			}
		}
	}

	
	// Life cycle
    protected void onPause() {
        Log.i("DraroTra", "The activity has been paused!");
    }

    protected void onStop() {
    	Log.i("DraroTra", "The activity has been stopped!");
    }
	
}
