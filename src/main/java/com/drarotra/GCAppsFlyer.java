/*
 * Wraps the static AppsFlyer calls. initialize sets the dev key and user id, sends a first
 * tracking call with the application context and marks the wrapper ready, and track_event refuses
 * to send anything until then.
 */
package com.drarotra;

import com.appsflyer.AppsFlyerLib;
import com.drarotra.Logger.LOG_LEVEL;

public class GCAppsFlyer 
{
	/**
	 * Set only by initialize and never cleared.
	 */
	private static boolean 					s_initialized = false;

	// ==================================================================================
	// initialize apps flyer to be ready for events and do some initial logging
	// ==================================================================================
	public static void initialize(String app_flyer_dev_key, String user_id)
	{
		Logger.log(LOG_LEVEL.DEBUG, "Initializing AppsFlyer"); //$NON-NLS-1$
        // init appsflyer
		AppsFlyerLib.setAppsFlyerKey(app_flyer_dev_key); 
		AppsFlyerLib.setAppUserId(user_id);
		AppsFlyerLib.sendTracking(NativeUtilities.get_activity().getApplicationContext());
		// Set after the tracking call, so if any AppsFlyer call above throws, the flag stays false
		// and later events are dropped.
		s_initialized = true;
	}
	
	// ==================================================================================
	// checks if AppsFlyer has been initialized
	// ==================================================================================
	public static boolean is_appsflyer_initialized()
	{
		return s_initialized;
	}
	
	// ==================================================================================
	// log an event
	// ==================================================================================
	public static void track_event(final String event_name, final String event_value)
	{
		// Events sent before initialize are logged and dropped, not queued.
		if (is_appsflyer_initialized() == false)
		{
			Logger.log(LOG_LEVEL.ERROR, "GCAppsFlyer was not initialized before calling track_event; dropping event. Is your activity set up correctly?");
		}
		else if (event_name != null)
		{
			String log_string;
			// A null value is sent as the empty string, while a null name is refused below.
			if (event_value == null)
			{
				log_string = "";
			}
			else
			{
				log_string = event_value;
			}
			AppsFlyerLib.sendTrackingWithEvent(NativeUtilities.get_activity().getApplicationContext(), 
					event_name, 
					log_string);
		}
		else
		{
			Logger.log(LOG_LEVEL.ERROR, "GCAppsFlyer.track_event could not log at event; string event_name was null");
		}
	}
}
