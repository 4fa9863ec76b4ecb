/*
 * Wraps a g.a.a.c.a record together with the VideoItem it belongs to. The copy constructor hands
 * its source to the superclass, and the item is attached afterwards through setItem.
 */
package com.obrilia.videodownloaderforfacebook.model;

public class DownloadEntry extends g.a.a.c.a {
    public DownloadEntry() {
    }

    public DownloadEntry(g.a.a.c.a source) {
        super(source);
    }

    private VideoItem item;

    private int position = -1;

    public VideoItem getItem() {
        return item;
    }

    public int getPosition() {
        return this.position;
    }

    public void setItem(VideoItem item) {
        this.item = item;
    }

    // No-op: the value is not stored
    public void setTimestamp(long timestamp) {
    }
}
