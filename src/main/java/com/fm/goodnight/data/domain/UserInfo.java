/*
 * Holds one user's profile and activity counts. assembly fills it from a loosely typed map, and
 * the static methods keep one copy as a JSON string under the key "mUserInfo" in SharedPrefs.
 * saveUserInfo writes that string, getUserInfo parses it back into a new instance, and
 * clearUserInfo removes it. getRank and getRoleShow work out display values from the role string
 * instead of returning a stored field.
 */
package com.fm.goodnight.data.domain;

import com.alibaba.fastjson.JSON;
import com.fm.goodnight.common.Logger;
import com.fm.goodnight.util.ErrorCodeUtil;
import com.fm.goodnight.util.SharedPrefs;
import com.fm.goodnight.util.StringUtils;

import java.util.Map;

public class UserInfo extends BasicDomain {
    private long createAt;
    /**
     * tid, gender and source are not read by assembly, so they are set only through their setters
     * or by JSON parsing in getUserInfo.
     */
    private String tid;
    private String id;
    private String username;
    private String nickname;
    private String gender;
    private String role;
    private String avatar;
    private boolean isDarkroom;// 禁言
    private long threadPostNum; // 发帖量
    private long replyNum; // 回帖量
    private long gratitudeNum; // 感恩量
    private long praiseNum; // 欣赏量
    private long goodAnswerNum;
    private long value;
    private String certificateInfo; // 头衔
    private String certificateNo; // 编号
    private String rank;
    private String source;

    /**
     * The argument is not read; the stored entry is removed whatever is passed. The removal result
     * is logged through Logger.logError and then returned.
     */
    public static boolean clearUserInfo(UserInfo userInfo) {
        boolean result = SharedPrefs.remove("mUserInfo");
        Logger.logError("clearUserInfo", result + "");
        return result;
    }

    /**
     * Returns null when the stored string is null. Each call parses a fresh object, so changes to
     * the result are not stored until it is passed to saveUserInfo.
     */
    public static UserInfo getUserInfo() {
        String userInfoStr = SharedPrefs.getString("mUserInfo");
        return userInfoStr == null ? null : JSON.parseObject(userInfoStr,
                UserInfo.class);
    }

    /**
     * fastjson builds the JSON from the bean's getters, and the boolean result of putString is
     * passed back to the caller.
     */
    public static boolean saveUserInfo(UserInfo user) {
        return SharedPrefs.putString("mUserInfo",
                JSON.toJSONString(user));
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCertificateInfo() {
        return certificateInfo;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getGender() {
        return gender;
    }

    public long getGoodAnswerNum() {
        return goodAnswerNum;
    }

    public long getGratitudeNum() {
        return gratitudeNum;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public long getPraiseNum() {
        return praiseNum;
    }

    /**
     * The result depends on role. If role contains "COUNSELOR" anywhere, for example
     * "SENIOR_COUNSELOR", certificateInfo is returned. Every other role, including "VOLUNTEER", an
     * empty role or a null role, gets rank.
     */
    public String getRank() {
        if (StringUtils.isEmpty(role))
            return rank;
        if (role.contains("COUNSELOR")) {
            return certificateInfo;
        } else if (role.equals("VOLUNTEER")) {
            return rank;
        }
        return rank;
    }

    public long getReplyNum() {
        return replyNum;
    }

    public String getRole() {
        return role;
    }

    /**
     * COUNSELOR is tested before USER, so a role containing both gets the counselor label. A role
     * of "USER" gets the resident label. A null, empty or unmatched role gives "".
     */
    public String getRoleShow() {
        if (StringUtils.isEmpty(role))
            return "";
        if (role.contains("COUNSELOR")) {
            return "心理咨询师";
        } else if (role.contains("USER")) {
            return "热心居民";
        }
        return "";
    }

    public String getSource() {
        return source;
    }

    public long getThreadPostNum() {
        return threadPostNum;
    }

    public String getTid() {
        return tid;
    }

    public String getUsername() {
        return username;
    }

    public long getValue() {
        return value;
    }

    public boolean isDarkroom() {
        return isDarkroom;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCertificateInfo(String certificateInfo) {
        this.certificateInfo = certificateInfo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setDarkroom(boolean isDarkroom) {
        this.isDarkroom = isDarkroom;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGoodAnswerNum(long goodAnswerNum) {
        this.goodAnswerNum = goodAnswerNum;
    }

    public void setGratitudeNum(long gratitudeNum) {
        this.gratitudeNum = gratitudeNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPraiseNum(long praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setReplyNum(long replyNum) {
        this.replyNum = replyNum;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setThreadPostNum(long threadPostNum) {
        this.threadPostNum = threadPostNum;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void assembly(Map map) {
        if (map != null) {
            id = ErrorCodeUtil.asString(map.get("id"));
            username = ErrorCodeUtil.asString(map.get("username"));
            nickname = ErrorCodeUtil.asString(map.get("nickname"));
            avatar = ErrorCodeUtil.asString(map.get("avatar"));
            role = ErrorCodeUtil.asString(map.get("role"));
            isDarkroom = ErrorCodeUtil.asBoolean(map.get("isDarkroom"));
            threadPostNum = ErrorCodeUtil.asLong(map.get("threadPostNum"));
            replyNum = ErrorCodeUtil.asLong(map.get("replyNum"));
            gratitudeNum = ErrorCodeUtil.asLong(map.get("gratitudeNum"));
            praiseNum = ErrorCodeUtil.asLong(map.get("praiseNum"));
            value = ErrorCodeUtil.asLong(map.get("value"));
            createAt = ErrorCodeUtil.asLong(map.get("createAt"));
            certificateInfo = ErrorCodeUtil.asString(map.get("certificateInfo"));
            certificateNo = ErrorCodeUtil.asString(map.get("certificateNo"));
            rank = ErrorCodeUtil.asString(map.get("rank"));
            goodAnswerNum = ErrorCodeUtil.asLong(map.get("goodAnswerNum"));
        }
    }

}
