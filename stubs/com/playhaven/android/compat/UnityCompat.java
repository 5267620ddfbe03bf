/*
 * Stand-in for the PlayHaven (Upsight) ad SDK's Unity vendor tag.
 */
package com.playhaven.android.compat;

public class UnityCompat
{
	private final String m_vendor;

	public UnityCompat(String vendor)
	{
		m_vendor = vendor;
	}

	public String getVendor()
	{
		return m_vendor;
	}
}
