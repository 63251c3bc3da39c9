/*
 * Supplies the resource hooks for one album's cached tracks, all scoped by the album id given at
 * construction. The local read returns only rows whose AlbumId matches. The network request asks
 * for that album's resources, and each returned map is parsed into a ResourceInfo. clearCache
 * deletes only that album's rows, so other albums' cached resources stay in place.
 */
package com.fm.goodnight.data.cache;

import android.content.Context;

import com.fm.goodnight.request.AlbumResourceRequest;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.common.LogUtil;
import com.fm.goodnight.data.dao.GreenDao;
import com.fm.goodnight.data.dao.ResourceInfoCacheDao;
import com.fm.goodnight.data.dao.ResourceInfoDao;
import com.fm.goodnight.data.domain.ResourceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Deprecated
 * 专辑资源数据缓存
 */
@SuppressWarnings("deprecation")
@Deprecated
public class AlbumResourceCacheHandler extends DomainDataCacheHandler<ResourceInfo,List<Map>>{
	/**
	 * Album id used as the filter in every local read, request and delete; each album needs its
	 * own handler instance.
	 */
	private String mAlbumId;
	public AlbumResourceCacheHandler(String albumId,Class clazz,Context context) {
		super(clazz,context);
		mAlbumId = albumId;
	}

	@Override
	protected long getCacheTime() {
		// 缓存一小时
		return 3600000L;
	}

	@Override
	public List<ResourceInfo> local() {
		List<ResourceInfo> rels = 
				GreenDao.build(mClass,mContext).eq(ResourceInfoCacheDao.Properties.AlbumId, mAlbumId).find();
		// An empty match is returned as null rather than an empty list.
		return rels == null || rels.size() == 0 ?
				null : rels;
	}

	@Override
	public List<ResourceInfo> parser(List<Map> data) {
		List<ResourceInfo> rels = new ArrayList<ResourceInfo>();
		// Parsing keeps the server's order; an empty list gives an empty list.
		for(Map map:data){
			ResourceInfo ri = new ResourceInfo();
			ri.assembly(map);
			rels.add(ri);
		}
		
		return rels;
	}

	@Override
	public void request(JsonResponseListener<List<Map>> callback) {
		new AlbumResourceRequest(mContext).requestResources(mAlbumId,callback);
	}
	
	@Override
	public void clearCache() {
		// The delete filters on this handler's album id, so only rows of this album are removed.
		LogUtil.log("clearCache");
		GreenDao.build(mClass,mContext).eq(ResourceInfoDao.Properties.AlbumId, mAlbumId).delete();
	}
	
	
}
