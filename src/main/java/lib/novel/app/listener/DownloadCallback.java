package lib.novel.app.listener;

/**
 * Result of a book file download: code 1 = done (fileName is the local file), 3 = progress
 * (progress is the percent), anything else = failed.
 */
public interface DownloadCallback {
    void onDownloadResult(int code, String progress, String fileName);
}
