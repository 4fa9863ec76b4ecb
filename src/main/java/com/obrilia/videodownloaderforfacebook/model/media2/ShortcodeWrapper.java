/*
 * Middle step of the Gson tree: GraphqlResponse.getGraphql returns this wrapper, and its
 * shortcode_media field yields the post's SidecarMedia.
 */
package com.obrilia.videodownloaderforfacebook.model.media2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShortcodeWrapper implements Serializable {
    @SerializedName("shortcode_media")
    private SidecarMedia shortcodeMedia;

    public SidecarMedia getShortcodeMedia() {
        return shortcodeMedia;
    }
}
