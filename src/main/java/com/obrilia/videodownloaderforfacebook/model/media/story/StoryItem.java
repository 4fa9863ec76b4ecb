/*
 * Gson target for one story tray entry, mapping each annotated JSON key to its field; only the
 * user is exposed. The items list is typed Object, so Gson fills it with generic maps, lists,
 * strings or numbers.
 */
package com.obrilia.videodownloaderforfacebook.model.media.story;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StoryItem implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("items")
    private ArrayList<Object> items;
    @SerializedName("media_count")
    private int mediaCount;

    @SerializedName("user")
    private StoryUser user;

    public StoryUser getUser() {
        return user;
    }
}
