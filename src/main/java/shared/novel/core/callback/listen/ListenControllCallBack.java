package shared.novel.core.callback.listen;

/**
 * The buttons of the listen control bar.
 */
public interface ListenControllCallBack {
    void onPrevChapter();

    void onNextChapter();

    void onRewind();

    void onForward();

    void onPlayPause();
}
