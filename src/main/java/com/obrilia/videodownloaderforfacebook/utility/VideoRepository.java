/*
 * Downloads a post's JSON in a background task, parses it with Gson and maps it to VideoItem
 * entries, then hands either the list or an error text to the caller's callback. doInBackground
 * returns an Object that is either the list or a string, and onPostExecute tells the two apart by
 * type. toItems picks between a single-media post and one with sidecar children. toItem builds
 * each entry from the last display resource.
 */
package com.obrilia.videodownloaderforfacebook.utility;

import com.google.gson.Gson;
import com.obrilia.videodownloaderforfacebook.model.VideoItem;
import com.obrilia.videodownloaderforfacebook.model.media2.DisplayResource;
import com.obrilia.videodownloaderforfacebook.model.media2.EdgeWrapper;
import com.obrilia.videodownloaderforfacebook.model.media2.GraphqlResponse;
import com.obrilia.videodownloaderforfacebook.model.media2.SidecarMedia;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches a post's JSON and turns it into one VideoItem per media of the post.
 */
public class VideoRepository {
    private static VideoRepository instance;

    public interface VideoCallback {
        void onSuccess(ArrayList<VideoItem> list);

        void onError(String message);
    }

    /**
     * Lazily creates the one shared instance; synchronized so that two first callers cannot each
     * create one.
     */
    public static synchronized VideoRepository getInstance() {
        if (instance == null) {
            instance = new VideoRepository();
        }
        return instance;
    }

    /** Reads {@code url + "?__a=1"} off the main thread; the callback runs on the main thread. */
    public void fetchVideos(String url, VideoCallback callback) {
        new BackgroundTask<String, Object>() {
            @Override
            public Object doInBackground(String... params) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(params[0] + "?__a=1").openConnection();
                    // The reader is closed by try-with-resources and the connection is
                    // disconnected in finally, whether parsing succeeds or throws.
                    try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                        return toItems(new Gson().fromJson(reader, GraphqlResponse.class).getGraphql().getShortcodeMedia());
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // Any exception thrown while connecting, parsing or mapping becomes its text,
                    // which onPostExecute passes to onError.
                    return e.toString();
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onPostExecute(Object result) {
                if (result instanceof ArrayList) {
                    callback.onSuccess((ArrayList<VideoItem>) result);
                } else {
                    callback.onError((String) result);
                }
            }
        }.execute(url);
    }

    private static ArrayList<VideoItem> toItems(SidecarMedia post) {
        ArrayList<VideoItem> items = new ArrayList<>();
        // A post without sidecar children yields a one-element list built from its own fields;
        // otherwise each child edge gives one item, in edge order.
        if (post.getSidecarChildren() == null) {
            items.add(toItem(post.isVideo(), post.getVideoUrl(), post.getDisplayResources()));
            return items;
        }
        for (EdgeWrapper edge : post.getSidecarChildren().getEdges()) {
            items.add(toItem(edge.getNode().isVideo(), edge.getNode().getVideoUrl(), edge.getNode().getDisplayResources()));
        }
        return items;
    }

    private static VideoItem toItem(boolean video, String videoUrl, List<DisplayResource> pictures) {
        VideoItem item = new VideoItem();
        // The last display resource supplies the image URL; an empty list throws here, and the
        // background task reports that as an error.
        String picture = pictures.get(pictures.size() - 1).getSrc();
        item.setImgUrl(picture);
        // For a video, both media URL and video path are the video URL; for an image, the media
        // URL is the picture and the video path is empty.
        item.setMediaUrl(video ? videoUrl : picture);
        item.setVideoPath(video ? videoUrl : "");
        return item;
    }
}
