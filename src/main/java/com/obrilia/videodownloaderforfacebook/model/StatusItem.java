/*
 * Serializable holder of a count, a name and a URL. The count is fixed at construction, while name
 * and url are public fields, and url also has accessor methods.
 */
package com.obrilia.videodownloaderforfacebook.model;

import java.io.Serializable;

public class StatusItem implements Serializable {
    public int count;
    public String name;
    public String url;

    public String getUrl() {
        return this.url;
    }

    // No-op: the count is only set through the constructor
    public void setCount(int count) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public StatusItem(int count) {
        this.count = count;
    }
}
