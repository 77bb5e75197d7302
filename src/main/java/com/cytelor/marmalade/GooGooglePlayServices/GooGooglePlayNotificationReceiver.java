/*
 * Builds and posts one notification from the alarm intent's id, title and text extras. It uses the
 * app's own icon, and the notification disappears when tapped.
 */
package com.cytelor.marmalade.GooGooglePlayServices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the notification that GooGooglePlayServicesActivity.scheduleNotification set an alarm for.
 */
public class GooGooglePlayNotificationReceiver extends BroadcastReceiver
{
	static final String EXTRA_ID = "id";
	static final String EXTRA_TITLE = "title";
	static final String EXTRA_TEXT = "text";
	private static final String CHANNEL_ID = "GooGooglePlayNotifications";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From Android 8 on, a notification must belong to a channel. Creating a channel whose id
		// is already in use makes no second channel, so this can run on every alarm.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		}
		else
			builder = new Notification.Builder(context);
		builder.setSmallIcon(context.getApplicationInfo().icon)
			.setContentTitle(intent.getStringExtra(EXTRA_TITLE))
			.setContentText(intent.getStringExtra(EXTRA_TEXT))
			.setAutoCancel(true);
		// The id extra becomes the notification's id, so a repeated id replaces the earlier
		// notification. A missing id falls back to 0.
		manager.notify(intent.getIntExtra(EXTRA_ID, 0), builder.build());
	}
}
