package com.drarotra;

/**
 * Waits for the banner it asked GCAdCommon.request_platform_banner for.
 */
public interface PlatformBannerOwner
{
	public void set_platform_banner(PlatformBanner platform_banner);
}
