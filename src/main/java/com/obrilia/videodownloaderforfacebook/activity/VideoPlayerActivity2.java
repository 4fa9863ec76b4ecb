/*
 * Plays a list of remote MP4 videos one at a time, with next and previous buttons, and shows a
 * random profile name, picture, hashtags and like count beside each video. A press moves at once,
 * or, when its direction counter is even and adHelper.shouldShowAd() agrees, it opens a
 * non-cancelable dialog, loads an interstitial ad and stores the move in pendingAction. That move
 * runs once the ad is dismissed or fails, or once a 2-second polling timer gives up. The current
 * position is saved under the "age" key so the screen resumes there. Likes and bookmarks add the
 * playing URL to JSON lists in shared preferences, and share downloads the video to external
 * storage and then opens a share chooser.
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
import android.graphics.Typeface;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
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

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayerActivity2 extends AppCompatActivity {

    /**
     * Set when an interstitial finishes loading, and cleared when it is dismissed, fails to show
     * or fails to load. The polling timer calls show on it only while adLoaded is true.
     */
    private InterstitialAd interstitialAd;
    /**
     * Rebuilt by playVideo for every video and released in releasePlayer, so it is null before the
     * first play and after onDestroy.
     */
    private ExoPlayer player;
    private StyledPlayerView playerView;
    private AdChecker adHelper;
    private ProgressDialog progressDialog;
    /**
     * These three arrays are reloaded from resources on every updateProfileDisplay call, and
     * profileNames is shuffled in place right after loading.
     */
    String[] profileNames;
    String[] likeCounts;
    String[] hashTags;
    private CircleImageView profilePic;

    /**
     * profileName holds the user name, while profileName2 to profileName5 show hashtags, not
     * names.
     */
    private TextView nextButton, previousButton, profileName , profileName2 , profileName3 , profileName4 , profileName5;
    private ShimmerFrameLayout loadingShimmer;
    /**
     * Non-null only while an ad wait is running. Each path that ends the wait cancels the timer
     * and sets it to null, and onAdFailedToLoad uses that null to tell that the fallback already
     * moved.
     */
    private Timer timer;
    /**
     * Raised by onAdLoaded and polled by each timer tick, which shows the ad at most about 2
     * seconds after it arrives.
     */
    private boolean adLoaded = false;
    /**
     * The move to make once the ad flow ends: 1 runs previousVideo and 2 runs nextVideo. Any other
     * value makes no move.
     */
    private int pendingAction = 1;
    private String currentUrl = "";
    /**
     * The starting URL is the intent extra when present, else the saved position in videoUrls. It
     * stays empty if neither applies, and playVideo then does nothing.
     */
    private String initialUrl = "";
    private String videoUrl;
    /**
     * Holds either AppState.cachedVideoUrls, when that list has more than one entry, or 300
     * generated URLs.
     */
    private ArrayList<String> videoUrls = new ArrayList<>();
    /**
     * videoIndex is the position of the playing video in videoUrls and is mirrored in preferences
     * under "age". downloadId is the PRDownloader id of the last started download, kept so
     * onDestroy can cancel it.
     */
    private int videoIndex = 0, downloadId = 0;
    /**
     * Scratch list reused by addLikedVideo and addBookmark. Each call overwrites it with the list
     * it just read, so it never holds both lists at once.
     */
    private ArrayList<String> savedList = new ArrayList<>();

    private ImageView shareButton, moreButton , reportButton;
    private LikeButton likeButton;
    private TextView likeCountText;
    private AlertDialog infoDialog;

    /**
     * Reopened by each navigation and share handler before writing, and every write goes to the
     * "your_prefs" file.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private File downloadFile;
    private int tickCount;
    private ImageView heartAnimView;
    /**
     * baseLikeCount is the like count shown for the current video before any like, parsed from
     * likeCountText after each profile refresh. A like shows it plus one and an unlike restores
     * it. savedIndex is the share counter read from the "index" key.
     */
    private int baseLikeCount, savedIndex;
    /**
     * Move counters for each direction, both starting at 1. A press goes through the ad flow when
     * its counter is even, and every completed move raises the counter, so with ads on, every
     * other move in a direction waits for an ad. At the list end no move happens and the counter
     * stays as it was.
     */
    private int nextCount = 1, previousCount = 1;

    /**
     * profileIndex picks the shown name and counts calls up to 50 before wrapping. likeIndex and
     * picCounter cycle the like count and the picture, and profileCounter only grows.
     */
    int profileCounter = 10 , profileIndex = 1 , likeIndex = 1 , picCounter = 1;


    /**
     * Builds a fresh ExoPlayer for each URL. The old player is released first so two never play at
     * once, then a progressive HTTP source is attached and playback starts as soon as it buffers,
     * looping the single item. A blank URL (null, empty or whitespace, per StringUtils.isBlank)
     * returns before anything changes, leaving the current player and currentUrl as they were.
     */
    private void playVideo(String url) {
        if (org.apache.commons.lang3.StringUtils.isBlank(url)) return;
        currentUrl = url; // the video that plays: like, bookmark and share act on it
        releasePlayer();
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        ProgressiveMediaSource source = new ProgressiveMediaSource.Factory(new DefaultHttpDataSource.Factory())
                .createMediaSource(MediaItem.fromUri(Uri.parse(url)));
        player.setMediaSource(source);
        player.prepare();
        player.setPlayWhenReady(true);
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
    }

    /**
     * Adds url to the liked list, stored as a JSON array under "courses" in the "shared
     * preferences" file. A URL already present is not added twice, but the list is written back on
     * every call.
     */
    private void addLikedVideo(String url) {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        try {
            savedList = gson.fromJson(sharedPreferences.getString("courses", "hvvjghj"), new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            savedList = new ArrayList<>(); // nothing stored under this key yet: start empty, not with the list read last
        }
        if (!savedList.contains(url)) {
            savedList.add(url);
        }
        String json = gson.toJson(savedList);
        editor.putString("courses", json);
        editor.apply();


    }

    /**
     * Same read-and-append as addLikedVideo but for the "bookmark" key, except that preferences
     * are written only when the URL is new.
     */
    private void addBookmark(String url) {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();


        try {
            savedList = gson.fromJson(sharedPreferences.getString("bookmark", "hvvjghj"), new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            savedList = new ArrayList<>(); // nothing stored under this key yet: start empty, not with the list read last
        }
        if (!savedList.contains(url)) {
            savedList.add(url);
            String json = gson.toJson(savedList);
            editor.putString("bookmark", json);
            editor.apply();

        }
    }

    /**
     * Fills the overlay with a made-up identity for the next video. While profileIndex is below 50
     * it takes a name from a freshly shuffled profileNames, four random hashtags, a picture from
     * dp1 to dp13 and a like count cycling through likeCounts[1..13]. At 50 it shows the fixed
     * index-1 entries instead and resets profileIndex. Either way it ends by reparsing the shown
     * like count into baseLikeCount.
     */
    private void updateProfileDisplay() {
        profileNames = getResources().getStringArray(R.array.profileNames_array);
        likeCounts = getResources().getStringArray(R.array.likeCount_array);
        hashTags = getResources().getStringArray(R.array.hashTags_array);

        // Arrays.asList is backed by the array, so this shuffles profileNames itself. Index
        // profileIndex then picks a random name rather than a fixed one.
        Collections.shuffle(Arrays.asList(profileNames));

        // Indices 1 to 49 are read from profileNames here, so the resource needs at least 50
        // entries.
        if (profileIndex < 50) {

            try {
                //set profile Name
                profileName.setText(profileNames[profileIndex]);

                //setting hashTags

                try {
                    // Each hashtag slot draws on its own, so the same tag can appear in more than
                    // one slot.
                    profileName2.setText(hashTags[new Random().nextInt(hashTags.length)]);
                    profileName3.setText(hashTags[new Random().nextInt(hashTags.length)]);
                    profileName4.setText(hashTags[new Random().nextInt(hashTags.length)]);
                    profileName5.setText(hashTags[new Random().nextInt(hashTags.length)]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //set Profile Picture
                List<Integer> numbers;
                boolean counterReset = false;
                // Both branches build the same list 1 to 13. The else branch also restarts
                // picCounter at 1 and records that it did.
                if (picCounter < 14) {
                    numbers = new ArrayList<>();
                    for (int i = 1; i < 14; i++) {
                        try {
                            numbers.add(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }else {
                    picCounter = 1;
                    counterReset = true;
                    numbers = new ArrayList<>();
                    for (int i = 1; i < 14; i++) {
                        try {
                            numbers.add(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                // The shuffle makes the chosen picture random on each call; picCounter only
                // decides which shuffled slot is read.
                Collections.shuffle(numbers);
                // wrap the counter so it always points inside the shuffled list
                @SuppressLint("DiscouragedApi") int id = getResources().getIdentifier("com.obrilia.videodownloaderforfacebook:drawable/dp" + numbers.get(picCounter % numbers.size()), null, null);
                profilePic.setImageResource(id);
                if (counterReset) {
                    picCounter++;
                }

                //set like Counts
                try {
                    // likeIndex runs from 1 to 13. At 14 it restarts at 1, shows likeCounts[1],
                    // and is bumped here and again below, so the next call reads index 3.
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

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Records the index used by the previous call. The first call, with profileIndex 1,
            // leaves AppState.lastProfileIndex unchanged.
            int startIndex = profileIndex;
            if (startIndex > 1) {
                int lastIndex = startIndex - 1;
                AppState.lastProfileIndex = lastIndex;
            }
            profileIndex++;
            likeIndex++;
            picCounter++;

        } else {

            // Wrap-around call. It shows the dp1 picture and the index-1 like count, name and
            // hashtag, then profileIndex becomes 2, so later cycles start from 2.
            profileIndex = 1;

            try {
                int id = getResources().getIdentifier("com.obrilia.videodownloaderforfacebook:drawable/dp" + profileIndex, null, null);
                profilePic.setImageResource(id);
                likeCountText.setText(likeCounts[profileIndex]);
                profileName.setText(profileNames[profileIndex]);
                try {
                    profileName2.setText(hashTags[profileIndex]);
                    profileName3.setText(hashTags[new Random().nextInt(hashTags.length)]);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            int startIndex = profileIndex;
            if (startIndex > 1) {
                int lastIndex = startIndex - 1;
                AppState.lastProfileIndex = lastIndex;
            }
            profileIndex++;
            // Saves the index after the wrap. commit writes synchronously, unlike the apply calls
            // elsewhere.
            SharedPreferences preferences = getSharedPreferences("your_prefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("your_int_key", profileIndex);
            editor.commit();


        }
        profileCounter++;
        // likeCount_array entries must be plain integers, since Integer.parseInt throws
        // NumberFormatException on anything else.
        baseLikeCount = Integer.parseInt(likeCountText.getText().toString()); // a like adds to this video's count
    }


    /**
     * Shows the info dialog from custom_layout3 on a transparent window background, so only the
     * layout's own shape shows. Its okay image dismisses through the infoDialog field, which is
     * assigned after the listener is set but before any click can reach it.
     */
    private void showInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayerActivity2.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.custom_layout3, null);
        builder.setView(dialogView);
        ImageView okay = dialogView.findViewById(R.id.okayhh);
        okay.setOnClickListener((View view) -> {
            try {
                infoDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        infoDialog = builder.create();
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        infoDialog.show();
    }

    /**
     * Offers the file at the given path to any app that accepts video/mp4, through a system
     * chooser. The file URI is passed as the stream extra with read permission, and if no activity
     * can take the chooser a toast is shown instead.
     */
    private void shareVideo(String file) {
        Uri uri = Uri.fromFile(new File(file));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/mp4");

        // Add the URI to the Intent.
        share.putExtra(Intent.EXTRA_STREAM, uri);

        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(Intent.createChooser(share, "Share Video using"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(VideoPlayerActivity2.this, "No application found to open this file.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for both storage permissions through Dexter, then downloads url into
     * Download/Reels/Video on external storage under fileName and hands the finished file to
     * shareVideo. Below API level 33, if either permission is refused, no download starts and no
     * message is shown.
     */
    private void downloadVideo(final String url, String fileName) {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Continues the request without a custom explanation, so the system
                        // permission dialog is shown directly.
                        permissionToken.continuePermissionRequest();
                    }

                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // Android 13 and later grant neither storage permission; the app writes its own file in Download there without one
                        if (multiplePermissionsReport.areAllPermissionsGranted() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            File directory = new File(Environment.getExternalStorageDirectory() + "/Download/Reels/Video").getAbsoluteFile();
                            // mkdirs also creates any missing parent folders.
                            if (!directory.exists()) {
                                directory.mkdirs();
                            }
                            // The returned id is kept in downloadId so onDestroy can cancel the
                            // transfer if the screen closes first. The start, pause and cancel
                            // listeners do nothing.
                            downloadId = PRDownloader.download(url, directory.getPath(), fileName).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
                                @Override
                                public void onStartOrResume() {

                                }
                            }).setOnPauseListener(new OnPauseListener() {
                                @Override
                                public void onPause() {

                                }
                            }).setOnCancelListener(new OnCancelListener() {
                                @Override
                                public void onCancel() {

                                }
                            }).setOnProgressListener(new OnProgressListener() {
                                @Override
                                public void onProgress(Progress progress) {
                                    long downloadProgress = (progress.currentBytes * 100) / progress.totalBytes;
                                }
                            }).start(new OnDownloadListener() {
                                @Override
                                public void onError(Error error) {
                                    Gson gson = new Gson();

                                    // Serializes the library's Error object with Gson, so all its
                                    // fields are logged on one line.
                                    Log.e("ERROR==>", gson.toJson(error).toString());
                                    Toast.makeText(VideoPlayerActivity2.this, "Download failed", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onDownloadComplete() {
                                    // Rebuilds the path the download was written to, from the same
                                    // directory string and fileName.
                                    File file = new File(Environment.getExternalStorageDirectory() + "/Download/Reels/Video", fileName);
                                    shareVideo(file.getAbsolutePath());
                                }
                            });

                        }


                    }
                }).check();
    }

    /**
     * Polls every 2 seconds, starting at once, on the main thread. The Handler takes the calling
     * thread's looper, and every caller reaches here from a click, so the posted ticks can touch
     * the dialog and the player. A tick shows the ad as soon as adLoaded is set. Once tickCount
     * passes 7, at the eighth tick about 14 seconds in, it gives up, closes the dialog and makes
     * the pending move without an ad.
     */
    private void startAdTimer() {
        timer = new Timer();
        tickCount = 0;
        final Handler handler = new Handler();
        timer.schedule(new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        tickCount++;
                        if (adLoaded) {
                            if (timer != null) {
                                // Cancel first so no later tick can show the ad again or run the
                                // fallback.
                                timer.cancel();
                                timer = null;
                            }
                            try {
                                if ((progressDialog != null) && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                            } catch (final IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            // Cleared before show so no later tick can show the same ad twice. The
                            // move itself waits for the dismiss or show-failure callback.
                            adLoaded = false;
                            interstitialAd.show(VideoPlayerActivity2.this);

                        }
                        if (tickCount > 7) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            adLoaded = false;
                            try {
                                if ((progressDialog != null) && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                            } catch (final IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            switch (pendingAction) {
                                case 1:
                                    previousVideo();
                                    break;
                                case 2:
                                    nextVideo();
                                    break;
                            }
                        }

                    }

                });
            }
        }, 0, 2000);
    }

    /**
     * Starts the ad flow. It initializes the Mobile Ads SDK, requests an interstitial for the unit
     * id in R.string.AdmobInterstitial, and starts the polling timer right away, since load
     * returns before the ad arrives. The pending move is then made by a load failure, the timer's
     * timeout, or the ad being dismissed or failing to show, and the timer is cancelled on each of
     * these paths first.
     */
    private void loadInterstitialAd() {
        MobileAds.initialize(VideoPlayerActivity2.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(VideoPlayerActivity2.this,
                getResources().getString(R.string.AdmobInterstitial),
                adRequest,
                new InterstitialAdLoadCallback() {

                    // Clears the ad state and closes the dialog whether or not the fallback has
                    // already made the move.
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                        adLoaded = false;
                        try {
                            if ((progressDialog != null) && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                        } catch (final IllegalArgumentException e) {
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


                        switch (pendingAction) {
                            case 1:
                                previousVideo();
                                break;
                            case 2:
                                nextVideo();
                                break;
                        }
                    }

                    // Only stores the ad. Showing it is left to the next timer tick, so the dialog
                    // can stay up for up to 2 more seconds.
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        adLoaded = true;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            // The usual end of the ad flow. The tick that showed the ad already
                            // closed the dialog and cancelled the timer, so only the pending move
                            // remains.
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                interstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                                adLoaded = false;
                                switch (pendingAction) {
                                    case 1:
                                        previousVideo();
                                        break;
                                    case 2:
                                        nextVideo();
                                        break;
                                }
                            }

                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                interstitialAd = null;
                                adLoaded = false;
                                Log.d("TAG", "The ad failed to show.");
                                try {
                                    if ((progressDialog != null) && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                } catch (final IllegalArgumentException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    if ((progressDialog != null) && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                                // The tick that called show normally cancelled the timer already;
                                // this stops one that is still running.
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                adLoaded = false;
                                // the requested move still happens, as after a dismissed ad
                                switch (pendingAction) {
                                    case 1:
                                        previousVideo();
                                        break;
                                    case 2:
                                        nextVideo();
                                        break;
                                }


                            }

                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                super.onAdImpression();
                            }

                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });

                    }
                });


        startAdTimer();
    }


    /**
     * Deferred forward move, run after the ad flow without another ad check. If not already at the
     * last URL it refreshes the overlay, advances one place, saves the new index under "age",
     * plays the video and bumps nextCount. At the last URL, or with an empty list, it does
     * nothing.
     */
    private void nextVideo() {
        if (videoUrls.size() > 0) {
            if (videoIndex < videoUrls.size() - 1) {
                updateProfileDisplay();
                videoIndex++;
                prefs = getSharedPreferences("your_prefs", MODE_PRIVATE);
                prefsEditor = prefs.edit();
                prefsEditor.putInt("age", videoIndex); // Store the integer under a specific key
                prefsEditor.apply();
                currentUrl = videoUrls.get(videoIndex);
                playVideo(currentUrl);
                nextCount++;
            }
        }

    }

    /**
     * Backward counterpart of nextVideo, run after the ad flow. At index 0 it does nothing and
     * previousCount stays as it was.
     */
    private void previousVideo() {
        if (videoIndex > 0) {
            updateProfileDisplay();
            videoIndex--;
            String newVideoUrl = videoUrls.get(videoIndex);
            prefs = getSharedPreferences("your_prefs", MODE_PRIVATE);
            prefsEditor = prefs.edit();
            prefsEditor.putInt("age", videoIndex); // Store the integer under a specific key
            prefsEditor.apply();
            playVideo(videoUrls.get(videoIndex));
            previousCount++;
        }

    }

    /**
     * Pauses without releasing, so the next touch on the player view resumes from the same spot.
     * Before the first play there is no player and it returns.
     */
    private void pausePlayer() {
        if (player == null) return;
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }


    /**
     * Makes the animation play once more in reverse after its first run, so a fade in becomes a
     * fade in and out. It returns the same object it was given.
     */
    private Animation setRepeatAnimation(Animation animation) {
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }


    /**
     * Also frees the player and cancels the last download by its id. If no download ever started,
     * downloadId is still 0.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // the ad wait ends with the screen
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        releasePlayer();
        PRDownloader.cancel(downloadId);
    }

    /**
     * Does nothing when no player exists. Nulling the field lets playVideo and pausePlayer tell
     * that no player is held.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Handles the next button. It sets AppState.navigated, then either starts the ad flow with
     * pendingAction 2 when adHelper.shouldShowAd() holds and nextCount is even, or moves forward
     * at once the way nextVideo does. With nextCount starting at 1, the first press moves
     * directly, the second waits for an ad, and so on.
     */
    public void showNextVideo() {
        AppState.navigated = true;
        if (adHelper.shouldShowAd() && nextCount % 2 == 0) {
            pendingAction = 2;
            // The last argument, false, makes the dialog non-cancelable, so back cannot skip the
            // wait. Only the timer or the ad callbacks close it.
            progressDialog = ProgressDialog.show(VideoPlayerActivity2.this, null, "please wait Loading AD...", false, false);
            loadInterstitialAd();
        } else {
            if (videoUrls.size() > 0) {
                if (videoIndex < videoUrls.size() - 1) {
                    updateProfileDisplay();
                    videoIndex++;
                    currentUrl = videoUrls.get(videoIndex);
                    playVideo(currentUrl);
                    nextCount++;
                    prefs = getSharedPreferences("your_prefs", MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    prefsEditor.putInt("age", videoIndex); // Store the integer under a specific key
                    prefsEditor.apply();
                }
            }
        }
    }

    /**
     * Previous-button twin of showNextVideo, using previousCount and pendingAction 1. It leaves
     * AppState.navigated as it is.
     */
    public void showPreviousVideo() {
        if (adHelper.shouldShowAd() && previousCount % 2 == 0) {
            pendingAction = 1;
            progressDialog = ProgressDialog.show(VideoPlayerActivity2.this, null, "please wait Loading AD...", false, false);
            loadInterstitialAd();
        } else {
            if (videoIndex > 0) {
                updateProfileDisplay();
                videoIndex--;
                prefs = getSharedPreferences("your_prefs", MODE_PRIVATE);
                prefsEditor = prefs.edit();
                prefsEditor.putInt("age", videoIndex); // Store the integer under a specific key
                prefsEditor.apply();
                String newVideoUrl = videoUrls.get(videoIndex);
                playVideo(newVideoUrl);
                previousCount++;
            }
        }
    }

    /**
     * Builds the screen: it picks the URL list, binds views, restores the saved index, and shows
     * the first profile and video. It then wires the buttons, like, bookmark, share and touch
     * handlers. adHelper is created after the first video starts, before any click can reach
     * showNextVideo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list2);
        getWindow().setStatusBarColor(getResources().getColor(R.color.statusbar));

        // A cached list with one or no entries is ignored and 300 numbered URLs are generated
        // instead. The contains check skips any URL already in the list.
        if (AppState.cachedVideoUrls.size() > 1) {
            videoUrls = AppState.cachedVideoUrls;
        } else {
            for (int i = 1; i <= 300; i++) {
                if (!videoUrls.contains("https://cdn.example/vds/" + i + ".mp4")) {
                    videoUrls.add("https://cdn.example/vds/" + i + ".mp4");
                }
            }
        }
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);


        profilePic = findViewById(R.id.profilePic);
        profileName = findViewById(R.id.profileName);
        profileName2 = findViewById(R.id.profileName2);
        profileName3 = findViewById(R.id.profileName3);
        profileName4 = findViewById(R.id.profileName4);
        profileName5 = findViewById(R.id.profileName5);



        nextButton = findViewById(R.id.next);
        previousButton = findViewById(R.id.previoous);
        loadingShimmer = findViewById(R.id.shimmerLayout);

        playerView = findViewById(R.id.exo_PreviewStatusTresningVideo);
        moreButton = findViewById(R.id.dotsImg);
        reportButton = findViewById(R.id.report2);
        likeButton = findViewById(R.id.loveImg);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.roboto_regular);
        likeCountText = findViewById(R.id.likeCount);
        likeCountText.setTypeface(typeface);
        profileName.setTypeface(typeface);

        shareButton = findViewById(R.id.share);
        heartAnimView = findViewById(R.id.heart_anim);
        prefs = getSharedPreferences("your_prefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        videoUrl = getIntent().getStringExtra("IntentString.VIDEO");
        // Defaults to 0 on first launch. A saved index past the end of the current list leaves
        // initialUrl empty.
        videoIndex = prefs.getInt("age", 0); // The second parameter is the default value if the key is not found


        try {
            // An intent URL wins, but videoIndex keeps the saved value, so next and previous still
            // step from the saved position in videoUrls.
            if (videoUrl != null) {
                initialUrl = videoUrl;
            } else {
                if (videoIndex < videoUrls.size()) {
                    initialUrl = videoUrls.get(videoIndex);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs before playVideo, so the overlay is filled and baseLikeCount is set before the
        // first like can happen.
        updateProfileDisplay();
        playVideo(initialUrl);
        // The shimmer is stopped and hidden right after playback is requested, without waiting for
        // the first frame.
        loadingShimmer.stopShimmer();
        loadingShimmer.setVisibility(View.GONE);
        adHelper = new AdChecker(this);

        // The click sound and haptic tick play on every press, even when the move then waits for
        // an ad or cannot happen at the list end.
        nextButton.setOnClickListener(view -> {
            view.playSoundEffect(SoundEffectConstants.CLICK);
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            showNextVideo();
        });

        previousButton.setOnClickListener(view -> {
            view.playSoundEffect(SoundEffectConstants.CLICK);
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            showPreviousVideo();
        });
        moreButton.setOnClickListener(view -> showInfoDialog());


        // The like handlers show this value or one more, so repeated likes never go past one above
        // it.
        baseLikeCount = Integer.parseInt(likeCountText.getText().toString());

        likeButton.setOnLikeListener(new OnLikeListener() {

            public void liked(LikeButton button) {
                likeButton.setLiked(true);
                addLikedVideo(currentUrl);
                likeCountText.setText(String.valueOf(baseLikeCount + 1));

            }

            public void unLiked(LikeButton button) {
                likeButton.setLiked(false);
                likeCountText.setText(String.valueOf(baseLikeCount));
            }
        });

        // The report image adds the playing URL to the bookmark list, with nothing shown to
        // confirm it.
        reportButton.setOnClickListener(v -> {

            addBookmark(currentUrl);


        });

        shareButton.setOnClickListener(view -> {
            // Counts share presses under "index" in "your_prefs", logging the old value before
            // raising it.
            prefs = getSharedPreferences("your_prefs", MODE_PRIVATE);
            prefsEditor = prefs.edit();
            savedIndex = prefs.getInt("index", 0);
            Log.d("hgduifg8oatsfia", savedIndex + "");

            String fileName = "Reels_" + System.currentTimeMillis() + ".mp4";
            downloadFile = new File(Environment.getExternalStorageDirectory() + "/Download/Reels/Video", fileName);
            // Downloads the playing video under a timestamped name; shareVideo runs only after the
            // download completes.
            downloadVideo(currentUrl, "Reels_" + System.currentTimeMillis() + ".mp4");
            prefsEditor.putInt("index", savedIndex + 1); // Store the integer under a specific key
            prefsEditor.apply();


        });

        // Every touch on the player restarts a paused video before the detector sees the event.
        // When no player exists yet, the resulting exception is caught and printed.
        GestureDetector gestureDetector = new GestureDetector(this, new GestureListener());
        playerView.setOnTouchListener((View view, MotionEvent motionEvent) -> {
            try {
                if (!player.isPlaying()) {
                    player.play();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            // Pass the motion event to the animation handler
            return gestureDetector.onTouchEvent(motionEvent);
        });


    }


    /**
     * The player is paused rather than released, so it can resume when the screen returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    /**
     * Turns taps on the player into likes. onDown returns true so the detector keeps following the
     * gesture, which double-tap detection needs. A double tap likes the video and plays a heart
     * animation.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {


        public void onLongPress(MotionEvent motionEvent) {
            super.onLongPress(motionEvent);
        }


        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        /**
         * Called for each event of the second tap (down, moves and up), so the like can be stored
         * several times. The contains check in addLikedVideo keeps the list free of duplicates,
         * and the shown count stays at baseLikeCount plus one.
         */
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            likeButton.setLiked(true);
            likeCountText.setText(String.valueOf(baseLikeCount + 1));
            addLikedVideo(currentUrl);
            return true;
        }

        public boolean onDoubleTap(MotionEvent motionEvent) {
            likeButton.setLiked(true);
            likeCountText.setText(String.valueOf(baseLikeCount + 1));
            addLikedVideo(currentUrl);
            // Grows the heart from nothing to full size around its own centre. The listener shows
            // the heart when the scale starts and hides it when the scale ends.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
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
            // Fades in and, after setRepeatAnimation, back out. The set shares one interpolator,
            // setDuration gives each child 500 ms, and fillAfter keeps the final transformation
            // after it ends.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            setRepeatAnimation(alphaAnimation);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);
            animationSet.setDuration(500);
            animationSet.setFillAfter(true);
            heartAnimView.startAnimation(animationSet);

            return true;
        }
    }

}
