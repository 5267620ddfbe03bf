package com.drarotra;

/**
 * One network's banner, as GCAdCommon hands it to its owner.
 */
public interface PlatformBanner
{
}
