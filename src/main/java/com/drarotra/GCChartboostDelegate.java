/*
 * Forwards ad SDK callbacks for interstitials and for the More Apps page to two separately
 * registered listeners, one per ad kind. Each callback logs, looks up its listener through a weak
 * reference and, if that listener is still alive, turns the event into ad_loaded, ad_clicked,
 * ad_closed, ad_failed_to_load or ad_shown. Listeners must be set with the two setters before
 * events arrive. Until then, or after a listener has been garbage-collected, events are only
 * logged. The should* hooks answer the SDK's permission questions with fixed values.
 */
package com.drarotra;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.lang.ref.WeakReference;

public class GCChartboostDelegate implements ChartboostDelegate {
	/**
	 * Held weakly so this delegate never keeps a listener alive; once the listener is collected it
	 * simply stops receiving events.
	 */
	private WeakReference<GenericInterstitialDelegate> m_generic_delegate = null;
	private WeakReference<GenericInterstitialDelegate> m_more_apps_delegate = null;
	
	/**
	 * Returns null both when no listener was ever set and when the weakly held one has been
	 * collected, so callers need only one null check.
	 */
	private GenericInterstitialDelegate get_generic_delegate() {
		return (m_generic_delegate == null) ? null : m_generic_delegate.get();
	}
	
	private GenericInterstitialDelegate get_generic_delegate_more_apps() {
		return (m_more_apps_delegate == null) ? null : m_more_apps_delegate.get();
	}
	
	/**
	 * The location argument is ignored, so every interstitial location reports to the same single
	 * listener.
	 */
	public void didCacheInterstitial(String location) {
		Logger.log(Logger.LOG_LEVEL.VERBOSE, "Chartboost interstitial Cached.");

		GenericInterstitialDelegate generic_delegate = get_generic_delegate();
		if (generic_delegate != null) {
			generic_delegate.ad_loaded();
		}
	}

	public void didCacheMoreApps() {
		Logger.log(Logger.LOG_LEVEL.VERBOSE, "Chartboost More Apps cached.");
		
		GenericInterstitialDelegate generic_delegate_more_apps = get_generic_delegate_more_apps();
		if (generic_delegate_more_apps != null) {
			generic_delegate_more_apps.ad_loaded();
		}
	}

	public void didClickInterstitial(String location) {
		Logger.log(Logger.LOG_LEVEL.VERBOSE, "Chartboost interstitial clicked.");
		
		GenericInterstitialDelegate generic_delegate = get_generic_delegate();
		if (generic_delegate != null) {
			generic_delegate.ad_clicked();
		}
	}

	public void didClickMoreApps() {
		Logger.log(Logger.LOG_LEVEL.VERBOSE, "Chartboost More Apps clicked.");
		
		GenericInterstitialDelegate generic_delegate_more_apps = get_generic_delegate_more_apps();
		if (generic_delegate_more_apps != null) {
			generic_delegate_more_apps.ad_clicked();
		}
	}

	/**
	 * Close events are not forwarded; listeners learn that an ad ended only through the dismiss
	 * callbacks, which call ad_closed.
	 */
	public void didCloseInterstitial(String location) {
	}

	public void didCloseMoreApps() {
	}

	public void didDismissInterstitial(String location) {
		Logger.log(Logger.LOG_LEVEL.VERBOSE, "Chartboost interstitial dismissed.");
		
		GenericInterstitialDelegate generic_delegate = get_generic_delegate();
		if (generic_delegate != null) {
			generic_delegate.ad_closed();
		}
	}

	public void didDismissMoreApps() {
		Logger.log(Logger.LOG_LEVEL.VERBOSE, "Chartboost More Apps dismissed.");
		
		GenericInterstitialDelegate generic_delegate_more_apps = get_generic_delegate_more_apps();
		if (generic_delegate_more_apps != null) {
			generic_delegate_more_apps.ad_closed();
		}
	}
	
	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
		Logger.log(Logger.LOG_LEVEL.DEBUG, "Chartboost interstitial failed to load for location " + location + " with error " + error);
		
		GenericInterstitialDelegate generic_delegate = get_generic_delegate();
		if (generic_delegate != null) {
			generic_delegate.ad_failed_to_load();
		}
	}

	public void didFailToLoadMoreApps(CBError.CBImpressionError error) {
		Logger.log(Logger.LOG_LEVEL.VERBOSE, "Chartboost interstitial failed to load More Apps with error " + error);
		
		GenericInterstitialDelegate generic_delegate_more_apps = get_generic_delegate_more_apps();
		if (generic_delegate_more_apps != null) {
			generic_delegate_more_apps.ad_failed_to_load();
		}
	}

	/**
	 * Click-record failures are only logged; no listener is notified.
	 */
	public void didFailToRecordClick(String uri, CBError.CBClickError error) {
		Logger.log(Logger.LOG_LEVEL.DEBUG, "Chartboost interstitial failed to load for URI " + uri + " with error " + error);
	}

	public void didShowInterstitial(String location) {
		Logger.log(Logger.LOG_LEVEL.VERBOSE, "Chartboost interstitial shown.");
		
		GenericInterstitialDelegate generic_delegate = get_generic_delegate();
		if (generic_delegate != null) {
			generic_delegate.ad_shown();
		}
	}

	public void didShowMoreApps() {
		Logger.log(Logger.LOG_LEVEL.VERBOSE, "Chartboost More Apps shown.");
		
		GenericInterstitialDelegate generic_delegate_more_apps = get_generic_delegate_more_apps();
		if (generic_delegate_more_apps != null) {
			generic_delegate_more_apps.ad_shown();
		}
	}
	
	/**
	 * Unlike the More Apps setter, this replaces any existing listener without a warning; passing
	 * null stores a reference that yields null, which stops forwarding.
	 */
	public void set_generic_delegate(GenericInterstitialDelegate generic_delegate) {
		m_generic_delegate = new WeakReference<GenericInterstitialDelegate>(generic_delegate);
	}
	
	public void set_generic_delegate_more_apps(GenericInterstitialDelegate generic_delegate) {
		// Warns only when a still-live listener is being replaced, not when the previous one was
		// already collected.
		if (m_more_apps_delegate != null && m_more_apps_delegate.get() != null) {
			Logger.log(Logger.LOG_LEVEL.WARNING, "Chartboost: GCChartboostDelegate replacing generic event listener for More Apps");
		}
		m_more_apps_delegate = new WeakReference<GenericInterstitialDelegate>(generic_delegate);
	}

	/**
	 * Every request and display query answers true, so the SDK may fetch and show any location,
	 * including in the first session; only the age-gate hook below answers false.
	 */
	public boolean shouldDisplayInterstitial(String location) {
		return true;
	}
	
	@Override
	public boolean shouldDisplayLoadingViewForMoreApps() {
		return true;
	}

	public boolean shouldDisplayMoreApps() {
		return true;
	}

	public boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation confirmation) {
		return false;
	}

	public boolean shouldRequestInterstitial(String location) {
		return true;
	}

	public boolean shouldRequestInterstitialsInFirstSession() {
		return true;
	}

	public boolean shouldRequestMoreApps() {
		return true;
	}

}
