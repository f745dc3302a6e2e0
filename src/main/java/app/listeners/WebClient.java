/*
 * Keeps the activity's error view in step with main-frame loads, rebuilds the activity when the
 * WebView renderer dies, serves matching media requests from a disk cache, and cancels navigation
 * away from one https host. errorPending is set by both error callbacks and cleared by
 * onPageStarted. A new load clears it at its start, so onPageFinished hides the error view only
 * for a load that reported no error.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cache.VideoCacheConfig;

import com.norvatia.com.MainActivity;

import databinding.ActivityBinding;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class WebClient extends WebViewClient {
	public final MainActivity activity;
	public boolean errorPending;
	
	public WebClient(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		// onPageFinished also fires after a failed load; without this check the error view would
		// be hidden right after being shown.
		if (errorPending) return;
		activity.showError(false);
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		this.errorPending = false;
	}
	
	@Override
	public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		// Failed subresources such as images or scripts are ignored; only the page itself toggles
		// the error view.
		if (!request.isForMainFrame()) return;
		Log.w("MainActivity", "error de red: " + error.getDescription());
		this.errorPending = true;
		activity.showError(true);
	}
	
	@Override
	public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
		if (!request.isForMainFrame()) return;
		// Statuses below 500, e.g. 404, leave the page shown; only server errors such as 503 show
		// the error view.
		if (errorResponse.getStatusCode() < 500) return;
		Log.w("MainActivity", "error http: " + errorResponse.getStatusCode());
		this.errorPending = true;
		activity.showError(true);
	}
	
	@Override
	public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
		Log.w("MainActivity", "el WebView se murió, reviviendo");
		ActivityBinding binding = activity.binding;
		FrameLayout container = (FrameLayout) binding.container;
		// The dead WebView is detached and destroyed before recreate builds a new one; returning
		// true tells the system the crash was handled, so the app process is not killed.
		container.removeView((WebView) binding.webView);
		binding = activity.binding;
		((WebView) binding.webView).destroy();
		activity.recreate();
		return true;
	}
	
	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		WebResourceResponse response;
		lookup: {
			List<String> suffixes = VideoCacheConfig.cacheSuffixes;
			MainActivity activity = this.activity;
			// Only GET requests are looked up in the cache. Other methods, or URLs without a path,
			// get null and load over the network.
			if (Intrinsics.areEqual(request.getMethod(), "GET")) {
				String url = request.getUrl().toString();
				String path = request.getUrl().getPath();
				if (path == null) {
					response = null;
				} else {
					// Suffixes are matched on the lower-cased path only, so the query never
					// counts: /media/Clip.MP4?v=2 is tested as /media/clip.mp4.
					path = path.toLowerCase(Locale.ROOT);
					matched: {
						if (!suffixes.isEmpty()) {
							Iterator iterator = suffixes.iterator();
							
							while (iterator.hasNext()) {
								String suffix = (String) iterator.next();
								if (path.endsWith(suffix)) {
									break matched;
								}
							}
						}
						
						// not a cacheable media file
						response = null;
						// Reached when no suffix matched or the list is empty; null lets the
						// WebView fetch the URL itself.
						break lookup;
					}
					
					try {
						// The cache file is picked from the full URL, query included, even though
						// the suffix test used only the path.
						File file = VideoCacheConfig.cacheFileFor(activity, url);
						boolean needsDownload = false;
						// A zero-length file counts as not cached, so it is downloaded again
						// instead of being served empty.
						if (!file.exists()) {
							needsDownload = true;
						} else if (file.length() == 0L) {
							needsDownload = true;
						}
						
						if (needsDownload) {
							VideoCacheConfig.download(url, file);
						}
						
						if (!file.exists()) {
							return null;
						}
						
						// Only .webm gets its own type; every other matched suffix is served as
						// video/mp4.
						String mimeType;
						if (path.endsWith(".webm")) {
							mimeType = "video/webm";
						} else {
							mimeType = "video/mp4";
						}
						
						response = new WebResourceResponse(mimeType, (String) null, new FileInputStream(file));
					} catch (Exception e) {
						Log.w("CacheDeMedios", "no se pudo cachear " + url + ": " + e.getMessage());
						response = null;
					}
				}
			} else {
				response = null;
			}
		}
		
		return response;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		Uri url = request.getUrl();
		// Returning true cancels the navigation, so only https URLs on this host load inside the
		// WebView.
		return !("https".equals(url.getScheme()) && "app.example".equals(url.getHost()));
	}
}
