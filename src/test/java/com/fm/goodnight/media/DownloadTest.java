/*
 * Exercises downloads and offline playback, built on helpers from MediaTestBase. Screens and the
 * cache helper queue DownloadTask objects with FMDownloadService. drive() and await() then let the
 * work finish until GreenDao's cache tables and files show the result. Later tests build their
 * state with `cache` and check playback by comparing the media player's data source with the
 * cached file path. The @Before method marks external storage as mounted and saves user u1 as the
 * session user before any screen opens.
 */
package com.fm.goodnight.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.dao.AlbumCacheDao;
import com.fm.goodnight.data.dao.GreenDao;
import com.fm.goodnight.data.dao.ResourceInfoCacheDao;
import com.fm.goodnight.data.dao.ResourceInfoDao;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.data.domain.AlbumCache;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.data.domain.ResourceInfoCache;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.data.dto.DownloadTask;
import com.fm.goodnight.service.FMDownloadService;
import com.fm.goodnight.ui.activity.AlbumCacheActivity;
import com.fm.goodnight.ui.activity.AlbumCacheDetailActivity;
import com.fm.goodnight.ui.activity.AlbumDetailActivity;
import com.fm.goodnight.ui.activity.MainActivity;
import com.fm.goodnight.ui.activity.OffLineActivity;
import com.fm.goodnight.ui.activity.ResourceCacheActivity;
import com.fm.goodnight.ui.activity.VideoDetailActivity;
import com.fm.goodnight.ui.adapter.AlbumAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** Downloads through FMDownloadService into the cache, and the offline screens that play them. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends MediaTestBase {

	@Before
	public void signedInWithStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserInfo user = new UserInfo();
		user.setId("u1");
		user.setAvatar("http://img.radio.example/files/avatar.png");
		user.setCreateAt(1420074000L);
		UserSession.getInstance(app).saveUser(user);
	}

	private static View row(AlbumDetailActivity screen, int i) {
		// getChildAt counts attached child views, and child 0 is the header, so i+1 is the view of
		// track i.
		return ((ListView) screen.findViewById(R.id.list)).getChildAt(i + 1);
	}

	private static ResourceInfoCache cached(String trackId) {
		// Looks the track up in the download cache table by id; findOne gives null once the track
		// is not cached, as the delete checks rely on.
		return GreenDao.build(ResourceInfoCache.class, MyApplication.getInstance())
				.eq(ResourceInfoCacheDao.Properties.Id, trackId).findOne();
	}

	private boolean broadcast(String action) {
		// Scans every broadcast sent in this test, so a match may come from any earlier point.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) return true;
		}
		return false;
	}

	@Test
	public void albumDetailDownloadsTracksIntoTheCache() throws Exception {
		AlbumDetailActivity screen = openAlbum("a1");
		// Clears the record of started services, so later driving starts from only what this click
		// queues.
		shadowOf(app).clearStartedServices();
		row(screen, 0).findViewById(R.id._extra_song_list_download_item_btn_download).performClick();
		// Right after the click, before any driving, the row shows the waiting state.
		assertEquals("等待下载", text(row(screen, 0), R.id._extra_song_list_download_item_downloading_wait));
		drive();
		await(() -> "已下载".equals(text(row(screen, 0), R.id.res_size)));
		AlbumCache album = GreenDao.build(AlbumCache.class, app).eq(AlbumCacheDao.Properties.Id, "a1").findOne();
		ResourceInfoCache track = cached("r1");
		File file = new File(track.getPath());
		// The cached file has the source file's length and lies in the album's cache directory.
		assertEquals(new File("stubs/server/files/track1.mp3").length(), file.length());
		assertEquals(album.getPath(), file.getParent());
		assertEquals("[故事]", track.getTags());
		ResourceInfo flagged = GreenDao.build(ResourceInfo.class, app).eq(ResourceInfoDao.Properties.Id, "r1").findOne();
		assertTrue(flagged.getIsDownloaded());
		// A finished download is taken out of the download queue.
		assertFalse(MyApplication.getInstance().isInDownloadQueue(track));

		// An open cached-album screen hears the next download end.
		AlbumCacheDetailActivity detail = Robolectric.buildActivity(AlbumCacheDetailActivity.class,
				new Intent(app, AlbumCacheDetailActivity.class).putExtra("album", album)).setup().get();
		ListView tracks = (ListView) detail.findViewById(R.id.find_list);
		assertEquals(1, count(tracks));
		row(screen, 1).findViewById(R.id._extra_song_list_download_item_btn_download).performClick();
		drive();
		await(() -> count(tracks) == 2);

		View third = row(screen, 2);
		third.findViewById(R.id._extra_song_list_download_item_btn_download).performClick();
		// Pausing right after queuing leaves the track out of the queue and shows the download
		// button again.
		third.findViewById(R.id._extra_song_list_download_item_btn_download_pause).performClick();
		drive();
		assertFalse(MyApplication.getInstance().isInDownloadQueue(new ResourceInfo("r3")));
		assertEquals(View.VISIBLE, third.findViewById(R.id._extra_song_list_download_item_btn_download).getVisibility());

		// The player menu's 下载 queues the playing track, as a row's button does.
		((ListView) screen.findViewById(R.id.list)).performItemClick(row(screen, 3), 4, 4);
		drive();
		awaitText(screen, R.id.current_title, "星星的旅行");
		screen.findViewById(R.id.btn_prev).performClick();
		// The dialog this click opens holds a download entry, which queues the track that is
		// playing.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_player_download).performClick();
		drive();
		await(() -> cached("r4") != null);
	}

	@Test
	public void theVideoScreenDownloadsItsVideoAndAFailedDownloadIsBroadcast() throws Exception {
		VideoDetailActivity screen = Robolectric.buildActivity(VideoDetailActivity.class,
				new Intent(app, VideoDetailActivity.class).putExtra("album", video())).setup().get();
		screen.findViewById(R.id.download_btn).performClick();
		assertEquals("等待下载", text(screen, R.id.download_status));
		drive();
		awaitText(screen, R.id.download_status, "已下载");
		assertEquals(View.GONE, screen.findViewById(R.id.cancel_download_btn).getVisibility());

		// A copy of the video with a new id and a URL the server does not serve, so its download
		// fails.
		Album missing = video();
		ResourceInfo gone = missing.getMusics().get(0);
		gone.setId("r99");
		gone.setUrl("http://media.radio.example/files/missing.mp4");
		VideoDetailActivity other = Robolectric.buildActivity(VideoDetailActivity.class,
				new Intent(app, VideoDetailActivity.class).putExtra("album", missing)).setup().get();
		other.findViewById(R.id.download_btn).performClick();
		drive();
		await(() -> broadcast("com.fm.goodnight.service.download.ERROR"));
		assertFalse(MyApplication.getInstance().isInDownloadQueue(gone));
	}

	/** Downloads the album's first tracks through the service, as the album screen asks it to. */
	private void cache(String albumId, int tracks) throws Exception {
		Album album = new Album();
		album.assembly(serverAlbum(albumId));
		for (int i = 0; i < tracks; i++) {
			// One START intent per track, carrying the track and its album as the task, as the
			// album screen sends them.
			app.startService(new Intent(app, FMDownloadService.class).setAction("com.fm.goodnight.service.download.START")
					.putExtra("com.fm.goodnight.service.download.EXTRA_TASK", new DownloadTask(album.getMusics().get(i), album)));
		}
		drive();
		// Waits until the album's cache holds all the requested tracks, then passes each cached
		// file path to media().
		await(() -> new AlbumCache(albumId).getMusics().size() == tracks);
		for (ResourceInfo track : new AlbumCache(albumId).getMusics()) {
			media(((ResourceInfoCache) track).getPath());
		}
	}

	private void assertPlaysFile(String trackId) {
		// Playback from disk is shown by the player's data source being the cached file's path.
		assertEquals(DataSource.toDataSource(cached(trackId).getPath()), shadowOf(mediaPlayer()).getDataSource());
	}

	@Test
	public void theDownloadedAlbumsPlayOfflineFromTheirFiles() throws Exception {
		cache("a1", 2);
		cache("a2", 1);
		AlbumCacheActivity albums = Robolectric.buildActivity(AlbumCacheActivity.class).setup().get();
		ListView list = (ListView) albums.findViewById(R.id.albums_list_view);
		AlbumAdapter adapter = (AlbumAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(2, adapter.getCount());
		// The adapter order is not fixed; single is a2's list position (adapter index + 1 for the
		// header), so 1 if a2 comes first, else 2, and 3 - single is a1's position.
		int single = "a2".equals(adapter.getAlbum(0).getId()) ? 1 : 2;
		shadowOf(app).clearStartedServices();
		list.performItemClick(null, single, 0);
		drive();
		awaitText(albums, R.id.play_bar_time_text, "屋檐细雨");
		assertPlaysFile("r5");

		list.performItemClick(null, 3 - single, 0);
		ResourceCacheActivity tracks = Robolectric.buildActivity(ResourceCacheActivity.class,
				shadowOf(albums).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) tracks.findViewById(R.id.listView);
		// Position 2 is the second cached track, r2.
		rows.performItemClick(null, 2, 0);
		drive();
		awaitText(tracks, R.id.textView_album_name, "海边的灯塔");
		assertPlaysFile("r2");
		String path = cached("r1").getPath();
		// Deleting the first row removes its list row and its cache entry at once; the file is
		// removed later, hence the wait.
		rows.getChildAt(1).findViewById(R.id._extra_song_list_cach_item_btn_delete).performClick();
		assertEquals(1, count(rows));
		assertEquals(null, cached("r1"));
		await(() -> !new File(path).exists());

		tracks.findViewById(R.id.imageButton_menu).performClick();
		OffLineActivity offline = Robolectric.buildActivity(OffLineActivity.class,
				shadowOf(tracks).getNextStartedActivity()).setup().get();
		ListView audio = (ListView) offline.findViewById(R.id.listView);
		assertEquals(2, audio.getAdapter().getCount());
		audio.performItemClick(null, 1, 1);
		drive();
		// Waits until the play list's second entry is the chosen track and the player is playing.
		await(() -> "海边的灯塔".equals(MyApplication.getInstance().getPlayList().get(1).getName()) && mediaPlayer().isPlaying());
		assertPlaysFile("r2");
	}

	private AlbumCacheDetailActivity cachedAlbumScreen(String albumId) {
		AlbumCache album = GreenDao.build(AlbumCache.class, app).eq(AlbumCacheDao.Properties.Id, albumId).findOne();
		return Robolectric.buildActivity(AlbumCacheDetailActivity.class,
				new Intent(app, AlbumCacheDetailActivity.class).putExtra("album", album)).setup().get();
	}

	@Test
	public void aCachedAlbumKeepsToItsOwnTracksOpensWithNoneLeftAndPlaysThemOffline() throws Exception {
		cache("a2", 1);
		AlbumCacheDetailActivity emptied = cachedAlbumScreen("a2");
		ListView rows = (ListView) emptied.findViewById(R.id.find_list);
		rows.getChildAt(1).findViewById(R.id._extra_song_list_cach_item_btn_delete).performClick();
		// With every track deleted, this button opens no dialog.
		emptied.findViewById(R.id.song_pre).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		AlbumCacheActivity albums = Robolectric.buildActivity(AlbumCacheActivity.class).setup().get();
		((ListView) albums.findViewById(R.id.albums_list_view)).performItemClick(null, 1, 0);
		assertEquals(ResourceCacheActivity.class.getName(), shadowOf(albums).getNextStartedActivity().getComponent().getClassName());

		// Another album's download ends while the screen is open; it stays out of this list.
		cache("a1", 1);
		assertEquals(0, count(rows));

		AlbumCacheDetailActivity detail = cachedAlbumScreen("a1");
		ListView tracks = (ListView) detail.findViewById(R.id.find_list);
		shadowOf(app).clearStartedServices();
		detail.findViewById(R.id.song_play).performClick();
		drive();
		// Once playback starts, the row's name turns white; that colour is the sign the first row
		// is playing.
		int white = app.getResources().getColor(R.color.fm_common_white);
		await(() -> ((TextView) tracks.getChildAt(1).findViewById(R.id._extra_song_list_download_item_name)).getCurrentTextColor() == white);
		assertPlaysFile("r1");
	}

	@Test
	public void theProfilePageListsDownloadedAlbumsWithTheirMenu() throws Exception {
		cache("a1", 2);
		wifi();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pages = (ViewPager) shownTab(main, R.id.profile_tab).findViewById(R.id.view_pager);
		pages.setCurrentItem(2, false);
		shadowOf(main.getMainLooper()).idle();
		ListView grid = (ListView) pages.findViewById(R.id.list_view_album_cache);
		await(() -> firstCell(grid) != null);
		firstCell(grid).performClick();
		AlbumCacheDetailActivity detail = Robolectric.buildActivity(AlbumCacheDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView tracks = (ListView) detail.findViewById(R.id.find_list);
		shadowOf(app).clearStartedServices();
		tracks.performItemClick(null, 1, 0);
		drive();
		awaitText(detail, R.id.player_elapsed, "月光下的小镇");
		assertPlaysFile("r1");
		tracks.getChildAt(1).findViewById(R.id._extra_song_list_cach_item_btn_delete).performClick();
		assertEquals(1, count(tracks));

		// The long-press menu's auto-play entry marks this album as the default, shown in its
		// title.
		firstCell(grid).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.icon_auto_play).performClick();
		shadowOf(main.getMainLooper()).idle();
		assertEquals("安眠电台(默认)", text(firstCell(grid), R.id.title));
		// Clearing the play list and starting MainActivity again lets auto-play fill it from the
		// default album; with r1 deleted, only r2 is left to play.
		MyApplication.getInstance().setPlayList(null);
		Robolectric.buildActivity(MainActivity.class).setup();
		await(() -> {
			drive();
			return MyApplication.getInstance().getPlayList().size() == 1 && mediaPlayer().isPlaying();
		});
		assertEquals("a1", MyApplication.getInstance().getCurrentAlbum().getId());
		assertPlaysFile("r2");

		String path = cached("r2").getPath();
		firstCell(grid).performLongClick();
		// The menu's delete removes the album from the grid and the AlbumCache table at once; the
		// file and the track's cache row go later, hence the wait.
		ShadowDialog.getLatestDialog().findViewById(R.id.icon_delete).performClick();
		shadowOf(main.getMainLooper()).idle();
		assertEquals(0, count(grid));
		assertEquals(0, GreenDao.build(AlbumCache.class, app).count());
		await(() -> !new File(path).exists() && cached("r2") == null);
	}
}
