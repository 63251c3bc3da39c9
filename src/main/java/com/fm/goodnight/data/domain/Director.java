/*
 * Holds the director attached to an album, filled from the nested director map that Album.assembly
 * passes in.
 */
package com.fm.goodnight.data.domain;

import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.Map;

public class Director extends BasicDomain {
    /**
     * No constructor is declared, so an instance starts with every field null until assembly or a
     * setter runs.
     */
    private String id;
    private String name;
    private String avatar;
    private String weiboName;
    private String weiboUrl;

    @Override
    public void assembly(Map map) {
        if (map != null) {
            this.id = ErrorCodeUtil.asString(map.get("id"));
            this.name = ErrorCodeUtil.asString(map.get("name"));
            this.avatar = ErrorCodeUtil.asString(map.get("avatar"));
            this.weiboName = ErrorCodeUtil.asString(map.get("weiboName"));
            this.weiboUrl = ErrorCodeUtil.asString(map.get("weiboUrl"));
        }
    }

    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getWeiboName() {
        return weiboName;
    }

    public String getWeiboUrl() {
        return weiboUrl;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeiboName(String weiboName) {
        this.weiboName = weiboName;
    }

    public void setWeiboUrl(String weiboUrl) {
        this.weiboUrl = weiboUrl;
    }
}
