/*
 * Pairs a resource with its album for downloading, plus a local path that is filled in after
 * construction. The task id is the resource's own id. Java serialization of a task only succeeds
 * if the resource and album objects are serializable too.
 */
package com.fm.goodnight.data.dto;

import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.data.domain.ResourceInfo;

import java.io.Serializable;

public class DownloadTask implements Serializable {
    private ResourceInfo resourceInfo;
    private String localPath;
    private Album album;

    public DownloadTask(ResourceInfo resourceInfo, Album album) {
        this.resourceInfo = resourceInfo;
        this.album = album;
    }

    public Album getAlbum() {
        return album;
    }

    public String getLocalPath() {
        return localPath;
    }

    public ResourceInfo getResourceInfo() {
        return resourceInfo;
    }

    /**
     * Throws NullPointerException if the resource was null at construction or was later set to
     * null.
     */
    public String getTaskId() {
        return resourceInfo.getId();
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setResourceInfo(ResourceInfo resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

}
