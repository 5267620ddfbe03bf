/*
 * Checks GCStartupActivity as a launch step. It starts UnityPlayerActivity with the launch extras
 * and no animation, then finishes. When it is not the task root and was started by the launcher
 * intent, it only finishes.
 */
package com.drarotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prime31.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GCStartupActivityTest
{
	private static Intent launcher_intent()
	{
		// MAIN plus LAUNCHER is the intent the home screen sends. Only together with a non-root
		// task does it make the activity skip starting the player.
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	@Test
	public void starts_the_player_activity_with_the_launch_extras_and_finishes()
	{
		ActivityController<UnityPlayerActivity> player = UnityHost.launch();
		// Launching sets UnityPlayer.currentActivity to the player activity.
		assertEquals(player.get(), UnityPlayer.currentActivity);

		Intent launch = launcher_intent().putExtra("deep_link", "level/7");
		GCStartupActivity startup = Robolectric.buildActivity(GCStartupActivity.class, launch).setup().get();
		Intent started = shadowOf(startup).getNextStartedActivity();
		assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("level/7", started.getStringExtra("deep_link"));
		// Checks only this flag's bit, so other flags on the intent do not matter.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
		assertTrue(startup.isFinishing());
	}

	@Test
	public void launched_again_on_a_running_task_only_finishes()
	{
		ActivityController<GCStartupActivity> controller = Robolectric.buildActivity(GCStartupActivity.class, launcher_intent());
		shadowOf(controller.get()).setIsTaskRoot(false);
		GCStartupActivity startup = controller.setup().get();
		assertNull(shadowOf(startup).getNextStartedActivity());
		assertTrue(startup.isFinishing());

		// A back press on the already finished activity must not throw.
		startup.onBackPressed();
	}

	@Test
	public void not_task_root_without_the_launcher_intent_still_starts_the_player()
	{
		// ACTION_VIEW shows that not being the task root is not enough on its own to skip the
		// player.
		ActivityController<GCStartupActivity> controller = Robolectric.buildActivity(GCStartupActivity.class, new Intent(Intent.ACTION_VIEW));
		shadowOf(controller.get()).setIsTaskRoot(false);
		GCStartupActivity startup = controller.setup().get();
		assertEquals(UnityPlayerActivity.class.getName(), shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
	}
}
