/*
 * Checks two level-filtered loggers against Robolectric's captured log for tag DraroTra. Each test
 * calls UnityHost.launch(), which sets Logger's level to ERROR, then clears the log and makes
 * calls. It compares the exact sequence of "priority message" lines from logged(), where priority
 * is Android's Log constant (2 VERBOSE, 3 DEBUG, 4 INFO, 5 WARN, 6 ERROR).
 */
package com.drarotra;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest
{
	/**
	 * Also clears the log, so each call sees only what was logged since the previous one.
	 */
	private static List<String> logged()
	{
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DraroTra"))
		{
			logged.add(item.type + " " + item.msg);
		}
		ShadowLog.clear();
		return logged;
	}

	@Test
	public void messages_at_or_above_the_level_are_logged_and_none_silences()
	{
		UnityHost.launch();
		ShadowLog.clear();
		Logger.log(Logger.LOG_LEVEL.WARNING, "dropped at ERROR");
		Logger.log(Logger.LOG_LEVEL.ERROR, "kept");
		// Levels 7 and -1 are expected to log nothing and leave the level unchanged.
		Logger.log_msg(7, "out of range");
		Logger.log_msg(-1, "out of range");
		// 9 is rejected silently; 2 (WARNING) is accepted and reported at INFO.
		Logger.set_log_level(9);
		Logger.set_log_level(2);
		Logger.log_msg(1, "dropped at WARNING");
		Logger.log_msg(2, "kept at WARNING");
		Logger.log(Logger.LOG_LEVEL.NONE, "never");
		// In this numbering 4 is NONE, so even ERROR is dropped below; 0 is VERBOSE.
		Logger.set_log_level(4);
		Logger.log(Logger.LOG_LEVEL.ERROR, "silenced");
		Logger.set_log_level(0);
		Logger.log(Logger.LOG_LEVEL.VERBOSE, "verbose");
		assertEquals(List.of("6 ERROR: kept", "4 Replacing Native Logger level:ERROR with WARNING", "5 WARNING: kept at WARNING",
				"4 Replacing Native Logger level:WARNING with NONE", "4 Replacing Native Logger level:NONE with VERBOSE",
				"2 VERBOSE: verbose"), logged());
	}

	@Test
	public void the_older_helper_filters_by_its_own_level_and_sends_default_to_its_target()
	{
		UnityHost.launch();
		GCPluginUtilities utilities = GCPluginUtilities.instance();
		GCPluginUtilities.set_log_level(GCPluginUtilities.LOG_LEVEL.ERROR);
		ShadowLog.clear();
		GCPluginUtilities.LogMsg(GCPluginUtilities.LOG_LEVEL.DEBUG, "dropped");
		// In this helper's numbering 3 is ERROR and 1 is DEBUG; every line it writes goes out at
		// Android priority 4.
		utilities.log_msg(3, "kept");
		utilities.log_msg(5, "out of range");
		utilities.set_log_level(-1);
		utilities.set_log_level(4);
		// Expected not to appear after set_log_level(4).
		GCPluginUtilities.LogMsg(GCPluginUtilities.LOG_LEVEL.ERROR, "silenced");
		utilities.set_log_level(1);
		utilities.log_msg(1, "debug");
		assertEquals(List.of("4 ERROR: kept", "4 DEBUG: Setting Log level to: DEBUG", "4 DEBUG: debug"), logged());

		// "DEFAULT" resolves to the current default target, which starts as DraroTraManager. The
		// empty string in the later call is expected to leave GameManager in place.
		GCPluginUtilities.send_message("DEFAULT", "saved", "slot1");
		utilities.set_default_message_target("GameManager");
		utilities.set_default_message_target("");
		GCPluginUtilities.send_message("DEFAULT", "saved", "slot2");
		GCPluginUtilities.send_message("Hud", "refresh", "");
		NativeUtilities.send_message("Hud", "refresh", "native");
		assertEquals(List.of("DraroTraManager.saved(slot1)", "GameManager.saved(slot2)", "Hud.refresh()", "Hud.refresh(native)"),
				UnityHost.messages());
		// UnityHost.launch() does not reset the default target, so it is put back for later tests.
		utilities.set_default_message_target("DraroTraManager");

		utilities.set_log_level(1);
		Logger.set_log_level(1);
		ShadowLog.clear();
		utilities.set_automation_interstitial_dismissal(true);
		new AutomationUtilities().set_automation_interstitial_dismissal(true);
		assertEquals(List.of("4 DEBUG: Setting Interstitial Dismissal to: true",
				"3 DEBUG: Automation Utilities: Setting Interstitial Dismissal to: true"), logged());
		// Restored to ERROR because launch() does not reset this helper's level.
		utilities.set_log_level(3);
	}
}
