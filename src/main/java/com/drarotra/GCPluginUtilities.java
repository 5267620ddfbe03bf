/*
 * Static helpers shared by the native plugins: lazy lookup of the Unity activity, one shared
 * full-screen RelativeLayout that plugins place views in, density conversion, storage paths,
 * level-filtered logging and message dispatch to Unity objects. The shared layout is created or
 * detached by get_cleaned_activity_layout and attached with add_layout_to_unity. The other static
 * methods then show, position, empty or hide it, and they do nothing while it does not exist.
 * Logging compares each message level with one static threshold, which both the enum setter and
 * the integer-index setter update.
 */
package com.drarotra;

import android.app.Activity;
import android.app.Instrumentation;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class GCPluginUtilities {

	// Debugging Enums
	public enum LOG_LEVEL 
    {
		/**
		 * Levels are ordered by value, and a message prints when its value is at least the
		 * threshold's, so a NONE threshold silences VERBOSE through ERROR.
		 */
		VERBOSE (0),
		DEBUG (1),
		WARNING (2),
		ERROR (3),
		NONE (4);
		
		private int level;
		
		private LOG_LEVEL(int value) {
			level = value;
		}
		
		public int getValue() { return level; }
    } 

	// View Positions Enum
	public enum ViewPosition {
		Bottom,
		Top
	}
	
	// default target for broadcast messages (i.e. calls to send_message)
	public final static String DEFAULT_MESSAGE_STRING = "DEFAULT";

	// delay before dismissing an interstitial
	public final static int INTERSTITIAL_DISMISSAL_DELAY = 5000;
	
	// static layout for activity (parent for native plugins needing layout)
	static private RelativeLayout s_activity_layout = null;
	
	// utility Class Members
	private static GCPluginUtilities s_instance = null;
	private static Activity s_unity_activity = null;
	
	// default callback target is set to 'DraroTraManager'
	static private String s_default_target_object = "DraroTraManager";
	
	// define default logging level (set to error)
	static private LOG_LEVEL s_log_level = LOG_LEVEL.ERROR;
	/**
	 * Cached in declaration order so an integer index from managed code maps to a level: 0 is
	 * VERBOSE and 3 is ERROR.
	 */
	static private LOG_LEVEL[] s_logging_levels = LOG_LEVEL.values();
	
	
	// set to true, in order to automate dismissal of interstitials
	protected boolean m_auto_dismiss_interstitials = false;
	
	/**
	 * Returns false if the shared layout is missing or not VISIBLE, or if any child is not
	 * VISIBLE. The loop continues past a hidden child so that each hidden one is logged. An empty
	 * visible layout counts as true.
	 */
	public static Boolean activity_layout_children_visible() {
		
		Boolean children_visible = true;
		
		if (s_activity_layout == null) {
			LogMsg(LOG_LEVEL.DEBUG, "GCPluginUtilities.activity_layout_children_visible layout not present Application"); 
			children_visible = false;
		}
		else if (s_activity_layout.getVisibility() != View.VISIBLE) {
			LogMsg(LOG_LEVEL.DEBUG, "GCPluginUtilities.activity_layout_children_visible layout not visible Application"); 
			children_visible = false;
		}
		else {
			int n_children = s_activity_layout.getChildCount();
			
			for (int i=0; i < n_children; i++) {
				View child_view = s_activity_layout.getChildAt(i);
				int child_visibility = child_view.getVisibility();
				if (child_visibility != View.VISIBLE) {
					LogMsg(LOG_LEVEL.DEBUG, "GCPluginUtilities.activity_layout_children_visible view not visible Application : " + child_view.getContentDescription());
					children_visible = false;
				}
			}
		}
		
		return children_visible;
	}

	public static  void add_layout_to_unity(RelativeLayout layout){
		if (layout != null)
			get_activity().addContentView(layout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}
	
	static public int convert_pixel_to_dip(int size_in_pixels) {
	      // Scales the value as dip units by the display density and truncates the result: 50 at
	      // density 2.0 gives 100.
	      return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size_in_pixels, get_display_resolution());
	}	
	
	/**
	 * Caches the Unity activity on first success. While Unity has no activity, it logs an error
	 * and returns null, and later calls try again.
	 */
	static public Activity get_activity() {
		if (s_unity_activity == null) {
			s_unity_activity = UnityPlayer.currentActivity;
		}
					
		if (s_unity_activity != null) {
			return s_unity_activity;
		}
			
		LogMsg(LOG_LEVEL.ERROR, "Something wrong getting currentActivity");
		return null;
	}

	public static RelativeLayout get_cleaned_activity_layout()
	{
		if (s_activity_layout == null) {
			s_activity_layout = new RelativeLayout(get_activity());
		}
		else {
			// A reused layout is detached from its parent so it can be added to the activity
			// again, because Android rejects adding a view that already has a parent; the cast
			// assumes that parent is a FrameLayout.
			FrameLayout parent = (FrameLayout)s_activity_layout.getParent();
			if (parent != null) {
				parent.removeView(s_activity_layout);
			}
		}
		
		return s_activity_layout;
	}
	
	public static DisplayMetrics get_display_resolution() {
		Activity activity = get_activity();
		return activity.getResources().getDisplayMetrics();
	}
	
	public static String get_external_storage_path() {
		String external_path = "";
   	 	// Any failure, such as a null activity or an unavailable external directory, is logged as
   	 	// a warning and yields an empty string, so callers must check for empty.
   	 	try {
   	 		Activity activity = get_activity(); 
   	 		File external_files_dir = activity.getExternalFilesDir(null);
   	 		external_path = external_files_dir.getAbsolutePath();
   	 	}
   	 	catch(Exception e) {
   	 		LogMsg(LOG_LEVEL.WARNING, "Could not get external storage path.");
   	 	}
   	 	
   	 	return external_path;
	}	

	public static String get_internal_storage_path() {
		String internal_path = "";
   	 	try {
   	 		Activity activity = get_activity();
   	 		File internal_files_dir = activity.getFilesDir();
   	 		internal_path = internal_files_dir.getAbsolutePath();
   	 	}
   	 	catch(Exception e) {
   	 		// Same pattern as the external path, but a failure is logged at error level.
   	 		LogMsg(LOG_LEVEL.ERROR, "Could not get internal storage path!");
   	 	}
   	 	
   	 	return internal_path;
	}	
	
	public static GCPluginUtilities instance() {
		if (s_instance == null) {
			s_instance = new GCPluginUtilities();
		}
		return s_instance;
	}


	public static void LogMsg(LOG_LEVEL level, String message) {
    	// Example: with threshold ERROR (3), a DEBUG (1) message is dropped while an ERROR message
    	// prints.
    	if (s_log_level.getValue() <= level.getValue()) {
    		Log.i("DraroTra", level.toString() + ": " + message);
    	}    	
	}

	public static void remove_layout_view(View view){
		if (s_activity_layout != null){
			s_activity_layout.removeView(view);
		}
		
	}

	public static void reset_activity_layout()
	{
		if (s_activity_layout != null)
		{
			s_activity_layout.removeAllViews();
			s_activity_layout.setVisibility(View.GONE);
		}
	}
	

	public static void reset_activity_layout(View view)
	{
		// Clears and hides the layout only if the given view is still one of its children, so a
		// caller whose view was already removed leaves other views untouched.
		if (s_activity_layout != null && s_activity_layout.indexOfChild(view) != -1)
		{
			s_activity_layout.removeAllViews();
			s_activity_layout.setVisibility(View.GONE);
		}
	}
	

	public static void send_message(String target_object, String message_string, String message_object){
    	// set default object target if necessary
    	if (DEFAULT_MESSAGE_STRING.equals(target_object)) {
    		target_object = s_default_target_object;
    	}
    	
    	UnityPlayer.UnitySendMessage(target_object, message_string, message_object);
	}
    
	public static void set_activity_layout_visible(Boolean visible) {	
		if (s_activity_layout != null) {
			if (visible) {
				s_activity_layout.setVisibility(View.VISIBLE);
			}
			else {			
				s_activity_layout.setVisibility(View.GONE);
			}
		}
	}
    
	public static void set_layout_position(ViewPosition position) {
		int gravity = 0;
		// A null position throws on the switch; both enum values centre horizontally and differ
		// only in the vertical edge.
		switch (position) {
			case Bottom : {
				LogMsg(LOG_LEVEL.DEBUG, "GCPluginUtilities Gravity bottom "); 
				gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				break;
			}
			case Top : {
				LogMsg(LOG_LEVEL.DEBUG, "GCPluginUtilities Gravity top "); 
				gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				break;
			}
			default: {
				gravity = 0;
				break;
			}
		}
		if (s_activity_layout != null) {	
			LogMsg(LOG_LEVEL.DEBUG, "GCPluginUtilities Set Gravity "); 
			s_activity_layout.setGravity(gravity);
		}
	}
	
    static public void set_log_level(LOG_LEVEL log_level) {
    	s_log_level = log_level;
    	LogMsg(GCPluginUtilities.LOG_LEVEL.DEBUG, "Setting Log level to: " + s_log_level.toString());
    }
    

    public void log_msg(int level_index, String message) {
    	// Out-of-range indices are ignored rather than clamped, so -1 or 5 logs nothing.
    	if (level_index > -1 && level_index < s_logging_levels.length) {
    		LOG_LEVEL log_message_level = s_logging_levels[level_index];
    	
    		if (s_log_level.getValue() <= log_message_level.getValue()) {
    			Log.i("DraroTra", log_message_level.toString() + ": " + message);
    		}
    	}    	
    }
   
	public void set_automation_interstitial_dismissal(boolean dismiss_interstitial) {
		m_auto_dismiss_interstitials = dismiss_interstitial;
		LogMsg(LOG_LEVEL.DEBUG, "Setting Interstitial Dismissal to: " + m_auto_dismiss_interstitials);
	}

    public void set_default_message_target(String target_object) {
    	// Null or empty names are ignored, keeping the previous default target.
    	if (target_object != null && target_object.length() > 0) {
    		s_default_target_object = target_object;
    	}
    }
	

    public void set_log_level(int level_index) {
    	if (level_index > -1 && level_index < s_logging_levels.length) {
    		s_log_level = s_logging_levels[level_index];
    		LogMsg(LOG_LEVEL.DEBUG, "Setting Log level to: " + s_log_level.toString());
    	}    	
    }
    
	public void simulate_back_button(){
		Instrumentation i = new Instrumentation();
		// sendKeyDownUpSync waits for the event to be handled and cannot be called from the main
		// application thread.
		i.sendKeyDownUpSync(android.view.KeyEvent.KEYCODE_BACK);
	}
	
    //Plugin init
    public GCPluginUtilities() {
    	// get a pointer to the parent Activity
    	s_unity_activity = UnityPlayer.currentActivity;
    	// The constructor also overwrites the cached activity, so the first instance() call
    	// refreshes it.
    	if (s_unity_activity == null) {
    		LogMsg(LOG_LEVEL.ERROR, "Could not get the Unity Player Activity");
    	}
    }
}
