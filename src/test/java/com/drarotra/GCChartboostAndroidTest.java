/*
 * Drives GCChartboostAndroid against a launched player, with callbacks going to the "AdManager"
 * Unity object. Checks the callback messages for caching, showing, dismissing and clicking
 * interstitials, and for the more-apps screen. Each callback reaches Unity as
 * AdManager.<event>(Chartboost).
 */
package com.drarotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prime31.UnityPlayerActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GCChartboostAndroidTest
{
	private UnityPlayerActivity m_player;
	private GCChartboostAndroid m_chartboost;

	@Before
	public void start_the_game()
	{
		m_player = UnityHost.launch().get();
		m_chartboost = GCChartboostAndroid.instance();
		m_chartboost.set_callback_object("AdManager");
	}

	@Test
	public void cached_interstitial_is_loaded_shown_and_dismissed_with_back()
	{
		// Launching the player alone is expected to start Chartboost, as this log line shows.
		assertTrue(UnityHost.logged("Chartboost", "onCreate app YOUR_CHARTBOOST_APP_ID"));
		// true only caches; idle delivers loaded. Show and a back press then give displayed and
		// dismissed, and the cache is empty afterwards.
		m_chartboost.request_interstitial(true);
		UnityHost.idle();
		assertTrue(m_chartboost.has_cached_interstitial());
		m_chartboost.show_cached_interstitial();
		UnityHost.idle();
		m_player.onBackPressed();
		assertEquals(Arrays.asList("AdManager.loadedInterstitial(Chartboost)", "AdManager.displayedInterstitial(Chartboost)",
				"AdManager.dismissedInterstitial(Chartboost)"), UnityHost.messages());
		assertFalse(m_chartboost.has_cached_interstitial());
	}

	@Test
	public void showing_with_nothing_cached_fails_to_load()
	{
		// After an empty callback object, messages still go to AdManager. Both show calls with
		// nothing cached report failedToLoad.
		m_chartboost.set_callback_object("");
		m_chartboost.show_cached_interstitial();
		m_chartboost.show_interstitial();
		UnityHost.idle();
		assertEquals(Arrays.asList("AdManager.failedToLoadInterstitial(Chartboost)", "AdManager.failedToLoadInterstitial(Chartboost)"),
				UnityHost.messages());
	}

	@Test
	public void request_interstitial_with_an_ad_cached_reports_it_or_shows_it()
	{
		m_chartboost.request_interstitial(true);
		UnityHost.idle();
		// With an ad cached, request(true) reports loaded again while request(false) shows it.
		// back_button_pressed dismisses it, and a click passed straight to the delegate reports
		// clicked.
		m_chartboost.request_interstitial(true);
		m_chartboost.request_interstitial(false);
		UnityHost.idle();
		m_chartboost.back_button_pressed();
		UnityHost.idle();
		GCChartboostAndroid.chartboost_delegate().didClickInterstitial("Default");
		assertEquals(Arrays.asList("AdManager.loadedInterstitial(Chartboost)", "AdManager.loadedInterstitial(Chartboost)",
				"AdManager.displayedInterstitial(Chartboost)", "AdManager.dismissedInterstitial(Chartboost)",
				"AdManager.clickedInterstitial(Chartboost)"), UnityHost.messages());
	}

	@Test
	public void more_apps_report_through_the_more_apps_delegate()
	{
		// More apps with nothing cached fails with the interstitial failure message. Once cached,
		// it counts as cached more apps but not as a cached interstitial, and its events reuse the
		// interstitial callback names.
		m_chartboost.show_more_apps();
		UnityHost.idle();
		m_chartboost.cache_more_apps();
		UnityHost.idle();
		assertTrue(m_chartboost.has_cached_more_apps());
		assertFalse(m_chartboost.has_cached_interstitial());
		m_chartboost.show_more_apps();
		UnityHost.idle();
		m_player.onBackPressed();
		assertEquals(Arrays.asList("AdManager.failedToLoadInterstitial(Chartboost)", "AdManager.loadedInterstitial(Chartboost)",
				"AdManager.displayedInterstitial(Chartboost)", "AdManager.dismissedInterstitial(Chartboost)"), UnityHost.messages());
	}
}
