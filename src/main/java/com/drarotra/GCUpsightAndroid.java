/*
 * Manages interstitials by placement name for Unity through the ad SDK and reports their lifecycle
 * back as Unity messages tagged with a fixed provider name. Each placement maps to at most one
 * interstitial. Caching or showing an unknown placement creates one and loads it on the UI thread.
 * A show request displays at once, defers display until load, or creates a load that displays
 * itself. init must configure the SDK before any request. The class is also the listener its
 * interstitials report to, and it turns their callbacks into messages sent to a configurable
 * target object.
 */
package com.drarotra;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.compat.UnityCompat;
import com.playhaven.android.req.OpenRequest;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GCUpsightAndroid implements GenericInterstitialAdapter,
		GenericInterstitialDelegate {
	/**
	 * Accessed without synchronization; the map is only updated in this class, while loading and
	 * showing are posted to the UI thread.
	 */
	private HashMap<String, UpsightPlatformInterstitial> m_interstitials = new HashMap<String, UpsightPlatformInterstitial>();

	private static GCUpsightAndroid s_instance = null;
	private static String s_message_target_object = GCPluginUtilities.DEFAULT_MESSAGE_STRING;

	/**
	 * With cache_only false, the new interstitial shows as soon as it loads. The entry is stored
	 * before the load is posted, so a repeat request finds it instead of creating another.
	 */
	private void create_interstitial(String placement, boolean cache_only) {
		final UpsightPlatformInterstitial new_interstitial = new UpsightPlatformInterstitial(
				placement, !cache_only);
		new_interstitial.set_generic_delegate(this);
		m_interstitials.put(placement, new_interstitial);

		NativeUtilities.get_activity().runOnUiThread(new Runnable() {
			public void run() {
				new_interstitial.load();
			}
		});
	}

	/**
	 * Writes the full stack trace to the log at error level instead of rethrowing.
	 */
	private void exception_handler(PlayHavenException e) {
		// generate the exception stack trace into a string
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		String exception_string = sw.toString();
		Logger.log(Logger.LOG_LEVEL.ERROR, exception_string);
	}

	public static Context get_application_context() {
		return NativeUtilities.get_activity().getApplicationContext();
	}

	public static GCUpsightAndroid instance() {
		if (s_instance == null) {
			s_instance = new GCUpsightAndroid();
		}
		return s_instance;
	}

	public void ad_clicked() {
	}

	public void ad_closed() {
		NativeUtilities.send_message(s_message_target_object,
				"dismissedInterstitial", "Upsight");
	}

	public void ad_failed_to_load() {
		NativeUtilities.send_message(s_message_target_object,
				"failedToLoadInterstitial", "Upsight");
	}

	public void ad_loaded() {
		NativeUtilities.send_message(s_message_target_object,
				"loadedInterstitial", "Upsight");
	}

	public void ad_shown() {
		NativeUtilities.send_message(s_message_target_object,
				"displayedInterstitial", "Upsight");
	}

	/**
	 * For a known placement that is not displayable, the placement is treated as still loading,
	 * and the request is warned about and dropped. A known displayable one needs nothing. An
	 * unknown one is created in cache-only mode.
	 */
	public void cache_interstitial(String placement) {
		UpsightPlatformInterstitial current_interstitial = m_interstitials
				.get(placement);
		if (current_interstitial != null) {
			if (!current_interstitial.is_displayable()) {
				Logger.log(
						Logger.LOG_LEVEL.WARNING,
						"Upsight interstitial tried to cache when it was already loading. Wait for it to finish. Placement: "
								+ placement);
				return;
			}
		} else {
			create_interstitial(placement, true);
		}
	}

	/**
	 * Expects a JSON object of string values with keys GC_PLATFORM_NAME, GC_GUID and
	 * AppPlacementInterstitial. Any existing entry for that placement is replaced, even mid-load.
	 * The new interstitial gets no listener here and is handed over on the UI thread.
	 */
	public void create_platform_interstitial(String json) {
		Gson json_parser = new Gson();
		Type placement_map_type = new TypeToken<Map<String, String>>() {
		}.getType();
		Map<String, String> map = json_parser.fromJson(json, placement_map_type);

		final String platform_name = map.get("GC_PLATFORM_NAME");
		final String guid = map.get("GC_GUID");
		final String placement = map.get("AppPlacementInterstitial");

		UpsightPlatformInterstitial current_interstitial = m_interstitials
				.get(placement);
		if (current_interstitial != null) {
			if (!current_interstitial.is_displayable()) {
				Logger.log(
						Logger.LOG_LEVEL.WARNING,
						"Tried to create UpsightPlatformInterstitial for MoPub, but the placement was already loading. Behavior may be undefined. Placement: "
								+ placement);
			}
			m_interstitials.remove(placement);
		}

		final UpsightPlatformInterstitial interstitial = new UpsightPlatformInterstitial(
				placement, false);
		m_interstitials.put(placement, interstitial);

		NativeUtilities.get_activity().runOnUiThread(new Runnable() {
			public void run() {
				GCAdCommon.set_platform_interstitial(platform_name, guid,
						interstitial);
			}
		});
	}

	public void destroy() {

	}

	public void enable_sdk_logging() {
		PlayHaven.setLogLevel(2);
	}

	public UpsightPlatformInterstitial get_interstitial(String placement) {
		return m_interstitials.get(placement);
	}

	/**
	 * False for unknown placements; otherwise it is whatever the interstitial reports as
	 * displayable.
	 */
	public boolean has_cached_interstitial(String placement) {
		UpsightPlatformInterstitial current_interstitial = m_interstitials
				.get(placement);
		return (current_interstitial == null) ? false : current_interstitial
				.is_displayable();
	}

	public void init(String app_id, String app_sig) {
		Logger.log(Logger.LOG_LEVEL.VERBOSE, "Initing Upsight.");

		Context c = get_application_context();
		// Registers the compatibility layer before configuring, then sends an open request;
		// configuration or request failures are logged, not propagated.
		PlayHaven.setVendorCompat(c, new UnityCompat("GCUpsightAndroid"));
		try {
			PlayHaven.configure(c, app_sig, app_id);
			new OpenRequest().send(c);
		} catch (PlayHavenException e) {
			exception_handler(e);
		}
	}

	public void interstitial_on_application_resume() {
	}

	public void left_application() {
	}

	public void remove_interstitial(String placement) {
		Logger.log(Logger.LOG_LEVEL.VERBOSE,
				"GCUpsightAndroid: Removing interstitial with placement "
						+ placement);
		// Only drops the map entry, so the next cache or show for this placement creates a fresh
		// interstitial.
		m_interstitials.remove(placement);
	}

	public void set_callback_object(String target_object_name) {
		// Null or empty names keep the current target; the target is static, so it is shared by
		// every instance.
		if (target_object_name != null && target_object_name.length() > 0) {
			s_message_target_object = target_object_name;
		}
	}

	/**
	 * A displayable interstitial is shown now on the UI thread. One still loading is flagged to
	 * show once loaded. An unknown placement is created with display-on-load.
	 */
	public void show_interstitial(final String placement) {
		UpsightPlatformInterstitial current_interstitial = m_interstitials
				.get(placement);
		if (current_interstitial != null) {
			if (current_interstitial.is_displayable()) {
				final UpsightPlatformInterstitial upsight_interstitial = current_interstitial;
				NativeUtilities.get_activity().runOnUiThread(new Runnable() {
					public void run() {
						upsight_interstitial.show();
					}
				});
			} else {
				current_interstitial.set_display_on_load(true);
			}
		} else {
			create_interstitial(placement, false);
		}
	}

	public void stop() {

	}

	public void unpaused_interstitial() {

	}
}
