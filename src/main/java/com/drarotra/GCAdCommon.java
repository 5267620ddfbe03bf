/*
 * Matches ad requests sent to the AdSystem object with the platform ads that come back. A request
 * tags the caller's map with a fresh UUID and the platform name, stores the owner under that UUID
 * and sends the map as JSON through NativeUtilities. When a platform ad is later built,
 * set_platform_banner or set_platform_interstitial takes the owner out by the same UUID and gives
 * it the ad. Banners and interstitials use separate static maps, and each UUID entry is removed on
 * its first delivery.
 */
package com.drarotra;

import com.drarotra.Logger.LOG_LEVEL;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GCAdCommon
{
    /**
     * GCChartboostAndroid uses this as its message target until set_callback_object replaces it.
     */
    public static final String DEFAULT_MESSAGE_STRING = "DEFAULT";
    public static final int INTERSTITIAL_DISMISSAL_DELAY = 5000;

    private final static String AD_SYSTEM_OBJECT_NAME = "AdSystem";
    private final static String AD_SYSTEM_BANNER_REQUEST_METHOD = "request_banner";
    private final static String AD_SYSTEM_INTERSTITIAL_REQUEST_METHOD = "request_interstitial";

    /**
     * Pending banner owners keyed by request UUID; an entry stays from the request until
     * set_platform_banner removes it, and it remains if no banner ever arrives for that UUID.
     */
    private static HashMap<String, PlatformBannerOwner> m_banner_map = new HashMap<String, PlatformBannerOwner>();
    /**
     * Pending interstitial owners, kept the same way as the banner map.
     */
    private static HashMap<String, PlatformInterstitialOwner> m_interstitial_map = new HashMap<String, PlatformInterstitialOwner>();

    public static void request_platform_banner(String platform_name, Map<String, String> message, PlatformBannerOwner banner_owner)
    {
        // set the two required attributes to identify this banner for subsequent processing
        String guid = UUID.randomUUID().toString();
        // The caller's map is changed in place, and any GC_GUID or GC_PLATFORM_NAME value already
        // in it is overwritten.
        message.put("GC_GUID", guid);
        message.put("GC_PLATFORM_NAME", platform_name);
        
        // send the request to the ad system to instantiate the appropriate banner
        Gson gson = new Gson();
        String json_message = gson.toJson(message);
        // The owner is stored before the message is sent, so it is already in the map when a reply
        // looks it up.
        m_banner_map.put(guid, banner_owner);
        NativeUtilities.send_message(AD_SYSTEM_OBJECT_NAME, AD_SYSTEM_BANNER_REQUEST_METHOD, json_message);
    }

    public static void request_platform_interstitial(String platform_name, Map<String, String> message, PlatformInterstitialOwner interstitial_owner)
    {
        // set the two required attributes to identify this interstitial for subsequent processing
        String guid = UUID.randomUUID().toString();
        message.put("GC_GUID", guid);
        message.put("GC_PLATFORM_NAME", platform_name);
        
        // send the request to the ad system to instantiate the appropriate interstitial
        Gson gson = new Gson();
        String json_message = gson.toJson(message);
        
        m_interstitial_map.put(guid, interstitial_owner);
        NativeUtilities.send_message(AD_SYSTEM_OBJECT_NAME, AD_SYSTEM_INTERSTITIAL_REQUEST_METHOD, json_message);
    }
    
    public static void set_platform_banner(String platform_name, String guid, PlatformBanner platform_banner)
    {
        // Only logged: a null banner is still passed to the owner below.
        if (platform_banner == null)
        {
            Logger.log(LOG_LEVEL.ERROR, "GCAdCommon received a null banner from ad SDK " + platform_name);
        }
        PlatformBannerOwner banner_owner = m_banner_map.get(guid);
        // Because the entry is removed on first use, a second delivery with the same UUID finds no
        // owner and is only logged.
        m_banner_map.remove(guid);
        
        // apply the banner to the PlatformBannerOwner specified
        if (banner_owner == null)
        {
            Logger.log(LOG_LEVEL.ERROR, "GCAdCommon received a banner from ad SDK " + platform_name + " but it had no PlatformBannerOwner to be applied to!");
        }
        else
        {
            Logger.log(LOG_LEVEL.DEBUG, "Setting platform banner for " + platform_name);
            banner_owner.set_platform_banner(platform_banner);
        }
    }
    
    public static void set_platform_interstitial(String platform_name, String guid, PlatformInterstitial platform_interstitial)
    {
        // As with banners, a null interstitial is logged and still handed to the owner.
        if (platform_interstitial == null)
        {
            Logger.log(LOG_LEVEL.ERROR, "GCAdCommon received a null interstitial from ad SDK " + platform_name);
        }
        PlatformInterstitialOwner interstitial_owner = m_interstitial_map.get(guid);
        m_interstitial_map.remove(guid);
        
        // apply the interstitial to the PlatformInterstitialOwner specified
        if (interstitial_owner == null)
        {
            Logger.log(LOG_LEVEL.ERROR, "GCAdCommon received a interstitial from ad SDK " + platform_name + " but it had no PlatformInterstitialOwner to be applied to!");
        }
        else
        {
            Logger.log(LOG_LEVEL.DEBUG, "Setting platform interstitial for " + platform_name);
            interstitial_owner.set_platform_interstitial(platform_interstitial);
        }
    }
}
