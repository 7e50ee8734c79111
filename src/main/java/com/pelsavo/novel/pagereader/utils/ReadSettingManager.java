/*
 * Keeps the reader's body text size, in pixels, in the shared preferences file, with a default of
 * 18sp. The line gap is derived from it as half that size.
 */
package com.pelsavo.novel.pagereader.utils;

/**
 * Reader text settings (px), kept in SharedPreUtils.
 */
public class ReadSettingManager {
    private static final String KEY_TEXT_SIZE = "read_text_size";
    private static ReadSettingManager manager;

    public static ReadSettingManager getInstance() {
        if (manager == null) {
            manager = new ReadSettingManager();
        }
        return manager;
    }

    public int getTextSize() {
        return SharedPreUtils.getInstance().getInt(KEY_TEXT_SIZE, ScreenUtils.spToPx(18));
    }

    public void setTextSize(int px) {
        SharedPreUtils.getInstance().putInt(KEY_TEXT_SIZE, px);
    }

    /** line gap */
    public int getTextHeight() {
        // Integer half, so the gap rounds down: a 54px size gives 27px, and 55px also gives 27px.
        return getTextSize() / 2;
    }
}
