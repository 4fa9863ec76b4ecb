// Stand-in for PRDownloader (com.downloader, not served here): downloads a URL into a file over HttpURLConnection.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** One download, run on its own thread; the listeners are called on the main thread. */
public class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<Integer, DownloadRequest> RUNNING = new ConcurrentHashMap<>();

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener startListener;
    private OnCancelListener cancelListener;
    private OnProgressListener progressListener;
    private volatile boolean cancelled;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        startListener = listener;
        return this;
    }

    /** Downloads here are never paused, so this listener is never called. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /** Starts the download and returns its id. */
    public int start(OnDownloadListener listener) {
        // Ids here come from a counter starting at 1, unlike PRDownloader, which derives the id
        // from the url, folder and file name.
        int id = NEXT_ID.getAndIncrement();
        RUNNING.put(id, this);
        new Thread(() -> {
            try {
                run(listener);
            } finally {
                RUNNING.remove(id);
            }
        }, "download-" + id).start();
        return id;
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = RUNNING.get(downloadId);
        if (request != null) {
            request.cancelled = true;
        }
    }

    private void run(OnDownloadListener listener) {
        if (startListener != null) {
            mainHandler.post(startListener::onStartOrResume);
        }
        File file = new File(dirPath, fileName);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            byte[] buffer = new byte[8192];
            // The file is written from its first byte each time, unlike PRDownloader, which can
            // resume a paused download from the bytes already on disk.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (progressListener != null) {
                        Progress progress = new Progress(done, total);
                        mainHandler.post(() -> progressListener.onProgress(progress));
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (cancelled) {
                file.delete();
                if (cancelListener != null) {
                    mainHandler.post(cancelListener::onCancel);
                }
            } else {
                mainHandler.post(listener::onDownloadComplete);
            }
        } catch (Exception e) {
            file.delete();
            mainHandler.post(() -> listener.onError(new Error(e.toString())));
        }
    }
}
