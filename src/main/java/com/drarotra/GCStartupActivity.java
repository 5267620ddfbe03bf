/*
 * Launcher trampoline that starts the Unity player activity and finishes itself at once. When it
 * is not the task root and was started by a launcher MAIN intent, it finishes without launching
 * anything, so a relaunch from the home screen does not stack a second player onto an existing
 * task. Extras from the starting intent are copied to the player intent. The lifecycle overrides
 * only log.
 */
package com.drarotra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.prime31.UnityPlayerActivity;

public class GCStartupActivity extends Activity {	
	private final String LOG_TAG = "DraroTra";
	
	@Override
	public void onBackPressed() {
		// Back presses are ignored while this activity is shown; only a log line is written.
		Log.d(LOG_TAG, "GCStartupActivity::onBackPressed: do nothing!");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(LOG_TAG, "GCStartupActivity::onCreate");
 	    super.onCreate(savedInstanceState);
	    
	    if (!isTaskRoot()) {
	    	Log.d(LOG_TAG, "GCStartupActivity::onCreate: this activity is not root of task!");
	    	
	    	final Intent intent = getIntent();
	    	final String intentAction = intent.getAction();
	    	if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
	    		Log.d(LOG_TAG, "GCStartupActivity::onCreate: intent has android.intent.category.LAUNCHER and android.intent.action.MAIN - finishing now...");
	    		
	    		finish();
	    		return;
	    	}
	    }
	    
	    // launch the Unity player Activity
    	Intent unity_intent = new Intent(this, UnityPlayerActivity.class);
    	unity_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    	
    	// copy over any extras if they were passed in
    	Bundle bundle = getIntent().getExtras();
    	if (bundle != null) {
    		unity_intent.putExtras(bundle);
    	}
    	
    	startActivity(unity_intent);
	   
	    // Finishing after startActivity removes this activity from the back stack, so backing out
	    // of the player does not return here.
	    finish();
	}
	
	@Override
	protected void onDestroy() {
		Log.d(LOG_TAG, "GCStartupActivity::onDestroy");
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		Log.d(LOG_TAG, "GCStartupActivity::onStart");
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		Log.d(LOG_TAG, "GCStartupActivity::onStop");
		super.onStop();		
	}
	
	@Override
    protected void onPause() {
		Log.d(LOG_TAG, "GCStartupActivity::onPause");
        super.onPause();
    }
	
	@Override
    protected void onResume() {
		Log.d(LOG_TAG, "GCStartupActivity::onResume");
        super.onResume();
    }
}
