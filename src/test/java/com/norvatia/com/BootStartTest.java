/*
 * Robolectric tests for starting at boot. A boot broadcast must start MainActivity in a new task
 * and also start AutoStartService, while any other broadcast starts nothing. The service test runs
 * onCreate and one start command. It then checks the foreground notification, its channel with
 * badges off, the activity the service opens, and that the service stopped itself.
 */
package com.norvatia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.norvatia.com.service.AutoStartService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BootStartTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bootCompletedStartsTheShellAndTheService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity and getNextStartedService pop the recorded starts in order, so
		// each start can be read only once.
		Intent activity = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), activity.getComponent().getClassName());
		assertTrue((activity.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals(AutoStartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void otherBroadcastsStartNothing() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void serviceRunsInTheForegroundThenOpensTheShellAndStops() {
		// startCommand passes flags 0 and start id 1.
		ServiceController<AutoStartService> controller = Robolectric.buildService(AutoStartService.class).create().startCommand(0, 1);
		AutoStartService service = controller.get();
		// The service posts a notification only from API 26 on, so these checks need an SDK at
		// least that high; below it this would be null.
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals("norvatia_autostart", notification.getChannelId());
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		assertEquals(false, manager.getNotificationChannel("norvatia_autostart").canShowBadge());
		Intent activity = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), activity.getComponent().getClassName());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
