/*
 * Activity entry filled from a server map by assembly, holding ids, a short question, content, a
 * creation time and a good-answer flag.
 */
package com.fm.goodnight.data.domain;

import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.Map;

/**
 * 动态
 */
public class Dynamic extends BasicDomain {

    private String id;
    private String threadPostId;

    private String shortQuestion;
    private String content;

    private Long createAt;
    /**
     * Boxed Boolean that starts null, so unboxing it before assembly or the setter has run throws
     * NullPointerException.
     */
    private Boolean isGoodAnswer;

    @Override
    public void assembly(Map map) {
        if (map != null) {
            this.id = ErrorCodeUtil.asString(map.get("id"));
            this.threadPostId = ErrorCodeUtil.asString(map.get("threadPostId"));
            this.shortQuestion = ErrorCodeUtil.asString(map.get("shortQuestion"));
            this.content = ErrorCodeUtil.asString(map.get("content"));
            this.createAt = ErrorCodeUtil.asLong(map.get("createAt"));
            this.isGoodAnswer = ErrorCodeUtil.asBoolean(map.get("isGoodAnswer"));
        }
    }

    public String getContent() {
        return content;
    }

    public Long getCreateAt() {
        return createAt;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsGoodAnswer() {
        return isGoodAnswer;
    }

    public String getShortQuestion() {
        return shortQuestion;
    }

    public String getThreadPostId() {
        return threadPostId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateAt(Long createAt) {
        this.createAt = createAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsGoodAnswer(Boolean isGoodAnswer) {
        this.isGoodAnswer = isGoodAnswer;
    }

    public void setShortQuestion(String shortQuestion) {
        this.shortQuestion = shortQuestion;
    }

    public void setThreadPostId(String threadPostId) {
        this.threadPostId = threadPostId;
    }
}
