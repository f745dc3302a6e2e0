package app.listeners;

import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import androidx.activity.e_2;

import com.norvatia.com.MainActivity;

public final class ChromeClient extends WebChromeClient {
	public static final int DEFAULT_FLAG = 0;
	
	public final MainActivity activity;
	
	public ChromeClient(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onConsoleMessage(ConsoleMessage message) {
		// page console output is swallowed
		return true;
	}
	
	@Override
	public final void onPermissionRequest(PermissionRequest permissionRequest) {
		// The request is handed to the UI thread. This method neither grants nor denies it itself.
		activity.runOnUiThread(new e_2(7, permissionRequest));
	}
}
