package com.drarotra;

/**
 * One network's interstitial, as GCAdCommon hands it to its owner.
 */
public interface PlatformInterstitial
{
	public void invalidate();

	public void load();

	public void set_generic_delegate(GenericInterstitialDelegate generic_delegate);

	public void show();
}
