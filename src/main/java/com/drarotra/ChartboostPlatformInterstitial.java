/*
 * Adapts the shared Chartboost interstitial cache to the platform interstitial interface. load
 * reports a ready ad at once when one is cached and otherwise starts caching; show displays the
 * cached ad or reports a load failure. set_generic_delegate should be called first, because both
 * paths notify only a non-null delegate, and it also passes that delegate to the shared
 * GCChartboostDelegate.
 */
package com.drarotra;

import com.chartboost.sdk.Chartboost;
import com.drarotra.Logger.LOG_LEVEL;

public class ChartboostPlatformInterstitial implements GenericInterstitialAdapter, PlatformInterstitial
{
    private GenericInterstitialDelegate m_generic_delegate = null;

    public void load()
    {
        Logger.log(LOG_LEVEL.DEBUG, "ChartboostPlatformInterstitial load"); //$NON-NLS-1$
        if (Chartboost.sharedChartboost().hasCachedInterstitial() == true)
        {
            Logger.log(LOG_LEVEL.DEBUG, "ChartboostPlatformInterstitial had a cached interstitial"); //$NON-NLS-1$
            if (m_generic_delegate != null)
            {
                m_generic_delegate.ad_loaded();
            }
        }
        else
        {
            Logger.log(LOG_LEVEL.DEBUG, "ChartboostPlatformInterstitial had no cached interstitial; caching"); //$NON-NLS-1$
            // No ad_loaded is sent here; this branch only starts caching.
            Chartboost.sharedChartboost().cacheInterstitial();
        }
    }

    public void set_generic_delegate(GenericInterstitialDelegate generic_delegate)
    {
        m_generic_delegate = generic_delegate;
        GCChartboostAndroid.chartboost_delegate().set_generic_delegate(m_generic_delegate);
    }

    public void show()
    {
        if (Chartboost.sharedChartboost().hasCachedInterstitial() == true)
        {
            Chartboost.sharedChartboost().showInterstitial();
        }
        else
        {
            Logger.log(LOG_LEVEL.ERROR, "ChartboostPlatformInterstitial was shown without being loaded"); //$NON-NLS-1$
            if (m_generic_delegate != null)
            {
                // A failed show is reported through ad_failed_to_load, the same callback as a
                // failed load.
                m_generic_delegate.ad_failed_to_load();
            }
        }
    }

    @Override
    public void interstitial_on_application_resume()
    {
    }

    public void invalidate()
    {
    }
}
