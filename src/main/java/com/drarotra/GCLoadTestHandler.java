/*
 * Lazily created singleton receiver for an automated load test. Once loading finishes, it starts
 * listening for a shut-down broadcast and announces completion with its own broadcast. On the
 * shut-down action it notifies the Unity scene, finishes the current activity and kills the
 * process, so finished_loading must run before any shut-down request can be heard.
 */
package com.drarotra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.unity3d.player.UnityPlayer;

public class GCLoadTestHandler extends BroadcastReceiver {
	private static GCLoadTestHandler s_instance = null;
	
	static public GCLoadTestHandler instance() {
		if (s_instance == null) {
			s_instance = new GCLoadTestHandler();
		}
		return s_instance;
	}
	
	public void finished_loading() {
		IntentFilter load_test_filter = new IntentFilter();
		load_test_filter.addAction("drarotra.action.ShutDown");
		NativeUtilities.get_activity().registerReceiver(this, load_test_filter);
		
		Intent load_complete_intent = new Intent("drarotra.action.LoadComplete");
		UnityPlayer.currentActivity.sendBroadcast(load_complete_intent);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("drarotra.action.ShutDown")) {
			intent.getStringExtra("FirstLoad");
			NativeUtilities.send_message("GCLoadTestHandler", "load_automation_shut_down", "");
			UnityPlayer.currentActivity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
