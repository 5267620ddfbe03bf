package com.drarotra;

/**
 * Waits for the interstitial it asked GCAdCommon.request_platform_interstitial for.
 */
public interface PlatformInterstitialOwner
{
	public void set_platform_interstitial(PlatformInterstitial platform_interstitial);
}
