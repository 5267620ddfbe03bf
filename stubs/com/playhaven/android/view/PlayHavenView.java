/*
 * Stand-in for the PlayHaven (Upsight) ad SDK's view: only its dismiss kinds.
 */
package com.playhaven.android.view;

public class PlayHavenView
{
	public enum DismissType
	{
		NoThanks,
		BackButton
	}
}
