package app.callback;

/**
 * Progress of a file download: status 1 = done (path is the local file), 3 = progress (percent),
 * 2 = failed.
 */
public interface DownloadCallback {
    void onDownload(int status, float progress, String path);
}
