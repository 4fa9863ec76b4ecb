/*
 * Shows one downloadable media item as a pager page: a zoomable preview image, and for video items
 * a VideoView with a play/pause icon, plus download and share buttons. newInstance stores the item
 * in both a field and the arguments, but keeps the listener in the field only. The lifecycle runs
 * in order: onCreate reads the item back and builds the Glide options, onCreateView inflates the
 * layout, and onViewCreated calls bindItem, which depends on the context and requestOptions set in
 * onCreate. Each button hands a one-element list describing what to save to
 * MultiVideoActionListener. onPause pauses playback and onStop stops it.
 */
package com.obrilia.videodownloaderforfacebook.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.ViewPropertyTransition;
import com.ortiz.touchview.TouchImageView;
import com.obrilia.videodownloaderforfacebook.R;
import com.obrilia.videodownloaderforfacebook.model.VideoItem;

import java.util.ArrayList;

public class MultiVideoDownloadFragment extends Fragment {
    /**
     * A single icon that both shows state (a play or pause image) and toggles playback when
     * tapped. toggleControls shows and hides it.
     */
    private ImageView playIcon;
    private Button downloadButton;
    private Button shareButton;
    private VideoView videoView;
    private VideoItem item;
    /**
     * Set only by newInstance and never restored from the arguments. Both button handlers return
     * early while it is null.
     */
    public MultiVideoActionListener listener;
    private RequestOptions requestOptions;
    /**
     * Taken in onCreate. bindItem uses it for Glide, the MediaController and the button colours,
     * so it must be set before the view is bound.
     */
    Context context;
    private View progressView;
    /**
     * Covers the page until a video is ready. For video items it is hidden 1500 ms after
     * onPrepared; for image items it stays visible.
     */
    private View overlayLayout;
    ViewPropertyTransition.Animator imageTransition;

    public MultiVideoDownloadFragment() {
    }

    /**
     * Each callback receives a new list holding exactly one VideoItem built from the bound item.
     */
    public interface MultiVideoActionListener {
        void onShare(ArrayList<VideoItem> list);
        void onDownload(ArrayList<VideoItem> list);
    }

    /**
     * If the icon is showing, it is hidden. Otherwise it is shown with the pause image during
     * playback or the play image while paused. During playback, a check 2000 ms later hides it
     * again only if the video is still playing. The Handler uses the calling thread's looper,
     * which for touch events is the main thread. Always returns false, so the touch is not
     * consumed.
     */
    private boolean toggleControls(View view, MotionEvent event) {
        if (playIcon.isShown()) {
            playIcon.setVisibility(View.GONE);
            return false;
        } else {
            if (videoView.isPlaying()) {
                playIcon.setImageResource(R.drawable.ic_pause);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoView.isPlaying()) {
                            playIcon.setVisibility(View.GONE);
                        }
                    }
                }, 2000);
            } else {
                playIcon.setImageResource(R.drawable.ic_play);
            }
            playIcon.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Finds the views, starts the fade-in preview load, then picks a display. An item with an
     * empty video path, or with a media URL containing ".jpg", keeps the preview and overlay up
     * and leaves the video invisible. Otherwise the video URI is set and the preview is swapped
     * out once the video is prepared. In every case the buttons are then shown, enabled and
     * styled, and the click and touch listeners are attached.
     */
    private void bindItem(VideoItem item, View rootView) {
        final TouchImageView  preview = rootView.findViewById(R.id.imgpreview);
        playIcon = rootView.findViewById(R.id.vdopause);
        downloadButton = rootView.findViewById(R.id.btndownload);
        shareButton = rootView.findViewById(R.id.btnshare);
        overlayLayout = rootView.findViewById(R.id.skyLayout);
        progressView = rootView.findViewById(R.id.progressLoader);
        videoView = rootView.findViewById(R.id.vdo_ContentVideo);
        preview.setVisibility(View.VISIBLE);
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(item.getImgUrl());
        requestBuilder.transition(GenericTransitionOptions.with(imageTransition));
        requestBuilder
                .apply(requestOptions)
                .into(preview);
        if (videoView != null) {

            Log.e("MultiDownloader", "OnSuccess: musicallyModel.getVideoPath():" + item.getVideoPath());
            // getVideoPath() must be non-null, and an empty string marks an image-only item. A
            // media URL containing ".jpg" anywhere, such as one ending in photo.jpg?x=1, is also
            // treated as an image even when a video path is present.
            if (!item.getVideoPath().isEmpty()) {
                if (item.getMediaUrl() != null && item.getMediaUrl().contains(".jpg")) {
                    videoView.setOnClickListener(null);
                    videoView.setOnTouchListener(null);
                    videoView.setVisibility(View.INVISIBLE);
                    preview.setVisibility(View.VISIBLE);
                    overlayLayout.setVisibility(View.VISIBLE);

                } else {
                    Log.e("MultiDownloader", "OnSuccess: videourl is not empty");
                    videoView.setVisibility(View.VISIBLE);
                    preview.setVisibility(View.VISIBLE);
                    // The preview, progress loader and overlay stay on top while the URI prepares
                    // asynchronously.
                    progressView.setVisibility(View.VISIBLE);
                    overlayLayout.setVisibility(View.VISIBLE);
                    Uri video = Uri.parse(item.getVideoPath());
                    MediaController mediaController = new MediaController(context);
                    mediaController.setAnchorView(videoView);

                    mediaController.setMediaPlayer(videoView);
                    videoView.setMediaController(null);
                    videoView.setVideoURI(video);
                    videoView.requestFocus();
                    // Runs once preparation succeeds. The icon switches to the play image and
                    // shows at once. The preview, overlay and loader are hidden 1500 ms later on
                    // the main looper, leaving the prepared video visible but not started.
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            Log.e("MultiDownloader", "onPrepared: called");
                            playIcon.setImageResource(R.drawable.ic_play);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        videoView.setVisibility(View.VISIBLE);
                                        preview.setVisibility(View.GONE);
                                        overlayLayout.setVisibility(View.GONE);
                                        progressView.setVisibility(View.GONE);
                                    }
                                },
                                    1500);
                            playIcon.setVisibility(View.VISIBLE);
                        }
                    });
                }

            } else {
                Log.e("MultiDownloader", "OnSuccess: videourl is  empty");
                videoView.setOnClickListener(null);
                videoView.setOnTouchListener(null);
                preview.setVisibility(View.VISIBLE);
                overlayLayout.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.INVISIBLE);
            }
            // Reached in all three display cases, so download and share work for images as well as
            // videos.
            downloadButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            downloadButton.setEnabled(true);
            shareButton.setEnabled(true);
            downloadButton.setTextColor(context.getResources().getColor(R.color.white));
            shareButton.setTextColor(context.getResources().getColor(R.color.white));
            downloadButton.setBackgroundResource(R.drawable.main_gradi_btn);
            shareButton.setBackgroundResource(R.drawable.main_gradi_btn);
            downloadButton.setTextColor(context.getResources().getColor(R.color.white));
            shareButton.setTextColor(context.getResources().getColor(R.color.white));
        }

        // The preview is hidden first, so a tap that starts playback before the delayed swap in
        // onPrepared does not leave the image covering the video.
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                preview.setVisibility(View.GONE);
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playIcon.setImageResource(R.drawable.ic_play);
                } else {
                    videoView.start();
                    playIcon.setVisibility(View.GONE);
                }
            }
        });
        // A touch on the video only shows or hides the icon; playback itself is toggled by tapping
        // the icon.
        videoView.setOnTouchListener((v, event) -> toggleControls(v, event));

        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ArrayList<VideoItem> videos;
                VideoItem mediaItem;
                // Uses the same rules as the display. If a video path is present and the media URL
                // has no ".jpg", getVideoPath() is saved as the current epoch milliseconds plus
                // ".mp4". Every other case saves getImgUrl() with a ".jpg" name.
                if (!item.getVideoPath().isEmpty()) {
                    if (item.getMediaUrl() != null && item.getMediaUrl().contains(".jpg")) {
                        mediaItem = new VideoItem();
                        mediaItem.setImgUrl(item.getImgUrl());
                        mediaItem.setSavedVideoUrl(item.getImgUrl());
                        mediaItem.setSavedVideoName(String.valueOf(System.currentTimeMillis()) + ".jpg");
                        if (listener == null) return;
                        videos = new ArrayList<>();
                    } else {
                        mediaItem = new VideoItem();
                        mediaItem.setImgUrl(item.getImgUrl());
                        mediaItem.setSavedVideoUrl(item.getVideoPath());
                        mediaItem.setSavedVideoName(String.valueOf(System.currentTimeMillis()) + ".mp4");
                        if (listener == null) return;
                        videos = new ArrayList<>();
                    }
                } else {
                    mediaItem = new VideoItem();
                    mediaItem.setImgUrl(item.getImgUrl());
                    mediaItem.setSavedVideoUrl(item.getImgUrl());
                    mediaItem.setSavedVideoName(String.valueOf(System.currentTimeMillis()) + ".jpg");
                    if (listener == null) return;
                    videos = new ArrayList<>();
                }
                // The new list is built inside whichever branch ran; it is only reached when a
                // listener exists.
                videos.add(mediaItem);
                listener.onDownload(videos);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ArrayList<VideoItem> videos;
                VideoItem mediaItem;
                // Same selection as the download handler, but the single-item list goes to
                // onShare.
                if (!item.getVideoPath().isEmpty()) {
                    if (item.getMediaUrl() != null && item.getMediaUrl().contains(".jpg")) {
                        mediaItem = new VideoItem();
                        mediaItem.setImgUrl(item.getImgUrl());
                        mediaItem.setSavedVideoUrl(item.getImgUrl());
                        mediaItem.setSavedVideoName(String.valueOf(System.currentTimeMillis()) + ".jpg");
                        if (listener == null) return;
                        videos = new ArrayList<>();
                    } else {
                        mediaItem = new VideoItem();
                        mediaItem.setImgUrl(item.getImgUrl());
                        mediaItem.setSavedVideoUrl(item.getVideoPath());
                        mediaItem.setSavedVideoName(String.valueOf(System.currentTimeMillis()) + ".mp4");
                        if (listener == null) return;
                        videos = new ArrayList<>();
                    }
                } else {
                    mediaItem = new VideoItem();
                    mediaItem.setImgUrl(item.getImgUrl());
                    mediaItem.setSavedVideoUrl(item.getImgUrl());
                    mediaItem.setSavedVideoName(String.valueOf(System.currentTimeMillis()) + ".jpg");
                    if (listener == null) return;
                    videos = new ArrayList<>();
                }
                videos.add(mediaItem);
                listener.onShare(videos);
            }
        });
    }

    private void bindPreview(View rootView) {
        final TouchImageView  preview = rootView.findViewById(R.id.imgpreview);
    }

    /**
     * The item is kept in the field and also as a Parcelable argument, so VideoItem must be
     * Parcelable. onCreate then overwrites the field from the arguments.
     */
    public static MultiVideoDownloadFragment newInstance(VideoItem item, MultiVideoActionListener listener) {
        MultiVideoDownloadFragment fragment = new MultiVideoDownloadFragment();
        fragment.item = item;
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("MultiDownloader", "onPause: called");
        // Pausing keeps the current position. onStop goes further and calls stopPlayback.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoView != null) {
            // stopPlayback releases the VideoView's underlying player. The null check covers a
            // view that was never bound.
            videoView.stopPlayback();
        }
        Log.e("MultiDownloader", "onStop: called");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until onViewCreated, so the inflated views exist and the item read in
        // onCreate is available.
        bindItem(this.item, view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // getArguments() must be non-null, so the fragment has to be created through newInstance.
        item = getArguments().getParcelable("item");

        // Fade for the preview: alpha goes from 0 to 1 over 500 ms when Glide delivers the image.
        imageTransition = new ViewPropertyTransition.Animator() {
            @Override
            public void animate(View view) {
                view.setAlpha(0f);
                ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                fadeAnim.setDuration(500);
                fadeAnim.start();
            }
        };

        // The same placeholder covers both loading and a failed load.
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.multi_video_download_fragment, container, false);
        bindPreview(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("MultiDownloader", "onDestroy: called");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("MultiDownloader", "onDestroyView: called");
    }
}
