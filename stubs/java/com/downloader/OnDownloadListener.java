// Stand-in for PRDownloader (com.downloader, not served here): downloads a URL into a file over HttpURLConnection.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
