/*
 * Declares a callback that receives an integer id together with the new DownloadState for it.
 */
package com.obrilia.videodownloaderforfacebook.callback;

import com.obrilia.videodownloaderforfacebook.model.download.state.DownloadState;

public interface DownloadStateListener {
    void onStateChanged(int id, DownloadState state);
}
