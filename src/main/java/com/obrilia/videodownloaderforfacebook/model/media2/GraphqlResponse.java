/*
 * Root of the reply Gson parses for a post: graphql holds a ShortcodeWrapper, whose
 * shortcode_media then leads to the media itself.
 */
package com.obrilia.videodownloaderforfacebook.model.media2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GraphqlResponse implements Serializable {
    @SerializedName("graphql")
    private ShortcodeWrapper graphql;

    public ShortcodeWrapper getGraphql() {
        return graphql;
    }
}
