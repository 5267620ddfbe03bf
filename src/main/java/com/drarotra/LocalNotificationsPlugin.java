/*
 * Schedules, cancels and lists local notifications by keeping them in a private JSON file and
 * registering one-shot alarm broadcasts for NotificationAlarmReceiver. Each entry's hashCode is
 * both the PendingIntent request code and the "hashCode" extra, so getNotificationFromFile can
 * find the notification by that number and a cancel can rebuild a matching PendingIntent. The
 * activity, context and alarm manager are found lazily through reflection on the Unity player
 * class and cached in static fields; the reflection lookups in instance() must run before any
 * method that calls getContext. Writers read the whole file into a list and rewrite all of it.
 */
package com.drarotra;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LocalNotificationsPlugin {
    
    /**
     * Set once by instance(); if a lookup fails they stay null, and getActivity then returns null.
     */
    private static Class<?> _unityPlayerClass = null;
    private static Field _unityPlayerActivityField = null;
    
    /**
     * Each cache keeps the first non-null value for the rest of the process; a null result is
     * retried on the next call.
     */
    private static Activity _activity = null;
    private static AlarmManager _alarmManager = null;
    private static Context _context = null;
    
    private static LocalNotificationsPlugin _instance = null;
    /**
     * Lookup failures are only logged, and the instance is created anyway, so later calls fail
     * inside their own try blocks instead.
     */
    public static LocalNotificationsPlugin instance(){
        if(_instance == null){
            try{
                _unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
                _unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
            }
            catch(ClassNotFoundException e){
                Log.i("DraroTra", "could not find UnityPlayer class: " + e.getMessage());
            }
            catch(NoSuchFieldException e){
                Log.i("DraroTra", "could not find currentActivity field: " + e.getMessage());
            }
            catch(Exception e){
                Log.i("DraroTra","unkown exception occurred locating getActivity(): " + e.getMessage());
            }
            
            _instance = new LocalNotificationsPlugin();
        }
        
        return _instance;
    }
    
    @SuppressWarnings("deprecation")
	public static LocalNotification getNotificationFromFile(int hash, Context context) {
		try {
			JSONArray array = new JSONArray();
			String temp = "";
			FileInputStream instream = context.openFileInput(_storageFileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
	        String line;
	        // readLine drops line breaks, which is harmless because the file holds one JSON array.
	        while ((line = reader.readLine()) != null ) {
	        	temp += line;
	        }
	        reader.close();
	        instream.close();
	        
	        // An empty file is treated as an empty array, so the loop below does nothing.
	        if(temp.length() > 0){
	        	// A top-level value that is not an array throws ClassCastException, which the
	        	// general catch logs, and the method returns null.
	        	array = (JSONArray)new JSONTokener(temp).nextValue();
	        }
	        
	        for(int i=0; i < array.length(); i++){
	        	LocalNotification localNotification = new LocalNotification(array.getString(i));
	        	if(localNotification.hashCode() == hash){
	        		return localNotification;
	        	}
	        }
			
		}
		catch(FileNotFoundException e){
			Log.i("DraroTra","notifications.dat not found: " + e.getMessage());
		}
		catch(Exception e){
			Log.i("DraroTra","error getting notification from file: " + " " + e.getMessage());
		}

		return null;
	}
	
	/**
	 * Registers alarms again for stored entries whose fireDate is strictly later than now; entries
	 * already due are skipped. It uses the same receiver, extra and request code as
	 * scheduleLocalNotification, so it creates the same alarms again.
	 */
	public static void recheduleLocalNotifications(Context context) {
		try {
			JSONArray array = new JSONArray();
			String temp = "";
			FileInputStream instream = context.openFileInput(_storageFileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
	        String line;
	        while ((line = reader.readLine()) != null ) {
	        	temp += line;
	        }
	        reader.close();
	        instream.close();
	        
	        if(temp.length() > 0){
	        	array = (JSONArray)new JSONTokener(temp).nextValue();
	        }
	        
	        for(int i=0; i < array.length(); i++){
	        	LocalNotification info = new LocalNotification(array.getString(i));
	        	if(info.fireDate > System.currentTimeMillis()){
	        		Intent alarmIntent = new Intent(context, NotificationAlarmReceiver.class);
	    			alarmIntent.putExtra("hashCode", info.hashCode());
	    			
	    			// Built exactly as in scheduleLocalNotification, so cancelLocalNotification
	    			// can match it later.
	    			PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, info.hashCode(), alarmIntent, PendingIntent.FLAG_ONE_SHOT);

	    			// schedule the alarm
	                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	    			alarmMgr.set(AlarmManager.RTC_WAKEUP, info.fireDate, alarmPendingIntent);
	        	}
	        }
			
		}
		catch(FileNotFoundException e){
			Log.i("DraroTra","notifications.dat not found: " + e.getMessage());
		}
		catch(Exception e){
			Log.i("DraroTra","error rescheduling notifications: " + " " + e.getMessage());
		}
	}
	
	/**
	 * The entry is stored first and the alarm set afterwards. An equal entry already in the file
	 * is not stored twice, but its alarm is still set again. A fireDate in the past makes
	 * AlarmManager fire at once.
	 */
	public void scheduleLocalNotification(String input) {
		try {
			LocalNotification notification = new LocalNotification(input);
			addNotificationToFile(notification);
			Context context = getContext();
	        Intent intent = new Intent(context, NotificationAlarmReceiver.class);
	        // pass the id to the alarm so that we know which notification was fired
	        intent.putExtra("hashCode", notification.hashCode());
	        
	        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, notification.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT);
	        // schedule the alarm
	        getAlarmManager().set(AlarmManager.RTC_WAKEUP, notification.fireDate, alarmIntent);
		}
		catch(Exception e){
			Log.i("DraroTra","error scheduling notification: " + e.getMessage());
		}
	}
	
	/**
	 * Intent matching ignores extras, so the receiver class and the hash request code are what let
	 * this PendingIntent cancel the alarm that was scheduled. The file entry is removed after the
	 * alarm is canceled.
	 */
	public void cancelLocalNotification(String input){
		try{
			LocalNotification notification = new LocalNotification(input);
			Context context = getContext();
			Intent intent = new Intent(context, NotificationAlarmReceiver.class);
            intent.putExtra("hashCode", notification.hashCode());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notification.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT);
            getAlarmManager().cancel(pendingIntent);
            
            removeNotificationFromFile(notification);
		}
		catch(Exception e){
			Log.i("DraroTra","error canceling notification: " + e.getMessage());
		}
	}
	
	/**
	 * Each stored entry is passed back as JSON text to cancelLocalNotification, which rewrites the
	 * file each time. The loop walks the array read at the start, so those removals do not shift
	 * it.
	 */
	public void cancelAllLocalNotifications() {
		JSONArray array = new JSONArray();
		try{
			String temp = "";
			FileInputStream instream = getContext().openFileInput(_storageFileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
	        String line;
	        while ((line = reader.readLine()) != null ) {
	        	temp += line;
	        }
	        reader.close();
	        instream.close();
	        
	        if(temp.length() > 0){
	        	array = (JSONArray)new JSONTokener(temp).nextValue();
	        }
	        
	        for(int i=0; i < array.length(); i++){
	        	cancelLocalNotification(array.getString(i));
	        }
		}
		catch(FileNotFoundException e){
			Log.i("DraroTra","notifications.dat not found: " + e.getMessage());
		}
		catch(Exception e){
			Log.i("DraroTra","error canceling all notifications: " + e.getMessage());
		}
	}
	
	/**
	 * Removes every notification currently shown for the app, but drops from the file only entries
	 * whose time has passed; future entries and their alarms stay.
	 */
	public void clearLocalNotifications() {
		NotificationManager notificationManager = (NotificationManager)getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
		
		JSONArray array = new JSONArray();
		try{
			String temp = "";
			FileInputStream instream = getContext().openFileInput(_storageFileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
	        String line;
	        while ((line = reader.readLine()) != null ) {
	        	temp += line;
	        }
	        reader.close();
	        instream.close();
	        
	        if(temp.length() > 0){
	        	array = (JSONArray)new JSONTokener(temp).nextValue();
	        }
	        
	        for(int i=0; i < array.length(); i++){
	        	LocalNotification notification = new LocalNotification(array.getString(i));
	        	if(notification.fireDate < System.currentTimeMillis()){
	        		removeNotificationFromFile(notification);
	        	}
	        }
		}
		catch(FileNotFoundException e){
			Log.i("DraroTra","notifications.dat not found: " + e.getMessage());
		}
		catch(Exception e){
			Log.i("DraroTra","error clearing notifications: " + e.getMessage());
		}
	}
	
	@SuppressWarnings("deprecation")
	public String[] getAllRecievedLocalNotifications() {
		LinkedList<LocalNotification> recievedNotifications = new LinkedList<LocalNotification>();
				
		try {
			Context context = getContext();
			JSONArray array = new JSONArray();
			String temp = "";
			FileInputStream instream = context.openFileInput(_storageFileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
	        String line;
	        while ((line = reader.readLine()) != null ) {
	        	temp += line;
	        }
	        reader.close();
	        instream.close();
	        
	        if(temp.length() > 0){
	        	array = (JSONArray)new JSONTokener(temp).nextValue();
	        }
	        
	        for(int i=0; i < array.length(); i++){
	        	LocalNotification info = new LocalNotification(array.getString(i));
	        	if(info.fireDate < System.currentTimeMillis()){
	        		recievedNotifications.add(info);
	        	}
	        }
			
		}
		catch(FileNotFoundException e){
			Log.i("DraroTra","notifications.dat not found: " + e.getMessage());
		}
		catch(Exception e){
			Log.i("DraroTra","error getting all notifications from file: " + " " + e.getMessage());
		}
		
		String[] returnValue = new String[recievedNotifications.size()];
		for(int i=0; i < recievedNotifications.size(); i++){
			returnValue[i] = recievedNotifications.get(i).toJson();
		}
		return returnValue;
	}
	
	/**
	 * currentActivity is a static field, so the object passed to Field.get is ignored. The result
	 * stays null while Unity has no current activity, and the next call tries again.
	 */
	private static Activity getActivity(){
        if(_activity == null && _unityPlayerActivityField != null)
        {
            try{
                 _activity = (Activity)_unityPlayerActivityField.get(_unityPlayerClass);
            }
            catch(Exception e){
                 Log.i("DraroTra","error getting currentActivity: " + e.getMessage());
            }
        }
        
        return _activity;
    }
	
	private static AlarmManager getAlarmManager() {
        if(_alarmManager == null)
        {
            try{
            	// If getContext returns null, the exception is logged and the manager stays null
            	// until a later call succeeds.
            	_alarmManager = (AlarmManager)getContext().getSystemService(Context.ALARM_SERVICE);
            	
            }
            catch(Exception e){
                 Log.i("DraroTra","error getting alarmManager: " + e.getMessage());
            }
        }
        
        return _alarmManager;
    }
    
    private static Context getContext(){
        if(_context == null)
        {
            try{
            	// With no activity yet, getActivity returns null and the resulting exception is
            	// caught, so the context stays null and is looked up again next time. The
            	// application context is cached because it outlives the activity.
            	_context = getActivity().getApplicationContext();
            }
            catch(Exception e){
            	Log.i("DraroTra","error getting applicationContext: " + e.getMessage());
            }
        }
        
        return _context;
    }
    
    /**
     * Opened with openFileInput and openFileOutput, so it lives in the app's private internal
     * storage.
     */
    private static final String _storageFileName = "notifications.dat";
    @SuppressWarnings("deprecation")
	public static void addNotificationToFile(LocalNotification notification){
		LinkedList<LocalNotification> notifications = new LinkedList<LocalNotification>();
		
		try{
			String temp = "";
			FileInputStream instream = getContext().openFileInput(_storageFileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
	        String line;
	        while ((line = reader.readLine()) != null ) {
	        	temp += line;
	        }
	        reader.close();
	        instream.close();
	        
	        JSONArray array = new JSONArray();
	        if(temp.length() > 0){
	        	array = (JSONArray)new JSONTokener(temp).nextValue();
	        }
	        
	        for(int i=0; i < array.length(); i++){
	        	notifications.add(new LocalNotification(array.getString(i)));
	        }
		}
		catch(FileNotFoundException e){
			Log.i("DraroTra","notifications.dat not found: " + e.getMessage());
		}
		catch(Exception e){
			// A file that can't be read or parsed is left as it is rather than overwritten.
			Log.i("DraroTra","error adding notification to file: " + e.getMessage());
			return;
		}
		
		try{
			// contains relies on equals, so an entry with the same fireDate and texts is not added
			// and the file is not rewritten, even if its userInfo differs.
			if(notifications.contains(notification) == false){
				notifications.add(notification);
				
				JSONArray array = new JSONArray();
				for(int i=0; i < notifications.size(); i++){
					// Elements are written as JSON strings here; the readers' getString returns
					// them unchanged.
					array.put(notifications.get(i).toJson());
				}
				
				// MODE_PRIVATE replaces the old contents with the full list.
				FileOutputStream outstream = getContext().openFileOutput(_storageFileName, Context.MODE_PRIVATE);
				outstream.write(array.toString().getBytes());
				outstream.close();
			}
		}
		catch(Exception e){
			Log.i("DraroTra","error adding notification to file: " + e.getMessage());
		}
	}
	
	/**
	 * Drops every stored entry equal to the given one and rewrites the file even when nothing
	 * matched. A missing file is only logged, and nothing is written.
	 */
	public static void removeNotificationFromFile(LocalNotification notification){
		LinkedList<LocalNotification> notifications = new LinkedList<LocalNotification>();
		
		try{
			String temp = "";
			FileInputStream instream = getContext().openFileInput(_storageFileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
	        String line;
	        while ((line = reader.readLine()) != null ) {
	        	temp += line;
	        }
	        reader.close();
	        instream.close();
	        
	        JSONArray array = new JSONArray();
	        if(temp.length() > 0){
	        	array = (JSONArray)new JSONTokener(temp).nextValue();
	        }
	        
	        for(int i=0; i < array.length(); i++){
	        	LocalNotification message = new LocalNotification(array.getString(i));
	        	if(message.equals(notification) == false){
	        		notifications.add(new LocalNotification(array.getString(i)));
	        	}
	        }
	        
	        JSONArray outputArray = new JSONArray();
	        for(int i=0; i < notifications.size(); i++){
	        	// Elements are written here as JSON objects rather than strings; org.json's
	        	// getString turns an object back into its text, so the readers accept both forms.
	        	outputArray.put(new JSONObject(notifications.get(i).toJson()));
	        }
	        
	        FileOutputStream outstream = getContext().openFileOutput(_storageFileName, Context.MODE_PRIVATE);
			outstream.write(outputArray.toString().getBytes());
			outstream.close();
		}
		catch(FileNotFoundException e){
			Log.i("DraroTra","notifications.dat not found: " + e.getMessage());
		}
		catch(Exception e){
			Log.i("DraroTra","error removing notification from file: " + e.getMessage());
		}
		
	}
}
