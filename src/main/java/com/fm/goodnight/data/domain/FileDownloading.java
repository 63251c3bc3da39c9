/*
 * Plain holder of a download id, thread id, downloaded length and path. It is not a BasicDomain,
 * so it has no map assembly and does not get Serializable from that base.
 */
package com.fm.goodnight.data.domain;

public class FileDownloading {

    private Long id;
    private Integer threadId;
    private Integer downLength;
    private String downPath;

    public FileDownloading() {
    }

    public FileDownloading(Long id) {
        this.id = id;
    }

    /**
     * Copies all four values as given, with no range or null checks, so a missing length stays
     * null rather than becoming zero.
     */
    public FileDownloading(Long id, Integer threadId, Integer downLength, String downPath) {
        this.id = id;
        this.threadId = threadId;
        this.downLength = downLength;
        this.downPath = downPath;
    }

    public Integer getDownLength() {
        return downLength;
    }

    public String getDownPath() {
        return downPath;
    }

    public Long getId() {
        return id;
    }

    public Integer getThreadId() {
        return threadId;
    }

    public void setDownLength(Integer downLength) {
        this.downLength = downLength;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setThreadId(Integer threadId) {
        this.threadId = threadId;
    }
}
