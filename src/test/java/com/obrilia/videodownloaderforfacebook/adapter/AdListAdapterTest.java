/*
 * Tests the reel list adapter on a plain Activity with two URLs. Binding a row starts its shimmer,
 * and a tap stores the row's position as the "age" index in "your_prefs". It also checks that the
 * player for that position is still started when the interstitial fails to show, and that sharing
 * passes a file Uri.
 */
package com.obrilia.videodownloaderforfacebook.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.obrilia.videodownloaderforfacebook.activity.VideoPlayerActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The reel list adapter: rows, a tap on a row, and the actions after the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class AdListAdapterTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final AdListAdapter adapter = new AdListAdapter(activity,
            new ArrayList<>(Arrays.asList("https://cdn.example/1.mp4", "https://cdn.example/2.mp4")), true);

    /**
     * Makes a fresh holder on each call, inflated against a RecyclerView that has a layout manager
     * as its parent.
     */
    private AdListAdapter.ViewHolder row() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        return (AdListAdapter.ViewHolder) adapter.onCreateViewHolder(list, 0);
    }

    @Test
    public void boundRowShimmersAndATapOnItSavesItsPosition() {
        // Only the first holder is bound, at position 1; the second stays unbound as a control.
        AdListAdapter.ViewHolder first = row(), second = row();
        adapter.onBindViewHolder(first, 1);
        assertTrue(first.binding.shimmerLayout.isShimmerStarted());
        assertFalse(second.binding.shimmerLayout.isShimmerStarted());

        first.itemView.performClick();
        // Runs work posted by the click before the stored index is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getSharedPreferences("your_prefs", Context.MODE_PRIVATE).getInt("age", -1));
    }

    @Test
    public void adThatFailsToShowStillPlaysAndASharedFileHasAScheme() {
        // The load callback for position 1 is wrapped in the content callback. A failure to show
        // must still start VideoPlayerActivity2 with the second URL under "IntentString.VIDEO".
        new InterstitialContentCallback(new InterstitialLoadCallback(adapter, 1)).onAdFailedToShowFullScreenContent(new AdError(0, "", ""));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity2.class.getName(), play.getComponent().getClassName());
        assertEquals("https://cdn.example/2.mp4", play.getStringExtra("IntentString.VIDEO"));

        File file = new File(activity.getFilesDir(), "clip.mp4");
        // Sets the private shareFile directly, so shareCurrent has a file without a download
        // first.
        ReflectionHelpers.setField(adapter, "shareFile", file);
        adapter.shareCurrent();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream inside the chooser's wrapped intent is Uri.fromFile of that file, so it
        // carries the file scheme.
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
