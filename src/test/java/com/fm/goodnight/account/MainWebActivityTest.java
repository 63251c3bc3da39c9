/*
 * Robolectric test of MainWebActivity's web shell. It first checks that the WebView's first URL is
 * served through the HTTP proxy named in the system properties. It then drives the shadowed
 * WebViewClient, download listener and key listener directly. A failed load followed by reload
 * must return to the shell's own address. A download must start an activity with the file's URL.
 * Back with history must go back inside the WebView, and two back presses on the activity must
 * show a toast, then stop playback and finish.
 */
package com.fm.goodnight.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.fm.goodnight.R;
import com.fm.goodnight.TestServer;
import com.fm.goodnight.ui.activity.MainWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Scanner;

/**
 * The web page shell. Its WebView fetches nothing here; the page at its fixed address is served
 * by the stand-in only through the proxy setting that points the app's HTTP at this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class MainWebActivityTest {

	@Before
	public void startServer() {
		TestServer.start();
	}

	private static String throughTheProxySetting(String url) throws Exception {
		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(System.getProperty("http.proxyHost"),
				Integer.getInteger("http.proxyPort")));
		InputStream in = new URL(url).openConnection(proxy).getInputStream();
		// The \A delimiter matches only at the start of input, so next() returns the whole
		// response body as one string.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void theShellShowsItsPageAndHandlesFailuresDownloadsAndBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MainWebActivity web = Robolectric.buildActivity(MainWebActivity.class).setup().get();
		WebView view = (WebView) web.findViewById(R.id.main_webview);
		ShadowWebView page = shadowOf(view);
		String address = page.getLastLoadedUrl();
		assertTrue(throughTheProxySetting(address).contains("Goodnight"));

		// a followed link fails: the reload button brings the shell's page back
		view.loadUrl(address + "/more");
		// The failure is reported before the page end; the test expects the reload button to be
		// visible after this pair of calls.
		page.getWebViewClient().onReceivedError(view, -2, "offline", address + "/more");
		page.getWebViewClient().onPageFinished(view, address + "/more");
		View reload = web.findViewById(R.id.btn_reload);
		assertEquals(View.VISIBLE, reload.getVisibility());
		reload.performClick();
		// Reload returns to the shell's starting address, not to the failed /more link.
		assertEquals(address, page.getLastLoadedUrl());

		// Arguments are URL, user agent, content disposition, MIME type and length; the test
		// checks only that the URL becomes the started activity's data.
		page.getDownloadListener().onDownloadStart(address + "/track1.mp3", "", "", "audio/mpeg", 1);
		assertEquals(address + "/track1.mp3", shadowOf(app).getNextStartedActivity().getDataString());

		page.setCanGoBack(true);
		// View has no public getter for its key listener, so it is read from the private
		// mListenerInfo holder.
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mListenerInfo"), "mOnKeyListener");
		keys.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, page.getGoBackInvocations());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The same key event is sent twice: the first press only shows the toast, and the second
		// starts the stop-playback service and finishes the activity.
		web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		Intent stop = shadowOf(app).getNextStartedService();
		assertEquals("fm.goodnight.service.player.STOP_PLAYBACK", stop.getAction());
		assertTrue(web.isFinishing());
	}
}
