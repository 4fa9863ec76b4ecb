/*
 * Tests the dashboard's link box feeding MultiVideoSheetDialog, with a MediaServer serving two
 * post folders: "two" with an image and a video, and "one" with a single clip. Entering or pasting
 * a post link opens the sheet under the tag "links", which gets one child page per media item. The
 * tests check which pages show the video view, that download enqueues one request, and that share
 * sends the media URL. Other tests cover recreation, closing before load, an empty link and a link
 * with no media, all waiting through openSheet.
 */
package com.obrilia.videodownloaderforfacebook.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;


import com.obrilia.videodownloaderforfacebook.R;
import com.obrilia.videodownloaderforfacebook.activity.NewDashboardActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.MediaServer;

/** A post link in the dashboard's link box, shown in the sheet, downloaded and shared. */
@RunWith(RobolectricTestRunner.class)
public class MultiVideoSheetDialogTest {
    private static MediaServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Every file holds the same three bytes; the tests look only at which files exist, not at
        // their content.
        File root = Files.createTempDirectory("posts").toFile();
        for (String file : new String[] {"two/1.jpg", "two/2.mp4", "one/clip.mp4"}) {
            new File(root, file).getParentFile().mkdirs();
            Files.write(new File(root, file).toPath(), new byte[] {1, 2, 3});
        }
        server = MediaServer.start(root);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Waits until the sheet shows the given number of pages, or the time is up. */
    private static MultiVideoSheetDialog openSheet(NewDashboardActivity dashboard, int pages, long millis) throws Exception {
        MultiVideoSheetDialog sheet = null;
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sheet = (MultiVideoSheetDialog) dashboard.getSupportFragmentManager().findFragmentByTag("links");
            if (sheet != null && pages > 0 && sheet.getChildFragmentManager().getFragments().size() == pages) {
                break;
            }
        }
        return sheet;
    }

    /**
     * A page is one child fragment of the sheet, picked by its position among them.
     */
    private static View page(MultiVideoSheetDialog sheet, int index) {
        return sheet.getChildFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void typedTwoMediaPostShowsAPageEachAndDownloadsAndShares() throws Exception {
        NewDashboardActivity dashboard = Robolectric.setupActivity(NewDashboardActivity.class);
        ((EditText) dashboard.findViewById(R.id.linkBox)).setText(server.url("/p/two/"));
        dashboard.findViewById(R.id.btnDownloadLink).performClick();
        MultiVideoSheetDialog sheet = openSheet(dashboard, 2, 10000);

        View image = page(sheet, 0), video = page(sheet, 1);
        // The image page hides the video view as INVISIBLE, and the video page shows it.
        assertEquals(View.INVISIBLE, image.findViewById(R.id.vdo_ContentVideo).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.vdo_ContentVideo).getVisibility());

        video.findViewById(R.id.btndownload).performClick();
        DownloadManager downloads = (DownloadManager) dashboard.getSystemService(Context.DOWNLOAD_SERVICE);
        // Polls for up to ten seconds for the download request, pumping the main looper.
        for (long end = System.currentTimeMillis() + 10000; shadowOf(downloads).getRequestCount() == 0
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // Sharing from the image page sends the media's URL as EXTRA_TEXT inside the chooser, not
        // the file.
        image.findViewById(R.id.btnshare).performClick();
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.url("/two/1.jpg"), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pastedOneVideoPostShowsOneVideoPage() throws Exception {
        NewDashboardActivity dashboard = Robolectric.setupActivity(NewDashboardActivity.class);
        ClipboardManager clipboard = (ClipboardManager) dashboard.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is put on the clipboard and pasted into the box. No download click follows, so
        // the paste alone must open the sheet.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", server.url("/p/one/")));
        ((EditText) dashboard.findViewById(R.id.linkBox)).onTextContextMenuItem(android.R.id.paste);
        MultiVideoSheetDialog sheet = openSheet(dashboard, 1, 10000);

        assertEquals(1, sheet.getChildFragmentManager().getFragments().size());
        assertEquals(View.VISIBLE, page(sheet, 0).findViewById(R.id.vdo_ContentVideo).getVisibility());
    }

    @Test
    public void turnedScreenShowsTheSheetWithItsPagesAgain() throws Exception {
        ActivityController<NewDashboardActivity> controller = Robolectric.buildActivity(NewDashboardActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.linkBox)).setText(server.url("/p/two/"));
        controller.get().findViewById(R.id.btnDownloadLink).performClick();
        openSheet(controller.get(), 2, 10000);

        // Recreates the activity as on a configuration change; the sheet must come back with both
        // pages.
        controller.recreate();
        MultiVideoSheetDialog sheet = openSheet(controller.get(), 2, 10000);
        assertEquals(View.VISIBLE, page(sheet, 1).findViewById(R.id.vdo_ContentVideo).getVisibility());
    }

    @Test
    public void sheetClosedBeforeThePostLoadsStaysClosed() throws Exception {
        NewDashboardActivity dashboard = Robolectric.setupActivity(NewDashboardActivity.class);
        ((EditText) dashboard.findViewById(R.id.linkBox)).setText(server.url("/p/two/"));
        dashboard.findViewById(R.id.btnDownloadLink).performClick();
        // Runs the pending transaction so the sheet and its view exist before the close button is
        // clicked.
        dashboard.getSupportFragmentManager().executePendingTransactions();
        dashboard.getSupportFragmentManager().findFragmentByTag("links").getView().findViewById(R.id.ivCloseBottomSheet).performClick();
        dashboard.getSupportFragmentManager().executePendingTransactions();
        // Waits two seconds after closing: the post loading later must not reopen the sheet.
        assertNull(openSheet(dashboard, 0, 2000));
    }

    @Test
    public void emptyLinkIsRefusedAndUnknownLinkLeavesTheSheetEmptyAndSaysSo() throws Exception {
        NewDashboardActivity dashboard = Robolectric.setupActivity(NewDashboardActivity.class);
        // With the box empty, the click only shows the empty_link toast and adds no sheet.
        dashboard.findViewById(R.id.btnDownloadLink).performClick();
        assertEquals(dashboard.getString(R.string.empty_link), ShadowToast.getTextOfLatestToast());
        assertNull(dashboard.getSupportFragmentManager().findFragmentByTag("links"));

        ((EditText) dashboard.findViewById(R.id.linkBox)).setText(server.url("/p/missing/"));
        dashboard.findViewById(R.id.btnDownloadLink).performClick();
        // No pages are expected, so openSheet waits the full 1.5 seconds before the checks.
        MultiVideoSheetDialog sheet = openSheet(dashboard, 0, 1500);
        assertTrue(sheet.getChildFragmentManager().getFragments().isEmpty());
        // The loader is hidden once loading ends, even when nothing was found.
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.progressloading).getVisibility());
        assertEquals("Could not load this link", ShadowToast.getTextOfLatestToast());
    }
}
