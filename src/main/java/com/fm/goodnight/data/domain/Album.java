/*
 * Holds an album and the list of tracks under it, filled either through constructors and setters
 * or from a key-value map via assembly. Scalar fields are copied from the map key of the same
 * name, each track map becomes a ResourceInfo built by its own assembly, and a nested director map
 * becomes a Director. Subclasses such as AlbumCache can reach the private fields only through the
 * setters.
 */
package com.fm.goodnight.data.domain;

import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 专辑下的音乐
 */
public class Album extends BasicDomain {

    private String id;
    private String name;
    private String img;
    private String detailImg;
    private String cover;
    private Long playCount;
    private Boolean isRandom;
    private Long updateAt;
    private Long createAt;
    private Director director;
    /**
     * Stays null until assembly or setMusics runs; getMusics returns this same list object, not a
     * copy.
     */
    private List<ResourceInfo> musics;

    public Album() {

    }

    public Album(String id) {
        this.id = id;
    }

    /**
     * Sets every field except playCount, musics and director, which stay null.
     */
    public Album(String id, String name, String img, String detailImg, String cover,
                 Boolean isRandom, Long updateAt, Long createAt) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.detailImg = detailImg;
        this.isRandom = isRandom;
        this.updateAt = updateAt;
        this.createAt = createAt;
        this.cover = cover;
    }

    @Override
    public void assembly(Map map) {
        if (map != null) {
            this.id = ErrorCodeUtil.asString(map.get("id"));
            this.name = ErrorCodeUtil.asString(map.get("name"));
            this.img = ErrorCodeUtil.asString(map.get("img"));
            this.detailImg = ErrorCodeUtil.asString(map.get("detailImg"));
            this.isRandom = ErrorCodeUtil.asBoolean(map.get("isRandom"));
            this.updateAt = ErrorCodeUtil.asLong(map.get("updateAt"));
            this.createAt = ErrorCodeUtil.asLong(map.get("createAt"));
            this.playCount = ErrorCodeUtil.asLong(map.get("playCount"));
            this.cover = ErrorCodeUtil.asString(map.get("cover"));

            // A fresh list is made on every call, so assembling twice replaces the tracks rather
            // than appending to them. With no musics key the result is an empty list, not null.
            musics = new ArrayList();
            List _musics = (List) map.get("musics");
            if (_musics != null) {
                // Each element must be a Map, or the cast throws ClassCastException. Input order
                // is kept, so element 0 of the input list becomes track 0.
                for (Iterator i = _musics.iterator(); i.hasNext(); ) {
                    ResourceInfo music = new ResourceInfo();
                    Map mp = (Map) i.next();
                    music.assembly(mp);
                    musics.add(music);
                }

                Map mp = (Map) map.get("director");
                Director director = new Director();
                director.assembly(mp);
                this.director = director;
            }
        }
    }

    public String getCover() {
        return cover;
    }

    public Long getCreateAt() {
        return createAt;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public Director getDirector() {
        return director;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public Boolean getIsRandom() {
        return isRandom;
    }

    public List<ResourceInfo> getMusics() {
        return musics;
    }

    public String getName() {
        return name;
    }

    public Long getPlayCount() {
        return playCount;
    }

    public Long getUpdateAt() {
        return updateAt;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateAt(Long createAt) {
        this.createAt = createAt;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }

    public void setDirector(Director director) {
        this.director = director;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsRandom(Boolean isRandom) {
        this.isRandom = isRandom;
    }

    public void setMusics(List<ResourceInfo> musics) {
        this.musics = musics;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayCount(Long playCount) {
        this.playCount = playCount;
    }

    public void setUpdateAt(Long updateAt) {
        this.updateAt = updateAt;
    }
}
