/*
 * Shows one saved status item full screen, either as a video player or as an image that fades in,
 * with share, send and save actions. newInstance packs the item and a source code into the
 * arguments. onCreateView reads them back, uses isVideoPath to choose video or image, and wires
 * each button to MediaUtils.handleAction with the host activity's saveFolder. The isVideo flag set
 * there gates onPause, which releases the player, and onComplete, which starts it again. The host
 * must be a WhatsappFullScreenStatusActivity, because onCreateView casts getActivity() to that
 * type.
 */
package com.obrilia.videodownloaderforfacebook.fragment;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.ViewPropertyTransition;
import com.google.android.material.snackbar.Snackbar;
import com.obrilia.videodownloaderforfacebook.R;
import com.obrilia.videodownloaderforfacebook.activity.WhatsappFullScreenStatusActivity;
import com.obrilia.videodownloaderforfacebook.callback.CompleteListener;
import com.obrilia.videodownloaderforfacebook.model.StatusItem;
import com.obrilia.videodownloaderforfacebook.utility.MediaUtils;

import java.io.File;
import java.net.URLConnection;

public class FullScreenStatusFragment extends Fragment implements CompleteListener {

    private JZVideoPlayerStandard videoPlayer;
    /**
     * Source code read from the "from" argument. A value of 0 shows the download option, and any
     * other value hides it.
     */
    private int source;
    private StatusItem statusItem;
    private ImageView thumbImage;
    private View rootView;
    private ConstraintLayout shareLayout, downloadLayout, whatsappShareLayout;
    private RequestOptions requestOptions;
    private WhatsappFullScreenStatusActivity activity;
    /**
     * Fade animation that Glide applies to the image once it arrives. It is built in onCreateView
     * before any load starts.
     */
    ViewPropertyTransition.Animator fadeInListener;
    /**
     * Set in onCreateView once video or image has been chosen. onPause and onComplete call into
     * the player only when this is true, so image pages never touch it.
     */
    private boolean isVideo;
    private View touchView;

    public FullScreenStatusFragment() {
    }

    /**
     * A path counts as video if it contains ".mp4" anywhere; otherwise URLConnection guesses a
     * MIME type from the name. For example, "clip.mp4" returns true without the lookup, and
     * "photo.jpg" guesses image/jpeg and returns false. A name with no known extension guesses
     * null and also returns false. The path must be non-null.
     */
    public static boolean isVideoPath(String path) {
        if (path.contains(".mp4")) {
            return true;
        }
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * The keys "model" and "from" must match the reads in onCreateView. The item travels as a
     * Serializable, so StatusItem has to stay serializable.
     */
    public static FullScreenStatusFragment newInstance(int source, StatusItem model) {
        FullScreenStatusFragment fragment = new FullScreenStatusFragment();
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        args.putInt("from", source);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the player every time the fragment leaves the foreground. The guard skips image
        // pages and views that were never created.
        if (isVideo && videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Override
    public void onComplete() {
        // Reached through CompleteListener. It starts the URL given to setUp again, but only on a
        // video page whose player exists.
        if (isVideo && videoPlayer != null) {
            videoPlayer.startVideo();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any other host fails this cast. The activity supplies saveFolder and serves as the
        // context for every MediaUtils call.
        activity = (WhatsappFullScreenStatusActivity) getActivity();
        rootView = inflater.inflate(R.layout.fragment_status_video_full, container, false);

        // The view starts fully transparent, and its alpha rises from 0 to 1 over 500 ms.
        fadeInListener = new ViewPropertyTransition.Animator() {
            @Override
            public void animate(View view) {
                view.setAlpha(0f);
                ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                fadeAnim.setDuration(500);
                fadeAnim.start();
            }
        };

        // The same placeholder is shown while loading and when the load fails.
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder);

        statusItem = (StatusItem) getArguments().getSerializable("model");

        source = getArguments().getInt("from");
        videoPlayer = rootView.findViewById(R.id.videoplayerFull);
        thumbImage = rootView.findViewById(R.id.imgImageThumb);
        shareLayout = rootView.findViewById(R.id.clShareOption);
        whatsappShareLayout = rootView.findViewById(R.id.clWhatsappShare);
        downloadLayout = rootView.findViewById(R.id.clDownload);

        touchView = rootView.findViewById(R.id.viewTouch);
        // Hold-to-pause for video items: pressing down pauses playback through the library's
        // static call, and lifting resumes it. Returning false leaves every event unconsumed, so
        // the view's own touch handling still runs.
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (isVideoPath(statusItem.url)){
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            cn.jzvd.JZVideoPlayer.goOnPlayOnPause();
                            break;

                        case MotionEvent.ACTION_UP:
                            cn.jzvd.JZVideoPlayer.goOnPlayOnResume();
                            break;

                    }
                }
                return false;
            }
        });

        //Full Screen View
        if (isVideoPath(statusItem.url)) {
            isVideo = true;
            videoPlayer.setUp(Uri.fromFile(new File(statusItem.url)).toString(), cn.jzvd.JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
            thumbImage.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
        } else {
            isVideo = false;
            // Image branch: statusItem.url is loaded straight into thumbImage with the fade and
            // placeholder options, and the player is hidden.
            RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(statusItem.url);
            requestBuilder.transition(GenericTransitionOptions.with(fadeInListener));
            requestBuilder.apply(requestOptions).into(thumbImage);
            videoPlayer.setVisibility(View.GONE);
            thumbImage.setVisibility(View.VISIBLE);
        }
        if (source == 0) {
            downloadLayout.setVisibility(View.VISIBLE);
        } else {
            downloadLayout.setVisibility(View.GONE);
        }

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener and the next one differ only in the action code string they pass
                // to handleAction.
                MediaUtils.handleAction(statusItem.url, activity.saveFolder, "s", activity);
            }
        });

        whatsappShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaUtils.handleAction(statusItem.url, activity.saveFolder, "w", activity);
            }
        });

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the last path segment of statusItem.url is compared against saveFolder. A
                // match shows a short snackbar instead of saving a second time.
                if (MediaUtils.isAlreadySaved(new File(statusItem.url).getName(), activity.saveFolder)) {
                    Snackbar.make(view, activity.getResources().getString(R.string.alreadysaved), Snackbar.LENGTH_SHORT).show();
                } else {
                    MediaUtils.handleAction(statusItem.url, activity.saveFolder, "d", activity);
                }

            }
        });

        return rootView;
    }
}
