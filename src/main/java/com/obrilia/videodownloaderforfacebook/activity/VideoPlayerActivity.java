/*
 * Streams a list of video URLs one at a time in a looping ExoPlayer and lets the user step forward
 * and back through them, storing the step position in preferences so the screen reopens at the
 * same index. Each step also refills the header with a shuffled name, random hashtags, a random
 * picture and a like count taken from string and drawable resources. When the ad gate allows,
 * every second successful step in a direction first loads an interstitial behind a modal progress
 * dialog. The step itself then runs only after the ad closes, fails, or a timer gives up. Likes
 * and bookmarks append the playing URL to JSON lists in preferences, and sharing downloads the
 * playing video to a Download subfolder, then opens a share chooser for the saved file.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.obrilia.videodownloaderforfacebook.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayerActivity extends AppCompatActivity {

    private StyledPlayerView playerView;
    private ExoPlayer player;
    private ImageView dotsButton, reportButton, shareButton;
    private LikeButton likeButton;
    private TextView likeCountText;
    private TextView nextButton;
    private TextView previousButton;
    private ImageView heartAnimView;

    private String currentUrl = "";
    /**
     * The first URL to play, picked in onCreate: the "VIDEO" intent extra when present, otherwise
     * the list entry at the stored index; it keeps its initial value when neither applies.
     */
    private String startUrl = "";
    /**
     * Replaced in onCreate by one of two lists. One is the list held in AppState, which is the
     * same list object, so changes on either side show on both. The other is 300 generated
     * numbered URLs. Every move reads it by videoIndex.
     */
    private List<String> videoUrls = new ArrayList<>();
    /**
     * Position used for stepping through videoUrls. It is loaded from the "age" key of
     * "your_prefs" in onCreate and written back after every move. Each move changes it by one, and
     * only while it stays inside the list.
     */
    private int videoIndex = 0;

    private SharedPreferences prefs ;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Scratch list shared by saveLike and saveBookmark; each call overwrites it with the list it
     * reads, so it only holds whichever list was loaded last.
     */
    private ArrayList<String> savedItems = new ArrayList<>();
    /**
     * Shown like count before the user likes the current video; liking displays one more than it,
     * unliking restores it, and refreshProfile resets it from the displayed text on every move.
     */
    private int  likeCount;
    /**
     * Successful moves in each direction. An ad is requested only when the count is even. Since it
     * starts at 1 and rises only after a move, the first press goes straight through and the
     * second asks for an ad.
     */
    private int nextCount = 1;
    private int previousCount = 1;
    int cycleCount = 10;
    /**
     * Cursors into the name, like-count and picture tables, advanced together by refreshProfile
     * and restarted at different limits (50, 14 and 13).
     */
    int profileIndex = 1;
    int likeIndex = 1;
    int imageIndex = 1;
    private File downloadFile;
    private int savedIndex;
    private AlertDialog dialog;
    /**
     * Asked on every next or previous press; together with the move counters its answer decides
     * whether the press goes through an interstitial.
     */
    private AdChecker adChecker;
    /**
     * Handshake between the ad load callback and the polling timer: onAdLoaded sets it, the next
     * timer tick shows the ad and clears it, and every close, failure or timeout path clears it
     * too.
     */
    private boolean adLoaded = false;
    /**
     * Which move waits behind the pending ad: 1 runs playPrevious and 2 runs advanceAfterAd once
     * the ad flow ends.
     */
    private int adAction = 1;
    private String intentVideoUrl;
    /**
     * Id returned by the downloader for the latest share download, used in onDestroy to cancel it;
     * it stays 0 until a download starts.
     */
    private int downloadId = 0;
    private ShimmerFrameLayout shimmerLayout;
    private CircleImageView profilePic;
    String profileNames[];
    String likeCounts[];
    String hashTags[];
    private TextView profileNameText;
    private TextView profileNameText2;
    private TextView profileNameText3;
    private TextView profileNameText4;
    private TextView profileNameText5;

    private InterstitialAd interstitialAd;
    private ProgressDialog progressDialog;
    /**
     * Fallback timer of the pending ad. Null means no wait is running, which the load-failure
     * callback uses to tell whether the fallback already ran the move.
     */
    private Timer timer;
    /**
     * Ticks since the ad wait began, counted on the handler's thread; the eighth tick ends the
     * wait.
     */
    private int elapsedTicks;

    /**
     * Builds a fresh player for each URL. The old player is released first so only one exists. An
     * HTTP progressive source is then prepared, started at once and set to loop the single item. A
     * null or blank URL leaves the current player and currentUrl untouched.
     */
    private void playVideo(String url) {
        if (!org.apache.commons.lang3.StringUtils.isBlank(url)) {
            currentUrl = url; // the video that plays: like, bookmark and share act on it
            releasePlayer();
            player = new ExoPlayer.Builder(this).build();
            playerView.setPlayer(player);
            Uri uri = Uri.parse(url);
            DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
            ProgressiveMediaSource source =
                    new ProgressiveMediaSource.Factory(factory)
                            .createMediaSource(MediaItem.fromUri(uri));
            player.setMediaSource(source);
            player.prepare();
            player.setPlayWhenReady(true);
            // Looping one item keeps the same video replaying until the user steps, since the
            // player holds no playlist to advance to.
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
        }
    }
    /**
     * Adds a URL to the liked list, stored as a JSON string array under "courses" in the "shared
     * preferences" file. It reads and parses the list, appends the URL if absent, then writes it
     * back asynchronously with apply.
     */
    private void saveLike(String fileName) {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        try {
            String json = sharedPreferences.getString("courses", "hvvjghj");
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            savedItems = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            savedItems = new ArrayList<>(); // nothing stored under this key yet: start empty, not with the list read last
        }

        // A double tap calls this from both onDoubleTap and onDoubleTapEvent, so this check is
        // what keeps the URL from being stored more than once.
        if (!savedItems.contains(fileName)) {
            savedItems.add(fileName);
        }

        // Unlike saveBookmark, the list is written back even when nothing was added.
        String json = new Gson().toJson(savedItems);
        editor.putString("courses", json);
        editor.apply();
    }
    /**
     * Same read-append-write cycle as saveLike but for the "bookmark" key in the same file, and it
     * writes only when the URL is new, so a repeated bookmark costs no write.
     */
    private void saveBookmark(String fileName) {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        try {
            String json = sharedPreferences.getString("bookmark", "hvvjghj");
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            savedItems = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            savedItems = new ArrayList<>(); // nothing stored under this key yet: start empty, not with the list read last
        }

        if (!savedItems.contains(fileName)) {
            Gson gson = new Gson();
            savedItems.add(fileName);
            String json = gson.toJson(savedItems);
            editor.putString("bookmark", json);
            editor.apply();
        }
    }
    /**
     * Refills the header for the next video. The name comes from the freshly shuffled name array
     * at profileIndex, so it is random even though the index counts up. Below 50 the hashtags and
     * picture are random and the like count walks its array. At 50 the header is filled from fixed
     * index 1 and the restarted cursor is committed under "your_int_key". It ends by re-reading
     * the shown like count as the base for liking.
     */
    private void refreshProfile() {
        try {
            profileNames = getResources().getStringArray(R.array.profileNames_array);
            likeCounts = getResources().getStringArray(R.array.likeCount_array);
            hashTags = getResources().getStringArray(R.array.hashTags_array);
            // Arrays.asList is backed by the array, so shuffling the list reorders profileNames
            // itself; the array is loaded again from resources on each call, so every call
            // shuffles a fresh copy.
            Collections.shuffle(Arrays.asList(profileNames));

            if (profileIndex < 50) {
                try {

                    profileNameText.setText(profileNames[profileIndex]);
                    try {
                        // Each of the four tags is drawn on its own, so the same tag can appear
                        // twice. An empty tag array makes nextInt throw, which the surrounding
                        // catch swallows, so the picture and like count below still update.
                        profileNameText2.setText(hashTags[new Random().nextInt(hashTags.length)]);
                        profileNameText3.setText(hashTags[new Random().nextInt(hashTags.length)]);
                        profileNameText4.setText(hashTags[new Random().nextInt(hashTags.length)]);
                        profileNameText5.setText(hashTags[new Random().nextInt(hashTags.length)]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int imageResourceId = 0;
                    // the shuffled list holds 13 pictures (dp1..dp13)
                    if (imageIndex < 13) {
                        ArrayList<Integer> listdata = new ArrayList<>();
                        for (int d = 1; d < 14; d++) {
                            listdata.add(d);
                        }
                        Collections.shuffle(listdata);
                        // The list 1..13 is reshuffled on every call, so the imageIndex slot
                        // (1..12 here) only picks a random number; for example a shuffle of [5, 9,
                        // 2, ...] with imageIndex 1 loads drawable dp9.
                        imageResourceId = getResources().getIdentifier("com.obrilia.videodownloaderforfacebook:drawable/dp" + listdata.get(imageIndex), null, null);
                        profilePic.setImageResource(imageResourceId);
                    } else {
                        imageIndex = 1;
                        ArrayList<Integer> listdata = new ArrayList<>();
                        for (int d = 1; d < 14; d++) {
                            listdata.add(d);
                        }
                        Collections.shuffle(listdata);
                        imageResourceId = getResources().getIdentifier("com.obrilia.videodownloaderforfacebook:drawable/dp" + listdata.get(imageIndex), null, null);
                        profilePic.setImageResource(imageResourceId);
                        imageIndex++;
                    }
                    // Like counts are read in order from slot 1 to 13. At 14 the cursor restarts
                    // at 1; raised twice, it continues from 3 on the next call. The array
                    // therefore needs at least 14 entries.
                    if (likeIndex < 14) {
                        likeCountText.setText(likeCounts[likeIndex]);
                    } else {
                        likeIndex = 1;
                        likeCountText.setText(likeCounts[likeIndex]);
                        likeIndex++;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Records the cursor used by the previous call; on the first call the cursor is 1
                // and nothing is recorded.
                if (profileIndex>1){
                    AppState.lastProfileIndex = profileIndex-1;
                }
                // All three cursors move forward together after a normal fill; the picture and
                // like cursors may already have been raised once in their restart branches above.
                profileIndex++;
                likeIndex++;
                imageIndex++;
            } else {
                // After 49 normal fills (cursor 1 to 49) the cursor restarts here. This fill uses
                // fixed index 1 for the picture, like count, name and first tag, and the fourth
                // and fifth tag fields keep what they showed before.
                profileIndex = 1;
                try {
                    @SuppressLint({"DiscouragedApi", "LocalSuppress"}) int imageResourceId = getResources().getIdentifier("com.obrilia.videodownloaderforfacebook:drawable/dp" + profileIndex, null, null);
                    profilePic.setImageResource(imageResourceId);
                    likeCountText.setText(likeCounts[profileIndex]);
                    profileNameText.setText(profileNames[profileIndex]);
                    try {
                        profileNameText2.setText(hashTags[profileIndex]);
                        profileNameText3.setText(hashTags[new Random().nextInt(hashTags.length)]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (profileIndex>1){
                    AppState.lastProfileIndex = profileIndex-1;
                }
                profileIndex++;
                // commit writes synchronously, so the restarted cursor value 2 is stored before
                // the method returns.
                SharedPreferences sharedPreferences = getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("your_int_key", profileIndex);
                editor.commit();
            }

            try {
                cycleCount++;
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // Integer.parseInt throws NumberFormatException if the shown count is not a plain
            // integer, and the catch below handles only index errors, so every like-count entry
            // must be a whole number.
            likeCount = Integer.parseInt(likeCountText.getText().toString()); // a like adds to this video's count
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows a custom info dialog whose only action is an image that closes it.
     */
    private void showInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayerActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View customView = inflater.inflate(R.layout.custom_layout3, null);
        builder.setView(customView);
        ImageView okay = customView.findViewById(R.id.okayhh);


        // The click can only happen after the dialog below has been created and shown, so the
        // field is set by then; the catch covers a dialog that is already gone.
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // create the dialog
        dialog = builder.create();
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * Hands a saved file, wrapped in a file Uri, to any app that accepts video/mp4 through a
     * chooser; if no app can take it, a toast says so.
     */
    private void shareVideo(String sharePath) {
        Uri videoUri = Uri.fromFile(new File(sharePath));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/mp4");
        share.putExtra(Intent.EXTRA_STREAM, videoUri);
        // The read grant lets the receiving app open the attached stream.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(Intent.createChooser(share, "Share Video using"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No application found to open this file.", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Asks for the two storage permissions, then downloads the URL under the given name into the
     * Download/Reels/Video folder of external storage. Once the download is complete it shares the
     * file. On older systems, if the permissions are refused, nothing happens and no message is
     * shown.
     */
    private void downloadVideo(String mediaPath, String mediaName) {

        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        // Android 13 and later grant neither storage permission; the app writes its own file in Download there without one
                        if (report.areAllPermissionsGranted() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // The folder is created with its parents on first use; the completion
                            // callback below rebuilds the same path, so both must stay in step.
                            File path = new File(Environment.getExternalStorageDirectory() + "/Download/Reels/Video");
                            path = path.getAbsoluteFile();
                            if (!path.exists()) {
                                path.mkdirs();
                            }


                            DownloadRequest req = PRDownloader
                                    .download(mediaPath, path.getPath(), mediaName)
                                    .build();

                            req.setOnStartOrResumeListener(new com.downloader.OnStartOrResumeListener() {
                                @Override
                                public void onStartOrResume() {
                                }
                            });

                            req.setOnPauseListener(new OnPauseListener() {
                                @Override
                                public void onPause() {

                                }
                            });
                            req.setOnCancelListener(new com.downloader.OnCancelListener() {
                                @Override
                                public void onCancel() {

                                }
                            });

                            req.setOnProgressListener(new OnProgressListener() {
                                @Override
                                public void onProgress(Progress progress) {
                                    @SuppressLint("DefaultLocale")
                                    long downloadProgress = progress.currentBytes * 100L / progress.totalBytes;

                                }
                            });

                            // start returns the id kept in downloadId so onDestroy can cancel a
                            // running download; the listener reports failure with a log line and a
                            // toast, and success by sharing the file.
                            downloadId = req.start(new OnDownloadListener() {
                                @Override
                                public void onError(com.downloader.Error error) {
                                    Log.e("ERROR==>", new Gson().toJson(error).toString());
                                    Toast.makeText(VideoPlayerActivity.this, "Download failed", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onDownloadComplete() {
                                    // The finished file is located again from the folder and the
                                    // name, since the callback receives no path.
                                    File path = new File(Environment.getExternalStorageDirectory() + "/Download/Reels/Video", mediaName);
                                    shareVideo(path.getAbsolutePath());
                                }

                            });


                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing without a custom rationale lets the system permission prompt
                        // appear directly.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Polls for the pending ad every two seconds, starting at once. Ticks run on the creating
     * thread through the handler and show the ad as soon as onAdLoaded has set the flag. The
     * eighth tick, about 14 seconds in (ticks at 0, 2, ... 14 s), gives up and runs the waiting
     * move without an ad.
     */
    private void startAdTimer() {
        timer = new Timer();
        elapsedTicks = 0;
        // A Handler made without a Looper binds to the calling thread's looper. loadInterstitialAd
        // is reached from the button handlers on the main thread, so each tick body runs there and
        // may touch views.
        final Handler handler = new Handler();
        timer.schedule(new TimerTask() {
            @Override public void run() {
                // The Timer runs on its own background thread, so the work is posted back rather
                // than done here.
                handler.post(
                        new Runnable() {
                            @Override public void run() {
                                // update the elapsed ticks after the previous tick has completed
                                elapsedTicks++;
                                // the ad has finished loading before the maximum elapsed ticks
                                if (adLoaded) {
                                    // cancel and remove the timer
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                    try {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }
                                    // Resets the handshake for the next ad request before the ad
                                    // takes over the screen.
                                    adLoaded = false;
                                    // show the interstitial
                                    interstitialAd.show(VideoPlayerActivity.this);
                                }

                                // check if we've exceeded the maximum elapsed ticks in which to load the interstitial
                                if (elapsedTicks > 7) {
                                    // cancel and remove the timer
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                    adLoaded = false;
                                    try {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }
                                    // Timeout path: the move the user asked for still happens,
                                    // just without an ad.
                                    switch (adAction) {
                                        case 1:
                                            playPrevious();
                                            break;
                                        case 2:
                                            advanceAfterAd();
                                            break;
                                    }
                                }
                            }
                        });
            }
        }, 0, 2000L);
    }

    /**
     * Starts one ad cycle: initializes the ads SDK, requests an interstitial for the unit id in
     * the AdmobInterstitial string, then starts the fallback timer. The move stored in adAction
     * runs when the ad is dismissed, fails to show, fails to load, or the timer gives up.
     */
    private void loadInterstitialAd() {
        // Initialization is called on every ad request, and the empty listener means loading does
        // not wait for it to finish.
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override public void onInitializationComplete(InitializationStatus status) {}
                });
        // Create a new ad request.
        AdRequest adRequest = new AdRequest.Builder().build();



        // The load runs asynchronously. Its callbacks store the ad, or on failure run the pending
        // move, while showing the ad is left to the timer tick.
        InterstitialAd.load(
                this,
                getResources().getString(R.string.AdmobInterstitial),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // null out the ad
                        interstitialAd = null;
                        adLoaded = false;
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        // the fallback already ran the pending action when its timer is gone
                        if (timer == null) {
                            return;
                        }
                        // stop the fallback timer so the pending action is not run a second time
                        timer.cancel();
                        timer = null;
                        String error =
                                String.format(
                                        "domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                        // Load failure: the pending move runs here in place of the ad, as on
                        // timeout.
                        switch (adAction) {
                            case 1:
                                playPrevious();
                                break;
                            case 2:
                                advanceAfterAd();
                                break;
                        }
                    }

                    // Keeps the ad and raises the flag the timer polls; showing waits for the next
                    // tick, at most two seconds later.
                    @Override public void onAdLoaded(InterstitialAd ad) {


                        interstitialAd = ad;

                        adLoaded = true;
                        // This full-screen callback decides what follows the ad: on dismissal or
                        // on a show failure the waiting move runs.
                        ad.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    // Called when fullscreen content is dismissed.
                                    @Override public void onAdDismissedFullScreenContent() {


                                        // The shown ad is dropped before the move runs, so the
                                        // next press loads a new one.
                                        interstitialAd = null;
                                        Log.d("TAG", "The ad was dismissed.");
                                        adLoaded = false;
                                        switch (adAction) {
                                            case 1:
                                                playPrevious();
                                                break;
                                            case 2:
                                                advanceAfterAd();
                                                break;
                                        }
                                    }

                                    // Called when fullscreen content failed to show.
                                    @Override public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Tidies the same state as a load failure (dialog, timer,
                                        // flag) before running the move.
                                        VideoPlayerActivity.this.interstitialAd = null;
                                        adLoaded = false;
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
                                        if (timer != null) {
                                            timer.cancel();
                                            timer = null;
                                        }
                                        adLoaded = false;
                                        // the requested move still happens, as after a dismissed ad
                                        switch (adAction) {
                                            case 1:
                                                playPrevious();
                                                break;
                                            case 2:
                                                advanceAfterAd();
                                                break;
                                        }
                                    }

                                    @Override public void onAdImpression() {
                                        super.onAdImpression();
                                    }

                                    @Override public void onAdShowedFullScreenContent() {
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });
                    }
                });
        // The timer starts right after the request is sent, so the 14-second window counts from
        // the request; a load that finishes inside it is shown at the following tick.
        startAdTimer();
    }
    /**
     * Forward move used after an ad. It uses the same guard, header refresh, index save and
     * playback as the direct path in nextVideo, and raises nextCount so the next press goes
     * without an ad. At the last video it does nothing, and nextCount stays even, so the next
     * press asks for an ad again.
     */
    private void advanceAfterAd() {
        if (videoUrls.size() > 0 && videoIndex < videoUrls.size() - 1) {

            refreshProfile();
            videoIndex++;
            prefs = getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            prefsEditor.putInt("age", videoIndex);
            prefsEditor.apply();
            currentUrl = videoUrls.get(videoIndex);
            playVideo(currentUrl);
            nextCount++;

        }
    }

    /**
     * Backward counterpart run after an ad. At index 0 it does nothing. Otherwise it refreshes the
     * header, steps back, saves the index, plays that URL and raises previousCount.
     */
    private void playPrevious() {
        if (videoIndex > 0) {
            refreshProfile();
            videoIndex--;
            videoUrls.get(videoIndex);
            prefs = getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            prefsEditor.putInt("age", videoIndex);
            prefsEditor.apply();
            playVideo(videoUrls.get(videoIndex));
            previousCount++;
        }
    }

    /**
     * Stops playback without releasing the player, so a later touch on the player view resumes at
     * the same spot; does nothing when no player exists.
     */
    private void pausePlayer() {
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }


    /**
     * Leaving the screen pauses the video; playback resumes on the next touch on the player, not
     * when the screen returns.
     */
    @Override public void onPause() {
        super.onPause();
        pausePlayer();
    }

    /**
     * Wires the screen in order: choose the URL list, bind views, then pick the start URL from the
     * intent extra or the stored index. It then fills the header, starts playback and attaches the
     * handlers. refreshProfile runs first so the shown like count exists before it is parsed
     * below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list2);
        getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        // A shared list with more than one URL is used as is; otherwise the generated list is
        // used, so a shared list of a single URL is ignored.
        if(AppState.videoUrls.size()>1 ) {
            videoUrls = AppState.videoUrls;
        }else {
            // Builds 300 URLs numbered 1 to 300 on one fixed prefix; the contains check keeps each
            // number once.
            for (int i = 1; i <=300; i++) {
                if (!videoUrls.contains("https://cdn.example/vds/" + i + ".mp4")) {
                    videoUrls.add("https://cdn.example/vds/" + i + ".mp4");
                }
            }
        }

        Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        profilePic = findViewById(R.id.profilePic);
        profileNameText = findViewById(R.id.profileName);
        profileNameText2 = findViewById(R.id.profileName2);
        profileNameText3 = findViewById(R.id.profileName3);
        profileNameText4 = findViewById(R.id.profileName4);
        profileNameText5 = findViewById(R.id.profileName5);
        nextButton = findViewById(R.id.next);
        previousButton = findViewById(R.id.previoous);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        playerView = findViewById(R.id.exo_PreviewStatusTresningVideo);
        dotsButton = findViewById(R.id.dotsImg);
        reportButton = findViewById(R.id.report2);
        likeButton = findViewById(R.id.loveImg);
        likeCountText = findViewById(R.id.likeCount);
        shareButton = findViewById(R.id.share);
        heartAnimView = findViewById(R.id.heart_anim);

        prefs = getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        Intent intent  = getIntent();
        intentVideoUrl = intent.getStringExtra("VIDEO");
        // The stored position is restored even when an intent URL is given, so stepping away from
        // an intent-opened video moves from the stored index, not from the intent video.
        videoIndex = prefs.getInt("age", 0);
        try {
            // An intent URL wins over the list; a stored index past the end of the list leaves the
            // start URL at its initial value.
            if (intentVideoUrl != null) {
                startUrl = intentVideoUrl;
            } else {
                if (videoIndex < videoUrls.size()) {
                    startUrl = videoUrls.get(videoIndex);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        refreshProfile();
        playVideo(startUrl);
        // The loading shimmer is hidden as soon as playback has been requested, not when the first
        // frame appears.
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        // The gate is created once per screen and asked on each next or previous press.
        adChecker=new AdChecker(this);

        // Each press plays a click sound and a key haptic before choosing between an ad and a
        // direct move.
        nextButton.setOnClickListener(
                v -> {
                    v.playSoundEffect(SoundEffectConstants.CLICK);
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    nextVideo();
                });

        previousButton.setOnClickListener(
                v -> {
                    v.playSoundEffect(SoundEffectConstants.CLICK);
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    previousVideo();
                });
        dotsButton.setOnClickListener(
                v -> {
                    showInfoDialog();
                });
        // Base count for the like toggle; refreshProfile resets it after every move, so a like
        // always shows one more than the current video's starting count.
        likeCount=Integer.parseInt(likeCountText.getText().toString());
        // A like changes only the shown number around the base and stores the URL in the liked
        // list; unliking restores the number but leaves the URL stored.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton button) {
                likeButton.setLiked(true);
                saveLike(currentUrl);
                likeCountText.setText(String.valueOf(likeCount+1));
            }

            @Override
            public void unLiked(LikeButton button) {
                likeButton.setLiked(false);
                likeCountText.setText(String.valueOf(likeCount));
            }
        });

        // A repeated tap stores nothing new, since saveBookmark skips URLs it already holds.
        reportButton.setOnClickListener(
                v -> {
                    saveBookmark(currentUrl);
                });
        // Downloads the playing video to a new timestamped file and shares it on completion. The
        // "index" counter in "your_prefs" goes up by one per tap, whether or not the download
        // succeeds.
        shareButton.setOnClickListener(
                v -> {
                    prefs = getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    savedIndex = prefs.getInt("index", 0);
                    Log.d("hgduifg8oatsfia", "" + savedIndex);
                    String filename = "Reels_" + System.currentTimeMillis() + ".mp4";
                    downloadFile = new File(Environment.getExternalStorageDirectory() + "/Download/Reels/Video", filename);
                    downloadVideo(currentUrl, "Reels_" + System.currentTimeMillis() + ".mp4");
                    prefsEditor.putInt("index", savedIndex + 1);
                    prefsEditor.apply();
                });


        // Double taps on the player like the video and play a heart animation; onDown accepts
        // every press so the detector keeps receiving the rest of the gesture.
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            // Marks the like, shows base plus one and stores the URL. It then animates the heart,
            // which grows from its centre from nothing to full size while fading in, over 500 ms.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                likeButton.setLiked(true);
                likeCountText.setText(String.valueOf(likeCount+1));
                saveLike(currentUrl);
                Animation scaleAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        heartAnimView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        heartAnimView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                // Repeating once in reverse makes the fade go in and then back out.
                Animation fadeAnim = new AlphaAnimation(0, 1);
                applyRepeat(fadeAnim);
                // The true argument shares one interpolator across both animations, and the
                // duration set on the set applies to both. fillAfter keeps the last frame, though
                // the view is hidden when the scale ends.
                AnimationSet animation = new AnimationSet(true);
                animation.addAnimation(fadeAnim);
                animation.addAnimation(scaleAnim);
                animation.setDuration(500);
                animation.setFillAfter(true);
                heartAnimView.startAnimation(animation);

                return true;
            }

            // Called for each event inside the double tap, so the like and the save repeat;
            // saveLike's duplicate check leaves the stored list unchanged.
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                likeButton.setLiked(true);
                likeCountText.setText(String.valueOf(likeCount+1));
                saveLike(currentUrl);
                return true;
            }

            // Returning true for the first touch is what lets the detector see the later events of
            // the gesture.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }
        });


        // Any touch on the player resumes paused playback before the event goes to the double-tap
        // detector; the catch covers a released or missing player.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (!player.isPlaying()) {
                        player.play();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return gestureDetector.onTouchEvent(event);
            }
        });

    }
    /**
     * Makes an animation play once more backwards after its first run and returns the same object.
     */
    private Animation applyRepeat(Animation animation) {
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    /**
     * Frees the player's resources and clears the field, which pausePlayer checks to know that no
     * player exists.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Steps forward one video or, when the gate allows and nextCount is even, queues the step
     * behind an interstitial. With the gate allowing: nextCount 1 moves at once and becomes 2. The
     * next press sees 2, sets adAction 2 and shows the progress dialog, and advanceAfterAd later
     * raises the count to 3. At the last video nothing moves.
     */
    public void nextVideo() {
        // The AppState flag is set on every forward press, whether or not an ad follows.
        AppState.nextPressed=true;
        if (adChecker.shouldShowAd() && nextCount%2==0) {
            adAction = 2;
            // The dialog is not cancelable, so it stays up until an ad callback or the timer
            // dismisses it.
            progressDialog = ProgressDialog.show(this, null, "please wait Loading AD...", false, false);
            loadInterstitialAd();
        } else {
            if (videoUrls.size() > 0 && videoIndex < videoUrls.size() - 1) {
                refreshProfile();
                videoIndex++;
                currentUrl = videoUrls.get(videoIndex);
                playVideo(currentUrl);
                nextCount++;
                prefs = getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
                prefsEditor = prefs.edit();
                prefsEditor.putInt("age", videoIndex);
                prefsEditor.apply();
            }
        }
    }

    /**
     * Mirror of nextVideo for going back, using previousCount and adAction 1; at index 0 nothing
     * moves.
     */
    public void previousVideo() {
        if (adChecker.shouldShowAd() && previousCount%2==0) {
            adAction = 1;
            progressDialog = ProgressDialog.show(this, null, "please wait Loading AD...", false, false);
            loadInterstitialAd();
        } else {
            if (videoIndex > 0) {
                refreshProfile();
                videoIndex--;
                prefs = getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
                prefsEditor = prefs.edit();
                prefsEditor.putInt("age", videoIndex);
                prefsEditor.apply();
                videoUrls.get(videoIndex);
                playVideo(videoUrls.get(videoIndex));
                previousCount++;
            }
        }
    }

    /**
     * Stops the ad timer so no tick runs on a finished screen, dismisses the progress dialog,
     * frees the player and cancels the share download by its id.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // the ad wait ends with the screen
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        releasePlayer();
        // With no download started, this passes the initial id 0.
        PRDownloader.cancel(downloadId);
    }
}
