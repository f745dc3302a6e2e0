/*
 * Hosts the web app in one WebView and keeps an error overlay over it. onCreate builds the binding
 * from activity_main and configures the WebView. It hands this activity to the web and chrome
 * clients, the retry listener and a connectivity callback. Only then does it load the start URL,
 * so even the first load's errors reach WebClient. The error view's visibility doubles as the
 * failed-page flag: retry and a returning network both reload the page and clear it.
 */
package com.norvatia.com;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.ActivityClickListener;
import app.listeners.ChromeClient;
import app.listeners.ConnectivityCallback;
import app.listeners.ConsumingLongClickListener;
import app.listeners.WebClient;

import databinding.ActivityBinding;

/**
 * The web shell: shows the web app in a WebView, with an error view and a retry button over it.
 */
public final class MainActivity extends AppCompatActivity {
	public ActivityBinding binding;
	public ConnectivityCallback connectivityCallback;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent; setContentView below attaches it.
		FrameLayout root = (FrameLayout) this.getLayoutInflater().inflate(R.layout.activity_main, null, false);
		ActivityBinding binding = new ActivityBinding(root, (FrameLayout) root.findViewById(R.id.container),
				(WebView) root.findViewById(R.id.webView), (LinearLayout) root.findViewById(R.id.errorView),
				(Button) root.findViewById(R.id.retryButton));
		this.binding = binding;
		this.setContentView(root);
		
		WebView webView = binding.webView;
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Lets pages start audio and video without a tap.
		settings.setMediaPlaybackRequiresUserGesture(false);
		webView.setWebViewClient(new WebClient(this));
		webView.setWebChromeClient(new ChromeClient(this));
		// This listener returns true, which consumes long presses so the WebView's own long-press
		// handling never runs.
		webView.setOnLongClickListener(new ConsumingLongClickListener());
		binding.retryButton.setOnClickListener(new ActivityClickListener(this));
		
		this.connectivityCallback = new ConnectivityCallback(this);
		ConnectivityManager manager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		// The callback lives as long as the activity. onDestroy must unregister this same
		// instance, which is why it is kept in a field.
		manager.registerDefaultNetworkCallback(this.connectivityCallback);
		
		webView.loadUrl("https://app.example");
	}
	
	@Override
	public final void onDestroy() {
		ConnectivityManager manager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		manager.unregisterNetworkCallback(this.connectivityCallback);
		super.onDestroy();
	}
	
	public final void showError(boolean show) {
		this.binding.errorView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	// The retry button: hides the error and loads the page again.
	public final void handleClick() {
		this.showError(false);
		this.binding.webView.reload();
	}
}
