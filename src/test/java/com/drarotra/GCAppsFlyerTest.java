/*
 * Checks that GCAppsFlyer refuses track_event before initialize. After initialize it logs a launch
 * and each event, tagged with the dev key and user id.
 */
package com.drarotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GCAppsFlyerTest
{
	@Test
	public void events_are_sent_only_after_initialize()
	{
		UnityHost.launch();
		// Before initialize the event is only warned about in the log, and the helper reports
		// itself uninitialized.
		GCAppsFlyer.track_event("level_up", "3");
		assertTrue(UnityHost.logged("DraroTra", "was not initialized before calling track_event"));
		assertFalse(GCAppsFlyer.is_appsflyer_initialized());

		GCAppsFlyer.initialize("dev-key", "player-42");
		assertTrue(GCAppsFlyer.is_appsflyer_initialized());
		GCAppsFlyer.track_event("level_up", "3");
		// A null value is logged as empty after "=". A null name is logged as an error and not
		// sent, which is why the AppsFlyer log holds only three lines.
		GCAppsFlyer.track_event("purchase", null);
		GCAppsFlyer.track_event(null, "9");
		assertEquals(List.of("launch of com.drarotra key dev-key user player-42", "event level_up=3 key dev-key user player-42",
				"event purchase= key dev-key user player-42"), UnityHost.log("AppsFlyer"));
		assertTrue(UnityHost.logged("DraroTra", "string event_name was null"));
	}
}
