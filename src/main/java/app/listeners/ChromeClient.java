package app.listeners;

import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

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
		// The request is granted on the UI thread, with every resource it asks for.
		activity.runOnUiThread(() -> permissionRequest.grant(permissionRequest.getResources()));
	}
}
