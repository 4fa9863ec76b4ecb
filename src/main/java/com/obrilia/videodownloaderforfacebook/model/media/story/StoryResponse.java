/*
 * Top level of a story reply as read by Gson: the tray list holds one StoryItem per entry, and
 * status keeps the reply's status string. Keys absent from the JSON leave both fields null.
 */
package com.obrilia.videodownloaderforfacebook.model.media.story;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StoryResponse implements Serializable {
    @SerializedName("tray")
    private ArrayList<StoryItem> tray;
    @SerializedName("status")
    private String status;

    public ArrayList<StoryItem> getTray() {
        return tray;
    }

    @Override
    public String toString() {
        return "StoryModel{tray=" + this.tray + ", status='" + this.status + '\'' + '}';
    }
}
