/*
 * Tests DownloadStarter.startDownload against Robolectric's DownloadManager shadow and the app's
 * Room database. A first start stores the item's name and URL and enqueues one request with its
 * title, description, destination and notification mode. Repeated starts for the same item depend
 * on that request's status: while it is running they only log under "DownloadManagerHelper" and
 * add no request, and once it has succeeded they open the finished file with a VIEW intent. await
 * polls because the results show up after startDownload returns.
 */
package com.obrilia.videodownloaderforfacebook.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.obrilia.videodownloaderforfacebook.model.VideoItem;
import com.obrilia.videodownloaderforfacebook.utility.UiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/** The download: the item is stored (Room) and one DownloadManager request is made for it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadStarterTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * The shadow counts and exposes every enqueued request.
     */
    private final ShadowDownloadManager downloads =
            shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

    private static VideoItem item(String url, String name) {
        VideoItem item = new VideoItem();
        item.setSavedVideoUrl(url);
        item.setSavedVideoName(name);
        return item;
    }

    /**
     * Checks up to 250 times, 20 ms apart (about five seconds), pumping the main looper each time.
     * It then asserts the condition, so a timeout fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startDownloadStoresTheItemAndEnqueuesOneRequest() throws Exception {
        // The third argument is null in every call here.
        DownloadStarter.startDownload(app, item("https://cdn.example/v/1.mp4", "1.mp4"), null);
        await(() -> downloads.getRequestCount() == 1);

        // The database outlives a test (AppDatabase keeps one instance), so only this URL's rows are counted.
        Cursor rows = AppDatabase.getInstance(app).getOpenHelper().getReadableDatabase().query(
                "SELECT saved_video_name FROM CommonModel WHERE saved_video_url = ?", new Object[]{"https://cdn.example/v/1.mp4"});
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("1.mp4", rows.getString(0));
        rows.close();

        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("https://cdn.example/v/1.mp4", request.getUri().toString());
        assertEquals("1.mp4", request.getTitle());
        assertEquals(UiHelper.description, request.getDescription());
        // Only the end of the path is checked: the file goes to Download under the given name.
        assertTrue(request.getDestination().getPath().endsWith("/Download/1.mp4"));
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION, request.getNotificationVisibility());
    }

    @Test
    public void aSecondStartReusesTheRunningDownloadAndOpensTheFinishedOne() throws Exception {
        VideoItem item = item("https://cdn.example/v/2.mp4", "2.mp4");
        DownloadStarter.startDownload(app, item, null);
        await(() -> downloads.getRequestCount() == 1);

        // Marking the only request as running makes the second start find it in progress.
        shadowOf(downloads.getRequest(0)).setStatus(DownloadManager.STATUS_RUNNING);
        DownloadStarter.startDownload(app, item, null);
        // The log line is the only sign that the second start ran; the request count after it must
        // still be one.
        await(() -> !ShadowLog.getLogsForTag("DownloadManagerHelper").isEmpty());
        assertEquals(1, downloads.getRequestCount());

        shadowOf(downloads.getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        DownloadStarter.startDownload(app, item, null);
        // Peek waits without consuming the intent; the next line takes it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The first request in the shadow has id 0, and the VIEW intent carries the manager's Uri
        // for that download.
        assertEquals(app.getSystemService(DownloadManager.class).getUriForDownloadedFile(0), view.getData());
        assertEquals(1, downloads.getRequestCount());
    }
}
