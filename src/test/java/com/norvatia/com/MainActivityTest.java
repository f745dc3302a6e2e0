/*
 * Robolectric tests for MainActivity that call its WebView clients' callbacks directly with
 * hand-built requests, errors and responses. They then read the error view's visibility, the loads
 * and reloads recorded by the WebView shadow, and the local server's recorded requests. Together
 * they pin down WebClient's rules: which failures show the error view, which hosts stay inside the
 * app, how a renderer crash is handled and which media requests are cached.
 */
package com.norvatia.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private WebView webView;
	private WebViewClient client;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		webView = activity.binding.webView;
		client = shadowOf(webView).getWebViewClient();
	}

	/**
	 * A minimal request with no redirect, no gesture and no headers; only the method, URL and
	 * main-frame flag vary across tests.
	 */
	private static WebResourceRequest request(String method, String url, boolean mainFrame) {
		return new WebResourceRequest() {
			public Uri getUrl() { return Uri.parse(url); }
			public boolean isForMainFrame() { return mainFrame; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return false; }
			public String getMethod() { return method; }
			public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
		};
	}

	/**
	 * A fixed network error; its values are not what the tests vary.
	 */
	private static WebResourceError error() {
		return new WebResourceError() {
			public int getErrorCode() { return -2; }
			public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
		};
	}

	/**
	 * Empty body; only the status code matters to the callbacks under test.
	 */
	private static WebResourceResponse status(int code) {
		return new WebResourceResponse("text/html", "utf-8", code, "x", Collections.emptyMap(), new ByteArrayInputStream(new byte[0]));
	}

	private boolean errorShown() {
		return activity.binding.errorView.getVisibility() == View.VISIBLE;
	}

	@Test
	public void loadsTheWebAppWithItsSettings() {
		assertEquals("https://app.example", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertTrue(webView.getSettings().getDomStorageEnabled());
		assertFalse(webView.getSettings().getMediaPlaybackRequiresUserGesture());
		// The shell's listener returns true, so the press is consumed.
		assertTrue("long press is consumed", shadowOf(webView).getOnLongClickListener().onLongClick(webView));
		assertFalse(errorShown());
	}

	@Test
	public void mainFrameFailuresShowTheErrorView() {
		// A failed image or script must not cover the page; only main-frame failures count.
		client.onReceivedError(webView, request("GET", "https://app.example/img.png", false), error());
		assertFalse("a subresource failure is ignored", errorShown());
		client.onReceivedError(webView, request("GET", "https://app.example", true), error());
		assertTrue(errorShown());
		client.onPageFinished(webView, "https://app.example");
		assertTrue("a failed load keeps its error after finishing", errorShown());

		// Begins a new load; by the time it finishes, the error from the failed load above must be
		// gone.
		client.onPageStarted(webView, "https://app.example", null);
		client.onReceivedHttpError(webView, request("GET", "https://app.example", true), status(404));
		client.onPageFinished(webView, "https://app.example");
		assertFalse("a 404 page is shown as served", errorShown());
		// A 503 on the main frame shows the error even without a page finish.
		client.onReceivedHttpError(webView, request("GET", "https://app.example", true), status(503));
		assertTrue(errorShown());
	}

	@Test
	public void navigationStaysOnTheAppHost() {
		// false lets the WebView load the URL itself; true stops it there.
		assertFalse(client.shouldOverrideUrlLoading(webView, request("GET", "https://app.example/menu", true)));
		assertTrue(client.shouldOverrideUrlLoading(webView, request("GET", "https://elsewhere.example/", true)));
		assertTrue("a host that only begins with the app's host is foreign",
				client.shouldOverrideUrlLoading(webView, request("GET", "https://app.example.org/", true)));
	}

	@Test
	public void rendererCrashDropsTheWebViewAndRecreates() {
		// Returning true tells the platform the lost renderer was handled, so the app process
		// keeps running. The WebView is detached and destroyed at once, while the recreate happens
		// only after the looper runs.
		assertTrue(client.onRenderProcessGone(webView, null));
		assertNull(webView.getParent());
		assertTrue(shadowOf(webView).wasDestroyCalled());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("recreated, not finished", activity.isDestroyed() && !activity.isFinishing());
	}

	@Test
	public void retryHidesTheErrorAndReloads() {
		// The error is shown first so the click has something to hide.
		activity.showError(true);
		activity.binding.retryButton.performClick();
		assertFalse(errorShown());
		assertEquals(1, shadowOf(webView).getReloadInvocations());
	}

	@Test
	public void networkComingBackReloadsOnlyAFailedPage() {
		ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
		ArrayList<ConnectivityManager.NetworkCallback> callbacks = new ArrayList<>(shadowOf(manager).getNetworkCallbacks());
		// With the error hidden, a returning network must not reload the page.
		callbacks.forEach(callback -> callback.onAvailable(ShadowNetwork.newInstance(1)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(webView).getReloadInvocations());

		activity.showError(true);
		// Now the page counts as failed, so the same event reloads once and hides the error.
		callbacks.forEach(callback -> callback.onAvailable(ShadowNetwork.newInstance(1)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(webView).getReloadInvocations());
		assertFalse(errorShown());
	}

	@Test
	public void pagePermissionRequestsAreGranted() {
		String[] asked = {PermissionRequest.RESOURCE_AUDIO_CAPTURE};
		String[][] granted = new String[1][];
		// The page asks for audio capture, and the chrome client must grant exactly the requested
		// resources.
		shadowOf(webView).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
			public Uri getOrigin() { return Uri.parse("https://app.example"); }
			public String[] getResources() { return asked; }
			public void grant(String[] resources) { granted[0] = resources; }
			public void deny() { }
		});
		// Idle first, since the grant may be posted to the main looper rather than made inside the
		// call.
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(asked, granted[0]);
	}

	@Test
	public void mediaIsServedFromTheCacheOthersGoToTheNetwork() throws Exception {
		LocalServer.start();
		// The upper-case .MP4 path checks that suffix matching ignores case; routes.put is used
		// directly because this body is not JSON.
		LocalServer.routes.put("GET /media/clip.MP4", new MockResponse().setBody("video-bytes"));
		String url = LocalServer.server.url("/media/clip.MP4").toString();

		// The first request downloads through the server and answers with the bytes as video/mp4.
		WebResourceResponse response = client.shouldInterceptRequest(webView, request("GET", url, false));
		assertEquals("video/mp4", response.getMimeType());
		assertEquals("video-bytes", new String(response.getData().readAllBytes()));
		client.shouldInterceptRequest(webView, request("GET", url, false));
		assertEquals("the second request is served from the file", 1, LocalServer.requests.size());

		// Null means the WebView fetches the resource itself; a non-media path and a POST are
		// never intercepted.
		assertNull(client.shouldInterceptRequest(webView, request("GET", LocalServer.server.url("/app.js").toString(), false)));
		assertNull(client.shouldInterceptRequest(webView, request("POST", url, false)));
		assertNull("a failed download falls back to the network",
				client.shouldInterceptRequest(webView, request("GET", LocalServer.server.url("/missing.webm").toString(), false)));
	}
}
