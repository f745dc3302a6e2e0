/*
 * Network callback that retries a failed page load when connectivity returns.
 */
package app.listeners;

import android.net.ConnectivityManager;
import android.net.Network;
import android.view.View;

import com.norvatia.com.MainActivity;

public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
	public static final int DEFAULT_FLAG = 0;
	
	public final MainActivity activity;
	
	public ConnectivityCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAvailable(Network network) {
		// Network callbacks arrive off the main thread, and the error view may only be read on the
		// UI thread.
		activity.runOnUiThread(() -> {
			// A page that failed to load is loaded again.
			if (activity.binding.errorView.getVisibility() == View.VISIBLE) {
				activity.handleClick();
			}
		});
	}
}
