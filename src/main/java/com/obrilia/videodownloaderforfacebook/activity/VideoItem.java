/*
 * Parcelable record of one video: title, file path, pixel size, duration and an optional thumbnail
 * bitmap. Android rebuilds instances through CREATOR and the Parcel constructor, which read the
 * fields back in the order writeToParcel writes them. The thumbnail is never written, so an item
 * read from a Parcel has a null thumbnail.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class VideoItem implements Parcelable {

    /**
     * Used by Android to rebuild single items and arrays of them from a Parcel.
     */
    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel parcel) {
            return new VideoItem(parcel);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    private String title;
    private long duration;
    private String filePath;
    private int width;
    private int height;
    /**
     * Held only in memory; a copy read from a Parcel has it null.
     */
    private Bitmap thumbnail;

    /**
     * Leaves strings null and numbers zero for the setters to fill.
     */
    public VideoItem(){}

    /**
     * Reads title, filePath, width, height and duration in that order. Changing it without
     * changing writeToParcel shifts every later value.
     */
    public VideoItem(Parcel parcel){
        title = parcel.readString();
        filePath = parcel.readString();
        width = parcel.readInt();
        height = parcel.readInt();
        duration = parcel.readLong();
    }

    public String getFilePath() {
        return filePath;
    }

    public int getWidth() {
        return width;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    public int getHeight() {
        return height;
    }

    public String getTitle() {
        return title;
    }

    public long getDuration() {
        return duration;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Same order as read in the Parcel constructor
        parcel.writeString(title);
        parcel.writeString(filePath);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeLong(duration);
    }
}
