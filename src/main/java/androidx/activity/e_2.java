package androidx.activity;

import android.view.View;
import android.webkit.PermissionRequest;

import com.norvatia.com.MainActivity;

/**
 * The work that ChromeClient and ConnectivityCallback post to the UI thread, picked by kind:
 * 7 grants a page's permission request, 8 reloads MainActivity's failed page once a network is
 * back.
 */
public final class e_2 implements Runnable {
	public final int kind;
	public final Object target;
	
	public e_2(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}
	
	@Override
	public final void run() {
		switch (this.kind) {
			case 7: {
				PermissionRequest request = (PermissionRequest) this.target;
				request.grant(request.getResources());
				return;
			}
			case 8: {
				MainActivity activity = (MainActivity) this.target;
				if (activity.binding.errorView.getVisibility() == View.VISIBLE) {
					activity.handleClick();
				}
				return;
			}
			default:
		}
	}
}
