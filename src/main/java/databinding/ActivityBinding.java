/*
 * Holds the activity_main views that MainActivity.onCreate looks up once, so later code and the
 * listeners reach them without further lookups. All fields are final and set only by the
 * constructor; root is the view that becomes the content view.
 */
package databinding;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The views of activity_main that MainActivity and its listeners use; container holds the WebView.
 */
public final class ActivityBinding {
	public final FrameLayout root;
	public final FrameLayout container;
	public final WebView webView;
	public final LinearLayout errorView;
	public final Button retryButton;
	
	public ActivityBinding(FrameLayout root, FrameLayout container, WebView webView, LinearLayout errorView,
			Button retryButton) {
		this.root = root;
		this.container = container;
		this.webView = webView;
		this.errorView = errorView;
		this.retryButton = retryButton;
	}
}
