/*
 * Summary of one group, filled from a server map by assembly and read through getters and setters.
 * Most fields come from the map key of the same name. The two creator fields are renamed on the
 * way in, so for them the map keys and the getter names do not match.
 */
package com.fm.goodnight.data.domain;

import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.Map;

/**
 * 帮帮团简介
 */
public class HelpUnion extends BasicDomain {

    private String id;
    private String name;
    private String desc;
    /**
     * Filled from the map's uid key, not from a createBy key.
     */
    private String createBy;
    /**
     * Filled from the map's nickname key.
     */
    private String createByName;
    private String avatar;
    /**
     * Held as a string through asString, unlike the counts and times, which go through asLong.
     */
    private String rank;
    private Long topicNum;
    private Long joinedNum;
    private Long createAt;
    private Long updateAt;

    @Override
    public void assembly(Map map) {
        if(map != null) {
            this.id = ErrorCodeUtil.asString(map.get("id"));
            this.name = ErrorCodeUtil.asString(map.get("name"));
            this.desc = ErrorCodeUtil.asString(map.get("desc"));
            this.createBy = ErrorCodeUtil.asString(map.get("uid"));
            this.createByName = ErrorCodeUtil.asString(map.get("nickname"));
            this.avatar = ErrorCodeUtil.asString(map.get("avatar"));
            this.rank = ErrorCodeUtil.asString(map.get("rank"));
            this.topicNum = ErrorCodeUtil.asLong(map.get("topicNum"));
            this.joinedNum = ErrorCodeUtil.asLong(map.get("joinedNum"));
            this.createAt = ErrorCodeUtil.asLong(map.get("createAt"));
            this.updateAt = ErrorCodeUtil.asLong(map.get("updateAt"));
        }
    }

    public String getAvatar() {
        return avatar;
    }

    public Long getCreateAt() {
        return createAt;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateByName() {
        return createByName;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public Long getJoinedNum() {
        return joinedNum;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public Long getTopicNum() {
        return topicNum;
    }

    public Long getUpdateAt() {
        return updateAt;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreateAt(Long createAt) {
        this.createAt = createAt;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateByName(String createByName) {
        this.createByName = createByName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJoinedNum(Long joinedNum) {
        this.joinedNum = joinedNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setTopicNum(Long topicNum) {
        this.topicNum = topicNum;
    }

    public void setUpdateAt(Long updateAt) {
        this.updateAt = updateAt;
    }
}
