/*
 * Album variant that adds a path and reads its tracks from the local database instead of from the
 * in-memory list.
 */
package com.fm.goodnight.data.domain;

import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.dao.GreenDao;
import com.fm.goodnight.data.dao.ResourceInfoCacheDao;

import java.util.List;

public class AlbumCache extends Album {

    private String path;

    public AlbumCache() {

    }
    public AlbumCache(String id) {
        this.setId(id);
    }

    /**
     * Goes through the inherited setters because Album's fields are private; playCount stays null.
     */
    public AlbumCache(String id, String name, String img, String detailImg, String cover, Boolean isRandom, Long updateAt, Long createAt, String path) {
        this.setId(id);
        this.setName(name);
        this.setImg(img);
        this.setDetailImg(detailImg);
        this.setCover(cover);
        this.setIsRandom(isRandom);
        this.setUpdateAt(updateAt);
        this.setCreateAt(createAt);
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public List<ResourceInfo> getMusics() {
        return GreenDao.build(ResourceInfoCache.class, MyApplication.getDaoSession())
                .eq(ResourceInfoCacheDao.Properties.AlbumId, this.getId())
                .desc(ResourceInfoCacheDao.Properties.IsTop, ResourceInfoCacheDao.Properties.Level)
                .asc(ResourceInfoCacheDao.Properties.CreateAt).find();
    }
}
