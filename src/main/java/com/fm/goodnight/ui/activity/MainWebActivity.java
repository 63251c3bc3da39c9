/*
 * Shows one fixed web address in a WebView inside a pull-to-refresh layout. onCreate sets the
 * layout and address, wires the views and the WebView's listeners, then starts the first load
 * through onRefresh, which the swipe gesture and reload button also call. Back needs two presses:
 * the first only shows a toast, sets backPressedOnce and schedules an ExitTimerTask. onDestroy
 * detaches and destroys the WebView and drops pending handler work.
 */
package com.fm.goodnight.ui.activity;

import android.webkit.URLUtil;
import com.fm.goodnight.common.Toaster;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fm.goodnight.R;
import com.fm.goodnight.common.Logger;

import java.util.Timer;

public class MainWebActivity extends BaseActivity implements OnClickListener,
		OnRefreshListener {
	


	WebView webView;
	SwipeRefreshLayout swipeRefresh;
	LinearLayout bottomBar;
	ImageButton reloadButton;
	/**
	 * Address loaded by every refresh; set once in onCreate.
	 */
	String url;
	/**
	 * While true, onRefresh ignores further requests, so swipes and button taps cannot restart a
	 * load.
	 */
	protected boolean loading;

	Handler handler = new Handler();
	boolean closing = false;
	/**
	 * True only between a first back press and the next key event; any other key resets it.
	 */
	boolean backPressedOnce = false;

	private void initViews() {
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(this);

		bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
		reloadButton = (ImageButton) findViewById(R.id.btn_reload);
		reloadButton.setOnClickListener(this);
		initWebView();
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.main_webview);
		webView.setBackgroundResource(0);
		WebSettings setting = webView.getSettings();
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setJavaScriptEnabled(true);
		setting.setPluginState(WebSettings.PluginState.ON);
		// Images load automatically only on API 19 and above; WebClient receives this settings
		// object.
		if (Build.VERSION.SDK_INT >= 19) {
			setting.setLoadsImagesAutomatically(true);
		} else {
			setting.setLoadsImagesAutomatically(false);
		}
		webView.setDownloadListener(new DownloadListener(this));
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebClient(this,setting));
		webView.setOnKeyListener(new KeyListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reload:
			// Same path as a swipe; the button is then hidden until something shows it again.
			onRefresh();
			reloadButton.setVisibility(View.INVISIBLE);
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_web);
		url = "http://203.0.113.10";
		if (!URLUtil.isValidUrl(url)) {
			finish();
		}
		initViews();
		onRefresh();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			Logger.logInfo("webview onDestroy");
			// The WebView is removed from its parent before destroy, and the field is nulled so
			// later calls skip this block.
			ViewParent parent = webView.getParent();
			if (parent != null) {
				((SwipeRefreshLayout) parent).removeView(webView);
			}
			webView.destroy();
			webView = null;
		}
		if (handler != null) {
			// Passing null removes every pending callback and message on this handler.
			handler.removeCallbacksAndMessages(null);
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (backPressedOnce) {
				backPressedOnce = false;
				// Second press: playback stops and the key falls through to the default back
				// handling.
				stopPlayback();
			} else {
				String exitPlease = getResources().getString(
						R.string.co_exitWindows);
				Toaster.showToast(exitPlease, Toast.LENGTH_SHORT);
				backPressedOnce = true;
				Timer timer = new Timer();
				// The task is scheduled 2000 ms after the first press.
				timer.schedule(new ExitTimerTask(this), 2000);
				return true;
			}
			// second press falls through to the default handling

		default:
			backPressedOnce = false;
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onRefresh() {
		if (!loading) {
			loading = true;
			webView.loadUrl(url);
		}
	}
}
