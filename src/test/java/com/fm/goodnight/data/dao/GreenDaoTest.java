/*
 * Tests the GreenDao query builder over the app's cache tables. Each GreenDao.build call makes a
 * fresh builder for one entity class, which then runs insert, eq, desc, find, findOne, count,
 * deleteByKey or a raw update. The tests cover the order of an album's tracks, replacement by
 * primary key, and an update through ContentValues.
 */
package com.fm.goodnight.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.AlbumCache;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.data.domain.ResourceInfoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GreenDaoTest {

	/**
	 * The URL is derived from the id; only albumId, top, level and createAt affect the ordering
	 * under test.
	 */
	private static ResourceInfoCache track(String id, String albumId, boolean top, int level, long createAt) {
		ResourceInfoCache cache = new ResourceInfoCache();
		cache.setId(id);
		cache.setUrl("http://media.radio.example/files/" + id + ".mp3");
		cache.setAlbumId(albumId);
		cache.setIsTop(top);
		cache.setLevel(level);
		cache.setCreateAt(createAt);
		return cache;
	}

	@Test
	public void albumTracksComeTopFirstThenByLevelThenOldestFirst() {
		MyApplication app = MyApplication.getInstance();
		GreenDao.build(ResourceInfoCache.class, app).insert(track("t1", "a1", false, 1, 30));
		GreenDao.build(ResourceInfoCache.class, app).insert(track("t2", "a1", false, 1, 10));
		GreenDao.build(ResourceInfoCache.class, app).insert(track("t3", "a1", true, 0, 20));
		GreenDao.build(ResourceInfoCache.class, app).insert(track("t4", "a1", false, 5, 40));
		GreenDao.build(ResourceInfoCache.class, app).insert(track("x1", "a2", true, 9, 1));

		// Trace: t3 is the only top track in a1, so it comes first; t4 has level 5, ahead of t1
		// and t2 at level 1; t2 (created at 10) comes before t1 (created at 30). x1 is left out
		// because it belongs to a2, even though it is top with level 9.
		List<ResourceInfo> musics = new AlbumCache("a1").getMusics();
		assertEquals(4, musics.size());
		assertEquals("t3", musics.get(0).getId());
		assertEquals("t4", musics.get(1).getId());
		assertEquals("t2", musics.get(2).getId());
		assertEquals("t1", musics.get(3).getId());
		assertEquals(1, GreenDao.build(ResourceInfoCache.class, app).eq(ResourceInfoCacheDao.Properties.AlbumId, "a2").count());
	}

	@Test
	public void albumsAreReplacedFoundAndDeletedByKey() {
		MyApplication app = MyApplication.getInstance();
		GreenDao.build(AlbumCache.class, app).insertOrReplace(new AlbumCache("a1", "Old", null, null, null, false, 1L, 1L, "/d/a1"));
		// The same key a1 replaces the earlier row, so only two albums remain.
		GreenDao.build(AlbumCache.class, app).insertOrReplace(new AlbumCache("a1", "New", null, null, null, false, 5L, 1L, "/d/a1"));
		GreenDao.build(AlbumCache.class, app).insertOrReplace(new AlbumCache("a2", "Two", null, null, null, true, 9L, 2L, "/d/a2"));
		// Ordered by UpdateAt descending: a2 has 9 and a1 now has 5, so a2 comes first.
		List<AlbumCache> albums = GreenDao.build(AlbumCache.class, app).desc(AlbumCacheDao.Properties.UpdateAt).find();
		assertEquals(2, albums.size());
		assertEquals("a2", albums.get(0).getId());
		AlbumCache one = GreenDao.build(AlbumCache.class, app).eq(AlbumCacheDao.Properties.Id, "a1").findOne();
		assertEquals("New", one.getName());
		assertEquals("/d/a1", one.getPath());
		GreenDao.build(AlbumCache.class, app).deleteByKey("a1");
		// findOne returns null once no row matches the key.
		assertNull(GreenDao.build(AlbumCache.class, app).eq(AlbumCacheDao.Properties.Id, "a1").findOne());
	}

	@Test
	public void rawUpdateSetsTheDownloadedFlagOfOneTrack() {
		MyApplication app = MyApplication.getInstance();
		ResourceInfo info = new ResourceInfo("r1");
		info.setAlbumId("a1");
		GreenDao.build(ResourceInfo.class, app).insert(info);
		ContentValues values = new ContentValues();
		values.put(ResourceInfoDao.Properties.IsDownloaded.columnName, true);
		// update returns the number of rows changed; the where clause matches only r1, so it
		// returns 1.
		assertEquals(1, GreenDao.build(ResourceInfo.class, app).update(values, "ID=?", new String[]{"r1"}));
		ResourceInfo read = GreenDao.build(ResourceInfo.class, app).eq(ResourceInfoDao.Properties.Id, "r1").findOne();
		assertEquals(Boolean.TRUE, read.getIsDownloaded());
	}
}
