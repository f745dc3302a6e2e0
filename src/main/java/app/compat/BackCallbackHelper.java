/*
 * Static wrappers around the activity back-event dispatcher; registerBackCallback hands back the
 * created callback so the caller can later pass that same object, with the same dispatcher, to
 * unregisterBackCallback.
 */
package app.compat;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.p_2;
import androidx.activity.u_2;

public abstract class BackCallbackHelper {
	public static void unregisterBackCallback(Object controller, Object callback) {
		((OnBackInvokedDispatcher) controller).unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
	}
	
	/**
	 * Wraps task in a u_2 of kind 1, passes the dispatcher and that object to p_2.g, and returns
	 * the u_2 object as the callback.
	 */
	public static OnBackInvokedCallback registerBackCallback(Object controller, BackCallback task) {
		u_2 callback = new u_2(1, task);
		p_2.g((OnBackInvokedDispatcher) controller, callback);
		return callback;
	}
	
	public static OnBackInvokedDispatcher dispatcherOf(Activity activity) {
		return activity.getOnBackInvokedDispatcher();
	}
}
