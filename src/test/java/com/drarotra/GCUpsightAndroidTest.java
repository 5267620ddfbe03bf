/*
 * Drives GCUpsightAndroid against a launched player, with callbacks going to AdManager. init opens
 * a PlayHaven session and placements are cached by tag. Showing one starts a FullScreen activity
 * for result, and UpsightActivityListener turns that activity's result into a dismissed callback
 * and drops the placement. Also covers an empty secret, showing an uncached placement, and results
 * that must be ignored.
 */
package com.drarotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.playhaven.android.view.FullScreen;
import com.prime31.UnityPlayerActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GCUpsightAndroidTest
{
	private UnityPlayerActivity m_player;
	private GCUpsightAndroid m_upsight;

	@Before
	public void start_the_game()
	{
		m_player = UnityHost.launch().get();
		m_upsight = GCUpsightAndroid.instance();
		m_upsight.set_callback_object("AdManager");
	}

	@Test
	public void cached_interstitial_shows_full_screen_and_its_result_dismisses_it()
	{
		m_upsight.init("app-token", "app-secret");
		// The logged open request names the app's package.
		assertTrue(UnityHost.logged("PlayHaven", "open request for com.drarotra"));
		m_upsight.cache_interstitial("level_end");
		UnityHost.idle();
		assertTrue(m_upsight.has_cached_interstitial("level_end"));

		m_upsight.show_interstitial("level_end");
		UnityHost.idle();
		// Show starts an activity for result with the listener's request code. The test builds
		// FullScreen from that intent, backs out of it, and passes its result back to the player
		// by hand.
		ShadowActivity.IntentForResult started = shadowOf(m_player).getNextStartedActivityForResult();
		assertEquals(UpsightActivityListener.INTERSTITIAL_REQUEST_CODE, started.requestCode);

		FullScreen full_screen = Robolectric.buildActivity(FullScreen.class, started.intent).setup().get();
		full_screen.onBackPressed();
		shadowOf(m_player).receiveResult(started.intent, shadowOf(full_screen).getResultCode(), shadowOf(full_screen).getResultIntent());

		assertEquals(Arrays.asList("AdManager.loadedInterstitial(Upsight)", "AdManager.displayedInterstitial(Upsight)",
				"AdManager.dismissedInterstitial(Upsight)"), UnityHost.messages());
		// After dismissal the placement is no longer kept.
		assertNull(m_upsight.get_interstitial("level_end"));
	}

	@Test
	public void init_with_an_empty_secret_sends_no_open_request_and_loads_fail()
	{
		// A null callback object still leaves messages going to AdManager. With an empty secret,
		// init logs a PlayHavenException and sends no open request.
		m_upsight.set_callback_object(null);
		m_upsight.init("app-token", "");
		assertTrue(UnityHost.logged("DraroTra", "PlayHavenException"));
		assertFalse(UnityHost.logged("PlayHaven", "open request"));

		m_upsight.cache_interstitial("level_end");
		UnityHost.idle();
		// The failed cache reports failedToLoad and keeps no placement for the tag.
		assertEquals(Arrays.asList("AdManager.failedToLoadInterstitial(Upsight)"), UnityHost.messages());
		assertNull(m_upsight.get_interstitial("level_end"));
		assertFalse(m_upsight.has_cached_interstitial("level_end"));
	}

	@Test
	public void showing_an_unknown_placement_creates_loads_and_shows_it()
	{
		m_upsight.init("app-token", "app-secret");
		// One call creates, loads and shows an uncached placement; its tag travels to FullScreen
		// as the "placementTag" extra.
		m_upsight.show_interstitial("store_open");
		UnityHost.idle();
		assertEquals(Arrays.asList("AdManager.loadedInterstitial(Upsight)", "AdManager.displayedInterstitial(Upsight)"), UnityHost.messages());
		assertEquals("store_open", shadowOf(m_player).getNextStartedActivityForResult().intent.getStringExtra("placementTag"));

		m_upsight.remove_interstitial("store_open");
		assertNull(m_upsight.get_interstitial("store_open"));
	}

	@Test
	public void a_result_for_a_removed_placement_or_another_request_code_is_ignored()
	{
		m_upsight.init("app-token", "app-secret");
		m_upsight.show_interstitial("level_end");
		UnityHost.idle();
		ShadowActivity.IntentForResult started = shadowOf(m_player).getNextStartedActivityForResult();
		FullScreen full_screen = Robolectric.buildActivity(FullScreen.class, started.intent).setup().get();
		full_screen.onBackPressed();
		// Removing the placement before its result arrives makes the listener log that it cannot
		// find it. A result with request code 1 is ignored, so only loaded and displayed reach
		// Unity.
		m_upsight.remove_interstitial("level_end");
		shadowOf(m_player).receiveResult(started.intent, shadowOf(full_screen).getResultCode(), shadowOf(full_screen).getResultIntent());
		UpsightActivityListener.onActivityResult(1, 0, null);
		assertTrue(UnityHost.logged("DraroTra", "could not find an interstitial with placement tag level_end"));
		assertEquals(2, UnityHost.messages().size());
	}
}
