/*
 * One rendition of a media item as read by Gson: its source URL plus the values of config_width
 * and config_height, of which only the URL has a getter.
 */
package com.obrilia.videodownloaderforfacebook.model.media2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DisplayResource implements Serializable {
    @SerializedName("src")
    private String src;
    @SerializedName("config_width")
    private int configWidth;
    @SerializedName("config_height")
    private int configHeight;

    public String getSrc() {
        return src;
    }
}
