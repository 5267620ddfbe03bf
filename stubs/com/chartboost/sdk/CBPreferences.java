/*
 * Stand-in for the Chartboost ad SDK's preferences: the values set are kept.
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Libraries.CBLogging;

public class CBPreferences
{
	private static CBPreferences s_instance = null;

	/**
	 * This stub only stores these values; nothing here reads them.
	 */
	private boolean m_impressions_use_activities = false;
	private CBLogging.Level m_logging_level = CBLogging.Level.NONE;

	public static CBPreferences getInstance()
	{
		if (s_instance == null)
		{
			s_instance = new CBPreferences();
		}
		return s_instance;
	}

	public void setImpressionsUseActivities(boolean use_activities)
	{
		m_impressions_use_activities = use_activities;
	}

	public void setLoggingLevel(CBLogging.Level level)
	{
		m_logging_level = level;
	}
}
