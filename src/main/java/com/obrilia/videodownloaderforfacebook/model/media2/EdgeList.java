/*
 * Gson target for edge_sidecar_to_children in SidecarMedia; edges holds one EdgeWrapper per child
 * and is null if the key is missing.
 */
package com.obrilia.videodownloaderforfacebook.model.media2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EdgeList implements Serializable {
    @SerializedName("edges")
    private List<EdgeWrapper> edges;

    public List<EdgeWrapper> getEdges() {
        return edges;
    }
}
