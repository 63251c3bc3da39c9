/*
 * Record of one mention or reply, built from a server map by assembly and read back through plain
 * getters and setters. Every field starts null and is set only by assembly or by its own setter.
 * There is no constructor logic and no derived state, so nothing is computed from one field into
 * another.
 */
package com.fm.goodnight.data.domain;

import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.Map;

/**
 * 我的at或回复记录
 */
public class AtReplyLog extends BasicDomain {

    /**
     * Each string field below is read from the map key that shares its name, with no renaming.
     */
    private String type;
    private String fromUid;
    private String fromName;
    private String avatar;
    private String toUid;
    private String object;
    private String content;
    private String unionName;
    private String tid;
    private String rid;
    private String subRid;

    private String queryType;
    /**
     * The only numeric field; it is converted with asLong, while every other field goes through
     * asString.
     */
    private Long createAt;

    @Override
    public void assembly(Map map) {
        if (map != null) {
            this.type = ErrorCodeUtil.asString(map.get("type"));
            this.fromUid = ErrorCodeUtil.asString(map.get("fromUid"));
            this.fromName = ErrorCodeUtil.asString(map.get("fromName"));
            this.avatar = ErrorCodeUtil.asString(map.get("avatar"));
            this.toUid = ErrorCodeUtil.asString(map.get("toUid"));
            this.object = ErrorCodeUtil.asString(map.get("object"));
            this.content = ErrorCodeUtil.asString(map.get("content"));
            this.unionName = ErrorCodeUtil.asString(map.get("unionName"));
            this.tid = ErrorCodeUtil.asString(map.get("tid"));
            this.rid = ErrorCodeUtil.asString(map.get("rid"));
            this.subRid = ErrorCodeUtil.asString(map.get("subRid"));
            this.queryType = ErrorCodeUtil.asString(map.get("queryType"));
            this.createAt = ErrorCodeUtil.asLong(map.get("createAt"));
        }
    }

    /**
     * Getters and setters pass values through unchanged; no validation or conversion happens after
     * assembly.
     */
    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public Long getCreateAt() {
        return createAt;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromUid() {
        return fromUid;
    }

    public String getObject() {
        return object;
    }

    public String getQueryType() {
        return queryType;
    }

    public String getRid() {
        return rid;
    }

    public String getSubRid() {
        return subRid;
    }

    public String getTid() {
        return tid;
    }

    public String getToUid() {
        return toUid;
    }

    public String getType() {
        return type;
    }

    public String getUnionName() {
        return unionName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateAt(Long createAt) {
        this.createAt = createAt;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSubRid(String subRid) {
        this.subRid = subRid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }
}
