/*
 * Holds one download being started: the request for its URL, and the stored row id and video item,
 * which are filled in later through setters. downloadId stays 0 and videoItem null until they are
 * set.
 */
package com.obrilia.videodownloaderforfacebook.model;

import downloader.manager.core.request.DownloadRequest;

/** A download to start: its stored row's id, the item, and the request for its URL. */
public class DownloadItem {
    private final DownloadRequest request;
    private long downloadId;
    private VideoItem videoItem;

    public DownloadItem(DownloadRequest request) {
        this.request = request;
    }

    public DownloadRequest getRequest() {
        return request;
    }

    /**
     * The URL is read from the request on every call rather than stored here.
     */
    public String getDownloadUrl() {
        return request.getUrl();
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(VideoItem videoItem) {
        this.videoItem = videoItem;
    }
}
