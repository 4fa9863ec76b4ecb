/*
 * Shows two videos at a time in a vertical RecyclerView and pages through them in pairs with Next
 * and Previous buttons. The pair's higher index lives in showItems and is saved under "showItems"
 * in the "your_prefs" file, so the page survives a restart; the URL list and the indices are also
 * copied into AppState. When adChecker.shouldShowAd() is true, a tap first records pendingAction,
 * shows a blocking progress dialog and requests an interstitial ad. A timer that ticks every two
 * seconds shows the ad once it is ready, or runs the move itself after about 14 seconds. A failed
 * load, a failed show or a dismissed ad also runs the recorded move, and a width-sized banner ad
 * loads when the screen is created.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.obrilia.videodownloaderforfacebook.R;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SecondActivity2 extends AppCompatActivity {

    /**
     * Reassigned from prefs.edit() before each save, so it never carries unapplied edits from an
     * earlier call.
     */
    SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    private DashListAdapter adapter;
    int pageIndex = 1;
    /**
     * The same list object is handed to each new adapter and published as AppState.videoUrlList,
     * so clearing or appending here changes what both of them see.
     */
    private ArrayList<String> videoUrls = new ArrayList<>();
    private int itemCount;
    RelativeLayout gifLayout;
    ImageView gifImageView;
    private int nextClicks = 1;  // Start with 1
    private int prevClicks = 1;  // Same for previous
    private TextView nextButton;
    private TextView prevButton;
    /**
     * The higher index of the pair on screen; the pair is always showItems - 1 and showItems, and
     * this value is what gets saved under "showItems".
     */
    private int showItems;
    private RecyclerView recyclerView;
    /**
     * Its shouldShowAd() result alone decides whether a button tap goes through the ad flow or
     * moves at once.
     */
    AdChecker adChecker;

    private int pendingAction = 1; // 2 for next, 1 for previous

    /**
     * Created by each ad-gated tap as non-cancelable, so it stays on screen until the timer, the
     * load failure or the show failure dismisses it.
     */
    private ProgressDialog progressDialog;

    /**
     * Non-null only while the ad flow is still waiting; the callbacks test for null to learn
     * whether the fallback or the show path has already acted.
     */
    private Timer adTimer;

    /**
     * Counts timer ticks since startAdTimer, starting from 0; the first tick fires at once, so
     * tick 8 lands at 14 seconds.
     */
    private int elapsedTicks;

    /**
     * Set by onAdLoaded and read by the timer; it is cleared before each show or fallback so a
     * later tick cannot act on the same ad twice.
     */
    private boolean adReady;

    private AdView adView;
    // The InterstitialAd used to store the loaded interstitial ad.
    private InterstitialAd interstitialAd;
    private FrameLayout adContainer;
    /**
     * Random starting index used only to build the default page when nothing is saved yet.
     */
    private int baseIndex;

    /**
     * Requests one interstitial for the tap already recorded in pendingAction and starts the
     * polling timer straight away, because InterstitialAd.load returns at once and reports later
     * through its callbacks. The timer, not onAdLoaded, calls show().
     */
    private void showInterstitialAd() {



        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {}
                });

        // Load a new interstitial ad.
        InterstitialAd.load(
                this,
                getResources().getString(R.string.AdmobInterstitial),
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        // The ad is not ready yet.
                        interstitialAd = null; // Reset to ensure it's fresh for the next load


                        adReady = false;

                        // The fallback already ran the action when its timer is gone
                        if (adTimer == null) {
                            return;
                        }
                        // Stop the fallback timer so the action does not run twice
                        adTimer.cancel();
                        adTimer = null;

                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }


                        String errorDetails = String.format(
                                        "domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());

                        // No ad will appear, so the tapped move runs now; any pendingAction other
                        // than 1 or 2 runs nothing.
                        switch (pendingAction) {
                            case 2: showNextVideos(); break;
                            case 1: showPreviousVideos(); break;
                        }

                    }

                    // Only stores the ad, marks it ready and attaches the content callback; the
                    // next timer tick sees adReady and calls show().
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        interstitialAd = ad;

                        adReady=true;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            // The show path has already cancelled the timer and dismissed the
                            // dialog, so all that is left after the ad closes is to run the
                            // pending move.
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when the ad is dismissed.
                                // Reset and prepare for next load

                                interstitialAd = null; // Reset to ensure it's fresh for the next load
                                Log.d("TAG", "The ad was dismissed.");
                                // Reset and prepare for next load
                                adReady = false;
                                switch (pendingAction) {
                                    case 2:
                                        showNextVideos();
                                        break;
                                    case 1:
                                        showPreviousVideos();
                                        break;
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {



                                // Called when fullscreen content failed to show.
                                interstitialAd = null; // Reset to ensure it's fresh for the next load
                                adReady = false;

                                Log.d("TAG", "The ad failed to show.");

                                try {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Cancelling here stops a tick that is still pending from running
                                // the fallback move a second time.
                                if (adTimer != null) {
                                    adTimer.cancel();
                                    adTimer = null;
                                }

                                adReady = false;
                                // the tapped move still happens, as after a dismissed ad
                                switch (pendingAction) {
                                    case 2:
                                        showNextVideos();
                                        break;
                                    case 1:
                                        showPreviousVideos();
                                        break;
                                }

                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when an impression is recorded for an ad.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });

        // The first tick runs immediately, while the load is almost surely still in progress, so
        // that tick normally finds adReady false.
        startAdTimer();
    }


    /**
     * Turns the screen width into density-independent pixels, which the adaptive banner API
     * expects.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Dividing pixels by density and truncating gives dp, for example 1080 px at density 2.625
        // is 411.43, which becomes 411.
        int adWidth = (int) (widthPixels / density);
        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * The size has to be set on the AdView before loadAd is called, so buildAdSize runs first.
     */
    private void loadBannerAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Requests from the device with this ID get test ads instead of live ones.
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = builder.build();

        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        AdSize adSize = buildAdSize();

        // Step 3 - Set the ad size and request an ad.
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
    }

    /**
     * Builds the first page: it reads the saved pair index, or a random default, adds that pair's
     * two URLs, saves the index back and installs a fresh layout manager, adapter and scroll
     * listener. It needs gifLayout and recyclerView to be assigned already.
     */
    private void loadVideos() {
        // Load stored data

        prefs = getSharedPreferences("your_prefs", MODE_PRIVATE);

        prefsEditor = prefs.edit();

        try {

            // nextInt(max - min) + min gives a value from min to max - 1; with min 10 and max 20
            // that is 10..19. If max is not above min, nextInt throws, and the catch leaves
            // baseIndex at its previous value, 0 on the first run.
            baseIndex = new Random().nextInt(AppState.maxShowItems - AppState.minShowItems) + AppState.minShowItems;


        } catch (Exception e) {
            e.printStackTrace();
        }
        // The saved value wins; without one the default is baseIndex + 1, for example 15 becomes
        // 16, so the pair shown is 15 and 16.
        showItems = prefs.getInt("showItems", baseIndex + 1);

        // Indices of the two videos to show: the saved page, else a random one; showItems is the second
        int firstIndex = showItems - 1;
        int secondIndex = showItems;


        // Save it locally
        videoUrls.add("https://cdn.example/videos/" + firstIndex + ".mp4");
        videoUrls.add("https://cdn.example/videos/" + secondIndex + ".mp4");

        // AppState gets the higher index of the pair on screen.
        AppState.currentVideoIndex = secondIndex;

        // Save updated value
        prefs = getSharedPreferences("your_prefs", MODE_PRIVATE);

        prefsEditor = prefs.edit();


        // secondIndex equals showItems here, so this saves back the value just read, or stores the
        // random default the first time.
        prefsEditor.putInt("showItems", secondIndex);
        prefsEditor.apply();

        AppState.videoUrlList = videoUrls;

        // Hides the loading animation that onCreate started, now that there is a list to show.
        gifLayout.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager
                (this, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new DashListAdapter(this, videoUrls, false);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // When the last visible position reaches maxShowItems - 1, loadVideos runs again
                // and appends the saved pair to videoUrls, which is not cleared on this path.
                if (lastVisibleItemPosition == (AppState.maxShowItems - 1)) {
                    //end of list detected start loading more data.

                    loadVideos();
                }

            }
        });


    }

    /**
     * Moves forward by one pair: with showItems 5 the pair shown was 4 and 5, and this builds 6
     * and 7 and sets showItems to 7. The index, the prefs and AppState all advance even when the
     * list is not refilled.
     */
    private void showNextVideos() {
        int firstIndex = showItems + 1;
        int secondIndex = showItems + 2;

        showItems=secondIndex;

        AppState.lastShowItems = showItems;

        // itemCount is not assigned anywhere in this class, so it stays 0 and this test depends
        // only on AppState.maxShowItems.
        if (itemCount < AppState.maxShowItems) {

            videoUrls.clear();

            // Save it locally
            videoUrls.add("https://cdn.example/videos/" + firstIndex + ".mp4");
            videoUrls.add("https://cdn.example/videos/" + secondIndex + ".mp4");

        }

        // Saves the new higher index, so that loadVideos resumes on this pair later.
        prefs = getSharedPreferences("your_prefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putInt("showItems", secondIndex);  // Save updated value
        prefsEditor.apply();

        AppState.videoUrlList = videoUrls;

        gifLayout.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager
                (SecondActivity2.this, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A new adapter is built over the refilled list instead of notifying the old one, so the
        // list is bound again from the top.
        adapter = new DashListAdapter(SecondActivity2.this, videoUrls, false);

        recyclerView.setAdapter(adapter);

        nextClicks++;
    }

    /**
     * Moves back by one pair: with showItems 7 the pair was 6 and 7, and this builds 4 and 5 and
     * sets showItems to 5.
     */
    private void showPreviousVideos() {
        // The lowest pair this can step back to is 0 and 1, reached from showItems 3; at 2 or
        // below the tap does nothing, and that includes the prefs and prevClicks.
        if (showItems > 2) {
            int firstIndex = showItems - 3;
            int secondIndex = showItems - 2;

            showItems = secondIndex;

            AppState.lastShowItems = showItems;

            if (itemCount < AppState.maxShowItems) {


                videoUrls.clear();

                // Save it locally
                videoUrls.add("https://cdn.example/videos/" + firstIndex + ".mp4");
                videoUrls.add("https://cdn.example/videos/" + secondIndex + ".mp4");

            }

            prefs = getSharedPreferences("your_prefs", MODE_PRIVATE);
            prefsEditor = prefs.edit();
            prefsEditor.putInt("showItems", secondIndex);  // Save updated value
            prefsEditor.apply();

            AppState.videoUrlList = videoUrls;

            gifLayout.setVisibility(View.GONE);

            LinearLayoutManager layoutManager = new LinearLayoutManager
                    (SecondActivity2.this, RecyclerView.VERTICAL, false);

            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setItemAnimator(new DefaultItemAnimator());

            adapter = new DashListAdapter(SecondActivity2.this, videoUrls, false);

            recyclerView.setAdapter(adapter);

            prevClicks++;
        }
    }

    /**
     * Polls every 2 seconds on a java.util.Timer thread and posts each check to a Handler. The
     * Handler is bound to the thread that calls this method, the main thread when a button tap
     * starts it, so the flags, the dialog and the views are only touched there.
     */
    private void startAdTimer() {
        adTimer = new Timer();
        elapsedTicks = 0;

        // Check every 2 seconds
        final Handler handler = new Handler();
        adTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> {
                    // The counter is only changed inside the posted runnable, so the ticks are
                    // counted in order on one thread.
                    elapsedTicks++;

                    // Primary condition: ad is loaded and ready
                    if (adReady) {
                        if (adTimer != null) {
                            adTimer.cancel();
                            adTimer = null;
                        }

                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }

                        // Clearing adReady and cancelling the timer before show() keeps any tick
                        // that was already queued from showing the ad again.
                        adReady = false;
                        interstitialAd.show(SecondActivity2.this);

                    }

                    // Fallback after 7 ticks (14 seconds)
                    if (elapsedTicks > 7) {
                        if (adTimer != null) {
                            adTimer.cancel();
                            adTimer = null;
                        }

                        adReady = false;

                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }

                        // Fallback path: the ad did not become ready within about 14 seconds, so
                        // the tapped move runs without an ad.
                        switch (pendingAction) {
                            case 2:
                                showNextVideos();
                                break;
                            case 1:
                                showPreviousVideos();
                                break;
                        }
                    }
                });
            }
        }, 0, 2000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops scheduled ticks after the screen is gone, so none of them later touches
        // its dialog or views.
        super.onDestroy();
        // the ad's fallback timer acts on this screen alone
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second2);

        LinearLayout noItemFound = findViewById(R.id.ll_VideoStatusList_empty);
        recyclerView = findViewById(R.id.shimmerRecyclerView);

        gifLayout = findViewById(R.id.GifImageView);
        gifLayout.setVisibility(View.VISIBLE);

        gifImageView = findViewById(R.id.GifImageView1);

        // The cast needs the ImageView's drawable to be an AnimationDrawable; any other drawable
        // throws ClassCastException here.
        AnimationDrawable loadingAnimation = (AnimationDrawable) gifImageView.getDrawable();

        loadingAnimation.setCallback(gifImageView);

        loadingAnimation.start();

        // Must run after recyclerView and gifLayout are found, since loadVideos uses both of them.
        loadVideos();

        nextButton = findViewById(R.id.next);
        prevButton = findViewById(R.id.previoous);

        adChecker = new AdChecker(this);
        // pendingAction is set before the ad flow starts because every completion path reads it to
        // pick the move.
        nextButton.setOnClickListener(view -> {
            if (adChecker.shouldShowAd()) {

                pendingAction = 2;

                // The last argument, false, makes the dialog non-cancelable, which keeps the user
                // from tapping again while the ad flow is running.
                progressDialog = ProgressDialog.show(SecondActivity2.this, null, "please wait Loading AD...", false, false);

                showInterstitialAd();



            } else {
                showNextVideos();
            }
        });

        prevButton.setOnClickListener(view -> {
            if (adChecker.shouldShowAd()) {

                pendingAction = 1;

                progressDialog = ProgressDialog.show(SecondActivity2.this, null, "please wait Loading AD...", false, false);

                showInterstitialAd();

            } else {
                showPreviousVideos();
            }
        });




        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        adContainer = findViewById(R.id.ad_view_container);

        // Create and set up the AdView with a unit ID.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        // The unit ID is set before the view is added and loaded, because AdView needs it before
        // loadAd is called.
        adContainer.addView(adView);

        // Initiate a generic request to load it with an ad.
        loadBannerAd();
    }

}
