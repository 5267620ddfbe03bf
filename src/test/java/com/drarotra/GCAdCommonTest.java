/*
 * Checks how GCAdCommon pairs a request with the ad object that answers it. A request sends the
 * AdSystem Unity object JSON holding GC_PLATFORM_NAME, the caller's own fields and a 36-character
 * GC_GUID. Passing that JSON to a network's create_platform_interstitial, or calling
 * set_platform_banner with the same GUID, hands the owner its ad object. Owner records what it is
 * handed and the delegate events it hears. Replies with an unknown GUID, or a repeat of a used
 * one, reach no owner.
 */
package com.drarotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GCAdCommonTest
{
	/** A game-side ad slot: asks for an interstitial, then loads and shows what it is handed. */
	private static class Owner implements PlatformInterstitialOwner, PlatformBannerOwner, GenericInterstitialDelegate
	{
		/**
		 * Interstitials and banners go into handed in arrival order; events holds the name of each
		 * delegate callback.
		 */
		final List<Object> handed = new ArrayList<Object>();
		final List<String> events = new ArrayList<String>();

		public void set_platform_interstitial(PlatformInterstitial platform_interstitial)
		{
			handed.add(platform_interstitial);
			// The delegate is set before load and show so the loaded and shown events land in
			// events.
			platform_interstitial.set_generic_delegate(this);
			platform_interstitial.load();
			platform_interstitial.show();
		}

		public void set_platform_banner(PlatformBanner platform_banner)
		{
			handed.add(platform_banner);
		}

		public void ad_clicked() { events.add("clicked"); }
		public void ad_closed() { events.add("closed"); }
		public void ad_failed_to_load() { events.add("failed"); }
		public void ad_loaded() { events.add("loaded"); }
		public void ad_shown() { events.add("shown"); }
		public void left_application() { events.add("left"); }
	}

	private final Owner m_owner = new Owner();

	@Before
	public void start_the_game()
	{
		UnityHost.launch();
	}

	/** The JSON of the last request the AdSystem object got, checked for its method. */
	private static String last_request(String method)
	{
		List<String> messages = UnityHost.messages();
		String message = messages.get(messages.size() - 1);
		String prefix = "AdSystem." + method + "(";
		assertTrue(message, message.startsWith(prefix));
		return message.substring(prefix.length(), message.length() - 1);
	}

	private static Map<String, String> parse(String json)
	{
		// The anonymous TypeToken carries the Map<String, String> type to Gson, which a plain
		// class literal cannot.
		return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
	}

	@Test
	public void chartboost_request_hands_the_owner_an_interstitial_that_loads_and_shows()
	{
		Map<String, String> message = new HashMap<String, String>();
		message.put("zone", "main_menu");
		GCAdCommon.request_platform_interstitial("Chartboost", message, m_owner);
		String json = last_request("request_interstitial");
		Map<String, String> sent = parse(json);
		assertEquals("Chartboost", sent.get("GC_PLATFORM_NAME"));
		assertEquals("main_menu", sent.get("zone"));
		assertEquals(36, sent.get("GC_GUID").length());

		// The first idle delivers the interstitial to the owner; the second lets its loaded and
		// shown events arrive.
		GCChartboostAndroid.instance().create_platform_interstitial(json);
		UnityHost.idle();
		assertTrue(m_owner.handed.get(0) instanceof ChartboostPlatformInterstitial);
		UnityHost.idle();
		assertEquals(List.of("loaded", "shown"), m_owner.events);

		// The same JSON again carries an already answered GUID, so nothing new is handed and the
		// count stays at 1.
		GCChartboostAndroid.instance().create_platform_interstitial(json);
		UnityHost.idle();
		assertEquals(1, m_owner.handed.size());
	}

	@Test
	public void chartboost_interstitial_shown_before_it_is_cached_fails_to_load()
	{
		// Showing with no delegate set must not throw. With a delegate, show before load reports
		// failed, and each load reports loaded.
		new ChartboostPlatformInterstitial().show();
		ChartboostPlatformInterstitial interstitial = new ChartboostPlatformInterstitial();
		interstitial.set_generic_delegate(m_owner);
		interstitial.show();
		interstitial.load();
		interstitial.load();
		assertEquals(List.of("failed", "loaded", "loaded"), m_owner.events);
	}

	@Test
	public void upsight_request_hands_the_owner_the_placement_it_names()
	{
		// init comes first so the placement can be created; the owner is handed the very instance
		// get_interstitial returns for that tag.
		GCUpsightAndroid.instance().init("app-token", "app-secret");
		Map<String, String> message = new HashMap<String, String>();
		message.put("AppPlacementInterstitial", "level_end");
		GCAdCommon.request_platform_interstitial("Upsight", message, m_owner);
		GCUpsightAndroid.instance().create_platform_interstitial(last_request("request_interstitial"));
		UnityHost.idle();
		assertSame(GCUpsightAndroid.instance().get_interstitial("level_end"), m_owner.handed.get(0));
		assertEquals(List.of("loaded", "shown"), m_owner.events);
	}

	@Test
	public void a_reply_nobody_waits_for_reaches_no_owner_and_banners_pair_the_same_way()
	{
		// An unknown GUID is logged as having no owner, and nothing is handed.
		GCAdCommon.set_platform_interstitial("Chartboost", "no-such-guid", new ChartboostPlatformInterstitial());
		assertTrue(UnityHost.logged("DraroTra", "had no PlatformInterstitialOwner"));

		GCAdCommon.request_platform_banner("Chartboost", new HashMap<String, String>(), m_owner);
		String guid = parse(last_request("request_banner")).get("GC_GUID");
		PlatformBanner banner = new PlatformBanner() {};
		GCAdCommon.set_platform_banner("Chartboost", guid, banner);
		// A second banner for the same GUID is not handed again. A null banner with an unknown
		// GUID is logged as a null banner.
		GCAdCommon.set_platform_banner("Chartboost", guid, banner);
		assertEquals(List.of(banner), m_owner.handed);
		GCAdCommon.set_platform_banner("Chartboost", "no-such-guid", null);
		assertTrue(UnityHost.logged("DraroTra", "null banner"));
	}
}
