/*
 * Runs when a scheduled alarm fires. It loads the stored notification named by the intent's
 * hashCode extra and posts it to the status bar, with a tap action that opens the app's launcher
 * activity. If no record is found, or building or posting fails, the problem is logged and nothing
 * is shown.
 */
package com.drarotra;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/* NotificationAlarmReceiver
* Alarm goes off, and we create and send the actual notification
*/
public class NotificationAlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A missing extra gives 0, and 0 is still passed to the lookup.
        int hashCode = intent.getIntExtra("hashCode", 0);
        LocalNotification notification = LocalNotificationsPlugin.getNotificationFromFile(hashCode, context);
        if(notification != null)
        {
            try
            {
                Notification actualNotification = new Notification(context.getApplicationInfo().icon, notification.tickerText, System.currentTimeMillis());

                // set up our activity to execute when launching
            	Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            	notificationIntent.setPackage(null);
            	notificationIntent.setAction(Intent.ACTION_MAIN);
                notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // SINGLE_TOP with REORDER_TO_FRONT brings an already running launcher activity
                // forward instead of stacking a new copy on top of it.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                // build and send the alert
            	PendingIntent contentIntent = PendingIntent.getActivity(context, notification.hashCode(), notificationIntent, 0);
            	actualNotification.setLatestEventInfo(context, notification.alertTitle, notification.alertBody, contentIntent);
            	actualNotification.defaults = Notification.DEFAULT_ALL;

                NotificationManager man = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The same notification.hashCode() value serves as both the PendingIntent request
                // code and the notification id. A later record with an equal hash therefore
                // replaces this status-bar entry rather than adding a second one.
                man.notify(notification.hashCode(), actualNotification);
            }
            catch(Exception e)
            {
                Log.i("DraroTra", "error sending notification: " + e.getMessage());
            }
        }
        else
        {
            Log.i("DraroTra", "couldn't get notification from file!");
        }
    }
}
