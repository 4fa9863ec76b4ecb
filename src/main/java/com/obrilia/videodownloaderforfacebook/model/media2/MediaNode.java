/*
 * One child of a post, read by Gson from an edge node. isVideo and getVideoUrl expose is_video and
 * video_url, and display_resources lists the image renditions as DisplayResource entries.
 * display_url is read but has no getter.
 */
package com.obrilia.videodownloaderforfacebook.model.media2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MediaNode implements Serializable {
    @SerializedName("display_url")
    private String displayUrl;
    @SerializedName("display_resources")
    private List<DisplayResource> displayResources;
    @SerializedName("is_video")
    private boolean video;

    @SerializedName("video_url")
    private String videoUrl;

    public List<DisplayResource> getDisplayResources() {
        return displayResources;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideo() {
        return video;
    }
}
