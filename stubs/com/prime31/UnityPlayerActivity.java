/*
 * Stand-in for the Unity player activity, for running this library without Unity. A game's Unity
 * build brings the real one. It sets UnityPlayer.currentActivity and hands its lifecycle calls to
 * the listener classes that declare them.
 */
package com.prime31;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarotra.ChartboostActivityListener;
import com.drarotra.GooglePlayServicesActivityListener;
import com.drarotra.UpsightActivityListener;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
		ChartboostActivityListener.onCreate(savedInstanceState);
		GooglePlayServicesActivityListener.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		ChartboostActivityListener.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		GooglePlayServicesActivityListener.onResume();
	}

	@Override
	protected void onPause()
	{
		GooglePlayServicesActivityListener.onPause();
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		ChartboostActivityListener.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		ChartboostActivityListener.onDestroy();
		GooglePlayServicesActivityListener.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		ChartboostActivityListener.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		GooglePlayServicesActivityListener.onActivityResult(requestCode, resultCode, data);
		UpsightActivityListener.onActivityResult(requestCode, resultCode, data);
	}
}
