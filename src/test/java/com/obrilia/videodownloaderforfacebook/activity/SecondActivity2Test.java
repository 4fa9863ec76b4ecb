/*
 * Exercises the reels feed against a MediaServer serving videos 3 to 9. The feed shows two URLs
 * per page from a random first number and pages forward and back by two. It opens the player with
 * the tapped URL, still opens it when an ad fails to show, and reopens on the last page it was
 * left on. AppState holds the range and the current list, so the test reads the page straight from
 * it.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.obrilia.videodownloaderforfacebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.MediaServer;

/** The reels feed, started after the splash fetched the range 3..9. */
@RunWith(RobolectricTestRunner.class)
public class SecondActivity2Test {

    @Test
    public void showsTwoVideosOfTheRangePagesByTwoAfterEachFailedAdOpensThePlayerOnceAndReopensOnItsPage() throws Exception {
        File root = Files.createTempDirectory("cdn").toFile();
        new File(root, "videos").mkdirs();
        for (int n = 3; n <= 9; n++) {
            Files.write(new File(root, "videos/" + n + ".mp4").toPath(), new byte[] {0});
        }
        MediaServer server = MediaServer.start(root);
        try {
            // Sets the range as the splash would leave it, so the feed can start without the
            // splash.
            AppState.minShowItems = 3;
            AppState.maxShowItems = 9;
            ActivityController<SecondActivity2> controller = Robolectric.buildActivity(SecondActivity2.class).setup();
            SecondActivity2 feed = controller.get();
            RecyclerView list = feed.findViewById(R.id.shimmerRecyclerView);
            // Takes the number out of the first URL; for example .../videos/5.mp4 gives 5, and the
            // next assertion requires it to be in 3..8.
            int first = Integer.parseInt(AppState.videoUrlList.get(0).replaceAll(".*/(\\d+)\\.mp4", "$1"));
            assertTrue(first >= 3 && first < 9);
            assertEquals(urls(first, first + 1), AppState.videoUrlList);
            idleFrames();
            // After a short idle for frames, each URL of the page has a row.
            assertEquals(2, list.getChildCount());

            // Next moves two numbers on, so a first page of 5 and 6 becomes 7 and 8, and previous
            // moves back to 5 and 6.
            feed.findViewById(R.id.next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(urls(first + 2, first + 3), AppState.videoUrlList);
            feed.findViewById(R.id.previoous).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(urls(first, first + 1), AppState.videoUrlList);

            idleFrames();
            list.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent open = shadowOf(feed).getNextStartedActivity();
            assertEquals(VideoPlayerActivity3.class.getName(), open.getComponent().getClassName());
            // The player gets the tapped row's URL in the VIDEO extra; row 0 holds the page's
            // first URL.
            assertEquals(urls(first).get(0), open.getStringExtra("VIDEO"));

            // A loaded ad that fails to show still opens the tapped video.
            new InterstitialShowListener(new InterstitialLoadCallback((DashListAdapter) list.getAdapter(), 1))
                    .onAdFailedToShowFullScreenContent(new AdError(0, "Not shown.", "test"));
            // Position 1 given to the load callback selects the second URL of the page.
            assertEquals(urls(first + 1).get(0), shadowOf(feed).getNextStartedActivity().getStringExtra("VIDEO"));

            // The ads' fallback timers (eight ticks, two seconds apart) must not move a second time.
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
                // Real sleeps let the timers' time pass while each idle runs whatever they have
                // posted.
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull(shadowOf(feed).getNextStartedActivity());
            assertEquals(urls(first, first + 1), AppState.videoUrlList);

            // Three pages on, past any random first page, the feed reopens on the page it was left on.
            for (int i = 0; i < 3; i++) {
                feed.findViewById(R.id.next).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            controller.destroy();
            // Creating and destroying a fresh feed after the first is destroyed shows what a new
            // screen restores on its own.
            Robolectric.buildActivity(SecondActivity2.class).setup().destroy();
            // Three next clicks from the first page add six, so the pair is first+6 and first+7.
            assertEquals(urls(first + 6, first + 7), AppState.videoUrlList);
        } finally {
            server.stop();
        }
    }

    private static void idleFrames() {
        // 100 ms on the main looper's clock lets the list lay out its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> urls(int... numbers) {
        List<String> urls = new ArrayList<>();
        for (int n : numbers) {
            urls.add("https://cdn.example/videos/" + n + ".mp4");
        }
        return urls;
    }
}
