/*
 * Stand-in for the Unity engine's player class, for running this library without Unity. A game's
 * Unity build brings the real one. Messages to the game's scripts are written to the log, tag
 * "Unity", as "object.method(text)".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
	public static Activity currentActivity = null;

	public static void UnitySendMessage(String game_object, String method_name, String message)
	{
		Log.i("Unity", game_object + "." + method_name + "(" + message + ")");
	}
}
