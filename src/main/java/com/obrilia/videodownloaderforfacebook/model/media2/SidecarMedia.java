/*
 * The post itself as Gson reads it, with the same image, video flag and video URL fields as
 * MediaNode plus a caption and a children list. For a post with children, getSidecarChildren leads
 * through EdgeList and EdgeWrapper to one MediaNode per child. When the JSON has no
 * edge_sidecar_to_children key, getSidecarChildren returns null.
 */
package com.obrilia.videodownloaderforfacebook.model.media2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SidecarMedia implements Serializable {
    @SerializedName("display_url")
    private String displayUrl;
    @SerializedName("display_resources")
    private List<DisplayResource> displayResources;


    @SerializedName("is_video")
    private boolean video;

    @SerializedName("video_url")
    private String videoUrl;

    @SerializedName("edge_sidecar_to_children")
    private EdgeList sidecarChildren;
    @SerializedName("accessibility_caption")
    private String accessibilityCaption;

    public List<DisplayResource> getDisplayResources() {
        return displayResources;
    }

    public EdgeList getSidecarChildren() {
        return sidecarChildren;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideo() {
        return video;
    }
}
