// Stand-in for PRDownloader (com.downloader, not served here): downloads a URL into a file over HttpURLConnection.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
