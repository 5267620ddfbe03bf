/*
 * Checks, under Robolectric with a launched Unity player, the helpers that manage one shared
 * RelativeLayout of banner views. The layout is cleaned, filled with a view, attached to the
 * activity's content view, positioned by gravity, shown or hidden, then detached and emptied. The
 * first test drives AdvertisingUtilities and the second runs the same steps on GCPluginUtilities.
 * At the end the test expects the two helpers to hold different layout instances.
 */
package com.drarotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prime31.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingUtilitiesTest
{
	private UnityPlayerActivity m_player;

	@Before
	public void start_the_game()
	{
		// Each test gets a fresh player activity; content() reads the content view from it, and
		// every view the test creates uses it as context.
		m_player = UnityHost.launch().get();
	}

	private ViewGroup content()
	{
		return (ViewGroup) m_player.findViewById(android.R.id.content);
	}

	@Test
	public void the_shared_layout_is_added_positioned_shown_reused_and_reset()
	{
		// Before any view is added, children-visible is expected to report false.
		assertFalse(AdvertisingUtilities.activity_layout_children_visible());
		RelativeLayout layout = AdvertisingUtilities.get_cleaned_activity_layout();
		View banner = new View(m_player);
		layout.addView(banner);
		AdvertisingUtilities.add_layout_to_unity(layout);
		// A second add, this time with null, is expected to change nothing: the next assertion
		// still finds the layout under the content view.
		AdvertisingUtilities.add_layout_to_unity(null);
		assertSame(content(), layout.getParent());
		AdvertisingUtilities.set_layout_position(AdvertisingUtilities.ViewPosition.Top);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, layout.getGravity());
		AdvertisingUtilities.set_layout_position(AdvertisingUtilities.ViewPosition.Bottom);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, layout.getGravity());
		// One visible child and a shown layout give true. The next step shows that a single
		// INVISIBLE child is enough to make it false.
		assertTrue(AdvertisingUtilities.activity_layout_children_visible());

		banner.setVisibility(View.INVISIBLE);
		assertFalse(AdvertisingUtilities.activity_layout_children_visible());
		banner.setVisibility(View.VISIBLE);
		// Hiding the layout sets it GONE, and children-visible then reports false even though the
		// banner itself is VISIBLE again.
		AdvertisingUtilities.set_activity_layout_visible(false);
		assertEquals(View.GONE, layout.getVisibility());
		assertFalse(AdvertisingUtilities.activity_layout_children_visible());
		AdvertisingUtilities.set_activity_layout_visible(true);

		// Cleaning again returns the same instance, now detached from the content view but still
		// holding its child: cleaning detaches, it does not empty.
		assertSame(layout, AdvertisingUtilities.get_cleaned_activity_layout());
		assertNull(layout.getParent());
		assertEquals(1, layout.getChildCount());
		// Resetting with a view that is not a child leaves the count at 1. Only resetting with the
		// real child removes it, and that also sets the layout GONE.
		AdvertisingUtilities.reset_activity_layout(new View(m_player));
		assertEquals(1, layout.getChildCount());
		AdvertisingUtilities.reset_activity_layout(banner);
		assertEquals(0, layout.getChildCount());
		assertEquals(View.GONE, layout.getVisibility());

		layout.addView(banner);
		AdvertisingUtilities.remove_layout_view(banner);
		assertEquals(0, layout.getChildCount());
		layout.addView(banner);
		AdvertisingUtilities.set_activity_layout_visible(true);
		// The no-argument reset empties the layout and sets it GONE, even right after it was made
		// visible.
		AdvertisingUtilities.reset_activity_layout();
		assertEquals(0, layout.getChildCount());
		assertEquals(View.GONE, layout.getVisibility());
	}

	@Test
	public void the_older_helper_keeps_its_own_layout_by_the_same_rules()
	{
		// Same rules as above; here a GONE child, rather than an INVISIBLE one, is what makes
		// children-visible false.
		assertFalse(GCPluginUtilities.activity_layout_children_visible());
		RelativeLayout layout = GCPluginUtilities.get_cleaned_activity_layout();
		View banner = new View(m_player);
		layout.addView(banner);
		GCPluginUtilities.add_layout_to_unity(layout);
		assertSame(content(), layout.getParent());
		GCPluginUtilities.set_layout_position(GCPluginUtilities.ViewPosition.Top);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, layout.getGravity());
		assertTrue(GCPluginUtilities.activity_layout_children_visible());
		banner.setVisibility(View.GONE);
		assertFalse(GCPluginUtilities.activity_layout_children_visible());
		GCPluginUtilities.set_activity_layout_visible(false);
		assertFalse(GCPluginUtilities.activity_layout_children_visible());

		assertSame(layout, GCPluginUtilities.get_cleaned_activity_layout());
		assertNull(layout.getParent());
		// An unrelated view again leaves the child in place. Resetting with the real child hides
		// the layout even right after set_activity_layout_visible(true).
		GCPluginUtilities.reset_activity_layout(new View(m_player));
		assertEquals(1, layout.getChildCount());
		GCPluginUtilities.set_activity_layout_visible(true);
		GCPluginUtilities.reset_activity_layout(banner);
		assertEquals(View.GONE, layout.getVisibility());
		layout.addView(banner);
		GCPluginUtilities.remove_layout_view(banner);
		assertEquals(0, layout.getChildCount());
		// The two helpers keep separate layouts, so views added through one never sit in the
		// other's layout.
		assertFalse(layout == AdvertisingUtilities.get_cleaned_activity_layout());
	}
}
