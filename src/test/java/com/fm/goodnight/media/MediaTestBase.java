/*
 * Shared fixture for the media tests. Before each test it starts TestServer and registers fourteen
 * track URLs with ShadowMediaPlayer. After each test it destroys whichever services the test
 * brought up. Robolectric does not run the services that the app starts, so drive() drains the
 * application's queue of started-service intents, builds FMPlayerService or FMDownloadService once
 * per test, delivers each intent and idles that service's worker looper so the command runs. The
 * other helpers read private fields, view text, list counts and the server's album record, and
 * build the screens and albums the tests open; all waiting goes through TestServer.await.
 */
package com.fm.goodnight.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fm.goodnight.R;
import com.fm.goodnight.TestServer;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.service.FMDownloadService;
import com.fm.goodnight.service.FMPlayerService;
import com.fm.goodnight.ui.activity.AlbumDetailActivity;
import com.fm.goodnight.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** The server stand-in, the media it names, and the services that the screens start. */
public abstract class MediaTestBase {
	protected Application app;
	/**
	 * Built by drive() on the first start aimed at the player and reused for later starts in the
	 * same test; it stays null until then, so mediaPlayer(), tick and any shadowOf(player.get())
	 * must come after such a drive().
	 */
	protected ServiceController<FMPlayerService> player;
	protected ServiceController<FMDownloadService> downloader;

	@Before
	public void startServer() {
		// The server is started before anything else so that screens built in the test find it
		// when they load their data.
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		// Registers track1 to track14 so the shadow player has a duration and preparation delay
		// for every track URL the server's albums name; a test may override one source afterwards,
		// as the video tests do for track5.
		for (int i = 1; i <= 14; i++) {
			media("http://media.radio.example/files/track" + i + ".mp3");
		}
	}

	@After
	public void stopServices() {
		// Either controller may still be null when a test never started that service, hence the
		// checks; destroying them ends the services before the next test builds new ones.
		if (player != null) player.destroy();
		if (downloader != null) downloader.destroy();
	}

	protected static void media(String source) {
		// The duration is 200000 ms, which the album screen shows as 03:20, and the preparation
		// delay of 0 lets prepare finish at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(200000, 0));
	}

	/** Hands the service starts that the app made to the services, as the system does, and lets them work. */
	protected void drive() {
		Intent intent;
		// The loop keeps draining until no start is left, so starts that a service itself makes
		// while its looper is idled are delivered as well; intents for any other service are taken
		// off the queue and dropped.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (FMPlayerService.class.getName().equals(intent.getComponent().getClassName())) {
				// Building and creating happens only once, so a second start reaches the same
				// service instance, as the system would deliver it, and the service's state
				// carries over between commands.
				if (player == null) player = Robolectric.buildService(FMPlayerService.class, intent).create();
				// Every command is sent with flags 0 and start id 1; the id is not counted up per
				// start.
				player.withIntent(intent).startCommand(0, 1);
				// The service does its work on the looper in its private workerLooper field, so
				// nothing queued by onStartCommand runs until that looper is idled here.
				shadowOf((Looper) ReflectionHelpers.getField(player.get(), "workerLooper")).idle();
			} else if (FMDownloadService.class.getName().equals(intent.getComponent().getClassName())) {
				if (downloader == null) downloader = Robolectric.buildService(FMDownloadService.class, intent).create();
				downloader.withIntent(intent).startCommand(0, 1);
				shadowOf((Looper) ReflectionHelpers.getField(downloader.get(), "workerLooper")).idle();
			}
		}
	}

	protected MediaPlayer mediaPlayer() {
		// Reads the service's private player; valid only after drive() has created the service,
		// and it is the object whose shadow the tests use to fire completion or check isPlaying.
		return ReflectionHelpers.getField(player.get(), "mediaPlayer");
	}

	protected static void await(Callable<Boolean> condition) throws Exception {
		// All waiting in these tests is delegated here, so the conditions below are only evaluated
		// by TestServer.await.
		TestServer.await(condition);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static void awaitText(Activity a, int id, String expected) throws Exception {
		await(() -> expected.equals(text(a, id)));
	}

	/** The play state that the service broadcast last. */
	protected static Callable<Boolean> playing(boolean expected) {
		// Reads the flag kept by MyApplication rather than the MediaPlayer, so it reflects what
		// the service last reported, not the player's own state.
		return () -> MyApplication.getInstance().isPlaying() == expected;
	}

	protected static int count(ListView list) {
		// The cast assumes the list has header or footer views so that its adapter is wrapped;
		// counting the wrapped adapter excludes those extra rows, e.g. four albums give 4 however
		// many headers there are.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	protected void wifi() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes the active network a connected Wi-Fi network, which the start-up auto-play test
		// needs before MainActivity is built.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	protected static View shownTab(MainActivity main, int tab) {
		((RadioButton) main.findViewById(tab)).performClick();
		// Idling the main looper lets the tab switch that the click triggered run before the tab
		// container is searched.
		shadowOf(main.getMainLooper()).idle();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.realtabcontent);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// The first visible child of realtabcontent is taken as the shown tab; if none is
			// visible the helper fails with an AssertionError rather than returning null.
			if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) return tabs.getChildAt(i);
		}
		throw new AssertionError("no tab shown");
	}

	/** The first album cell of a grid of album rows. */
	protected static View firstCell(ListView grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Only rows tagged with an Object[] hold album cells, so other children such as
			// headers are skipped; the result is null until such a row is laid out, which is why
			// callers wait on it.
			if (grid.getChildAt(i).getTag() instanceof Object[]) return ((ViewGroup) grid.getChildAt(i)).getChildAt(0);
		}
		return null;
	}

	/** The album screen as an album row opens it, once its tracks are listed. */
	protected AlbumDetailActivity openAlbum(String id) throws Exception {
		Album album = new Album(id);
		album.setCover("http://img.radio.example/files/cover.png");
		Intent intent = new Intent(app, AlbumDetailActivity.class).putExtra("album", album);
		// setup() takes the activity through create, start and resume, so it begins loading its
		// track list at once.
		AlbumDetailActivity screen = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		// More than three children means rows beyond the first few are laid out, so the tracks
		// have arrived; the tests then click rows 1 to 3.
		await(() -> list.getChildCount() > 3);
		return screen;
	}

	/** An album with one video, as the album lists hand it to the video screen. */
	protected static Album video() {
		// The one track points at track5, which startServer registered, so the video can be
		// prepared unless a test overrides that source first.
		Album album = new Album("a2");
		album.setName("雨声白噪音");
		album.setDetailImg("http://img.radio.example/files/detail.png");
		ResourceInfo res = new ResourceInfo("r5");
		res.setName("屋檐细雨");
		res.setAlbumId("a2");
		res.setUrl("http://media.radio.example/files/track5.mp3");
		album.setMusics(new ArrayList<ResourceInfo>(Arrays.asList(res)));
		return album;
	}

	/** The album as the server has it, with its tracks. */
	protected static JSONObject serverAlbum(String albumId) throws Exception {
		// The request body is JSON URL-encoded into the data parameter; e.g. albumId a4 sends
		// {"body":{"albumId":"a4"}}.
		String data = URLEncoder.encode("{\"body\":{\"albumId\":\"" + albumId + "\"}}", "UTF-8");
		InputStream in = new URL("http://api.radio.example/service/do?service=album_list&data=" + data).openStream();
		// The \A delimiter makes the whole stream one token, so next() returns the complete
		// response; it throws if the response is empty.
		String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return JSON.parseObject(json).getJSONObject("body");
	}

	protected static void awaitPlayCount(String albumId, long expected) throws Exception {
		// Polls the server until the album's playCount reaches the expected value, e.g. 401 for a4
		// after the one play in the album detail test.
		await(() -> serverAlbum(albumId).getLongValue("playCount") == expected);
	}
}
