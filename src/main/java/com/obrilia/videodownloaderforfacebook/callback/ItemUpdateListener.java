/*
 * Declares a callback receiving a list position and the ProgressModel for that position.
 */
package com.obrilia.videodownloaderforfacebook.callback;

public interface ItemUpdateListener {
    void onItemUpdated(int position, com.obrilia.videodownloaderforfacebook.model.progress.ProgressModel progressModel);
}
