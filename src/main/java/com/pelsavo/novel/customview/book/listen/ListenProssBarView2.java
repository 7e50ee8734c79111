/*
 * Turns a duration and a position in milliseconds into the bar's max and progress, and copies both
 * into an optional label after every change. Dragging only updates the label. The player is asked
 * to seek once, when the finger lifts, to the final progress.
 */
package com.pelsavo.novel.customview.book.listen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelsavo.novel.service.PlayService;
import com.pelsavo.novel.utils.listen.PlayAppHelper;

import java.util.Locale;

/**
 * The listen progress bar, in ms. It writes "mm:ss/mm:ss" into the time label, and a drag seeks
 * the player.
 */
public class ListenProssBarView2 extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private TextView timeTv;

    public ListenProssBarView2(Context context) {
        this(context, null);
    }

    public ListenProssBarView2(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.seekBarStyle);
        // Max starts at 0, so SeekBar clamps any setProssTime value to 0 until setAllProssTime has
        // run.
        setMax(0);
        setOnSeekBarChangeListener(this);
    }

    public void setTimeTv(TextView timeTv) {
        this.timeTv = timeTv;
        showTime();
    }

    public void setAllProssTime(int allTime) {
        setMax(Math.max(0, allTime));
        showTime();
    }

    public void setProssTime(int time) {
        setProgress(time);
        showTime();
    }

    public int getProssTime() {
        return getProgress();
    }

    private void showTime() {
        if (timeTv != null) {
            timeTv.setText(format(getProgress()) + "/" + format(getMax()));
        }
    }

    /**
     * Integer division drops the milliseconds, so 125999 gives 125 s, shown as 02:05. Minutes are
     * not capped, so 6000000 shows 100:00. Locale.US keeps the digits ASCII.
     */
    private static String format(int ms) {
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        showTime();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // With no play service the seek is skipped, and the bar stays where it was dragged.
        PlayService playService = PlayAppHelper.get().getPlayService();
        if (playService != null) {
            playService.seekTo(getProgress());
        }
    }
}
