/*
 * Reaches the UnityPlayer class through reflection, so this code can fetch the current activity
 * and call UnitySendMessage without linking against that class. The class object, the activity and
 * the send method are each looked up once and kept in static fields. get_player_class is the
 * shared first step for both public methods. Lookup failures are logged rather than thrown, and a
 * field left null is looked up again on the next call.
 */
package com.drarotra;

import android.app.Activity;

import com.drarotra.Logger.LOG_LEVEL;

import java.lang.reflect.Method;

public class NativeUtilities {

    private static Class<?> s_unity_player_class = null;
    private static Method s_send_message_method = null;
    private static Activity s_activity = null;
    private static String PLAYER_CLASS_NAME = "com.unity3d.player.UnityPlayer";

    public static Activity get_activity () {
        if (s_activity == null) {
            try {
                Class<?> player_class = get_player_class();
                // currentActivity is a static field, so the object passed to get is ignored. If
                // the class lookup failed, getField throws, the error is logged and null is
                // returned. Once set, the cached activity is returned without reading the field
                // again.
                s_activity = (Activity) player_class.getField("currentActivity").get(player_class);
            }
            catch (Exception e) {
                Logger.log(LOG_LEVEL.ERROR, "Native Utilities: Error getting currentActivity: " + e.getMessage());
            }
        }
        return s_activity;
    }

    private static Class<?> get_player_class() {

        if (s_unity_player_class == null) {
            try {
                s_unity_player_class = Class.forName(PLAYER_CLASS_NAME);
            }
            catch (ClassNotFoundException e) {
                Logger.log(LOG_LEVEL.ERROR, "Native Utilities: Error getting player class: " + e.getMessage());
            }
        }

        return s_unity_player_class;
    }

    public static void send_message (String game_object, String method_name, String message) {

        // First time setup
        if (s_send_message_method == null) {
            try {
                s_send_message_method = get_player_class().getMethod("UnitySendMessage", String.class, String.class, String.class);
            }
            catch (Exception e) {
                Logger.log(LOG_LEVEL.ERROR, "Native Utilities: Error retrieving send message method: " + e.getMessage());
            }
        }

        // send the message
        Logger.log(LOG_LEVEL.VERBOSE, "Native Utilities: Sending message to \"" + game_object + "\" : \"" + method_name + "\"");
        try {
            // The target is null because UnitySendMessage is static. If the lookup above failed,
            // the method is still null and this call throws; the catch only logs it, so the
            // message is dropped.
            s_send_message_method.invoke(null, game_object, method_name, message);
        }
        catch (Exception e)
        {
            Logger.log(LOG_LEVEL.ERROR, "Native Utilities: Error sending message: " + e.toString());
        }
    }
}
