// Stand-in for PRDownloader (com.downloader, not served here): downloads a URL into a file over HttpURLConnection.
package com.downloader;

public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
