/*
 * Drives FMPlayerService end to end from the screens a user opens it from. Each test builds
 * activities with Robolectric, clicks their views, hands the resulting service starts to the
 * service through drive(), then waits on the broadcast play state, the shown titles or the
 * server's play count. Some steps reach into private members by reflection, such as the service's
 * onPlaybackTick for the sleep timer and the video screen's mediaPlayer. Others fake system
 * events: media-button broadcasts, call states, surface creation, and player completion or error.
 * Order matters: anything that reads player needs an earlier drive() that started the player.
 */
package com.fm.goodnight.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.android.volley.NetworkDispatcher;
import com.fm.goodnight.R;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.data.domain.Director;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.ui.activity.AlbumActivity;
import com.fm.goodnight.ui.activity.AlbumDetailActivity;
import com.fm.goodnight.ui.activity.AlbumGoodnightActivity;
import com.fm.goodnight.ui.activity.ContributeActivity;
import com.fm.goodnight.ui.activity.DirectorActivity;
import com.fm.goodnight.ui.activity.FMSettingActivity;
import com.fm.goodnight.ui.activity.MainActivity;
import com.fm.goodnight.ui.activity.VideoDetailActivity;
import com.fm.goodnight.ui.adapter.AlbumAdapter;
import com.fm.goodnight.util.SharedPrefs;
import com.sina.weibo.sdk.WeiboShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Playback through FMPlayerService, from the screens that a user opens it from. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends MediaTestBase {

	private static ListView albumGrid(MainActivity main) throws Exception {
		// Switching to the topic tab shows the album grid; the wait returns only once an album row
		// is laid out, so firstCell(grid) is non-null for callers.
		ListView grid = (ListView) shownTab(main, R.id.topic_tab).findViewById(R.id.lv_fragment);
		await(() -> firstCell(grid) != null);
		return grid;
	}

	/** The album screen playing its first track. */
	private AlbumDetailActivity playing(String albumId) throws Exception {
		// Opening the album first makes sure its rows exist; row 1 is the first track row that the
		// click below uses.
		AlbumDetailActivity screen = openAlbum(albumId);
		ListView list = (ListView) screen.findViewById(R.id.list);
		// This overload takes an album id, while the playing(true) below is the inherited check on
		// the broadcast play state.
		list.performItemClick(list.getChildAt(1), 1, 1);
		drive();
		await(playing(true));
		return screen;
	}

	@Test
	public void albumDetailPlaysTheAlbumWithItsControls() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		firstCell(albumGrid(main)).performClick();
		AlbumDetailActivity screen = Robolectric.buildActivity(AlbumDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		await(() -> list.getChildCount() > 3);
		assertEquals("读诗的人", text(screen, R.id.director_name));
		// Starts made while MainActivity and the album screen were set up are dropped here, so the
		// drive() below delivers only the start that the track click makes.
		shadowOf(app).clearStartedServices();
		list.performItemClick(list.getChildAt(1), 1, 1);
		drive();
		awaitText(screen, R.id.current_title, "夜");
		// 03:20 is the 200000 ms duration registered for every track.
		awaitText(screen, R.id.duration, "03:20");
		await(playing(true));
		// A foreground notification with a content view shows that the service went to the
		// foreground when playback began.
		assertNotNull(shadowOf(player.get()).getLastForegroundNotification().contentView);
		awaitPlayCount("a4", 401);

		SeekBar seek = (SeekBar) screen.findViewById(R.id.seek);
		seek.setProgress(500);
		// The screen seeks only when tracking stops, so setting the progress alone would not move
		// playback.
		screen.onStopTrackingTouch(seek);
		drive();
		// The range allows for playback moving on a little after the seek while the test waits.
		await(() -> seek.getProgress() >= 500 && seek.getProgress() < 510);

		// The same button pauses and resumes; each click is a start for the service, so each needs
		// a drive().
		screen.findViewById(R.id.btn_play).performClick();
		drive();
		await(playing(false));
		screen.findViewById(R.id.btn_play).performClick();
		drive();
		await(playing(true));

		// btn_list moves playback to the next track of the album, which the title shows.
		screen.findViewById(R.id.btn_list).performClick();
		drive();
		awaitText(screen, R.id.current_title, "星空");
		// Firing the completion listener ends the track as if it had played out, and in the
		// default in-order mode the next one, 远方, follows.
		shadowOf(mediaPlayer()).invokeCompletionListener();
		awaitText(screen, R.id.current_title, "远方");
		// Two taps from in-order mode give repeat one: the finished track starts again.
		screen.findViewById(R.id.btn_loop_mode).performClick();
		screen.findViewById(R.id.btn_loop_mode).performClick();
		// The mode change is sent to the service as a start, so it has to be delivered before the
		// completion below tests it.
		drive();
		shadowOf(mediaPlayer()).invokeCompletionListener();
		// Idling the main looper lets any title update the completion caused reach the screen
		// before the title is checked.
		shadowOf(screen.getMainLooper()).idle();
		assertEquals("远方", text(screen, R.id.current_title));

		// The player menu acts on the playing track of this album.
		screen.findViewById(R.id.btn_prev).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_player_artist_info).performClick();
		Intent director = shadowOf(screen).getNextStartedActivity();
		assertEquals(DirectorActivity.class.getName(), director.getComponent().getClassName());
		// The director passed on is the one the album screen showed at the start of the test.
		assertEquals("读诗的人", ((Director) director.getSerializableExtra("director")).getName());
		screen.findViewById(R.id.btn_prev).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_player_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lv_share_sina).performClick();
		// The share carries the title of the track now playing.
		assertEquals("远方", WeiboShare.lastShare.getString("title"));
		screen.findViewById(R.id.btn_prev).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_player_cancel).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private void tick(int seconds) {
		for (int i = 0; i < seconds; i++) {
			// Calls the service's private per-second handler once per simulated second, so the
			// sleep timer advances without real time passing.
			ReflectionHelpers.callInstanceMethod(player.get(), "onPlaybackTick");
		}
	}

	@Test
	public void theSleepTimerFadesTheVolumeAndStopsThePlayer() throws Exception {
		AlbumDetailActivity screen = playing("a1");
		screen.findViewById(R.id.btn_settings).performClick();
		FMSettingActivity settings = Robolectric.buildActivity(FMSettingActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		// These two checkboxes turn on the volume fade and the auto-play setting that is_auto_play
		// stores.
		settings.findViewById(R.id.cb_degression).performClick();
		settings.findViewById(R.id.cb_degression_play).performClick();
		assertTrue(SharedPrefs.getBoolean("is_auto_play", false));
		// One press of btn_add sets the first timer step, 5 minutes, as tv_show_time shows.
		settings.findViewById(R.id.btn_add).performClick();
		assertEquals("5分钟", text(settings, R.id.tv_show_time));
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Volume 10 is the start point for the steps that follow: each fade step lowers it by one.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);

		// 250 of the 300 seconds pass, and the assertion below expects exactly one step down by
		// then.
		tick(250);
		// Past half time the volume drops a step every 180 s.
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// A new time counts from the moment it is set.
		settings.findViewById(R.id.btn_add).performClick();
		// 400 seconds into the new 600, the player is still running and one more step has gone, to
		// 8.
		tick(400);
		assertFalse(shadowOf(player.get()).isStoppedBySelf());
		assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// 610 seconds after the reset the time is up: the service has stopped itself, and the
		// volume is one step lower again, at 7.
		tick(210);
		assertTrue(shadowOf(player.get()).isStoppedBySelf());
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// A new start of the application begins with the stored time.
		MyApplication.getInstance().setCloseTime(0);
		MyApplication.getInstance().onCreate();
		assertEquals(600, MyApplication.getInstance().getCloseTime());
	}

	private void key(int code, int action) {
		// A media-button broadcast with the key event attached is how headset and media keys reach
		// the app.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
		// The broadcast is delivered on the main looper, and the receiver's start for the service
		// is passed on by drive().
		shadowOf(app.getMainLooper()).idle();
		drive();
	}

	private void headsetClick() throws Exception {
		// The main-looper clock moves two seconds ahead before each down/up pair, so each click is
		// separate in time from the key events before it.
		shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(2));
		key(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_DOWN);
		key(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_UP);
	}

	@Test
	public void headsetKeysAndPhoneCallsDriveThePlayer() throws Exception {
		AlbumDetailActivity screen = playing("a1");
		// Only ACTION_UP is sent for next and previous, and that alone moves the track.
		key(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_UP);
		awaitText(screen, R.id.current_title, "海边的灯塔");
		key(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.ACTION_UP);
		awaitText(screen, R.id.current_title, "月光下的小镇");
		// A track left for a tapped one is where previous goes back to.
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Row 3 is tapped while row 1 plays; the previous key below goes back to row 1, not to row
		// 2 above the tapped one.
		list.performItemClick(list.getChildAt(3), 3, 3);
		drive();
		awaitText(screen, R.id.current_title, "森林里的木屋");
		key(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.ACTION_UP);
		awaitText(screen, R.id.current_title, "月光下的小镇");
		headsetClick();
		await(playing(false));
		headsetClick();
		await(playing(true));

		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call pauses playback through the phone-state listener; the wait is needed
		// because the change is not applied in this call.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		await(playing(false));
		assertFalse(mediaPlayer().isPlaying());
		// Back to idle, the player itself resumes, which is checked on the MediaPlayer rather than
		// on the broadcast state.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		await(() -> mediaPlayer().isPlaying());
	}

	@Test
	public void anUnreachableTrackIsReportedAndAnotherStillPlays() throws Exception {
		AlbumDetailActivity screen = openAlbum("a1");
		// After openAlbum, track2 is made to throw IOException when set as the source, so only row
		// 2 fails.
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://media.radio.example/files/track2.mp3"),
				new IOException("unreachable"));
		ListView list = (ListView) screen.findViewById(R.id.list);
		list.performItemClick(list.getChildAt(2), 2, 2);
		drive();
		shadowOf(screen.getMainLooper()).idle();
		// The failure reaches the user as a toast, and the play state stays off.
		assertEquals("播放出错！", ShadowToast.getTextOfLatestToast());
		assertFalse(MyApplication.getInstance().isPlaying());
		// The service is not left broken by the error: row 1 still prepares and plays afterwards.
		list.performItemClick(list.getChildAt(1), 1, 1);
		drive();
		awaitText(screen, R.id.current_title, "月光下的小镇");
		await(playing(true));
	}

	@Test
	public void thePlayBarsFollowTheServiceAndDriveIt() throws Exception {
		AlbumActivity albums = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		ListView list = (ListView) albums.findViewById(R.id.albums_list_view);
		// Four albums must be listed before the play bar acts, since it plays from that list.
		await(() -> count(list) == 4);
		// Starts from setting up AlbumActivity are dropped so that drive() delivers only the play
		// bar's.
		shadowOf(app).clearStartedServices();
		albums.findViewById(R.id.play_bar_play_image_button).performClick();
		drive();
		// The play bar shows the track title in its time text view.
		awaitText(albums, R.id.play_bar_time_text, "夜");
		await(playing(true));
		albums.findViewById(R.id.play_bar_next_image_button).performClick();
		drive();
		awaitText(albums, R.id.play_bar_time_text, "星空");

		AlbumGoodnightActivity goodnight = Robolectric.buildActivity(AlbumGoodnightActivity.class).setup().get();
		// The refresh loads the list, and one row means the load has come back.
		goodnight.onRefresh();
		ListView doctors = (ListView) goodnight.findViewById(R.id.xListView);
		await(() -> count(doctors) == 1);
		drive();
		// The new screen's bar shows 星空, the track the service is still playing from the other
		// screen.
		awaitText(goodnight, R.id.musicNameView, "星空");
		goodnight.findViewById(R.id.playButton).performClick();
		drive();
		await(playing(false));
		goodnight.findViewById(R.id.playButton).performClick();
		drive();
		await(playing(true));
	}

	@Test
	public void theDefaultAlbumPlaysAtStartOnWifiUntilCancelled() throws Exception {
		wifi();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView grid = albumGrid(main);
		// A long click marks the album as the default one, and its title gains the (默认) suffix.
		firstCell(grid).performLongClick();
		shadowOf(main.getMainLooper()).idle();
		assertEquals("晚安诗歌(默认)", text(firstCell(grid), R.id.title));

		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> {
			// drive() runs inside the condition because the start comes only after the new screen
			// has loaded its data, so it must be delivered on every poll.
			drive();
			return MyApplication.getInstance().isPlaying();
		});
		assertEquals("a4", MyApplication.getInstance().getCurrentAlbum().getId());
		// Auto-play takes album a4, the default set above, with its three tracks as the play list.
		assertEquals(3, MyApplication.getInstance().getPlayList().size());

		grid = albumGrid(next);
		// A second long click on the default album clears it, which also stores is_auto_play as
		// false; the default of true in the read shows that a false value was written.
		firstCell(grid).performLongClick();
		shadowOf(main.getMainLooper()).idle();
		assertEquals("晚安诗歌", text(firstCell(grid), R.id.title));
		assertFalse(SharedPrefs.getBoolean("is_auto_play", true));
	}

	@Test
	public void theVideoScreenPlaysCountsAndShares() throws Exception {
		VideoDetailActivity screen = Robolectric.buildActivity(VideoDetailActivity.class,
				new Intent(app, VideoDetailActivity.class).putExtra("album", video())).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder =
				shadowOf((SurfaceView) screen.findViewById(R.id.video_surface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			// The fake holder does not call its callbacks on its own, so they are called here, and
			// the screen prepares and starts the video only then.
			callback.surfaceCreated(holder);
		}
		// Starting the video adds one play on the server, e.g. 201 for a2.
		awaitPlayCount("a2", 201);
		shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(50));
		ProgressBar progress = (ProgressBar) screen.findViewById(R.id.progress);
		// After 50 s of the 200 s track, 250 is a quarter of the bar if its full scale is 1000.
		await(() -> progress.getProgress() == 250);
		MediaPlayer mp = ReflectionHelpers.getField(screen, "mediaPlayer");
		screen.findViewById(R.id.play_btn).performClick();
		assertFalse(mp.isPlaying());
		screen.findViewById(R.id.play_btn).performClick();
		assertTrue(mp.isPlaying());
		// After a playback error the play button prepares the video again.
		shadowOf(mp).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		// After the error the same player is prepared again by the play button, and the idle lets
		// that preparation finish before isPlaying is checked.
		screen.findViewById(R.id.play_btn).performClick();
		shadowOf(screen.getMainLooper()).idle();
		assertTrue(mp.isPlaying());

		screen.findViewById(R.id.more_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share2_weibo).performClick();
		assertEquals("屋檐细雨", WeiboShare.lastShare.getString("title"));
	}

	@Test
	public void leavingTheVideoScreenLetsGoOfTheScreenLightAndThePlayer() throws Exception {
		// A video still preparing when the user leaves.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.radio.example/files/track5.mp3"),
				new ShadowMediaPlayer.MediaInfo(200000, -1));
		ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class,
				new Intent(app, VideoDetailActivity.class).putExtra("album", video())).setup();
		ShadowSurfaceView.FakeSurfaceHolder holder =
				shadowOf((SurfaceView) controller.get().findViewById(R.id.video_surface)).getFakeSurfaceHolder();
		holder.getCallbacks().forEach(c -> c.surfaceCreated(holder));
		MediaPlayer mp = ReflectionHelpers.getField(controller.get(), "mediaPlayer");
		// The screen keeps the display on through a wake lock while it is shown.
		PowerManager.WakeLock light = ShadowPowerManager.getLatestWakeLock();
		assertTrue(light.isHeld());
		controller.pause().stop();
		assertFalse(light.isHeld());
		// The lock is taken again when the screen comes back and released when it stops.
		controller.restart().resume();
		assertTrue(light.isHeld());
		// The surface comes back with the screen; it shows the same player.
		holder.getCallbacks().forEach(c -> c.surfaceCreated(holder));
		// Recreating the surface reuses the existing player instead of building a new one.
		assertSame(mp, ReflectionHelpers.getField(controller.get(), "mediaPlayer"));
		controller.pause().stop().destroy();
		// Destroying the screen releases the player, which leaves the shadow in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
	}

	private static long requestThreads() {
		// Counts live Volley dispatcher threads in the JVM, which each request queue starts.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	@Test
	public void aClosedAlbumScreenLeavesNoRequestThreads() throws Exception {
		Album album = new Album("a1");
		album.setCover("http://img.radio.example/files/cover.png");
		Intent intent = new Intent(app, AlbumDetailActivity.class).putExtra("album", album);
		// One open and close of the screen is run first, so the count taken next already includes
		// anything created once per process.
		Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().destroy();
		long running = requestThreads();
		Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().destroy();
		// A second open and close must bring the count back to at most that baseline once its
		// threads have ended.
		await(() -> requestThreads() <= running);
	}

	@Test
	public void anAlbumWithoutTracksIsLeftAlone() throws Exception {
		Album empty = new Album("a9");
		// a9 has an empty track list, and a10 has none set at all.
		empty.setMusics(new ArrayList<ResourceInfo>());
		AlbumActivity albums = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		ListView list = (ListView) albums.findViewById(R.id.albums_list_view);
		await(() -> count(list) == 4);
		((AlbumAdapter) ReflectionHelpers.getField(albums, "adapter")).addAlbums(Arrays.asList(empty, new Album("a10")));
		AlbumGoodnightActivity goodnight = Robolectric.buildActivity(AlbumGoodnightActivity.class).setup().get();
		((AlbumAdapter) ReflectionHelpers.getField(goodnight, "albumAdapter")).addAlbums(Arrays.asList(empty, new Album("a10")));
		ListView doctors = (ListView) goodnight.findViewById(R.id.xListView);
		// Earlier starts are dropped, so the null checks below see only what the clicks caused.
		shadowOf(app).clearStartedServices();
		// Passing a null view works because the clicks are judged by position alone.
		list.performItemClick(null, 5, 5);
		list.performItemClick(null, 6, 6);
		doctors.performItemClick(null, 1, 1);
		doctors.performItemClick(null, 2, 2);
		assertNull(shadowOf(albums).getNextStartedActivity());
		assertNull(shadowOf(goodnight).getNextStartedActivity());
		// Neither screen opens the album and no service start is made for an album without tracks.
		assertNull(shadowOf(app).getNextStartedService());

		// An album listed without a cover or tracks opens, and offers no player menu.
		AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class,
				new Intent(app, AlbumDetailActivity.class).putExtra("album", empty)).setup().get();
		detail.findViewById(R.id.btn_prev).performClick();
		// btn_prev opens no menu when no track is loaded.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theDirectorPageShowsTheDirectorById() throws Exception {
		Director director = new Director();
		director.setId("d1");
		director.setName("夜航主播");
		director.setAvatar("http://img.radio.example/files/avatar.png");
		DirectorActivity screen = Robolectric.buildActivity(DirectorActivity.class,
				new Intent(app, DirectorActivity.class).putExtra("director", director)).setup().get();
		assertEquals("夜航主播", text(screen, R.id.nameView));
		// The intro comes from the server and is waited for, while the name comes from the passed
		// director at once.
		awaitText(screen, R.id.introView, "每晚十点，陪你慢慢入睡。");
		screen.findViewById(R.id.contributeButton).performClick();
		ContributeActivity page = Robolectric.buildActivity(ContributeActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		page.findViewById(R.id.backButton).performClick();
		// The back button finishes the contribute screen.
		assertTrue(page.isFinishing());
	}
}
