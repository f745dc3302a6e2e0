/*
 * Static wrappers over notification-channel, receiver, configuration and foreground-service
 * platform calls. Two channel ids are used. The lookup and the high-importance channel share one
 * id, so getNotificationChannel gives null until that channel has been created and registered with
 * the manager. The low-importance channel shares its id with createNotificationBuilder. That
 * channel must exist before notifications built there can show.
 */
package app.compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

public abstract class NotificationHelper {
	public static NotificationChannel getNotificationChannel(NotificationManager manager) {
		return  manager.getNotificationChannel("com.google.android.gms.availability");
	}
	
	/**
	 * Registers with a required broadcaster permission, so only senders holding that permission
	 * can deliver to the receiver.
	 */
	public static void registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
		context.registerReceiver(receiver, filter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flags);
	}
	
	public static NotificationChannel createAvailabilityChannel(String channelName) {
		return new NotificationChannel("com.google.android.gms.availability", channelName, NotificationManager.IMPORTANCE_HIGH);
	}
	
	/**
	 * Uses the same id as createNotificationBuilder, which is why low importance and disableBadge
	 * apply to those notifications.
	 */
	public static NotificationChannel createChannel(String channelName) {
		return new NotificationChannel("norvatia_autostart", channelName, NotificationManager.IMPORTANCE_LOW);
	}
	
	public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
		context.registerReceiver(receiver, filter, flags);
	}
	
	public static void setColorMode(Configuration configuration, int colormode) {
		configuration.colorMode = colormode;
	}
	
	public static void disableBadge(NotificationChannel channel) {
		channel.setShowBadge(false);
	}
	
	public static Notification.Builder createNotificationBuilder(Context context) {
		return new Notification.Builder(context, "norvatia_autostart");
	}
	
	public static void doNothing() {
	}
	
	/**
	 * Unlike startService, the started service must call startForeground soon after starting, or
	 * the system stops it.
	 */
	public static void startForegroundService(Context context, Intent runner) {
		context.startForegroundService(runner);
	}
}
