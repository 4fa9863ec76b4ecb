package com.obrilia.videodownloaderforfacebook.utility;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import downloader.manager.core.listener.DownloadListener;
import downloader.manager.core.request.DownloadRequest;
import downloader.manager.core.status.DownloadStatus;

/**
 * Android's DownloadManager behind one instance: the setters collect a request, enqueue() submits it and keeps
 * the download's id under the request's key; the status, the finished file and an existing download are looked
 * up in the DownloadManager by that key.
 */
public class DownloadManagerHelper {
    private static final String TAG = "DownloadManagerHelper";
    private static DownloadManagerHelper instance;

    private final DownloadManager downloadManager;
    private final Map<String, Long> ids = new HashMap<>();

    private DownloadListener listener;
    private long downloadId;
    private DownloadRequest request;
    private Uri uri;
    private boolean allowedOverRoaming;
    private boolean allowedOverMetered;
    private boolean visibleInDownloadsUi;
    private boolean showNotification;
    private int notificationVisibility;
    private String description;
    private String title;
    private String dirType;
    private String subPath;
    private boolean scanByMediaScanner;

    private DownloadManagerHelper(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static DownloadManagerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManagerHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setRequest(DownloadRequest request) {
        this.request = request;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setAllowedOverRoaming(boolean allowed) {
        this.allowedOverRoaming = allowed;
    }

    public void setAllowedOverMetered(boolean allowed) {
        this.allowedOverMetered = allowed;
    }

    public void setVisibleInDownloadsUi(boolean visible) {
        this.visibleInDownloadsUi = visible;
    }

    public void setShowNotification(boolean show) {
        this.showNotification = show;
    }

    public void setNotificationVisibility(int visibility) {
        this.notificationVisibility = visibility;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDestinationInExternalPublicDir(String dirType, String subPath) {
        this.dirType = dirType;
        this.subPath = subPath;
    }

    public void setScanByMediaScanner(boolean scan) {
        this.scanByMediaScanner = scan;
    }

    @SuppressWarnings("deprecation")
    public void enqueue() {
        DownloadManager.Request r = new DownloadManager.Request(uri);
        r.setAllowedOverRoaming(allowedOverRoaming);
        r.setAllowedOverMetered(allowedOverMetered);
        r.setVisibleInDownloadsUi(visibleInDownloadsUi);
        r.setNotificationVisibility(showNotification ? notificationVisibility
                : DownloadManager.Request.VISIBILITY_HIDDEN);
        r.setDescription(description);
        r.setTitle(title);
        r.setDestinationInExternalPublicDir(dirType, subPath);
        if (scanByMediaScanner) {
            r.allowScanningByMediaScanner();
        }
        ids.put(request.getKey(), downloadManager.enqueue(r));
    }

    /** The status of the download kept under the key, or null when there is none. */
    public DownloadStatus getStatus(String key) {
        Cursor cursor = query(key);
        if (cursor == null) {
            return null;
        }
        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        cursor.close();
        switch (status) {
            case DownloadManager.STATUS_PENDING: return DownloadStatus.PENDING;
            case DownloadManager.STATUS_RUNNING: return DownloadStatus.RUNNING;
            case DownloadManager.STATUS_PAUSED: return DownloadStatus.PAUSED;
            case DownloadManager.STATUS_SUCCESSFUL: return DownloadStatus.SUCCESSFUL;
            default: return DownloadStatus.FAILED;
        }
    }

    /** The download under the key is still on its way: it is not started again; its progress is logged. */
    public void handleExisting(String key) {
        Cursor cursor = query(key);
        if (cursor == null) {
            return;
        }
        Log.i(TAG, "Already downloading " + key + ": "
                + cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) + " of "
                + cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)) + " bytes");
        cursor.close();
    }

    /** The finished file of the download under the key, as the DownloadManager hands it out. */
    public Uri getDownloadedFile(String key) {
        return downloadManager.getUriForDownloadedFile(ids.get(key));
    }

    // The DownloadManager's row for the key, on its first row; null when the key has no download.
    private Cursor query(String key) {
        Long id = ids.get(key);
        if (id == null) {
            return null;
        }
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor.moveToFirst()) {
            return cursor;
        }
        cursor.close();
        return null;
    }
}
