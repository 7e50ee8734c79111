package lib.novel.core.ui.read.callback;

public interface ReadAppBarCallBack {
    void onFinish();

    void onMoreClick();

    void onDownload();

    void onDownloadAd();

    void onAdClick();
}
