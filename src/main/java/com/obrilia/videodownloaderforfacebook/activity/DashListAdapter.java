/*
 * Shows a RecyclerView list of video rows, using a Glide thumbnail taken from a frame of each
 * video URL, with optional native ad rows, and puts an interstitial ad in front of each row click.
 * A click sets pendingAction, shows a wait dialog and calls showInterstitialAd, which starts an ad
 * load and a two-second countdown in parallel. The package-visible fields adPending, timer,
 * elapsedTicks, interstitialAd, progressDialog and pendingAction are shared with
 * AdCountdownRunnable, InterstitialLoadCallback and InterstitialShowListener. Between them, those
 * classes dismiss the dialog and end in openPlayer, shareDownloadedVideo or prepareDownload.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.obrilia.videodownloaderforfacebook.R;
import com.obrilia.videodownloaderforfacebook.databinding.DashListRowBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

public class DashListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static String prevExampleVideo = "";
    private static String nextExampleVideo = "";
    /**
     * Set by InterstitialLoadCallback when an interstitial has loaded; the next countdown tick
     * shows the ad when this is true and clears it.
     */
    boolean adPending;
    /**
     * Fallback timer from startAdTimer, set to null by whichever path stops it;
     * InterstitialLoadCallback takes null to mean the countdown already ran the action.
     */
    Timer timer;
    /**
     * Countdown runs since the last startAdTimer call.
     */
    int elapsedTicks;
    private SharedPreferences prefs;
    private File videoFile;
    private int adInterval;
    private FrameLayout adPlaceholder, adContainer;
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<String> videoUrls;
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder builds the same row for each
     * of them.
     */
    private int viewTypeAd = 0;
    private int viewTypeGoogleAd = 1;
    private int viewTypeItem = 2;
    private String adProvider = "";
    private String exampleVideo = "";
    private String videoPath = "";
    private String songName = "";
    private String imageThumb = "";
    private String numOfImages = "";
    private String effectType = "";
    private String videoType = "";
    /**
     * Highest position animated so far; -1 lets position 0 animate on its first bind.
     */
    private int lastAnimatedPosition = -1;
    private String ffmpegId = "", command  = "";
    SecondActivity2 activity;
    String customValueA  = "";
    String customValueB  = "";
    InterstitialAd interstitialAd;
    /**
     * Action run after the interstitial: 1 opens the player, 2 shares videoFile and 3 builds
     * videoFile. It is read by the countdown and by both ad callbacks.
     */
    int pendingAction;
    /**
     * Wait dialog shown on click and dismissed by the countdown or the ad callbacks.
     */
    ProgressDialog progressDialog;
    /**
     * Binding from the most recent onCreateViewHolder call; onBindViewHolder reads its root.
     */
    DashListRowBinding binding;

    private View loadingView;
    private View currentView;


    /**
     * Action 1 is the default, so a click opens the player. AppState.videoUrls receives the same
     * list object, so changes made through either reference are seen by both.
     */
    public DashListAdapter(Context context, ArrayList<String> videoUrls, boolean isDynamic) {
        // The handler is created on the calling thread but not kept
        new Handler();
        pendingAction = 1;
        this.context = context;
        this.videoUrls = videoUrls;
        int adInterval = AppState.adInterval;
        int adStartPosition = AppState.adStartPosition;
        AppState.videoUrls = videoUrls;
    }

    /**
     * Starts the interstitial load and the fallback countdown together, and whichever finishes
     * first decides when the pending action runs. A loaded ad is shown on the next tick and the
     * action follows its dismissal. A load failure runs the action at once, and eight ticks with
     * neither outcome run it from the countdown.
     */
    private void showInterstitialAd(int position) {
        // The completion listener is empty, so nothing here waits for initialization before the
        // load below.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();


        // The ad unit ID comes from a string resource; the callback keeps position so the player
        // later opens the clicked row.
        InterstitialAd.load(context, context.getResources().getString(R.string.AdmobInterstitial), adRequest, new InterstitialLoadCallback(this, position));


        startAdTimer(position);


    }


    /**
     * Row holder that keeps the data binding so bindItem can reach the thumbnail, placeholder and
     * shimmer views.
     */
    public class DashViewHolder extends RecyclerView.ViewHolder {
        DashListRowBinding binding;

        public DashViewHolder(DashListRowBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
            int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.binding.itemLayout.getLayoutParams();
            binding.itemLayout.setLayoutParams(params);


        }
    }

    /**
     * Binds one video row: it loads a frame of the video at position as the thumbnail and swaps
     * the shimmer for the image or the placeholder when Glide finishes. It also makes a click on
     * the row start the ad-then-action flow.
     */
    private void bindItem(DashViewHolder holder, int position) {

        // Each bind overwrites these shared values, so they hold the most recently bound row
        // rather than the clicked one.
        AppState.selectedPosition = position;
        AppState.holderPosition = holder.getAdapterPosition();


        currentView = holder.binding.getRoot();
        ImageView useIcon = currentView.findViewById(R.id.img_use);
        ImageView thumbView = holder.binding.placeholderImage;
        ImageView itemImageView = holder.binding.itemImage;
        ShimmerFrameLayout shimmerLayout = holder.binding.shimmerLayout;
        prefs = context.getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        int savedIndex = prefs.getInt("age", 0);
        // Glide's frame option is in microseconds, so 1000 takes the frame one millisecond into
        // the video.
        RequestOptions requestOptions = new RequestOptions().frame(1000);
        RequestBuilder<Drawable> itemRequestBuilder = Glide.with(context).load(videoUrls.get(position)).apply(requestOptions);
        itemRequestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // On failure the shimmer stops and the static placeholder is shown in its place.
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                thumbView.setVisibility(View.VISIBLE);

                // Returning false lets Glide still apply its own failure handling to the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // On success both the shimmer and the placeholder are hidden, because the video
                // frame takes their place.
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                thumbView.setVisibility(View.GONE);
                // Returning false lets Glide set the drawable on itemImage itself.
                return false;
            }


        });

        itemRequestBuilder.into(holder.binding.itemImage);
        Log.d("AdapterLog", "" + customValueA);
        Log.d("AdapterLog", "" + customValueB);
        // The adapter's two custom values are copied into AppState on every bind.
        AppState.customValueA = customValueA;
        AppState.customValueB = customValueB;
        Log.d("AppStateLog", "" + AppState.customValueA);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every row click sets action 1, which opens the player. The dialog is not
                // cancelable, so it stays up until the countdown or an ad callback dismisses it.
                pendingAction = 1;
                progressDialog = ProgressDialog.show(context,
                        null, "please wait...", false, false);
                showInterstitialAd(position);

            }
        });


    }

    /**
     * Opens VideoPlayerActivity3 for the URL at position and passes the adapter's current string
     * fields as extras; "nextpos" carries the position itself.
     */
    void openPlayer(int position) {

        context.startActivity(new Intent(context, VideoPlayerActivity3.class)
                .putExtra("VIDEO", videoUrls.get(position))
                .putExtra("TYPE", videoType)
                .putExtra("NO_OF_IMG", numOfImages)
                .putExtra("effect_type", effectType)
                .putExtra("EXAMPLE_VIDEO", exampleVideo)
                .putExtra("nextpos", position)
                .putExtra("EXAMPLE_VIDEO_PREVIOUS", prevExampleVideo)
                .putExtra("EXAMPLE_VIDEO_NEXT", nextExampleVideo)
                .putExtra("IMAGE_THUMB", imageThumb)

                .putExtra("FFMPEG_ID", ffmpegId)
                .putExtra("COMMAND", command)
                .putExtra("SONG_NAME", songName));


    }

    /**
     * Fills an app-install native ad view. Each asset view is registered with the ad view, then
     * the text and icon are written, video or image media is chosen, and optional assets the ad
     * lacks are hidden.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd,
                                      NativeAppInstallAdView adView) {
        VideoController videoController = nativeAppInstallAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));


        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());


        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);

        // Video ads use the MediaView and hide the still image; otherwise only the first image is
        // shown and the MediaView is hidden.
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
            if (images.size() > 0) {
                ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }

        }


        // INVISIBLE keeps the space of a missing price, store or rating, so the layout does not
        // shift.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }


        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }


        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Populates a {@link NativeContentAdView} object with data from a given
     * {@link NativeContentAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateContentAd(NativeContentAd nativeContentAd,
                                   NativeContentAdView adView) {
        // Each asset view is registered before its content is set, so the ad view knows which
        // child shows which asset.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image is used; with no images the image view is left as inflated.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // A missing logo keeps its space through INVISIBLE rather than collapsing it.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }


        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    @SuppressLint("MissingPermission")
    private void loadNativeAd(boolean requestInstallAds, boolean requestContentAds) {
        if (!requestInstallAds && !requestContentAds) {
            Toast
                    .makeText(context,
                            "At least one ad format must be checked to request an ad.",
                            Toast.LENGTH_SHORT).show();
            return;
        }


        AdLoader.Builder builder = new AdLoader.Builder(context, context.getResources().getString(R.string.AdmobNative));


        if (requestInstallAds) {
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(
                        NativeAppInstallAd ad) {
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) inflater
                            .inflate(R.layout.ad_app_install, null);
                    populateAppInstallAd(ad, adView);
                    // Clearing the container first means only the most recently loaded ad is
                    // shown.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            });
        }

        if (requestContentAds) {

            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {
                    NativeContentAdView adView = (NativeContentAdView) inflater
                            .inflate(R.layout.ad_content, null);
                    populateContentAd(ad, adView);
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            });
        }


        // Video assets in native ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // Load failures are ignored
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });


        AdLoader adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public int getItemCount() {
        // The count is fixed at 2 whatever the size of videoUrls, so only positions 0 and 1 are
        // bound, and an item row at position 1 needs the list to hold at least two URLs.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // "none" and any unknown provider make every row an item. For "fb" and "google", position
        // 0 is always an item and later multiples of adInterval take that provider's ad type: with
        // adInterval 3, positions 3 and 6 are ads.
        if (adProvider.equals("none")) {
            return viewTypeItem;
        } else if (adProvider.equals("fb")) {
            if (position == 0) {
                return viewTypeItem;
            }
            return ((position % adInterval) == 0) ? viewTypeAd : viewTypeItem;
        } else if (adProvider.equals("google")) {
            if (position == 0) {
                return viewTypeItem;
            }
            return ((position % adInterval) == 0) ? viewTypeGoogleAd : viewTypeItem;
        } else {
            return viewTypeItem;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Item rows get their video bound and viewTypeAd rows load a native ad; Google ad rows get
        // neither and only the shared steps below.
        if (getItemViewType(position) == viewTypeItem)
            bindItem((DashViewHolder) holder, position);

        if (getItemViewType(position) == viewTypeAd)
            loadNativeAd(true, true);

        getItemViewType(position);
        currentView = binding.getRoot();


        ImageView useIcon = currentView.findViewById(R.id.img_use);
        TextView languageText = currentView.findViewById(R.id.txt_rowdashlistAdapter_language1);


        // Every row, whatever its type, passes through animateItem.
        animateItem(holder.itemView, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is kept for the listeners in loadNativeAd.
        inflater = LayoutInflater.from(parent.getContext());
        adPlaceholder = parent.findViewById(R.id.fl_adplaceholder);
        // All three branches inflate the same row layout into a DashViewHolder, and the cast for
        // item rows in onBindViewHolder relies on that. Each call also replaces the binding field.
        if (viewType == viewTypeItem) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_dashlistadapter1, parent, false);
            return new DashViewHolder(binding);
        } else if (viewType == viewTypeAd) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_dashlistadapter1, parent, false);
            return new DashViewHolder(binding);
        }
        else {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_dashlistadapter1, parent, false);
            return new DashViewHolder(binding);
        }
    }

    /**
     * Plays a scale animation that grows the view from its centre the first time its position is
     * reached going forward. Positions at or below lastAnimatedPosition are skipped, so scrolling
     * back does not replay it.
     */
    private void animateItem(View view, int index) {

        if (index > lastAnimatedPosition) {
            final ScaleAnimation animation = new ScaleAnimation(
                    0.0f,
                    +1.0f,
                    0.0f,
                    +1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            Random random = new Random();
            int max = 500;
            int min = 0;
            // nextInt(501) plus 0 gives a duration from 0 to 500 ms inclusive.
            int duration = random.nextInt(max - min + 1) + min;

            animation.setDuration(duration);
            view.startAnimation(animation);
            lastAnimatedPosition = index;
        }
    }

    /**
     * Registers the file in the MediaStore video table, then opens a share chooser that carries
     * the file's URI and a fixed promotional text.
     */
    private void shareVideo(File videoFile) {
        String videoPath = videoFile.getAbsolutePath();


        ContentValues values = new ContentValues(4);
        // DATE_ADDED is in seconds, hence the division of the milliseconds by 1000.
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, videoPath);
        try {
            // A rejected insert is only printed, and the share still goes ahead.
            this.context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.fromFile(videoFile);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_TEXT, "https://reelmaker.example/Download\nCreate Amazing Short Status Videos.\nDownload Reelmaker now for Free");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // These flags open the chooser as a new document and grant receivers read access to the
        // shared URI.
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, "Share Video"));
    }

    /**
     * videoFile starts null and is set only by prepareDownload, so that must run before this.
     */
    void shareDownloadedVideo() {
        shareVideo(videoFile);

    }


    /**
     * Resets the tick count and schedules AdCountdownTask at once and then every 2000 ms. The
     * parameter named action receives the row position from showInterstitialAd. The Handler is
     * built on the calling thread, the click's, so each tick runs there rather than on the Timer's
     * thread.
     */
    private void startAdTimer(int action) {
        timer = new Timer();
        elapsedTicks = 0;
        final Handler handler = new Handler();
        timer.schedule(new AdCountdownTask(this, handler, action), 0, 2000); // runs every 2 seconds
    }

    void prepareDownload() {
        // Takes the text after the last '/': for example "/a/b/clip.mp4" gives "clip.mp4". With no
        // '/', lastIndexOf returns -1 and the whole path is kept.
        String fileName = videoPath.substring(videoPath.lastIndexOf('/') + 1, videoPath.length());
        // Only a File object is built, in a fixed subfolder of the app's files directory; nothing
        // is created on disk.
        videoFile = new File(context.getFilesDir() + "/Reelmaker", fileName);
    }

}
