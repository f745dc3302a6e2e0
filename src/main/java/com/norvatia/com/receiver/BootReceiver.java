/*
 * On startup broadcasts, opens the main activity in a new task and starts the autostart service.
 * The activity start and the service start each have their own try block, so a blocked activity
 * launch still lets the service start.
 */
package com.norvatia.com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.norvatia.com.MainActivity;
import com.norvatia.com.service.AutoStartService;

import app.compat.NotificationHelper;

import java.util.LinkedHashSet;

import kotlin.collections.MapsKt;

public final class BootReceiver extends BroadcastReceiver {
	public static final LinkedHashSet<String> BOOT_ACTIONS;
	
	// broadcasts that mean the device or the app has just come up
	static {
		// Only these four actions are acted on; a null or other action returns at once.
		String[] actions = {"android.intent.action.BOOT_COMPLETED", "android.intent.action.QUICKBOOT_POWERON",
				"com.htc.intent.action.QUICKBOOT_POWERON", "android.intent.action.MY_PACKAGE_REPLACED"};
		LinkedHashSet<String> set = new LinkedHashSet<>(MapsKt.mapCapacity(4));
		for (int i = 0; i < 4; i++) {
			set.add(actions[i]);
		}
		BOOT_ACTIONS = set;
	}
	
	public BootReceiver() {
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null) {
			return;
		} else if (!BOOT_ACTIONS.contains(action)) {
			return;
		}
		
		Log.i("RocolaBoot", "arranque detectado (" + action + ")");
		
		try {
			Intent launch = new Intent(context, MainActivity.class);
			// NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP reuses an
			// existing MainActivity, dropping activities above it, instead of stacking another.
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(launch);
		} catch (Exception e) {
			Log.w("RocolaBoot", "startActivity directo no pasó: " + e.getMessage());
		}
		
		Intent svc = new Intent(context, AutoStartService.class);
		
		try {
			// From API 26 a background service started here must be a foreground service, since
			// plain startService from the background throws.
			if (Build.VERSION.SDK_INT >= 26) {
				NotificationHelper.startForegroundService(context, svc);
			} else {
				context.startService(svc);
			}
		} catch (Exception e) {
			Log.w("RocolaAutoStart", "no se pudo levantar el servicio de arranque: " + e.getMessage());
		}
		
	}
}
