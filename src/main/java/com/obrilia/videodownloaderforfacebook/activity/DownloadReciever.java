/*
 * Handles DownloadManager broadcasts. When a download finishes, it looks up that download's row;
 * if the download succeeded, it records the title, local file path, size and a video thumbnail
 * through DownloadStore. Notification clicks and other actions are only logged.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

public class DownloadReciever extends BroadcastReceiver {

    private static final String TAG = DownloadReciever.class.getSimpleName();

    DownloadManager downloadManager;
    String downloadedPath;
    private DownloadStore downloadStore;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // A new DownloadStore is made for every broadcast received, whatever its action.
        downloadStore = new DownloadStore(context);

        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            Bundle extras = intent.getExtras();
            this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query downloadQuery = new DownloadManager.Query();
            // The ID comes from the "extra_download_id" extra, the same key as
            // DownloadManager.EXTRA_DOWNLOAD_ID, so the query matches at most one row.
            downloadQuery.setFilterById(new long[]{extras.getLong("extra_download_id")});
            Cursor downloadCursor = downloadManager.query(downloadQuery);
            if (downloadCursor.moveToFirst()) {
                int downloadStatus = downloadCursor.getInt(downloadCursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // Only STATUS_SUCCESSFUL is handled; failed, paused or pending downloads fall
                // through and nothing is stored.
                switch (downloadStatus) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        WallpaperPrefs preferences = new WallpaperPrefs(context);
                        String downloadTitle = downloadCursor.getString(downloadCursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                        String localUri = downloadCursor.getString(downloadCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (localUri != null) {
                            // The local URI is a string; Uri.getPath drops the scheme, so File
                            // receives a plain filesystem path.
                            File downloadFile = new File(Uri.parse(localUri).getPath());
                            downloadedPath = downloadFile.getAbsolutePath();
                        }
                        long totalFileSize = downloadCursor.getLong(downloadCursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        try {
                            // MICRO_KIND asks for a small thumbnail; when none can be made the
                            // result is null, and it is passed on to addDownload unchanged.
                            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(downloadedPath,
                                    MediaStore.Video.Thumbnails.MICRO_KIND);
                            downloadStore.addDownload(downloadTitle, downloadedPath, totalFileSize, thumb);
                            downloadStore.close();
                        } catch (NullPointerException e) {
                            System.out.print("NullPointerException caught");
                        }
                        break;
                }

            }
            downloadCursor.close();
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            Log.d(TAG, "Notification clicked");
        } else {
            Log.d(TAG, action);
        }
    }


}
