/*
 * Supplies the album hooks for a cache handler: a one-hour cache lifetime, a local read of every
 * stored album, a network request for the album list, and a parser that turns each returned map
 * into an Album.
 */
package com.fm.goodnight.data.cache;

import android.content.Context;

import com.fm.goodnight.request.AlbumListRequest;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.data.dao.GreenDao;
import com.fm.goodnight.data.domain.Album;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Deprecated
 * 专辑数据缓存
 */
@SuppressWarnings("deprecation")
@Deprecated
public class AlbumCacheHandler extends DomainDataCacheHandler<Album,List<Map>>{
	
	public AlbumCacheHandler(Class clazz,Context context) {
		super(clazz,context);
	}

	@Override
	protected long getCacheTime() {
		// 缓存一小时
		return 3600000L;
	}

	@Override
	public List<Album> local() {
		List<Album> albums = GreenDao.build(mClass,mContext).find();
		// An empty table is reported as null, so the caller sees no rows and no data the same way.
		return albums == null || albums.size() == 0 ?
				null : albums;
	}

	@Override
	public List<Album> parser(List<Map> data) {
		List<Album> albums = new ArrayList<Album>();
		// Each map becomes one Album, in the order received; an empty list gives an empty result.
		for(Map map:data){
			Album album = new Album();
			album.assembly(map);
			albums.add(album);
		}
		return albums;
	}
	
	@Override
	public void request(JsonResponseListener<List<Map>> callback) {
		new AlbumListRequest(mContext).requestAlbums(callback);
	}
}
