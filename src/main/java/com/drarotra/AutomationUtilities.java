/*
 * Stores, with a debug log, whether interstitials should be dismissed automatically, in a flag
 * that subclasses and the package can read.
 */
package com.drarotra;

import com.drarotra.Logger.LOG_LEVEL;

public class AutomationUtilities
{
	protected boolean m_auto_dismiss_interstitials = false;

	public void set_automation_interstitial_dismissal(boolean dismiss)
	{
		m_auto_dismiss_interstitials = dismiss;
		Logger.log(LOG_LEVEL.DEBUG, "Automation Utilities: Setting Interstitial Dismissal to: " + m_auto_dismiss_interstitials);
	}
}
