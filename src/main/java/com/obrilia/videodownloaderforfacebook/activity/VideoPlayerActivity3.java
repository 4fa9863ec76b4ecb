/*
 * Plays a list of numbered remote MP4 URLs one at a time in a looping ExoPlayer. Next and previous
 * buttons step an index that is kept under the "age" key of the "your_prefs" preferences, so the
 * screen reopens on the same video. When the ad gate says an ad is due, the move is put off: an
 * interstitial is requested, a 2-second timer polls for it, and the first of load failure, show
 * failure, dismissal or timeout runs the move recorded in adAction. updateProfile dresses each
 * video with a name, hashtags, avatar and like count, and baseLikes holds that count so a like can
 * show it plus one. Likes and bookmarks are saved as Gson-encoded URL lists in a second
 * preferences file, and the share button downloads the video with PRDownloader and then offers it
 * to a share chooser.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import android.Manifest;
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

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.MediaItem;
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

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayerActivity3 extends AppCompatActivity {

    private StyledPlayerView playerView;
    private ExoPlayer player;
    /**
     * Position in videoUrls of the video on screen, restored from and written back to the "age"
     * key on every move.
     */
    private int currentIndex = 0;
    private TextView previousButton;
    private TextView nextButton;
    private InterstitialAd interstitialAd;
    private boolean adLoaded = false;  // Set once an interstitial has loaded and is waiting to be shown
    private AdChecker adGate;
    /**
     * Pending move read by all three ad outcome paths: 1 runs movePrevious, 2 runs moveNext, 3
     * opens VideoPlayerActivity with selectedVideo; any other value does nothing.
     */
    private int adAction = 1;  // Default to 1 for previous button
    private List<String> videoUrls = new ArrayList<>();  // Initialize the list
    /**
     * URL that like, bookmark and share act on; it can be the "VIDEO" intent extra, which need not
     * be one of videoUrls.
     */
    private String selectedVideo="";
    private String currentUrl = "";
    private File downloadFile;
    /**
     * Id returned by PRDownloader for the last download started, passed to PRDownloader.cancel in
     * onDestroy.
     */
    private int downloadId = 0;
    private TextView profileName, profileName2, profileName3, profileName4, profileName5;
    private CircleImageView profilePic;
    private LikeButton likeButton;
    private Timer timer;
    /**
     * Counts timer ticks, not seconds: each tick is 2000 ms apart, starting at 0.
     */
    private int elapsedSeconds;
    private ImageView heartAnimView;
    private ProgressDialog progressDialog;
    /**
     * Kept in a field so the OK button's listener, made before the dialog exists, can dismiss it
     * when clicked.
     */
    private AlertDialog dialog;
    private ImageView dotsButton;
    private ImageView reportButton;
    private TextView likeCountText;
    private ImageView shareButton;
    private int downloadIndex;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private ShimmerFrameLayout shimmerFrameLayout;
    String profileNames[];
    String likeCounts[];
    String hashTags[];
    /**
     * Scratch list shared by saveLikedVideo and saveBookmark; each call reloads it from its own
     * key before adding.
     */
    private ArrayList<String> savedItems = new ArrayList<>();
    private int nextCount = 1;
    private int previousCount = 1;
    private String initialVideo;
    /**
     * Like count shown before any like by the user; liking shows baseLikes + 1 and unliking shows
     * baseLikes again.
     */
    private int baseLikes;
    /**
     * Cursors that updateProfile advances on every call; profileIndex wraps at 50, likeIndex at 14
     * and shuffleIndex at 13.
     */
    int profileCycle = 10;
    int profileIndex = 1;
    int likeIndex = 1;
    int shuffleIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list3);
        getWindow().setStatusBarColor(getResources().getColor(R.color.black));

        // Numbers start at 1, so index i holds file i + 1; with AppState.videoCount = 3 the list
        // is 1, 2 and 3 at indices 0 to 2, and with a count below 1 it stays empty.
        for (int i = 1; i <= AppState.videoCount; i++) {
            String url = "https://media-cdn.example/vds/" + i + ".mp4";
            if (!videoUrls.contains(url)) {
                videoUrls.add(url);  // Add only new video URLs to the list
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
        shimmerFrameLayout = findViewById(R.id.shimmerLayout);
        playerView = findViewById(R.id.exo_PreviewStatusTresningVideo);
        dotsButton = findViewById(R.id.dotsImg);
        reportButton = findViewById(R.id.report2);
        likeButton = findViewById(R.id.loveImg);
        likeCountText = findViewById(R.id.likeCount);
        shareButton = findViewById(R.id.share);
        heartAnimView = findViewById(R.id.heart_anim);

        sharedPreferences = getSharedPreferences("your_prefs", MODE_PRIVATE);

        editor = sharedPreferences.edit();

        initialVideo = getIntent().getStringExtra("VIDEO");
        // Falls back to AppState.defaultIndex when nothing has been saved under "age" yet.
        currentIndex = sharedPreferences.getInt("age", AppState.defaultIndex);

        // The intent extra wins over the saved index; an index past the end leaves selectedVideo
        // empty, so playVideo returns at once and the shimmer keeps running.
        try {
            if (initialVideo != null) {
                selectedVideo = initialVideo;
            } else if (currentIndex < videoUrls.size()) {
                selectedVideo = videoUrls.get(currentIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // updateProfile runs before the first play so the overlay and like count are in place when
        // the video starts.
        updateProfile();
        playVideo(selectedVideo);

        // The first video plays before the gate exists, so opening the screen never asks for an
        // ad.
        adGate = new AdChecker(this);


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.playSoundEffect(SoundEffectConstants.CLICK);
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                showNextVideo();
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.playSoundEffect(SoundEffectConstants.CLICK);
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                showPreviousVideo();
            }
        });

        dotsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });

        // The like count text must be a plain integer here, otherwise parseInt throws
        // NumberFormatException and onCreate fails.
        baseLikes = Integer.parseInt(likeCountText.getText().toString());

        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton button) {
                // Liking adds the URL to the stored liked list, and unliking only resets the shown
                // count, so the URL stays stored.
                likeButton.setLiked(true);
                saveLikedVideo(selectedVideo);
                likeCountText.setText(String.valueOf(baseLikes + 1));
            }

            @Override
            public void unLiked(LikeButton button) {
                likeButton.setLiked(false);
                likeCountText.setText(String.valueOf(baseLikes));
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button adds the current URL to the bookmark list rather than reporting
                // anything.
                saveBookmark(selectedVideo);
            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rereads the preferences so the "index" counter below is the stored value and not
                // one cached from an earlier tap.
                sharedPreferences = getSharedPreferences("your_prefs", MODE_PRIVATE);

                editor = sharedPreferences.edit();
                downloadIndex = sharedPreferences.getInt("index", 0);

                Log.d("hgduifg8oatsfia", "" + downloadIndex);

                // filename names the File kept in downloadFile; downloadVideo gets a separate name
                // built from its own currentTimeMillis call and writes to that.
                String filename = "Reels_" + System.currentTimeMillis() + ".mp4";
                downloadFile = new File(Environment.getExternalStorageDirectory() + "/Download/Reels/Video", filename);
                downloadVideo(selectedVideo, "Reels_" + System.currentTimeMillis() + ".mp4");


                // "index" goes up by one on every tap, whether or not the download or permission
                // request succeeds.
                editor.putInt("index", downloadIndex + 1);
                editor.apply();
            }
        });


        GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Handle double tap event
                likeButton.setLiked(true);
                // Same result as tapping the like button: the count shows baseLikes + 1 and the
                // URL is saved once.
                likeCountText.setText(String.valueOf(baseLikes + 1));
                saveLikedVideo(selectedVideo);

                // Grows the heart from nothing to full size around its own center.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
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

                // This fade is set by repeatAnimation to play once more in reverse, and in the set
                // both parts share the 500 ms duration.
                Animation animation = new AlphaAnimation(0f, 1f);

                repeatAnimation(animation);

                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(animation);
                animationSet.addAnimation(scaleAnimation);
                animationSet.setDuration(500);
                // Keeps the last frame applied after the set ends; onAnimationEnd has already
                // hidden the view by then.
                animationSet.setFillAfter(true);

                heartAnimView.startAnimation(animationSet);

                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // Handle double tap event
                likeButton.setLiked(true);
                // Called for each event inside the double tap, so this can run several times per
                // gesture; saveLikedVideo skips a URL already in the list, so it is stored once.
                likeCountText.setText(String.valueOf(baseLikes + 1));
                saveLikedVideo(selectedVideo);

                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the touch listener return true, so the detector
                // keeps getting the rest of the gesture and can report a double tap.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }
        });

        // the detector hears the taps on the video, as in the older players
        playerView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));

    }

    // Picks the profile name, hashtags, avatar and like count shown over the current video
    private void updateProfile() {
        // Catches IndexOutOfBoundsException, which also covers array overruns; such an overrun
        // ends the update early and leaves baseLikes unchanged.
        try {
            profileNames = getResources().getStringArray(R.array.profileNames_array);
            likeCounts = getResources().getStringArray(R.array.likeCount_array);
            hashTags = getResources().getStringArray(R.array.hashTags_array);
            // Arrays.asList wraps the array, so the shuffle reorders profileNames in place and
            // profileIndex then picks a random name.
            Collections.shuffle(Arrays.asList(profileNames));
            // While profileIndex is below 50, the name is random and avatar and count come from
            // the cycling indexes; at 50 the else branch resets to fixed first entries.
            if (profileIndex < 50) {
                try {
                    profileName.setText(profileNames[profileIndex]);
                    try {
                        // Each tag is drawn on its own, so the same tag can appear twice; on an
                        // empty array nextInt throws IllegalArgumentException and this catch lets
                        // the rest of the update go on.
                        profileName2.setText(hashTags[new Random().nextInt(hashTags.length)]);
                        profileName3.setText(hashTags[new Random().nextInt(hashTags.length)]);
                        profileName4.setText(hashTags[new Random().nextInt(hashTags.length)]);
                        profileName5.setText(hashTags[new Random().nextInt(hashTags.length)]);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    List<Integer> list;
                    // The 1–13 list is shuffled on every call, so the avatar is a random dp1 to
                    // dp13 each time and shuffleIndex only has to stay below 13 to be a valid
                    // position.
                    if (shuffleIndex < 13) {
                        list = new ArrayList<>();
                        for (int i = 1; i < 14; i++) {
                            list.add(i);
                        }
                        Collections.shuffle(list);
                        // Resolves the drawable by its name at runtime, so dp1 through dp13 have
                        // to exist in this package.
                        int resId = getResources().getIdentifier("com.obrilia.videodownloaderforfacebook:drawable/dp" + list.get(shuffleIndex), null, null);
                        profilePic.setImageResource(resId);
                    } else {
                        // Wrapping gives shuffleIndex 2 here and 3 after the increment below.
                        shuffleIndex = 1;
                        list = new ArrayList<>();
                        for (int i = 1; i < 14; i++) {
                            list.add(i);
                        }
                        Collections.shuffle(list);
                        int resId = getResources().getIdentifier("com.obrilia.videodownloaderforfacebook:drawable/dp" + list.get(shuffleIndex), null, null);
                        profilePic.setImageResource(resId);
                        shuffleIndex++;
                    }


                    // Walks likeCounts from index 1 to 13; at 14 it shows entry 1 and sets
                    // likeIndex to 2, then the increment below makes it 3, so the next call shows
                    // entry 3.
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

                // AppState.lastIndex gets the profile index of the previous call, and is left
                // alone while profileIndex is 1.
                if (profileIndex > 1)
                    AppState.lastIndex = profileIndex - 1;
                profileIndex = profileIndex + 1;
                likeIndex = likeIndex + 1;
                shuffleIndex = shuffleIndex + 1;
            } else {
                // The fixed branch shows entry 1 of names, counts and tags, and the dp1 avatar.
                profileIndex = 1;
                try {
                    int resourceId = getResources().getIdentifier("com.obrilia.videodownloaderforfacebook:drawable/dp" + profileIndex, null, null);
                    profilePic.setImageResource(resourceId);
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
                if (profileIndex > 1)
                    AppState.lastIndex = profileIndex - 1;
                // After the wrap profileIndex becomes 2 and is written with commit, which writes
                // synchronously, unlike the apply calls elsewhere.
                profileIndex = profileIndex + 1;
                SharedPreferences.Editor profileEditor = getSharedPreferences("your_prefs", MODE_PRIVATE).edit();
                profileEditor.putInt("your_int_key", profileIndex);
                profileEditor.commit();
            }
            // Goes up on every call, on both branches.
            profileCycle = profileCycle + 1;
            baseLikes = Integer.parseInt(likeCountText.getText().toString()); // a like adds to this video's count

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    private void playVideo(String videoSource) {
        // A blank source returns before the player is released, so whatever was playing keeps
        // playing.
        if (org.apache.commons.lang3.StringUtils.isBlank(videoSource)) {
            return;
        }
        // Releasing first means only one ExoPlayer is held at a time; the new one replaces it in
        // playerView.
        releasePlayer();
        // The shimmer is hidden when playback is set up, not when the first frame shows.
        shimmerFrameLayout.stopShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);

        // Streams the URL over HTTP as one progressive file via DefaultHttpDataSource.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(new DefaultHttpDataSource.Factory()).createMediaSource(MediaItem.fromUri(Uri.parse(videoSource)));

        player.setMediaSource(mediaSource);
        player.prepare();
        player.setPlayWhenReady(true);
        // Loops the single video until another move or release.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
    }


    private void saveLikedVideo(String videoUrl) {
        // Liked and bookmarked lists live in the "shared preferences" file, apart from the
        // "your_prefs" file that holds positions and counters.
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        try {
            String json = sharedPreferences.getString("courses", "hvvjghj");
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            // Any failure to read or parse the stored value lands in the catch below, which starts
            // a new empty list.
            savedItems = new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            savedItems = new ArrayList<>(); // nothing stored under this key yet: start empty, not with the list read last
        }

        // Skipping URLs already present keeps each entry unique even when several like events fire
        // in a row.
        if (!savedItems.contains(videoUrl)) {
            savedItems.add(videoUrl);
        }

        // The whole list is written back on every call, even when the URL was already there.
        String json = new Gson().toJson(savedItems);

        editor.putString("courses", json);
        editor.apply();

    }

    /**
     * Same storage as saveLikedVideo under the "bookmark" key, except that a write happens only
     * when a new URL was added.
     */
    private void saveBookmark(String videoUrl) {

        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        try {
            String json = sharedPreferences.getString("bookmark", "hvvjghj");
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            savedItems = new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            savedItems = new ArrayList<>(); // nothing stored under this key yet: start empty, not with the list read last
        }

        if (!savedItems.contains(videoUrl)) {
            savedItems.add(videoUrl);
            String json = new Gson().toJson(savedItems);
            editor.putString("bookmark", json);
            editor.apply();
        }

    }


    private void showInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dialog's only control wired here is the okayhh image, which closes it.
        final View dialogView = inflater.inflate(R.layout.custom_layout3, null);
        builder.setView(dialogView);

        ImageView okay = dialogView.findViewById(R.id.okayhh);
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

        dialog = builder.create();
        // A transparent window background lets the custom layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private void shareVideo(String videoFile) {

        Uri videoUri = Uri.fromFile(new File(videoFile));

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A new task is requested as well, and the chooser lets the user pick the receiving app.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(Intent.createChooser(shareIntent, "Share Video using"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No application found to open this file.", Toast.LENGTH_LONG).show();
        }


    }

    private void downloadVideo(String videoUrl, String fileName) {

        // Asks for read and write storage permissions together; the listener receives one report
        // for both.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Android 13 and later grant neither storage permission; the app writes its own file in Download there without one
                        if (report.areAllPermissionsGranted() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // The folder is made under the external storage root, and mkdirs
                            // creates every missing parent; its result is not checked.
                            String path = Environment.getExternalStorageDirectory() + "/Download/Reels/Video";
                            File destinationFile = new File(path).getAbsoluteFile();

                            if (!destinationFile.exists()) {
                                destinationFile.mkdirs();
                            }

                            // The id is kept so onDestroy can cancel this download if the screen
                            // goes away first.
                            downloadId = PRDownloader.download(videoUrl, destinationFile.getPath(), fileName)
                                    .build()
                                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                                        @Override
                                        public void onStartOrResume() {
                                        }
                                    })
                                    .setOnPauseListener(new OnPauseListener() {
                                        @Override
                                        public void onPause() {
                                        }
                                    })
                                    .setOnCancelListener(new OnCancelListener() {
                                        @Override
                                        public void onCancel() {
                                        }
                                    })
                                    .setOnProgressListener(new OnProgressListener() {
                                        @Override
                                        public void onProgress(Progress progress) {
                                            long currentBytes = progress.currentBytes;
                                            long totalBytes = progress.totalBytes;
                                            long downloadProgress = (currentBytes * 100) / totalBytes;
                                        }
                                    })
                                    .start(new OnDownloadListener() {
                                        @Override
                                        public void onError(Error error) {
                                            Log.e("ERROR==>", new Gson().toJson(error).toString());
                                            // On failure the error is logged as JSON and the user
                                            // sees a toast; nothing is retried.
                                            Toast.makeText(VideoPlayerActivity3.this, "Download failed", Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void onDownloadComplete() {
                                            // Rebuilds the same folder and file name used for the
                                            // download, so this is the file just written.
                                            File downloadedFile = new File(Environment.getExternalStorageDirectory() + "/Download/Reels/Video", fileName);
                                            shareVideo(downloadedFile.getAbsolutePath());
                                        }
                                    });

                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes on with the system request without showing any rationale; if
                        // storage is denied below Android 13, no download starts and no message is
                        // shown.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    public void showNextVideo() {
        // Only the next path sets AppState.adTriggered, and it does so before the gate is asked.
        AppState.adTriggered = true;
        // When an ad is due, the move waits: adAction records it, and a dialog that cannot be
        // cancelled holds the screen until an ad outcome or the timeout runs it.
        if (adGate.shouldShowAd()) {
            adAction = 2;  // Set flag for next button
            progressDialog = ProgressDialog.show(this, null, "please wait Loading AD...", false, false);
            loadInterstitialAd();
        } else if (videoUrls.size() > 0 && currentIndex < videoUrls.size() - 1) {

            // The overlay changes before the index moves, matching what moveNext does for moves
            // put off behind an ad.
            updateProfile();

             ++currentIndex;
            currentUrl = videoUrls.get(currentIndex);
            selectedVideo = videoUrls.get(currentIndex);
            playVideo(currentUrl);
            nextCount++;

            sharedPreferences = getSharedPreferences("your_prefs", MODE_PRIVATE);
            editor = sharedPreferences.edit();
            // Saving each new index means a relaunch without a "VIDEO" extra resumes on this
            // video.
            editor.putInt("age", currentIndex);
            editor.apply();
        }
    }

    // Function to show the previous video
    public void showPreviousVideo() {
        // Asks the gate on each tap; an ad that is due puts off the move with adAction 1.
        if (adGate.shouldShowAd()) {
            adAction = 1;
            progressDialog = ProgressDialog.show(this, null, "please wait Loading AD...", false, false);
            loadInterstitialAd();
        } else if (currentIndex > 0) {

            updateProfile();

            currentIndex--;
            sharedPreferences = getSharedPreferences("your_prefs", MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.putInt("age", currentIndex);
            editor.apply();
            // The index is saved before playback starts, the reverse of the order used when moving
            // forward.
            selectedVideo = videoUrls.get(currentIndex);
            playVideo(videoUrls.get(currentIndex));
            previousCount++;


        }
    }

    private void loadInterstitialAd() {
        // Initialization is requested on every ad load; its completion listener does nothing, and
        // the load below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from the AdmobInterstitial string resource.
        InterstitialAd.load(VideoPlayerActivity3.this, getResources().getString(R.string.AdmobInterstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load ends the wait early rather than waiting for the timer to reach its
                // timeout.
                interstitialAd = null;
                adLoaded = false;  // Ad failed to load, reset the flag

                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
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

                // Runs the move put off by showNextVideo, showPreviousVideo or value 3, since no
                // ad will be shown.
                switch (adAction) {
                    case 1:
                        // Handle previous button action (e.g., go back to the previous video)
                        movePrevious();
                        break;

                    case 2:
                        // Handle next button action (e.g., load the next video)
                        moveNext();
                        break;

                    case 3:

                        Intent intent = new Intent(VideoPlayerActivity3.this, VideoPlayerActivity.class);
                        intent.putExtra("VIDEO", selectedVideo);
                        intent.putExtra("EXAMPLE_VIDEO", selectedVideo);
                        startActivity(intent);
                        break;

                    default:
                        // Handle unexpected actions
                        break;
                }
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Loading only stores the ad and raises adLoaded; the next timer tick shows it, so
                // it appears up to 2 seconds after loading.
                interstitialAd = ad;
                adLoaded = true;  // Ad is loaded and waiting to be shown
                // Callbacks set before the ad is shown, so dismissal or show failure can still
                // finish the pending move.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        interstitialAd = null;
                        // By this point the tick that showed the ad has already cancelled the
                        // timer, so only the pending move is left to do.
                        Log.d("TAG", "The ad was dismissed.");
                        adLoaded = false;
                        switch (adAction) {
                            case 1:
                                // Handle previous button action (e.g., go back to the previous video)
                                movePrevious();
                                break;

                            case 2:
                                // Handle next button action (e.g., load the next video)
                                moveNext();
                                break;

                            case 3:

                                Intent intent = new Intent(VideoPlayerActivity3.this, VideoPlayerActivity.class);
                                intent.putExtra("VIDEO", selectedVideo);
                                intent.putExtra("EXAMPLE_VIDEO", selectedVideo);
                                startActivity(intent);
                                break;

                            default:
                                // Handle unexpected actions
                                break;
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        interstitialAd = null;
                        adLoaded = false;  // Ad failed to show, reset the flag
                        Log.d("TAG", "The ad failed to show.");

                        // Both blocks dismiss the same dialog; after the first one dismisses it,
                        // isShowing is false, so the second does nothing.
                        try {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }

                        try {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Cancelling the timer here stops a later tick from running the same move
                        // again.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }

                        adLoaded = false;
                        // the requested action still runs, as after a dismissed ad
                        switch (adAction) {
                            case 1:
                                movePrevious();
                                break;

                            case 2:
                                moveNext();
                                break;

                            case 3:

                                Intent intent = new Intent(VideoPlayerActivity3.this, VideoPlayerActivity.class);
                                intent.putExtra("VIDEO", selectedVideo);
                                intent.putExtra("EXAMPLE_VIDEO", selectedVideo);
                                startActivity(intent);
                                break;

                            default:
                                // Handle unexpected actions
                                break;
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        });
        // Load callbacks arrive later, so timer is set here before any of them reads it.
        startAdTimer();

    }

    private void startAdTimer() {

        // Starts the wait for an ad: the timer polls adLoaded and gives up after a fixed number of
        // ticks.
        timer = new Timer();
        elapsedSeconds = 0;
        // Made on the calling UI thread, so each tick's work is posted back there, where the
        // views, dialog and player may be touched.
        final Handler handler = new Handler();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The first tick runs at once, giving 1; the fifth runs at 8000 ms and
                        // gives 5.
                        elapsedSeconds++;

                        // Clearing the timer and flag before show means later ticks find no ad to
                        // show again.
                        if (adLoaded) {
                            if (timer != null) {
                                timer.cancel(); // Stop the timer
                                timer = null;
                            }

                            try {
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }

                            adLoaded = false;
                            interstitialAd.show(VideoPlayerActivity3.this);
                        }


                        // The timeout is reached on the eighth tick, at 7 × 2000 = 14000 ms after
                        // the start, where it runs the pending move without an ad.
                        if (elapsedSeconds > 7) {
                            if (timer != null) {
                                timer.cancel(); // Stop the timer
                                timer = null;
                            }
                            // Clearing the flag means an ad that loads after the timeout is stored
                            // but never shown by this timer.
                            adLoaded = false;  // Give up waiting for the ad after timeout

                            try {
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }

                            switch (adAction) {
                                case 1:
                                    // Handle previous button action (e.g., go back to the previous video)
                                    movePrevious();
                                    break;

                                case 2:
                                    // Handle next button action (e.g., load the next video)
                                    moveNext();
                                    break;

                                case 3:

                                    Intent intent = new Intent(VideoPlayerActivity3.this, VideoPlayerActivity.class);
                                    intent.putExtra("VIDEO", selectedVideo);
                                    intent.putExtra("EXAMPLE_VIDEO", selectedVideo);
                                    startActivity(intent);
                                    break;

                                default:
                                    // Handle unexpected actions
                                    break;
                            }

                        }
                    }
                });
            }
        }, 0, 2000);
    }

    // Function to move to the next URL
    private void moveNext() {
        // Same bounds as showNextVideo: it stops at the last index and does nothing on an empty
        // list.
        if (videoUrls.size() > 0 && currentIndex < videoUrls.size() - 1) {
            // Reached from the ad callbacks and the timer, so it does not ask the gate again and
            // cannot start another ad wait.
            updateProfile();
            currentIndex = currentIndex + 1;
            sharedPreferences = getSharedPreferences("your_prefs", MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.putInt("age", currentIndex);
            editor.apply();
            currentUrl = videoUrls.get(currentIndex);
            selectedVideo = videoUrls.get(currentIndex);
            playVideo(currentUrl);
            nextCount++;
        }
    }

    // Function to move to the previous URL
    private void movePrevious() {
        // Does nothing at index 0, as showPreviousVideo does.
        if (currentIndex > 0) {
            updateProfile();
            currentIndex--;
            String prevUrl = videoUrls.get(currentIndex);
            sharedPreferences = getSharedPreferences("your_prefs", MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.putInt("age", currentIndex);
            editor.apply();
            selectedVideo = videoUrls.get(currentIndex);
            playVideo(videoUrls.get(currentIndex));
            previousCount++;
        }
    }

    private Animation repeatAnimation(Animation animation) {
        // Repeating once in reverse plays the animation forward and then backward; the same object
        // is returned.
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the ad wait ends with the screen
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        releasePlayer();
        // Cancels the last download by its id, so a download that finishes later does not open the
        // share chooser.
        PRDownloader.cancel(downloadId);
    }

    private void pausePlayer() {
        if (player == null)
            return;

        // Pausing through playWhenReady keeps the player prepared and at its position, unlike
        // releasePlayer.
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only playback is paused here; the ad timer keeps ticking while the screen is not in
        // front.
        pausePlayer();
    }

    public void releasePlayer() {
        // Clearing the field after release makes later calls do nothing, and lets playVideo and
        // pausePlayer see that no player exists.
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
