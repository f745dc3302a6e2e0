package app.listeners;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.activity.e_2;

import com.norvatia.com.MainActivity;

public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
	public static final int DEFAULT_FLAG = 0;
	
	public final MainActivity activity;
	
	public ConnectivityCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAvailable(Network network) {
		Activity host = activity;
		// Network callbacks arrive off the main thread, so the reaction to a new network is posted
		// to the UI thread.
		host.runOnUiThread(new e_2(8, host));
	}
}
