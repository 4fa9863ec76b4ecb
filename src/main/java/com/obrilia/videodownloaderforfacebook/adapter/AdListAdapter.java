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

import com.bumptech.glide.load.o.q;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.p;
import com.google.android.gms.ads.u;
import com.google.android.gms.ads.v;
import com.obrilia.videodownloaderforfacebook.R;
import com.obrilia.videodownloaderforfacebook.activity.AppState;
import com.obrilia.videodownloaderforfacebook.activity.SecondActivity;
import com.obrilia.videodownloaderforfacebook.activity.VideoPlayerActivity2;
import com.obrilia.videodownloaderforfacebook.databinding.DashListRowBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AdListAdapter extends RecyclerView.h_2 {
    DashListRowBinding binding;
    private View currentView;
    private View placeholderView;
    ProgressDialog progressDialog;
    com.google.android.gms.ads.c0.a interstitialAd;
    private ArrayList<String> items;
    private Context context;
    private int lastAnimatedPosition = -1;
    private int TYPE_FB_AD = 0;
    private int TYPE_GOOGLE_AD = 1;
    private int TYPE_ITEM = 2;
    private FrameLayout adContainer;
    private LayoutInflater inflater;
    private String adProvider = "";
    private int adInterval;
    String logTag = "";
    SecondActivity activity;

    Timer refreshTimer;
    int pendingAction = 1;
    int tickCount;
    boolean adShowing;
    private File shareFile;
    private FrameLayout adPlaceholder;

    private String videoPath = "";
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public AdListAdapter(Context context, ArrayList<String> items, boolean ispermission) {
        // the instance is not kept
        new Handler();
        this.context = context;
        this.items = items;

        AppState.videoList=items;
    }
    @Override
    public int i() {
        return items.size();
    }

    @Override
    public int k(int position) {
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
    public void x(final RecyclerView.e0 holder, final int position) {
        if (k(position) == TYPE_ITEM) {
            bindItem((ViewHolder) holder, position);
        }
        if (k(position) == TYPE_FB_AD) {
            requestNativeAd(true, true);
        }
        k(position);
        currentView = binding.m();
        ImageView img = currentView.findViewById(R.id.img_use);
        TextView localt = currentView.findViewById(R.id.txt_rowdashlistAdapter_language1);
        animateItem(holder.a, position);
    }

    @Override
    public RecyclerView.e0 z(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        // Here Inflating your recyclerview item layout
        adPlaceholder=parent.findViewById(R.id.fl_adplaceholder);
        if (viewType == TYPE_ITEM) {
            binding = androidx.databinding.e_2.d(LayoutInflater.from(parent.getContext()), R.layout.row_dashlistadapter1, parent, false);
            return new ViewHolder(binding);
        } else {
            binding = androidx.databinding.e_2.d(LayoutInflater.from(parent.getContext()), R.layout.row_dashlistadapter1, parent, false);
            return new ViewHolder(binding);
        }
    }

    private void bindItem(ViewHolder viewHolder, final int position) {
        AppState.selectedPosition = position;
        AppState.holderPosition = viewHolder.k();

        ImageView use = binding.m().findViewById(R.id.img_use);
        currentView = binding.m();
        final ImageView thumbnail = binding.imgFallback;

        final ImageView thumbb = binding.imgThumbnail;
        final ShimmerFrameLayout shimmerVC = binding.shimmerLayout;
        shimmerVC.setVisibility(View.VISIBLE);
        shimmerVC.d();
        com.bumptech.glide.q.f_2 options = new com.bumptech.glide.q.f_2().m(1000L);
        com.bumptech.glide.i_2<Drawable> thumbnailRequest = com.bumptech.glide.b.t(context).r(items.get(position)).b(options);
        thumbnailRequest.K0(new com.bumptech.glide.q.e_2<Drawable>() {
            @Override
            public boolean a(q e, Object model, com.bumptech.glide.q.j.h_2<Drawable> target, boolean isFirstResource) {

                shimmerVC.d();
                thumbnail.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean b(Drawable resource, Object model, com.bumptech.glide.q.j.h_2<Drawable> target, com.bumptech.glide.load.a dataSource, boolean isFirstResource) {
                shimmerVC.e();
                shimmerVC.setVisibility(View.GONE);
                thumbnail.setVisibility(View.GONE);
                return false;
            }
        });

        thumbnailRequest.I0(viewHolder.binding.imgThumbnail);
        Log.d("alex",""+logTag);
         viewHolder.a.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View view) {

                 prefs=context.getSharedPreferences("your_prefs",context.MODE_PRIVATE);
                 prefsEditor=prefs.edit();
                 prefsEditor.putInt("age",position);
                 pendingAction = 1;
                 progressDialog = ProgressDialog.show(context, null, "please wait...", false, false);
                 loadInterstitial(position);
             }
         });
    }

    final void playVideo(int position) {
        Intent intent = new Intent(context, VideoPlayerActivity2.class);
        intent.putExtra("IntentString.VIDEO", items.get(position));
        context.startActivity(intent);

    }

    public class ViewHolder extends RecyclerView.e0 {
        DashListRowBinding binding;

        public ViewHolder(DashListRowBinding mBinding) {
            super(mBinding.m());
            this.binding = mBinding;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int deviceWidth = displayMetrics.widthPixels;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.rowLayout.getLayoutParams();

            binding.rowLayout.setLayoutParams(layoutParams);
        }
    }

    private void populateAppInstallAd(com.google.android.gms.ads.formats.g_2 adData, NativeAppInstallAdView mAdView) {
        u vc = adData.j();
        vc.b(new u.a() {
            @Override
            public void a() {
                super.a();
            }
        });

        mAdView.setHeadlineView(mAdView.findViewById(R.id.appinstall_headline));
        mAdView.setBodyView(mAdView.findViewById(R.id.appinstall_body));
        mAdView.setCallToActionView(mAdView.findViewById(R.id.appinstall_call_to_action));
        mAdView.setIconView(mAdView.findViewById(R.id.appinstall_app_icon));
        mAdView.setPriceView(mAdView.findViewById(R.id.appinstall_price));
        mAdView.setStarRatingView(mAdView.findViewById(R.id.appinstall_stars));
        mAdView.setStoreView(mAdView.findViewById(R.id.appinstall_store));

        ((TextView) mAdView.getHeadlineView()).setText(adData.d());
        ((TextView) mAdView.getBodyView()).setText(adData.b());
        ((Button) mAdView.getCallToActionView()).setText(adData.c());
        ((ImageView) mAdView.getIconView()).setImageDrawable(adData.e().a());

        MediaView mediaView = mAdView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = mAdView.findViewById(R.id.appinstall_image);

        if (vc.a()) {
            mAdView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            mAdView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<com.google.android.gms.ads.formats.c_2.b> images = adData.f();
            if (images.size() > 0) {
                mainImageView.setImageDrawable(images.get(0).a());
            }
        }
        if (adData.g() == null) {
            mAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            mAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) mAdView.getPriceView()).setText(adData.g());
        }
        if (adData.i() == null) {
            mAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            mAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) mAdView.getStoreView()).setText(adData.i());
        }
        if ((adData.h()) == null) {
            mAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) mAdView.getStarRatingView()).setRating(adData.h().floatValue());
            mAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        mAdView.setNativeAd(adData);
    }

    /**
     * Populates a {@link NativeContentAdView} with data from a given
     * {@link com.google.android.gms.ads.formats.h_2}.
     *
     * @param adData   the object containing the ad's assets
     * @param mAdView the view to be populated
     */
    private void populateContentAd(com.google.android.gms.ads.formats.h_2 adData, NativeContentAdView mAdView) {
        mAdView.setHeadlineView(mAdView.findViewById(R.id.contentad_headline));
        mAdView.setImageView(mAdView.findViewById(R.id.contentad_image));
        mAdView.setBodyView(mAdView.findViewById(R.id.contentad_body));
        mAdView.setCallToActionView(mAdView.findViewById(R.id.contentad_call_to_action));
        mAdView.setLogoView(mAdView.findViewById(R.id.contentad_logo));
        mAdView.setAdvertiserView(mAdView.findViewById(R.id.contentad_advertiser));
        ((TextView) mAdView.getHeadlineView()).setText(adData.e());
        ((TextView) mAdView.getBodyView()).setText(adData.c());
        ((TextView) mAdView.getCallToActionView()).setText(adData.d());
        ((TextView) mAdView.getAdvertiserView()).setText(adData.b());
        List<com.google.android.gms.ads.formats.c_2.b> images = adData.f();
        if (images.size() > 0) {
            ((ImageView) mAdView.getImageView()).setImageDrawable(images.get(0).a());
        }
        com.google.android.gms.ads.formats.c_2.b logoImage = adData.g();
        if (logoImage == null) {
            mAdView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) mAdView.getLogoView()).setImageDrawable(logoImage.a());
            mAdView.getLogoView().setVisibility(View.VISIBLE);
        }
        mAdView.setNativeAd(adData);
    }
    @SuppressLint("MissingPermission")
    private void requestNativeAd(boolean requestAppInstallAds, boolean requestContentAds) {
        if (!requestAppInstallAds && !requestContentAds) {
            Toast.makeText(context,
                    "At least one ad format must be checked to request an ad.", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        com.google.android.gms.ads.e_2.a builder = new com.google.android.gms.ads.e_2.a(context,
                context.getResources().getString(R.string.AdmobNative));
        if (requestAppInstallAds) {
            builder.b(new com.google.android.gms.ads.formats.g_2.a() {
                @Override
                public void k(com.google.android.gms.ads.formats.g_2 appInstallAd) {
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) inflater.inflate(R.layout.ad_app_install, null);
                    populateAppInstallAd(appInstallAd, adView);
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            });
        }
        if (requestContentAds) {
            builder.c(new com.google.android.gms.ads.formats.h_2.a() {
                @Override
                public void x(com.google.android.gms.ads.formats.h_2 contentAd) {
                    NativeContentAdView adView = (NativeContentAdView) inflater.inflate(R.layout.ad_content, null);
                    populateContentAd(contentAd, adView);
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            });
        }

            v videoOptions = new v.a()
                    .b(true)
                    .a();

            com.google.android.gms.ads.formats.d_2 adOptions = new com.google.android.gms.ads.formats.d_2.a()
                    .h(videoOptions)
                    .a();

        builder.g(adOptions);

        com.google.android.gms.ads.e_2 adLoader = builder.f(new com.google.android.gms.ads.c_2() {
            @Override
            public void G(int errorCode) {
            }
        }).a();
        adLoader.a(new com.google.android.gms.ads.f_2.a().d());
    }

    private void animateItem(View viewToAnimate, int position) {
        if (position > lastAnimatedPosition) {
            ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            Random random = new Random();
            animation.setDuration(random.nextInt(500 - 0 + 1) + 0);
            viewToAnimate.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }

    private void shareVideo(File file) {
        String filePath = file.getAbsolutePath();
        ContentValues content = new ContentValues(4);
        content.put(MediaStore.Video.VideoColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        content.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        content.put(MediaStore.Video.VideoColumns.DATA, filePath);
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);
        Uri photoURI = Uri.parse(filePath);

        // create a new intent
        Intent intent = new Intent(Intent.ACTION_SEND);

        // set the type
        intent.setType("video/*");

        // add the share text
        intent.putExtra(Intent.EXTRA_TEXT, "https://clipmaker.example/Download\n" + "Create Amazing Short Status Videos.\n" + "Download ClipMaker now for Free");

        intent.putExtra(Intent.EXTRA_STREAM, photoURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // start the chooser for sharing
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share Video"));
    }

    final void shareCurrent() {
        shareVideo(shareFile);
    }

    private void startAdTimer(int position) {
        refreshTimer = new Timer();
        tickCount = 0;
        Handler handler = new Handler();
        TimerTask doAsynchronousTask = new RefreshTask(this, handler, position);
        refreshTimer.schedule(doAsynchronousTask, 0, 2000);
    }

    private void loadInterstitial(final int position) {
        p.b(context, new com.google.android.gms.ads.b0.c_2() {
            @Override
            public void a(com.google.android.gms.ads.b0.b initializationStatus) {
            }
        });
        com.google.android.gms.ads.f_2 adRequest = new com.google.android.gms.ads.f_2.a()
                .d();
        com.google.android.gms.ads.c0.a.a(context, context.getResources().getString(R.string.AdmobInterstitial), adRequest,
                new InterstitialLoadCallback(this, position));
        startAdTimer(position);
    }

    final void saveVideoLocally() {
        String fileName = videoPath.substring(videoPath.lastIndexOf('/') + 1, videoPath.length());
        File imageFile = new File(context.getFilesDir() + "/ClipMaker", fileName);
    }
}
