/*
 * Declares a callback pair: onLoaded receives a list of FileItem objects, and onError receives an
 * integer error type.
 */
package com.obrilia.videodownloaderforfacebook.callback;

import com.obrilia.videodownloaderforfacebook.model.FileItem;

import java.util.List;

public interface ListLoadListener {
    void onLoaded(List<FileItem> paths);

    void onError(int errorType);
}
