/*
 * Runs at xhdpi, which gives density 2.0, with a launched player. Checks DeviceUtilities side by
 * side with the older GCPluginUtilities, and both are expected to give the same answers. It covers
 * pixel-to-dip conversion, storage paths, a stable vendor id, the thread rule of the back-button
 * simulation, and fatal_assert.
 */
package com.drarotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import com.prime31.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import junit.framework.AssertionFailedError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class DeviceUtilitiesTest
{
	private UnityPlayerActivity m_player;

	@Before
	public void start_the_game()
	{
		m_player = UnityHost.launch().get();
	}

	@Test
	public void dips_scale_by_the_display_density_and_paths_name_the_app_directories()
	{
		// At density 2.0, convert_pixel_to_dip multiplies by the density: 10 gives 20 and 50 gives
		// 100.
		assertEquals(2.0f, DeviceUtilities.get_display_resolution().density, 0);
		assertEquals(20, DeviceUtilities.convert_pixel_to_dip(10));
		assertEquals(100, GCPluginUtilities.convert_pixel_to_dip(50));
		String internal = DeviceUtilities.get_internal_storage_path();
		assertEquals(m_player.getFilesDir().getAbsolutePath(), internal);
		assertEquals(internal, GCPluginUtilities.get_internal_storage_path());
		String external = DeviceUtilities.get_external_storage_path();
		assertEquals(m_player.getExternalFilesDir(null).getAbsolutePath(), external);
		assertEquals(external, GCPluginUtilities.get_external_storage_path());
	}

	@Test
	public void external_path_is_empty_without_external_storage()
	{
		// With external storage not mounted, both helpers are expected to return an empty string,
		// not null.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
		assertEquals("", DeviceUtilities.get_external_storage_path());
		assertEquals("", GCPluginUtilities.get_external_storage_path());
	}

	@Test
	public void vendor_id_stays_the_same_across_calls()
	{
		String id = DeviceUtilities.gcapi_get_vendor_id();
		// The vendor id is 16 characters long and comes back unchanged on a second call.
		assertEquals(16, id.length());
		assertEquals(id, DeviceUtilities.gcapi_get_vendor_id());
	}

	@Test
	public void back_button_is_simulated_from_unitys_thread_and_refused_on_the_ui_thread() throws InterruptedException
	{
		final List<Throwable> thrown = new ArrayList<Throwable>();
		// Both calls run on a separate thread, as Unity's scripting thread would run them, and
		// must not throw. The 10-second join and the isAlive check make a hang fail the test
		// instead of blocking it.
		Thread unity_thread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					DeviceUtilities.simulate_back_button();
					GCPluginUtilities.instance().simulate_back_button();
				}
				catch (Throwable t)
				{
					thrown.add(t);
				}
			}
		});
		unity_thread.start();
		unity_thread.join(10000);
		assertEquals(List.of(), thrown);
		assertFalse(unity_thread.isAlive());
		// On the test's own thread, Robolectric's main thread, the call is expected to throw a
		// RuntimeException naming the main application thread.
		try
		{
			DeviceUtilities.simulate_back_button();
			fail();
		}
		catch (RuntimeException e)
		{
			assertTrue(e.getMessage().contains("main application thread"));
		}
	}

	@Test
	public void fatal_assert_fails_with_the_message_or_the_null_message_text()
	{
		// fatal_assert throws JUnit's AssertionFailedError carrying the given text. For null, the
		// message says a null string was passed.
		try
		{
			DeviceUtilities.fatal_assert("save file corrupt");
			fail();
		}
		catch (AssertionFailedError e)
		{
			assertEquals("save file corrupt", e.getMessage());
		}
		try
		{
			DeviceUtilities.fatal_assert(null);
			fail();
		}
		catch (AssertionFailedError e)
		{
			assertTrue(e.getMessage().contains("null string passed to DeviceUtilities.fatal_assert"));
		}
	}
}
