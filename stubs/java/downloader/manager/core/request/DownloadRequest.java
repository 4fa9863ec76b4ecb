// Stand-in for the download library's request (downloader.manager.core.request.DownloadRequest).
package downloader.manager.core.request;

public class DownloadRequest {
    private String id;
    private String url;
    private String path;

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The same URL to the same path is the same download, whatever its id. */
    public String getKey() {
        return url + "|" + path;
    }
}
