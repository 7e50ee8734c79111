package app.module.welfare.callback;

/**
 * What the welfare web view and its page bridge tell the screen.
 */
public interface WebViewCallBack {
    void onPageFinished();

    void onProgressChanged(int progress);

    /**
     * 1: show the white title bar; other: hide it.
     */
    void setTitleVisibility(int type);

    void onReceivedTitle(String title);

    /**
     * 1: light status bar; other: dark.
     */
    void setStatusBarMode(int type);

    void onTrackEvent(int actionType, String packageName, String name, String fileName);

    void onDownloadFile(String name, String url);
}
