/*
 * Gson target for the user inside a story entry. Each field takes the JSON key named in its
 * annotation, and a missing key leaves the default of null, 0 or false.
 */
package com.obrilia.videodownloaderforfacebook.model.media.story;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoryUser implements Serializable {
    @SerializedName("profile_pic_url")
    private String profilePicUrl;
    /**
     * Numeric user id read as a long; getPk returns 0 when the key is absent.
     */
    @SerializedName("pk")
    private long pk;
    @SerializedName("username")
    private String username;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("is_private")
    private boolean isPrivate;
    @SerializedName("profile_pic_id")
    private String profilePicId;
    @SerializedName("is_verified")
    private boolean isVerified;

    public String getFullName() {
        return fullName;
    }

    public long getPk() {
        return pk;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getUsername() {
        return username;
    }
}
