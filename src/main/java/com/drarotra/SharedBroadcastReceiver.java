/*
 * Fans one broadcast out to other receivers listed in the app's manifest meta-data. On the first
 * delivery it scans the meta-data for entries whose value matches the intent's action, creates an
 * instance of the class named by each key, and keeps the instances. Every delivery, including that
 * first one, is then passed to each kept receiver in list order. The list is built from the action
 * of the intent that triggered loading, and later deliveries reuse it whatever their action.
 */
package com.drarotra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.drarotra.Logger.LOG_LEVEL;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SharedBroadcastReceiver extends BroadcastReceiver {
	
	protected List<BroadcastReceiver> m_receivers = new ArrayList<BroadcastReceiver>();
	protected boolean m_initialized = false;
	
	
	protected void load_receivers(Context context, Intent intent) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	        Bundle aBundle = ai.metaData;
	        if (aBundle == null) {
	        	// no meta-data has been set, so nothing to do!
	        	return;
	        }
	        
	        // if there is an object returned, we want to try an instantiate the class with that path
	        String receiver_class_name, intent_action;
	        intent_action = intent.getAction();
	        Set<String> keys = aBundle.keySet();
	        
	        for (String key : keys) {
	        	Object value = aBundle.get(key);
			
		    	try {
			        
			    	// Example: an entry with key "a.b.R" and value
			    	// "android.intent.action.BOOT_COMPLETED" matches a boot broadcast regardless
			    	// of case; non-string values are skipped. A class that is missing, or that has
			    	// no public no-argument constructor, is logged and the loop moves on to the
			    	// next key.
			    	if (value instanceof String && ((String)value).equalsIgnoreCase(intent_action)) {
			    		receiver_class_name = key;
			    		Class<?> sibling_clazz = Class.forName(receiver_class_name);
			        	BroadcastReceiver sibling_broadcast_receiver = (BroadcastReceiver)sibling_clazz.getConstructor().newInstance();
			        	if(sibling_broadcast_receiver != null) {
			        		m_receivers.add(sibling_broadcast_receiver);
			        	}
			    	}
			    } catch(ClassNotFoundException e) {
			    	Logger.log(LOG_LEVEL.ERROR, "Failed to load class with name: " + key);
			    	
			    } catch(Exception e) {
			    	Logger.log(LOG_LEVEL.ERROR, "Unknown exception thrown: " + e.getMessage());			    
			    }
	        }
		} catch (PackageManager.NameNotFoundException e) {
			Logger.log(LOG_LEVEL.ERROR, "Failed to load meta-data, name not found: " + e.getMessage());
			// This return, like the empty-bundle return above, leaves m_initialized false, so
			// loading is tried again on the next broadcast.
			return;
		}
		
        m_initialized = true;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// first run? read receivers from AndroidManifest.xml
    	if (!m_initialized) {
    		load_receivers(context, intent);
    	}
    	
    	// forward calls to onReceive() on all listed in game's AndroidManifest.xml
    	// to receivers as well
    	for(BroadcastReceiver a_receiver : m_receivers) {
    		a_receiver.onReceive(context, intent);
    	}
    }
}
