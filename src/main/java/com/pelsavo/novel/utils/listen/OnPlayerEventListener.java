package com.pelsavo.novel.utils.listen;

/**
 * What PlayService tells the listen screen directly.
 */
public interface OnPlayerEventListener {
    void onChange(int chapterIndex);

    void onPlayerStart();

    void onPlayerPause();

    void onUpdateProgress(int progress);
}
