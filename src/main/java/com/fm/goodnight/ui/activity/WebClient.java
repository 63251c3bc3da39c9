/*
 * WebViewClient for MainWebActivity's page. It holds that WebView's settings so image loading can
 * be switched on from onPageFinished.
 */
package com.fm.goodnight.ui.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Ends MainWebActivity's loading state when a page finishes, and shows the reload button when a
 * page fails.
 */
class WebClient extends WebViewClient {
	final MainWebActivity activity;
	final WebSettings settings;

	WebClient(MainWebActivity activity, WebSettings settings) {
		this.activity = activity;
		this.settings = settings;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// The loading flag and swipe spinner are reset on every finished page, whether or not a
		// refresh gesture started it.
		activity.loading = false;
		activity.swipeRefresh.setRefreshing(false);
		// Images held back below API 19 load once the page is done.
		settings.setLoadsImagesAutomatically(true);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// This only shows the button; nothing in this class hides it again.
		activity.reloadButton.setVisibility(View.VISIBLE);
	}
}
