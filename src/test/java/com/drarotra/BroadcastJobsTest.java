/*
 * Checks the broadcast plumbing. GCLoadTestHandler is expected to announce a finished load with a
 * LoadComplete broadcast and to finish the player when the ShutDown action arrives.
 * SharedBroadcastReceiver is expected to read the application's meta-data, where each key is a
 * receiver class name and its string value an action, and to hand a broadcast to the classes
 * listed for that action. Recorder is the class the meta-data lists, and it records each action it
 * receives.
 */
package com.drarotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prime31.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BroadcastJobsTest
{
	public static class Recorder extends BroadcastReceiver
	{
		/**
		 * Static so that whichever Recorder instance receives a broadcast, it records into the one
		 * list the test reads. It outlives a single test, so it is cleared before use.
		 */
		static final List<String> s_received = new ArrayList<String>();

		@Override
		public void onReceive(Context context, Intent intent)
		{
			s_received.add(intent.getAction());
		}
	}

	@Test
	public void load_test_handler_announces_the_load_and_shuts_down_on_request()
	{
		UnityPlayerActivity player = UnityHost.launch().get();
		Application application = RuntimeEnvironment.getApplication();
		// finished_loading is expected to make LoadComplete the last broadcast sent, without
		// finishing the activity.
		GCLoadTestHandler.instance().finished_loading();
		List<Intent> sent = shadowOf(application).getBroadcastIntents();
		assertEquals("drarotra.action.LoadComplete", sent.get(sent.size() - 1).getAction());
		assertFalse(player.isFinishing());

		// ShutDown goes out as an application-wide broadcast; idle runs the main looper so it is
		// delivered. The handler then sends exactly one message to Unity, and the player is
		// finishing.
		application.sendBroadcast(new Intent("drarotra.action.ShutDown"));
		UnityHost.idle();
		assertEquals(List.of("GCLoadTestHandler.load_automation_shut_down()"), UnityHost.messages());
		assertTrue(player.isFinishing());
	}

	@Test
	public void shared_receiver_hands_the_broadcast_to_the_classes_named_for_its_action()
	{
		UnityHost.launch();
		Application application = RuntimeEnvironment.getApplication();
		Bundle meta_data = new Bundle();
		// Meta-data for the referrer action lists Recorder and a class that does not exist;
		// ShutDown lists the load-test handler; the int entry is not a string and must not break
		// the lookup.
		meta_data.putString(Recorder.class.getName(), "com.android.vending.INSTALL_REFERRER");
		meta_data.putString("org.example.NoSuchReceiver", "com.android.vending.INSTALL_REFERRER");
		meta_data.putString(GCLoadTestHandler.class.getName(), "drarotra.action.ShutDown");
		meta_data.putInt("org.example.version", 3);
		// Put into the package info of com.drarotra, where the receiver's meta-data lookup reads
		// it.
		shadowOf(application.getPackageManager()).getInternalMutablePackageInfo("com.drarotra").applicationInfo.metaData = meta_data;
		Recorder.s_received.clear();

		// One referrer action arrives through a real broadcast to the package, and two more
		// actions come through direct onReceive calls.
		application.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage("com.drarotra"));
		UnityHost.idle();
		SharedBroadcastReceiver shared = new SharedBroadcastReceiver();
		shared.onReceive(application, new Intent("com.android.vending.INSTALL_REFERRER"));
		shared.onReceive(application, new Intent("drarotra.action.ShutDown"));
		assertEquals(List.of("com.android.vending.INSTALL_REFERRER", "com.android.vending.INSTALL_REFERRER", "drarotra.action.ShutDown"),
				Recorder.s_received);
		// The missing class is logged and skipped, while Recorder still receives the action, and
		// no message reaches Unity.
		assertTrue(UnityHost.logged("DraroTra", "Failed to load class with name: org.example.NoSuchReceiver"));
		assertEquals(List.of(), UnityHost.messages());
	}

	@Test
	public void class_presence_is_looked_up_by_name()
	{
		// A class of this package is found by name; an unknown name is reported absent rather than
		// throwing.
		assertTrue(GCIsClassPresent.isClassPresent("com.drarotra.Logger"));
		assertFalse(GCIsClassPresent.isClassPresent("org.example.NoSuchClass"));
	}
}
