/*
 * Download callback for MainWebActivity's WebView.
 */
package com.fm.goodnight.ui.activity;

import android.content.Intent;
import android.net.Uri;

/**
 * Hands a download link of MainWebActivity's page to the system.
 */
class DownloadListener implements android.webkit.DownloadListener {
	final MainWebActivity activity;

	DownloadListener(MainWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// Only the URL is used; user agent, content disposition, MIME type and length are ignored,
		// and the system picks the app that handles the ACTION_VIEW intent.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
