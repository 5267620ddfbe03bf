/*
 * Stand-in for the Chartboost ad SDK, a plain ad service with no network: caching an ad succeeds
 * at once, showing one marks it on screen, and back dismisses it. Each step is reported to the
 * delegate given to onCreate, as the SDK reports it.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

public class Chartboost
{
	public interface CBAgeGateConfirmation
	{
		void execute(boolean confirm);
	}

	private static final String LOCATION = "Default";
	private static Chartboost s_shared = null;

	private ChartboostDelegate m_delegate = null;
	private boolean m_interstitial_cached = false;
	private boolean m_interstitial_showing = false;
	private boolean m_more_apps_cached = false;
	private boolean m_more_apps_showing = false;

	public static Chartboost sharedChartboost()
	{
		if (s_shared == null)
		{
			s_shared = new Chartboost();
		}
		return s_shared;
	}

	public void onCreate(Activity activity, String app_id, String app_signature, ChartboostDelegate delegate)
	{
		Log.i("Chartboost", "onCreate app " + app_id);
		m_delegate = delegate;
		m_interstitial_cached = m_interstitial_showing = m_more_apps_cached = m_more_apps_showing = false;
	}

	/**
	 * Lifecycle calls only log in this stub; the SDK itself tracks the activity showing its ads.
	 */
	public void onStart(Activity activity)
	{
		Log.i("Chartboost", "onStart");
	}

	public void onStop(Activity activity)
	{
		Log.i("Chartboost", "onStop");
	}

	public void onDestroy(Activity activity)
	{
		Log.i("Chartboost", "onDestroy");
	}

	/**
	 * Dismisses the ad on screen, if any, and says whether it did.
	 */
	public boolean onBackPressed()
	{
		if (m_interstitial_showing)
		{
			m_interstitial_showing = false;
			m_delegate.didDismissInterstitial(LOCATION);
			m_delegate.didCloseInterstitial(LOCATION);
			return true;
		}
		if (m_more_apps_showing)
		{
			m_more_apps_showing = false;
			m_delegate.didDismissMoreApps();
			m_delegate.didCloseMoreApps();
			return true;
		}
		return false;
	}

	public void cacheInterstitial()
	{
		if (m_delegate != null && m_delegate.shouldRequestInterstitial(LOCATION))
		{
			m_interstitial_cached = true;
			m_delegate.didCacheInterstitial(LOCATION);
		}
	}

	public boolean hasCachedInterstitial()
	{
		return m_interstitial_cached;
	}

	public void showInterstitial()
	{
		if (m_delegate == null)
		{
			return;
		}
		if (m_interstitial_cached && m_delegate.shouldDisplayInterstitial(LOCATION))
		{
			m_interstitial_cached = false;
			m_interstitial_showing = true;
			m_delegate.didShowInterstitial(LOCATION);
		}
		else
		{
			m_delegate.didFailToLoadInterstitial(LOCATION, CBError.CBImpressionError.NO_AD_FOUND);
		}
	}

	public void cacheMoreApps()
	{
		if (m_delegate != null && m_delegate.shouldRequestMoreApps())
		{
			m_more_apps_cached = true;
			m_delegate.didCacheMoreApps();
		}
	}

	public boolean hasCachedMoreApps()
	{
		return m_more_apps_cached;
	}

	public void showMoreApps()
	{
		if (m_delegate == null)
		{
			return;
		}
		if (m_more_apps_cached && m_delegate.shouldDisplayMoreApps())
		{
			m_more_apps_cached = false;
			m_more_apps_showing = true;
			m_delegate.didShowMoreApps();
		}
		else
		{
			m_delegate.didFailToLoadMoreApps(CBError.CBImpressionError.NO_AD_FOUND);
		}
	}
}
