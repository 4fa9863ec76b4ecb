/*
 * Describes one media post and its saved copy, and moves between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor transfer the same eight fields in the same
 * order: uid, image URL, video path, upload path, title, and the saved path, name and date. The
 * saved URL, file size, reason message and media URL stay out of the parcel. In a copy rebuilt by
 * CREATOR they are therefore null, except fileSize, which field initialisation sets back to -1.
 */
package com.obrilia.videodownloaderforfacebook.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoItem implements Parcelable {
    /**
     * Required by Parcelable. createFromParcel delegates to the protected constructor, and
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel source) {
            return new VideoItem(source);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };
    String savedVideoUrl;
    private int fileSize = -1;
    private long uid;
    private String reasonMessage;

    String imgUrl;
    String videoPath, uploadPath, title, savedVideoPath, savedVideoName, savedVideoDate;
    /** The media file itself: the video, or the picture of an image post. Not parcelled. */
    String mediaUrl;

    public VideoItem() {
    }

    /**
     * Reads must match writeToParcel exactly in order and type; reading one field out of step
     * shifts every later string into the wrong field.
     */
    protected VideoItem(Parcel in) {
        this.uid = in.readLong();
        this.imgUrl = in.readString();
        this.videoPath = in.readString();
        this.uploadPath = in.readString();
        this.title = in.readString();
        this.savedVideoPath = in.readString();
        this.savedVideoName = in.readString();
        this.savedVideoDate = in.readString();
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public String getUploadPath() {
        return this.uploadPath;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSavedVideoPath() {
        return this.savedVideoPath;
    }

    public String getSavedVideoName() {
        return this.savedVideoName;
    }

    public long getUid() {
        return this.uid;
    }

    public void setVideoPath(String str) {
        this.videoPath = str;
    }

    public void setImgUrl(String str) {
        this.imgUrl = str;
    }

    public void setUploadPath(String str) {
        this.uploadPath = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setSavedVideoPath(String str) {
        this.savedVideoPath = str;
    }

    public void setSavedVideoName(String str) {
        this.savedVideoName = str;
    }

    public String getSavedVideoDate() {
        return this.savedVideoDate;
    }

    public void setSavedVideoDate(String str) {
        this.savedVideoDate = str;
    }

    /**
     * Returns the same field as getVideoPath; the two getters below likewise mirror getImgUrl and
     * getUploadPath.
     */
    public String getVideoPathAlt() {
        return this.videoPath;
    }

    public String getImgUrlAlt() {
        return this.imgUrl;
    }

    public String getUploadPathAlt() {
        return this.uploadPath;
    }

    @Override
    public String toString() {
        // Lists every field, including the ones that are not parcelled, and wraps string values in
        // quotes so an empty string shows as '' in logs.
        return "CommonModel{uid=" + this.uid + ", imgurl='" + this.imgUrl + '\'' + ", videopath='" + this.videoPath + '\'' + ", upath='" + this.uploadPath + '\'' + ", title='" + this.title + '\'' + ", saved_video_path='" + this.savedVideoPath + '\'' + ", saved_video_name='" + this.savedVideoName + '\'' + ", saved_video_date='" + this.savedVideoDate + '\'' + ", saved_video_url='" + this.savedVideoUrl + '\'' + ", reasonMessage='" + this.reasonMessage + '\'' + ", fileSize=" + this.fileSize + '}';
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.imgUrl);
        dest.writeString(this.videoPath);
        dest.writeString(this.uploadPath);
        dest.writeString(this.title);
        dest.writeString(this.savedVideoPath);
        dest.writeString(this.savedVideoName);
        dest.writeString(this.savedVideoDate);
    }

    public String getReasonMessage() {
        return this.reasonMessage;
    }

    public void setSavedVideoUrl(String str) {
        this.savedVideoUrl = str;
    }

    public String getSavedVideoUrl() {
        return this.savedVideoUrl;
    }

    public int getFileSize() {
        return this.fileSize;
    }

    public String getMediaUrl() {
        return this.mediaUrl;
    }

    public void setMediaUrl(String str) {
        this.mediaUrl = str;
    }
}
