/*
 * Stand-in for the PlayHaven (Upsight) ad SDK's placement: preload has content at once when the
 * SDK is configured, and fails otherwise.
 */
package com.playhaven.android;

import android.content.Context;

public class Placement
{
	private final String m_tag;
	private PlacementListener m_listener = null;
	private boolean m_loading = false;
	private boolean m_loaded = false;

	public Placement(String tag)
	{
		m_tag = tag;
	}

	public String getPlacementTag()
	{
		return m_tag;
	}

	public void setListener(PlacementListener listener)
	{
		m_listener = listener;
	}

	public boolean isLoading()
	{
		return m_loading;
	}

	public boolean isLoaded()
	{
		return m_loaded;
	}

	public boolean isDisplayable()
	{
		return m_loaded;
	}

	public void preload(Context context)
	{
		m_loading = true;
		boolean configured = PlayHaven.is_configured(context);
		m_loading = false;
		m_loaded = configured;
		if (m_listener == null)
		{
			return;
		}
		if (configured)
		{
			m_listener.contentLoaded(this);
		}
		else
		{
			m_listener.contentFailed(this, new PlayHavenException("PlayHaven is not configured"));
		}
	}
}
