// Stand-in for PRDownloader (com.downloader, not served here): downloads a URL into a file over HttpURLConnection.
package com.downloader;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

public final class PRDownloader {
    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Stops the download with this id, if it is still running. */
    public static void cancel(int downloadId) {
        DownloadRequest.cancel(downloadId);
    }
}
