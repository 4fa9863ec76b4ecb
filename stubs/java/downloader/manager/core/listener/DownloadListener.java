// Stand-in for the download library's listener (downloader.manager.core.listener.DownloadListener).
package downloader.manager.core.listener;

public interface DownloadListener {
}
