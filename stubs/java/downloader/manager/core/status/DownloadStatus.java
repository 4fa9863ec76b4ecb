// Stand-in for the download library's status values (downloader.manager.core.status.DownloadStatus).
package downloader.manager.core.status;

public enum DownloadStatus {
    PENDING, RUNNING, PAUSED, SUCCESSFUL, FAILED
}
