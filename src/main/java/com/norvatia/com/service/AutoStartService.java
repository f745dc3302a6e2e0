/*
 * Brings up MainActivity from a service start. On API 26 and later it creates a channel with
 * badges off and runs in the foreground with a notification. It then launches MainActivity in a
 * new task and stops itself within the same call. NEW_TASK is required because a service has no
 * task to start an activity into, and START_NOT_STICKY keeps the system from restarting the
 * service after a kill.
 */
package com.norvatia.com.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.norvatia.com.MainActivity;

import app.compat.NotificationHelper;

/**
 * Started by BootReceiver: comes up in the foreground, opens MainActivity in a new task and stops.
 */
public final class AutoStartService extends Service {
	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		// Channels and the channel-bound builder exist from API 26 on.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationChannel channel = NotificationHelper.createChannel("Arranque autom\u00e1tico");
			NotificationHelper.disableBadge(channel);
			((NotificationManager) this.getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
			Notification notification = NotificationHelper.createNotificationBuilder(this)
					.setContentTitle("Rocola")
					.setContentText("Iniciando la rocola\u2026")
					.setSmallIcon(android.R.drawable.ic_media_play)
					.build();
			// The id must be non-zero; zero makes startForeground fail.
			this.startForeground(1, notification);
		}
		Intent launch = new Intent(this, MainActivity.class);
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(launch);
		this.stopSelf();
		return START_NOT_STICKY;
	}
}
