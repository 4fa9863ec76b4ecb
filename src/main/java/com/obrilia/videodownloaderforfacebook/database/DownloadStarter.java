/*
 * Starts a video download in two phases. A background task first inserts the VideoItem through
 * DatabaseManager to obtain a row id. A follow-up step then builds a DownloadRequest keyed by that
 * id with the item's saved URL and path. createDownloadRequest configures the
 * DownloadManagerHelper from the resulting DownloadItem, and the request's status then decides
 * whether to hand over an existing download, open a finished file or enqueue a new download.
 */
package com.obrilia.videodownloaderforfacebook.database;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;

import com.obrilia.videodownloaderforfacebook.model.DownloadItem;
import com.obrilia.videodownloaderforfacebook.model.VideoItem;
import com.obrilia.videodownloaderforfacebook.utility.BackgroundTask;
import com.obrilia.videodownloaderforfacebook.utility.DownloadManagerHelper;
import com.obrilia.videodownloaderforfacebook.utility.UiHelper;

public class DownloadStarter {

    // Stores the item, then starts its download or reuses an existing one
    public static void startDownload(final Context context, final VideoItem item, final downloader.manager.core.listener.DownloadListener listener) {

        new BackgroundTask<Object, Object>() {
            // Carries the row id returned by the insert from doInBackground to onPostExecute,
            // where it becomes both the request id, as a string, and the helper's download id.
            long downloadId;
            @Override
            public Object doInBackground(Object... params) {
                downloadId = DatabaseManager.getInstance(context).insert(item);
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                super.onPostExecute(result);
                downloader.manager.core.request.DownloadRequest request=new downloader.manager.core.request.DownloadRequest();
                request.setId(String.valueOf(downloadId));
                request.setUrl(item.getSavedVideoUrl());
                request.setPath(item.getSavedVideoPath());


                DownloadItem downloadItem=new DownloadItem(request);
                downloadItem.setDownloadId(downloadId);
                downloadItem.setVideoItem(item);




                DownloadManagerHelper downloadManager=createDownloadRequest(downloadItem,context,listener);

                {
                    // RUNNING, PAUSED and PENDING all count as an existing download for this key,
                    // so no second copy is enqueued; for example, a PAUSED entry goes to
                    // handleExisting.
                    if (downloadManager.getStatus(request.getKey())==downloader.manager.core.status.DownloadStatus.RUNNING ||
                            downloadManager.getStatus(request.getKey())==downloader.manager.core.status.DownloadStatus.PAUSED ||
                            downloadManager.getStatus(request.getKey())==downloader.manager.core.status.DownloadStatus.PENDING )
                    {
                        downloadManager.handleExisting(request.getKey());
                    }
                    else if (downloadManager.getStatus(request.getKey())==downloader.manager.core.status.DownloadStatus.SUCCESSFUL)
                    {
                        // A SUCCESSFUL status skips downloading and opens the file that the helper
                        // reports for this key.
                        downloader.manager.core.util.DownloadUtils.openFile(context, downloadManager.getDownloadedFile(request.getKey()));
                    }
                    else
                        {
                        // Any other status enqueues a new download using the configuration applied
                        // in createDownloadRequest.
                        downloadManager.enqueue();
                    }
                }



            }
        } .execute();




    }

    public static DownloadManagerHelper createDownloadRequest(DownloadItem downloadItem, Context context, downloader.manager.core.listener.DownloadListener onDownloadListener) {

        // The listener, ids and request are set on the helper returned by getInstance, and that
        // same object is returned.
        DownloadManagerHelper downloadManager = DownloadManagerHelper.getInstance(context);
        downloadManager.setListener(onDownloadListener);
        downloadManager.setDownloadId(downloadItem.getDownloadId());
        downloadManager.setRequest(downloadItem.getRequest());
        // Downloads are blocked while roaming but allowed on metered networks, and the system
        // notification appears only on completion.
        downloadManager.setAllowedOverRoaming(false);
        downloadManager.setAllowedOverMetered(true);
        downloadManager.setVisibleInDownloadsUi(true);
        downloadManager.setUri(downloader.manager.core.util.DownloadUtils.toUri(downloadItem.getDownloadUrl()));
        downloadManager.setShowNotification(true);
        downloadManager.setDescription(UiHelper.description);
        downloadManager.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
        // The saved video name serves as both the file name under the public Downloads directory
        // and the download title.
        downloadManager.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadItem.getVideoItem().getSavedVideoName());
        downloadManager.setTitle(downloadItem.getVideoItem().getSavedVideoName());
        downloadManager.setScanByMediaScanner(true);

        return downloadManager;
    }
}
