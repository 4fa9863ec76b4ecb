/*
 * Drives the reels player activities end to end under Robolectric, against a local MediaServer
 * that serves three small text files as reels. The main test starts the newest player on a tapped
 * URL, then likes, moves with Next, double-taps, bookmarks, opens the menu and shares, checking
 * the saved index, the stored JSON lists and the downloaded file. The other tests start the two
 * older players with their own extra keys, and start the newest player from a seeded index.
 * assertPlays is the shared check that the player view's player holds the expected URL, is
 * prepared, plays when ready and repeats one item.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.obrilia.videodownloaderforfacebook.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubserver.MediaServer;

/** The reels player, started from the feed with the tapped video, and its two older twins. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivity3Test {
    /**
     * The URL passed in as the started video; it stays the first liked entry after the player
     * moves on.
     */
    private static final String TAPPED = "https://cdn.example/videos/5.mp4";
    /**
     * Started once for the class and shared by all its tests; it is stopped after the last one.
     */
    private static MediaServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Each file under vds holds the text "reel n", so the shared download can later be
        // compared byte for byte with "reel 2".
        File root = Files.createTempDirectory("cdn").toFile();
        new File(root, "vds").mkdirs();
        for (int n = 1; n <= 3; n++) {
            Files.write(new File(root, "vds/" + n + ".mp4").toPath(), ("reel " + n).getBytes());
        }
        server = MediaServer.start(root);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void playsMovesOnceLikesBookmarksAndSharesTheDownloadedVideo() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Both storage permissions are granted up front, since the shared copy is written under
        // external storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<VideoPlayerActivity3> controller = Robolectric.buildActivity(VideoPlayerActivity3.class,
                new Intent(app, VideoPlayerActivity3.class).putExtra("VIDEO", TAPPED)).setup();
        VideoPlayerActivity3 player = controller.get();
        assertPlays(player, TAPPED);

        // The like button likes the current video; Next (the ad does not fill) moves on once.
        player.findViewById(R.id.loveImg).performClick();
        player.findViewById(R.id.next).performClick();
        // Runs what the clicks posted to the main looper, so the move to the next video has taken
        // effect before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertPlays(player, vds(2));
        // The player keeps its position as the index "age" in "your_prefs". Index 1 plays vds(2),
        // so the URL number is the index plus one.
        SharedPreferences state = player.getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
        assertEquals(1, state.getInt("age", -1));
        // Start of the fifteen-second window that is checked at the end.
        long movedAt = System.currentTimeMillis();

        // The double tap likes the video that is now current, vds(2), and the two bookmark clicks
        // must leave it stored once.
        doubleTap(player.findViewById(R.id.exo_PreviewStatusTresningVideo));
        player.findViewById(R.id.report2).performClick();
        player.findViewById(R.id.report2).performClick();
        SharedPreferences saved = player.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        // The likes are a JSON array in insertion order: the tapped URL liked before Next, then
        // vds(2) from the double tap.
        assertEquals("[\"" + TAPPED + "\",\"" + vds(2) + "\"]", saved.getString("courses", null));
        assertEquals("[\"" + vds(2) + "\"]", saved.getString("bookmark", null));

        player.findViewById(R.id.dotsImg).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        player.findViewById(R.id.share).performClick();
        Intent chooser = null;
        // The share downloads the file first, so the main looper is pumped every 20 ms for up to
        // ten seconds until the chooser intent is started.
        for (long end = System.currentTimeMillis() + 10000; chooser == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(player).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent's EXTRA_STREAM is the
        // Uri of the downloaded copy.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", shared.getScheme());
        File file = new File(shared.getPath());
        // With vds(2) current, the copy lands in Download/Reels/Video under external storage and
        // holds the served bytes "reel 2".
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Download/Reels/Video"), file.getParentFile());
        assertArrayEquals("reel 2".getBytes(), Files.readAllBytes(file.toPath()));

        // The ad's fallback timer (eight ticks, two seconds apart) must not move a second time.
        while (System.currentTimeMillis() < movedAt + 15000) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, state.getInt("age", -1));
        assertPlays(player, vds(2));
        controller.destroy();
    }

    @Test
    public void olderPlayersPlayTheVideoTheyAreStartedWithAndStoreALike() {
        Application app = ApplicationProvider.getApplicationContext();
        // The two older players read the URL from different extras, "VIDEO" and
        // "IntentString.VIDEO". Both are set up at once and checked one after the other.
        ActivityController<?>[] players = {
                Robolectric.buildActivity(VideoPlayerActivity.class,
                        new Intent(app, VideoPlayerActivity.class).putExtra("VIDEO", TAPPED)).setup(),
                Robolectric.buildActivity(VideoPlayerActivity2.class,
                        new Intent(app, VideoPlayerActivity2.class).putExtra("IntentString.VIDEO", TAPPED)).setup()};
        SharedPreferences saved = app.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        for (ActivityController<?> player : players) {
            assertPlays(player.get(), TAPPED);
            // Cleared before each like, so the list holds only this player's like and not the one
            // before it.
            saved.edit().clear().commit();
            player.get().findViewById(R.id.loveImg).performClick();
            // An absent list reads as "" and fails the match.
            assertEquals("[\"" + TAPPED + "\"]", saved.getString("courses", ""));
            player.destroy();
        }
    }

    @Test
    public void savedIndexOfTheLastVideoPlaysIt() {
        Application app = ApplicationProvider.getApplicationContext();
        // Seeds the last index, videoCount - 1. Since the URL number is the index plus one, the
        // player must start on vds(videoCount) with no extra.
        app.getSharedPreferences("your_prefs", Context.MODE_PRIVATE).edit().putInt("age", AppState.videoCount - 1).commit();
        ActivityController<VideoPlayerActivity3> controller = Robolectric.buildActivity(VideoPlayerActivity3.class).setup();
        assertPlays(controller.get(), vds(AppState.videoCount));
        controller.destroy();
    }

    private static void assertPlays(Activity activity, String url) {
        // The player is read from the StyledPlayerView, so the check covers what the view actually
        // plays.
        Player player = ((StyledPlayerView) activity.findViewById(R.id.exo_PreviewStatusTresningVideo)).getPlayer();
        assertEquals(url, player.getCurrentMediaItem().localConfiguration.uri.toString());
        // prepared: loading or playing, or failed on the source it loaded (these files are no real videos)
        assertTrue(player.getPlaybackState() != Player.STATE_IDLE || player.getPlayerError() != null);
        // With playWhenReady true and REPEAT_MODE_ONE, the reel starts by itself and loops.
        assertTrue(player.getPlayWhenReady());
        assertEquals(Player.REPEAT_MODE_ONE, player.getRepeatMode());
    }

    /**
     * Two taps 100 ms apart at the same point, each released 50 ms after it goes down. All events
     * share the first down time.
     */
    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        for (long tap : new long[] {t, t + 100}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, tap, MotionEvent.ACTION_DOWN, 10, 10, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, tap + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        }
    }

    private static String vds(int n) {
        // The URL of the n-th reel that the player is expected to use; the server root holds
        // vds/1.mp4 to vds/3.mp4.
        return "https://media-cdn.example/vds/" + n + ".mp4";
    }
}
