/*
 * Drives the Chartboost SDK for the rest of the app and reports interstitial events as messages.
 * Its objects are process-wide statics created on first use: one instance, one
 * GCChartboostDelegate whose generic delegate starts as that instance, and the shared Chartboost
 * object. Caching, showing, the back press and SDK logging are posted to the UI thread, while
 * onCreate and the cache checks run on the caller's thread. Each ad_ callback sends a fixed method
 * name to the object named by set_callback_object, with "Chartboost" as the argument, so that
 * object should be set first.
 */
package com.drarotra;

import com.chartboost.sdk.CBPreferences;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class GCChartboostAndroid implements GenericInterstitialAdapter, GenericInterstitialDelegate
{
    /**
     * Starts as GCAdCommon.DEFAULT_MESSAGE_STRING and changes only through set_callback_object
     * with a non-empty name.
     */
    private static String s_message_target_object = GCAdCommon.DEFAULT_MESSAGE_STRING;
    private static Chartboost s_chartboost = null;
    private static GCChartboostAndroid s_instance = null;
    private static GCChartboostDelegate s_delegate = null;

    private void cache_interstitial()
    {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Caching Interstitial."); //$NON-NLS-1$
        NativeUtilities.get_activity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                chartboost_singleton().cacheInterstitial();
            }
        });
    }

    /**
     * The first call builds the delegate and gives it instance() as its generic delegate;
     * ChartboostPlatformInterstitial.set_generic_delegate also passes its own delegate to this
     * same object.
     */
    public static GCChartboostDelegate chartboost_delegate()
    {
        if (s_delegate == null)
        {
            s_delegate = new GCChartboostDelegate();
            s_delegate.set_generic_delegate(instance());
        }

        return s_delegate;
    }

    /**
     * The shared object is fetched once and cached. If the SDK returns null, this logs and returns
     * null, and the lookup is tried again on the next call.
     */
    private static Chartboost chartboost_singleton()
    {
        if (s_chartboost == null)
        {
            s_chartboost = Chartboost.sharedChartboost();
        }

        if (s_chartboost == null)
        {
            Logger.log(Logger.LOG_LEVEL.ERROR, "Could not get shared chartboost object."); //$NON-NLS-1$
        }
        return s_chartboost;
    }

    public static GCChartboostAndroid instance()
    {
        if (s_instance == null)
        {
            s_instance = new GCChartboostAndroid();
        }

        return s_instance;
    }

    @Override
    public void ad_clicked()
    {
        // notify the callback object
        NativeUtilities.send_message(s_message_target_object, "clickedInterstitial", "Chartboost");
    }

    @Override
    public void ad_closed()
    {
        // notify the callback object
        NativeUtilities.send_message(s_message_target_object, "dismissedInterstitial", "Chartboost");
    }

    @Override
    public void ad_failed_to_load()
    {
        // notify the callback object
        NativeUtilities.send_message(s_message_target_object, "failedToLoadInterstitial", "Chartboost");
    }

    @Override
    public void ad_loaded()
    {
        // notify the callback object
        NativeUtilities.send_message(s_message_target_object, "loadedInterstitial", "Chartboost");
    }

    @Override
    public void ad_shown()
    {
        // notify the callback object
        NativeUtilities.send_message(s_message_target_object, "displayedInterstitial", "Chartboost");
    }

    public void back_button_pressed()
    {
        NativeUtilities.get_activity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                chartboost_singleton().onBackPressed();
            }
        });

    }

    // Request a new cache of the MoreApps object
    public void cache_more_apps()
    {
        // Registers this object for More Apps callbacks before the cache request is posted.
        chartboost_delegate().set_generic_delegate_more_apps(this);

        NativeUtilities.get_activity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                chartboost_singleton().cacheMoreApps();
            }
        });
    }

    // take an object encoded as a JSON string and pass a new Chartboost interstitial to GCAdCommon's set_platform_interstitial method
    public void create_platform_interstitial(String grand_central_argument)
    {
        // Reads only GC_PLATFORM_NAME and GC_GUID, the two keys that
        // GCAdCommon.request_platform_interstitial adds; a missing key gives null.
        Gson gson = new Gson();
        Map<String, String> argument = gson.fromJson(grand_central_argument, new TypeToken<Map<String, String>>()
        {
        }.getType());
        final String platform_name = argument.get("GC_PLATFORM_NAME");
        final String guid = argument.get("GC_GUID");
        NativeUtilities.get_activity().runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Runs on the UI thread, where GCAdCommon finds the owner by guid, removes it and
                // hands it a new interstitial.
                GCAdCommon.set_platform_interstitial(platform_name, guid, new ChartboostPlatformInterstitial());
            }
        });
    }

    public void destroy()
    {

    }

    public void enable_sdk_logging()
    {
        NativeUtilities.get_activity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                CBPreferences.getInstance().setLoggingLevel(CBLogging.Level.ALL);
            }
        });
    }

    public boolean has_cached_interstitial()
    {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Checking for Cached Interstitial."); //$NON-NLS-1$
        // Runs on the caller's thread, unlike the caching and showing calls, which are posted to
        // the UI thread.
        return chartboost_singleton().hasCachedInterstitial();
    }

    public boolean has_cached_more_apps()
    {
        Logger.log(Logger.LOG_LEVEL.VERBOSE, "Checking for cached More Games interstitial."); //$NON-NLS-1$
        return chartboost_singleton().hasCachedMoreApps();
    }

    @Override
    public void interstitial_on_application_resume()
    {
        // unused
    }

    @Override
    public void left_application()
    {
        // unused
    }

    public void onCreate(String app_id, String app_signature)
    {
        // chartboost_delegate() is passed here, so the SDK reports to the shared delegate set up
        // on its first call.
        chartboost_singleton().onCreate(NativeUtilities.get_activity(), app_id, app_signature, chartboost_delegate());
        chartboost_singleton().hasCachedInterstitial();
    }

    // This function performs both chartboost caching and showing.
    public void request_interstitial(boolean cache_only)
    {
        // With cache_only, a cached ad is reported as loaded at once with no SDK call; otherwise
        // caching is posted and this method returns before it finishes.
        if (cache_only)
        {
            if (has_cached_interstitial())
            {
                ad_loaded();
            }
            else
            {
                cache_interstitial();
            }
        }
        else
        {
            // Without cache_only, the cache check only decides whether to log; show_interstitial
            // runs either way.
            if (has_cached_interstitial())
            {
                Logger.log(Logger.LOG_LEVEL.DEBUG, "Chartboost showing a cached interstitial."); //$NON-NLS-1$
            }
            show_interstitial();
        }
    }

    // set this before you use any other function.  All the functions call back to this object.
    public void set_callback_object(String callback_object)
    {
        // A null or empty name is ignored, so the previous target, at first the default, stays.
        if (callback_object != null && callback_object.length() > 0)
        {
            s_message_target_object = callback_object;
        }
    }

    // ======================================================================================================
    // shows the interstitial if one is cached, otherwise reports a failed load to the callback object
    // ======================================================================================================
    public void show_cached_interstitial()
    {
        // When no ad is cached, this sends the same failedToLoadInterstitial message as
        // ad_failed_to_load and does not ask the SDK to cache.
        if (has_cached_interstitial())
        {
            show_interstitial();
        }
        else
        {
            Logger.log(Logger.LOG_LEVEL.WARNING, "Chartboost has not cached an interstitial"); //$NON-NLS-1$
            NativeUtilities.send_message(s_message_target_object, "failedToLoadInterstitial", "Chartboost"); //$NON-NLS-1$
        }
    }

    public void show_interstitial()
    {
        // Posts the show without checking for a cached ad; show_cached_interstitial is the caller
        // that makes that check.
        NativeUtilities.get_activity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                chartboost_singleton().showInterstitial();
            }
        });

    }

    // ======================================================================================================
    // shows our "More Games" interstitial window
    // if you have not previously cached this interstitial there will be a delay while
    // it is displayed in the interstitial view
    // ======================================================================================================
    public void show_more_apps()
    {
        // As in cache_more_apps, registers for More Apps callbacks before posting the show.
        chartboost_delegate().set_generic_delegate_more_apps(this);
        NativeUtilities.get_activity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                chartboost_singleton().showMoreApps();
            }
        });
    }

    public void stop()
    {
    }

    public void unpaused_interstitial()
    {
    }
}
