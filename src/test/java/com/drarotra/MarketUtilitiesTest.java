/*
 * Checks launching other apps and opening store pages. Setup starts the game and turns on activity
 * checking, so startActivity throws when nothing resolves. handle() then registers a viewer per
 * URI scheme, which lets each test choose which store links can open. opened() pops the next
 * started intent and reduces it to a string for comparison.
 */
package com.drarotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.prime31.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MarketUtilitiesTest
{
	private ShadowActivity m_player;

	@Before
	public void start_the_game()
	{
		UnityPlayerActivity player = UnityHost.launch().get();
		m_player = shadowOf(player);
		// Makes startActivity throw ActivityNotFoundException when no activity matches the intent,
		// instead of recording it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	/** Installs an app that opens links of the scheme. */
	private static void handle(String scheme)
	{
		// Each scheme gets its own package and component, so handlers for different schemes never
		// collide.
		ComponentName handler = new ComponentName("org.example." + scheme, "org.example." + scheme + ".Viewer");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(handler);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(handler, filter);
	}

	private String opened()
	{
		// Gives the component class for explicit intents and the data URI otherwise. Nothing
		// started gives null, which fails here.
		Intent intent = m_player.getNextStartedActivity();
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
	}

	@Test
	public void installed_apps_launch_and_missing_ones_open_the_store_when_asked()
	{
		assertTrue(MarketUtilities.is_application_installed("com.drarotra"));
		assertFalse(MarketUtilities.is_application_installed("org.example.missing"));
		MarketUtilities.launch_application("com.drarotra", true, false);
		assertEquals(GCStartupActivity.class.getName(), opened());
		handle("market");
		// Without the store flag, a missing app opens nothing.
		MarketUtilities.launch_application("org.example.missing", false, false);
		assertNull(m_player.getNextStartedActivity());
		MarketUtilities.launch_application("org.example.missing", true, false);
		assertEquals("market://details?id=org.example.missing", opened());
	}

	@Test
	public void store_links_fall_back_from_amazon_to_play_to_the_web_page()
	{
		try
		{
			// With no handler for any scheme, this must throw; reaching fail() means it did not.
			MarketUtilities.open_market("org.example.game", false);
			fail();
		}
		catch (ActivityNotFoundException e)
		{
		}
		// With only http handled, the Amazon and Play requests each fall back to their web page.
		// OpenMarket's 1 and 0 are expected to map to the Amazon and Play choices.
		handle("http");
		MarketUtilities.open_market("org.example.game", true);
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=org.example.game", opened());
		MarketUtilities.open_market("org.example.game", false);
		assertEquals("http://play.google.com/store/apps/details?id=org.example.game", opened());
		UtilityToolsPlugin.instance().OpenMarket("org.example.game", 1);
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=org.example.game", opened());
		UtilityToolsPlugin.instance().OpenMarket("org.example.game", 0);
		assertEquals("http://play.google.com/store/apps/details?id=org.example.game", opened());

		handle("market");
		MarketUtilities.open_market("org.example.game", true);
		assertEquals("market://details?id=org.example.game", opened());
		UtilityToolsPlugin.instance().OpenMarket("org.example.game", 1);
		assertEquals("market://details?id=org.example.game", opened());
		handle("amzn");
		MarketUtilities.open_market("org.example.game", true);
		assertEquals("amzn://apps/android?p=org.example.game", opened());
		UtilityToolsPlugin.instance().OpenMarket("org.example.game", 1);
		assertEquals("amzn://apps/android?p=org.example.game", opened());
		UtilityToolsPlugin.instance().OpenMarket("org.example.game", 0);
		assertEquals("market://details?id=org.example.game", opened());
	}
}
