/*
 * Checks that a completed download is written to a SQLite store. It enqueues requests on
 * Robolectric's DownloadManager shadow, sets their status and size, broadcasts the download
 * actions and reads the downloads table back. Only a successful completion broadcast adds a row; a
 * failed one, an unknown id and a notification click add none.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The manifest's receiver records a finished download in DownloadStore. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRecieverTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final DownloadManager downloadManager = app.getSystemService(DownloadManager.class);

    /**
     * Enqueues a request saved to Downloads under name, then sets the shadow request's status and
     * a total size of 1234 bytes, which a stored row reports as its size.
     */
    private long download(String name, int status) {
        long id = downloadManager.enqueue(new DownloadManager.Request(Uri.parse("https://cdn.example/v/" + name))
                .setTitle(name).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name));
        shadowOf(shadowOf(downloadManager).getRequest(id)).setStatus(status);
        shadowOf(shadowOf(downloadManager).getRequest(id)).setTotalSize(1234);
        return id;
    }

    private void broadcast(String action, long id) {
        app.sendBroadcast(new Intent(action).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling the main looper runs the receiver before the caller reads the store.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stored rows as "title path size thumb-is-null", one per line. */
    private String stored() {
        File db = app.getDatabasePath("downloads.db");
        // A missing database file reads as no rows, so "nothing stored" passes whether or not the
        // store was ever created.
        if (!db.exists()) return "";
        SQLiteDatabase store = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // thumb IS NULL gives 1 when no thumbnail was stored and 0 otherwise.
        Cursor rows = store.rawQuery("SELECT title, path, size, thumb IS NULL FROM downloads", null);
        StringBuilder text = new StringBuilder();
        while (rows.moveToNext()) {
            text.append(rows.getString(0)).append(' ').append(rows.getString(1)).append(' ')
                    .append(rows.getLong(2)).append(' ').append(rows.getInt(3)).append('\n');
        }
        rows.close();
        store.close();
        return text.toString();
    }

    @Test
    public void aFinishedDownloadIsStored() {
        broadcast(DownloadManager.ACTION_DOWNLOAD_COMPLETE, download("1.mp4", DownloadManager.STATUS_SUCCESSFUL));
        String path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "1.mp4").getAbsolutePath();
        // Expected row: title 1.mp4, its full path under Downloads, size 1234, and 1 for a null
        // thumbnail.
        assertEquals("1.mp4 " + path + " 1234 1\n", stored());
    }

    @Test
    public void aFailedDownloadAnUnknownIdAndANotificationClickStoreNothing() {
        broadcast(DownloadManager.ACTION_DOWNLOAD_COMPLETE, download("2.mp4", DownloadManager.STATUS_FAILED));
        // Id 99 was never enqueued.
        broadcast(DownloadManager.ACTION_DOWNLOAD_COMPLETE, 99);
        broadcast(DownloadManager.ACTION_NOTIFICATION_CLICKED, download("3.mp4", DownloadManager.STATUS_SUCCESSFUL));
        assertEquals("", stored());
    }
}
