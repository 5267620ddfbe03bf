/*
 * Filters messages and writes them to the Android log under one fixed tag, keeping a process-wide
 * minimum level that starts at ERROR. Callers pass a level either as the enum or as its integer.
 * The integer is also used as an index into values(), so each constant's number must equal its
 * position in the declaration. A minimum of NONE silences every message.
 */
package com.drarotra;

import android.util.Log;

public class Logger {
    
    /**
     * Numbered 0 to 4 in rising severity, matching the order of declaration.
     */
    public enum LOG_LEVEL 
    {
        VERBOSE(0),
        DEBUG(1),
        WARNING(2),
        ERROR(3),
        NONE(4);
        
        private int level;
        private LOG_LEVEL(int val) {
            this.level = val;
        }
        
        public int getValue() {
            return this.level;
        }
    }
    
    private static LOG_LEVEL s_log_level = LOG_LEVEL.ERROR; 
    /**
     * Index i of this array is the constant whose value is i, which is how integers become levels
     * below.
     */
    private static LOG_LEVEL[] s_logging_levels = LOG_LEVEL.values();
    private static String MESSAGE_TAG = "DraroTra";
    
    public static void log(LOG_LEVEL log_level, String message) {
        Logger.log_msg(log_level.getValue(), message);
    }
    
	public static void log_msg(int level, String message) {
        // Integers outside 0 to 4, such as -1 or 5, are ignored without logging.
        if (level > -1 && level < s_logging_levels.length) {
            LOG_LEVEL desired_level = s_logging_levels[level];
            // A message passes when its level is at least the minimum. For example, with WARNING
            // (2) as the minimum, DEBUG (1) fails because 2 <= 1 is false, while ERROR (3) passes
            // and goes to Log.e.
            if ( s_log_level.getValue() <= desired_level.getValue() && 
                    s_log_level != LOG_LEVEL.NONE && 
                        desired_level != LOG_LEVEL.NONE) {
                String message_out = desired_level.toString() + ": " + message;
                switch (desired_level) {
                    case VERBOSE: {
                        Log.v(MESSAGE_TAG, message_out);
                        break;
                    }
                    case DEBUG: {
                        Log.d(MESSAGE_TAG, message_out);
                        break;
                    }
                    case WARNING: {
                        Log.w(MESSAGE_TAG, message_out);
                        break;
                    }
                    case ERROR: {
                        Log.e(MESSAGE_TAG, message_out);
                        break;
                    }
                    default: {
                        // NONE
                        // Do nothing
                        break;
                    }
                }
            }
        }
	}
	
    /**
     * Out-of-range values are ignored, and setting the current level again logs nothing. The
     * change notice uses Log.i directly, so it is written whatever the current level is.
     */
    public static void set_log_level(int level) {
        if (level > -1 && level < s_logging_levels.length) {
            LOG_LEVEL new_level = s_logging_levels[level];
            if (new_level != s_log_level) {
            	String from_text = s_log_level.toString();
            	String to_text = new_level.toString();
                Log.i(MESSAGE_TAG, "Replacing Native Logger level:" + from_text + " with " + to_text);
                s_log_level = new_level;
            }
        }
    }
}
