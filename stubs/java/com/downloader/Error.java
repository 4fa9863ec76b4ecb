// Stand-in for PRDownloader (com.downloader, not served here): downloads a URL into a file over HttpURLConnection.
package com.downloader;

/** Why a download failed. */
public class Error {
    private final String message;

    public Error(String message) {
        this.message = message;
    }
}
