/*
 * Shows a list of video locations in a RecyclerView, loading each row's preview frame with Glide
 * under a shimmer placeholder and scaling rows in the first time they scroll into view. Tapping a
 * row saves its position in shared preferences, shows a blocking progress dialog and starts an
 * interstitial load. At the same moment a Timer starts polling every two seconds through
 * RefreshTask and RefreshRunnable on the main thread. The action chosen by pendingAction (1 plays
 * the tapped video) runs in one of three ways: after the loaded ad is shown and closed, when the
 * load or show fails, or when polling times out. The package-visible fields interstitialAd,
 * adReady, adTimer, progressDialog, pendingAction and tickCount are the shared state that those
 * helper classes read and clear.
 */
package com.obrilia.videodownloaderforfacebook.adapter;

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
import android.util.DisplayMetrics;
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.GlideException;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.obrilia.videodownloaderforfacebook.R;
import com.obrilia.videodownloaderforfacebook.activity.AppState;
import com.obrilia.videodownloaderforfacebook.activity.SecondActivity2;
import com.obrilia.videodownloaderforfacebook.activity.VideoPlayerActivity2;
import com.obrilia.videodownloaderforfacebook.databinding.DashListRowBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

public class AdListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Binding of the most recently inflated row; onCreateViewHolder overwrites it for every new
     * holder, so it is not tied to any one position.
     */
    DashListRowBinding binding;
    private View currentView;
    private View placeholderView;
    /**
     * Shown when a row is tapped; each way the ad wait can end dismisses it if it is still
     * showing.
     */
    ProgressDialog progressDialog;
    /**
     * Set by InterstitialLoadCallback when a load succeeds, and set back to null by the content
     * callback when the ad closes or fails to show.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * One video location per adapter position; Glide loads the row preview from the same string
     * that playVideo hands to the player.
     */
    private ArrayList<String> items;
    private Context context;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastAnimatedPosition = -1;
    private int TYPE_FB_AD = 0;
    private int TYPE_GOOGLE_AD = 1;
    private int TYPE_ITEM = 2;
    /**
     * Receives loaded native ads; each new ad replaces whatever the container already holds.
     */
    private FrameLayout adContainer;
    private LayoutInflater inflater;
    /**
     * Picks the row-type scheme in getItemViewType; any value other than "none", "fb" or "google",
     * including the initial empty string, makes every row TYPE_ITEM.
     */
    private String adProvider = "";
    /**
     * Must be nonzero whenever adProvider is "fb" or "google", because getItemViewType takes the
     * position modulo this value.
     */
    private int adInterval;
    String logTag = "";
    /**
     * Activity passed to InterstitialAd.show by RefreshRunnable.
     */
    SecondActivity2 activity;

    /**
     * Poll timer for the current tap; every path that cancels it also sets it to null, which is
     * how InterstitialLoadCallback tells that polling has already ended.
     */
    Timer adTimer;
    /**
     * Action to run once the ad wait is over: 1 plays the video at the tapped position, 2 shares
     * shareFile, 3 points shareFile at videoPath's file name; a row click sets 1.
     */
    int pendingAction = 1;
    /**
     * Number of two-second polls since startAdTimer reset it.
     */
    int tickCount;
    /**
     * True from a successful interstitial load until the poll that shows the ad, or until any
     * failure or timeout path clears it.
     */
    boolean adReady;
    /**
     * Set only by saveVideoLocally and read by shareCurrent.
     */
    private File shareFile;
    private FrameLayout adPlaceholder;

    private String videoPath = "";
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Keeps the caller's list by reference and also publishes it through AppState.videoList, so
     * both see later changes to the list.
     */
    public AdListAdapter(Context context, ArrayList<String> items, boolean ispermission) {
        // the instance is not kept
        new Handler();
        this.context = context;
        this.items = items;

        AppState.videoList=items;
    }
    @Override
    public int getItemCount() {
        // Counts only list entries, so a position picked as an ad row takes the place of a video
        // instead of being added on top.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
         // With provider "google" and adInterval 4, positions 4 and 8 become ad rows, while
         // position 0 and every other position stay items.
         if (adProvider.equals("none")) {
            return TYPE_ITEM;
        } else if (adProvider.equals("fb")){
            if (position == 0)
                return TYPE_ITEM;
            else if (position % adInterval == 0)
                return TYPE_FB_AD;
            else
                return TYPE_ITEM;
        }
         else if (adProvider.equals("google")){
             if (position == 0)
                 return TYPE_ITEM;
             else if (position % adInterval == 0)
                 return TYPE_GOOGLE_AD;
             else
                 return TYPE_ITEM;
         }
        return TYPE_ITEM;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only item rows are bound to a video; a TYPE_FB_AD row starts a fresh native-ad request
        // on every bind.
        if (getItemViewType(position) == TYPE_ITEM) {
            bindItem((ViewHolder) holder, position);
        }
        if (getItemViewType(position) == TYPE_FB_AD) {
            requestNativeAd(true, true);
        }
        getItemViewType(position);
        currentView = binding.getRoot();
        ImageView useIcon = currentView.findViewById(R.id.img_use);
        TextView languageText = currentView.findViewById(R.id.txt_rowdashlistAdapter_language1);
        // Runs for every row type, after the type-specific work.
        animateItem(holder.itemView, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored so that the native-ad listeners in requestNativeAd can inflate their ad layouts
        // later.
        inflater = LayoutInflater.from(parent.getContext());
        // Here Inflating your recyclerview item layout
        adPlaceholder=parent.findViewById(R.id.fl_adplaceholder);
        // Both branches inflate the same row layout, so every holder is a ViewHolder and the cast
        // in onBindViewHolder succeeds for any type.
        if (viewType == TYPE_ITEM) {
            binding = androidx.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_dashlistadapter1, parent, false);
            return new ViewHolder(binding);
        } else {
            binding = androidx.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_dashlistadapter1, parent, false);
            return new ViewHolder(binding);
        }
    }

    /**
     * Writes the bound position to AppState, starts the shimmer, then asks Glide for the video
     * frame at 1000 microseconds and installs the click handler that starts the ad flow.
     */
    private void bindItem(ViewHolder viewHolder, final int position) {
        // Overwritten on every bind, so it holds the last bound position rather than the tapped
        // one.
        AppState.selectedPosition = position;
        AppState.holderPosition = viewHolder.getAdapterPosition();

        ImageView useIcon = viewHolder.binding.getRoot().findViewById(R.id.img_use);
        currentView = viewHolder.binding.getRoot();
        final ImageView thumbnail = viewHolder.binding.placeholderImage;

        final ImageView itemImageView = viewHolder.binding.itemImage;
        final ShimmerFrameLayout shimmerLayout = viewHolder.binding.shimmerLayout;
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().frame(1000L);
        com.bumptech.glide.RequestBuilder<Drawable> thumbnailRequest = com.bumptech.glide.Glide.with(context).load(items.get(position)).apply(options);
        // Both callbacks stop and hide the shimmer; the static placeholder stays visible only when
        // the load fails, and returning false lets Glide finish its normal handling of the target.
        thumbnailRequest.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {

                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                thumbnail.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                thumbnail.setVisibility(View.GONE);
                return false;
            }
        });

        thumbnailRequest.into(viewHolder.binding.itemImage);
        Log.d("alex",""+logTag);
         // The listener captures the position from bind time; the saved preference and the ad flow
         // both use that value.
         viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View view) {

                 // The position is stored under the key "age"; apply writes it in the background,
                 // so the ad flow starts without waiting for the disk.
                 prefs=context.getSharedPreferences("your_prefs",context.MODE_PRIVATE);
                 prefsEditor=prefs.edit();
                 prefsEditor.putInt("age",position);
                 prefsEditor.apply();
                 pendingAction = 1;
                 // Not cancelable, so the dialog blocks input until one of the ad paths dismisses
                 // it.
                 progressDialog = ProgressDialog.show(context, null, "please wait...", false, false);
                 loadInterstitial(position);
             }
         });
    }

    /**
     * Opens the player with the item's location under the "IntentString.VIDEO" extra; it is called
     * by the ad callbacks and the poll timeout, not directly by the click.
     */
    final void playVideo(int position) {
        Intent intent = new Intent(context, VideoPlayerActivity2.class);
        intent.putExtra("IntentString.VIDEO", items.get(position));
        context.startActivity(intent);

    }

    /**
     * Holds the row binding so bindItem can reach the shimmer, placeholder and image views without
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        DashListRowBinding binding;

        public ViewHolder(DashListRowBinding mBinding) {
            super(mBinding.getRoot());
            this.binding = mBinding;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int deviceWidth = displayMetrics.widthPixels;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.itemLayout.getLayoutParams();

            binding.itemLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Registers each asset view with the NativeAppInstallAdView before filling it, and attaches
     * the ad with setNativeAd only after all views are registered and filled.
     */
    private void populateAppInstallAd(com.google.android.gms.ads.formats.NativeAppInstallAd adData, NativeAppInstallAdView mAdView) {
        VideoController videoController = adData.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        mAdView.setHeadlineView(mAdView.findViewById(R.id.appinstall_headline));
        mAdView.setBodyView(mAdView.findViewById(R.id.appinstall_body));
        mAdView.setCallToActionView(mAdView.findViewById(R.id.appinstall_call_to_action));
        mAdView.setIconView(mAdView.findViewById(R.id.appinstall_app_icon));
        mAdView.setPriceView(mAdView.findViewById(R.id.appinstall_price));
        mAdView.setStarRatingView(mAdView.findViewById(R.id.appinstall_stars));
        mAdView.setStoreView(mAdView.findViewById(R.id.appinstall_store));

        ((TextView) mAdView.getHeadlineView()).setText(adData.getHeadline());
        ((TextView) mAdView.getBodyView()).setText(adData.getBody());
        ((Button) mAdView.getCallToActionView()).setText(adData.getCallToAction());
        ((ImageView) mAdView.getIconView()).setImageDrawable(adData.getIcon().getDrawable());

        MediaView mediaView = mAdView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = mAdView.findViewById(R.id.appinstall_image);

        // Video ads use the MediaView and hide the still image; other ads hide the MediaView and
        // show the first image asset, if there is one.
        if (videoController.hasVideoContent()) {
            mAdView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            mAdView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = adData.getImages();
            if (images.size() > 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }
        // A null optional asset makes its view INVISIBLE rather than GONE, so the layout keeps its
        // space.
        if (adData.getPrice() == null) {
            mAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            mAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) mAdView.getPriceView()).setText(adData.getPrice());
        }
        if (adData.getStore() == null) {
            mAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            mAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) mAdView.getStoreView()).setText(adData.getStore());
        }
        if ((adData.getStarRating()) == null) {
            mAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) mAdView.getStarRatingView()).setRating(adData.getStarRating().floatValue());
            mAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        mAdView.setNativeAd(adData);
    }

    /**
     * Populates a {@link NativeContentAdView} with data from a given
     * {@link com.google.android.gms.ads.formats.NativeContentAd}.
     *
     * @param adData   the object containing the ad's assets
     * @param mAdView the view to be populated
     */
    private void populateContentAd(com.google.android.gms.ads.formats.NativeContentAd adData, NativeContentAdView mAdView) {
        mAdView.setHeadlineView(mAdView.findViewById(R.id.contentad_headline));
        mAdView.setImageView(mAdView.findViewById(R.id.contentad_image));
        mAdView.setBodyView(mAdView.findViewById(R.id.contentad_body));
        mAdView.setCallToActionView(mAdView.findViewById(R.id.contentad_call_to_action));
        mAdView.setLogoView(mAdView.findViewById(R.id.contentad_logo));
        mAdView.setAdvertiserView(mAdView.findViewById(R.id.contentad_advertiser));
        ((TextView) mAdView.getHeadlineView()).setText(adData.getHeadline());
        ((TextView) mAdView.getBodyView()).setText(adData.getBody());
        ((TextView) mAdView.getCallToActionView()).setText(adData.getCallToAction());
        ((TextView) mAdView.getAdvertiserView()).setText(adData.getAdvertiser());
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = adData.getImages();
        if (images.size() > 0) {
            ((ImageView) mAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        com.google.android.gms.ads.formats.NativeAd.Image logoImage = adData.getLogo();
        // A missing logo is hidden the same way, keeping its space in the layout.
        if (logoImage == null) {
            mAdView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) mAdView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            mAdView.getLogoView().setVisibility(View.VISIBLE);
        }
        mAdView.setNativeAd(adData);
    }
    @SuppressLint("MissingPermission")
    private void requestNativeAd(boolean requestAppInstallAds, boolean requestContentAds) {
        // With both formats off there is nothing to request, so only a toast is shown.
        if (!requestAppInstallAds && !requestContentAds) {
            Toast.makeText(context,
                    "At least one ad format must be checked to request an ad.", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(context,
                context.getResources().getString(R.string.AdmobNative));
        if (requestAppInstallAds) {
            builder.forAppInstallAd(new com.google.android.gms.ads.formats.NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(com.google.android.gms.ads.formats.NativeAppInstallAd appInstallAd) {
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) inflater.inflate(R.layout.ad_app_install, null);
                    populateAppInstallAd(appInstallAd, adView);
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            });
        }
        if (requestContentAds) {
            builder.forContentAd(new com.google.android.gms.ads.formats.NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(com.google.android.gms.ads.formats.NativeContentAd contentAd) {
                    NativeContentAdView adView = (NativeContentAdView) inflater.inflate(R.layout.ad_content, null);
                    populateContentAd(contentAd, adView);
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            });
        }

            // Video creatives in the loaded ads start muted.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            com.google.android.gms.ads.formats.NativeAdOptions adOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

        builder.withNativeAdOptions(adOptions);

        // Load failures are ignored, so the container keeps whatever it showed before.
        com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();
        adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /**
     * Scales the view from zero to full size around its centre; nextInt(501) gives a duration from
     * 0 to 500 ms inclusive, and scrolling back to lower positions does not replay the animation.
     */
    private void animateItem(View viewToAnimate, int position) {
        if (position > lastAnimatedPosition) {
            ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            Random random = new Random();
            animation.setDuration(random.nextInt(500 - 0 + 1) + 0);
            viewToAnimate.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }

    /**
     * Adds the file to the MediaStore video table, logging any IllegalArgumentException from the
     * insert and carrying on, then opens a share chooser for the file.
     */
    private void shareVideo(File file) {
        String filePath = file.getAbsolutePath();
        ContentValues content = new ContentValues(4);
        // DATE_ADDED is in seconds, hence the division of the millisecond clock by 1000.
        content.put(MediaStore.Video.VideoColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        content.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        content.put(MediaStore.Video.VideoColumns.DATA, filePath);
        try {
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The shared stream is a file URI built from the path, not the row URI that insert
        // returns.
        Uri videoUri = Uri.fromFile(file);

        // create a new intent
        Intent intent = new Intent(Intent.ACTION_SEND);

        // set the type
        intent.setType("video/*");

        // add the share text
        intent.putExtra(Intent.EXTRA_TEXT, "https://clipmaker.example/Download\n" + "Create Amazing Short Status Videos.\n" + "Download ClipMaker now for Free");

        intent.putExtra(Intent.EXTRA_STREAM, videoUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // start the chooser for sharing
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share Video"));
    }

    /**
     * Shares the File that saveVideoLocally last set.
     */
    final void shareCurrent() {
        shareVideo(shareFile);
    }

    /**
     * Resets tickCount and schedules RefreshTask with no delay and a 2000 ms period. The Handler
     * is created on the calling thread, so each poll runs back on that thread's looper.
     * RefreshRunnable's limit of more than 7 ticks makes the timeout fire on the eighth tick,
     * about 14 seconds after the tap.
     */
    private void startAdTimer(int position) {
        adTimer = new Timer();
        tickCount = 0;
        Handler handler = new Handler();
        adTimer.schedule(new RefreshTask(this, handler, position), 0, 2000);
    }

    /**
     * Starts SDK initialisation and the interstitial load without waiting for either, then starts
     * polling; the load callback keeps the position so whichever path finishes first can play that
     * row.
     */
    private void loadInterstitial(final int position) {
        MobileAds.initialize(context, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(context, context.getResources().getString(R.string.AdmobInterstitial), adRequest,
                new InterstitialLoadCallback(this, position));
        startAdTimer(position);
    }

    /**
     * Writes nothing to disk; it only points shareFile at the part of videoPath after the last '/'
     * inside a subfolder of the app's files directory, so "/x/clip.mp4" gives "clip.mp4".
     */
    final void saveVideoLocally() {
        String fileName = videoPath.substring(videoPath.lastIndexOf('/') + 1, videoPath.length());
        shareFile = new File(context.getFilesDir() + "/ClipMaker", fileName);
    }
}
