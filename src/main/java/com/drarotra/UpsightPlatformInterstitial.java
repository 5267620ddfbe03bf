/*
 * Adapts one ad placement to the generic interstitial interfaces. load() preloads the placement;
 * contentLoaded tells the delegate and, when display-on-load is set, posts show() to the UI
 * thread. show() starts the full-screen activity for a result. The dismissal returns through
 * UpsightActivityListener to on_interstitial_dismissed, which tells the delegate and calls
 * GCUpsightAndroid's remove_interstitial with the tag; a load failure also ends in that removal.
 */
package com.drarotra;

import android.app.Activity;
import android.os.Bundle;

import com.drarotra.Logger.LOG_LEVEL;
import com.playhaven.android.Placement;
import com.playhaven.android.PlacementListener;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.view.FullScreen;
import com.playhaven.android.view.PlayHavenView;

public class UpsightPlatformInterstitial implements GenericInterstitialAdapter, PlatformInterstitial, PlacementListener {
	
	private GenericInterstitialDelegate m_generic_delegate = null;
	private Placement m_placement = null;
	private boolean m_display_on_load = false;
	/**
	 * Set when the full-screen activity starts and never cleared, so each instance shows at most
	 * one ad.
	 */
	private boolean m_shown = false;
	
	public UpsightPlatformInterstitial(String placement_tag, boolean display_load) {
		m_placement = new Placement(placement_tag);
		m_placement.setListener(this);
		m_display_on_load = display_load;
	}
	
	@Override
	public void invalidate() {
	}
	
	@Override
	public void interstitial_on_application_resume() {
		
	}

	@Override
	public void set_generic_delegate(
			GenericInterstitialDelegate generic_delegate) {
			m_generic_delegate = generic_delegate;
	}
	
	public boolean is_displayable() {
		return m_placement.isDisplayable();
	}

	public void set_display_on_load(boolean display) {
		m_display_on_load = display;
		
		// Covers display-on-load being turned on after content has already loaded. contentLoaded
		// has run by then and will not post a show, so the show is posted from here instead.
		if (display && !m_shown && is_displayable()) {
			final UpsightPlatformInterstitial this_interstitial = this;
			Activity activity = NativeUtilities.get_activity();
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					this_interstitial.show();
				}
			});
		}
	}

	@Override
	public void load() {
		// Calling load while a preload is running or already finished only logs a warning.
		if (m_placement.isLoading()) {
			Logger.log(LOG_LEVEL.WARNING, "UpsightPlatformInterstitial tried to load when it was already loading");
		} else if (m_placement.isLoaded()) {
			Logger.log(LOG_LEVEL.WARNING, "UpsightPlatformInterstitial tried to load when it was already loaded");
		} else {			
			m_placement.preload(GCUpsightAndroid.get_application_context());
		}
	}

	@Override
	public void show() {
		if (!m_shown) {
			
			if (m_placement.isDisplayable()) {
				if (m_generic_delegate != null) {
					m_generic_delegate.ad_shown();
				}
				
				m_shown = true;								
				// UpsightActivityListener checks this request code to route the activity result
				// back to this interstitial.
				NativeUtilities.get_activity().startActivityForResult(FullScreen.createIntent(GCUpsightAndroid.get_application_context(), m_placement), UpsightActivityListener.INTERSTITIAL_REQUEST_CODE);
				
			} else {
				Logger.log(LOG_LEVEL.WARNING, "UpsightPlatformInterstitial tried to show, but it was not displayable (not loaded, or no content)");
			}
		}
	}

	@Override
	public void contentDismissed(final Placement p, PlayHavenView.DismissType type, Bundle data) {
		// Dismissal is handled through on_interstitial_dismissed instead
	}

	@Override
	public void contentFailed(Placement p, PlayHavenException e)
	{
		Logger.log(Logger.LOG_LEVEL.WARNING, "Upsight content failed to load for placement " + p.getPlacementTag() + " with error " + e);
		// The delegate is read now, so the posted task uses the delegate set at failure time even
		// if it changes before the task runs.
		final GenericInterstitialDelegate this_generic_delegate = m_generic_delegate;
		final String placement_name = p.getPlacementTag();
		Activity activity = NativeUtilities.get_activity();
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if (this_generic_delegate != null) {
					this_generic_delegate.ad_failed_to_load();
				}
				
				GCUpsightAndroid.instance().remove_interstitial(placement_name);
			}
		});
	}

	@Override
	public void contentLoaded(Placement p)
	{
		Logger.log(Logger.LOG_LEVEL.DEBUG, "Upsight content loaded for placement " + p.getPlacementTag());
		
		if (m_generic_delegate != null) {
			m_generic_delegate.ad_loaded();
		}

		if (m_display_on_load) {
			final UpsightPlatformInterstitial this_interstitial = this;
			Activity activity = NativeUtilities.get_activity();
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					this_interstitial.show();
				}
			});
		}
	}
	
	/*
	 * Our interstitial dismissal results in an
	 * onActivityResult() to UpsightActivityListener, which
	 * will use this method to alert the Interstitial that
	 * it's been dismissed.
	 */
	public void on_interstitial_dismissed(String placement_tag) {
		Logger.log(Logger.LOG_LEVEL.DEBUG, "Upsight content dismissed for placement " + placement_tag);
		if (m_generic_delegate != null) {
			m_generic_delegate.ad_closed();
		}
		
		// After this call the same tag is passed to the registry for removal, as contentFailed
		// does on a load failure.
		GCUpsightAndroid.instance().remove_interstitial(placement_tag);
	}
}
