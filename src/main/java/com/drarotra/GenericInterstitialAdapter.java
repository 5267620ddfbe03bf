package com.drarotra;

/**
 * An ad network adapter that hands out interstitials.
 */
public interface GenericInterstitialAdapter
{
	public void interstitial_on_application_resume();
}
