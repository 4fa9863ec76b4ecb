/*
 * Unwraps the node object of one edge, so each child in an EdgeList reaches its MediaNode through
 * getNode.
 */
package com.obrilia.videodownloaderforfacebook.model.media2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EdgeWrapper implements Serializable {

    @SerializedName("node")
    private MediaNode node;

    public MediaNode getNode() {
        return node;
    }
}
