/*
 * Renders the lines of one TxtPage onto the canvas: bold title lines first, then body lines, with
 * a small grey footer at the bottom. A finished tap is turned into one of three TouchListener
 * callbacks. setPage stores the page and footer and requests a redraw. onDraw reads the text size
 * from ReadSettingManager on every draw, so a changed size shows at the next redraw. A null page,
 * or a page without lines, draws nothing.
 */
package com.pelsavo.novel.pagereader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelsavo.novel.pagereader.utils.ReadSettingManager;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;

/**
 * Draws one text TxtPage with the metrics AdPageUtils lays it out with, and reports taps:
 * left third = previous page, right third = next page, middle = menu.
 */
public class PageView extends View {
    private TxtPage page;
    private String footer = "";
    private TouchListener touchListener;
    private final TextPaint textPaint = new TextPaint();
    private final TextPaint titlePaint = new TextPaint();
    private final TextPaint tipPaint = new TextPaint();

    public interface TouchListener {
        void prePage();

        void nextPage();

        void center();
    }

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#333333"));
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(Color.parseColor("#222222"));
        titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        tipPaint.setAntiAlias(true);
        tipPaint.setColor(Color.parseColor("#999999"));
        tipPaint.setTextSize(ScreenUtils.spToPx(12));
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setPage(TxtPage page, String footer) {
        this.page = page;
        this.footer = footer;
        invalidate();
    }

    public TxtPage getPage() {
        return page;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (page == null || page.lines == null) {
            return;
        }
        // Body size and line gap come from the settings on each draw, and title lines are drawn
        // 4sp larger than body text.
        int textSize = ReadSettingManager.getInstance().getTextSize();
        int textInterval = ReadSettingManager.getInstance().getTextHeight();
        int titleSize = textSize + ScreenUtils.spToPx(4);
        textPaint.setTextSize(textSize);
        titlePaint.setTextSize(titleSize);
        float x = ScreenUtils.dpToPx(15);
        float y = ScreenUtils.dpToPx(30);
        // Adds an extra title-size gap above a title block. Pages without title lines start their
        // body directly at the 30dp top margin.
        if (page.titleLines > 0) {
            y += titleSize;
        }
        for (int i = 0; i < page.lines.size(); i++) {
            String line = page.lines.get(i);
            if (i < page.titleLines) {
                y += titleSize;
                canvas.drawText(line, x, y, titlePaint);
                // Between title lines the step is one title size plus half a size. After the last
                // title line it is a full extra title size before the body starts.
                y += i == page.titleLines - 1 ? titleSize : titleSize / 2;
            } else {
                y += textSize;
                canvas.drawText(line.replace("\n", ""), x, y, textPaint);
                // Lines ending in \n close a paragraph and get a full text-size gap; other lines
                // get the settings gap of half the size. With 54px text, a wrapped line advances
                // 54 + 27 = 81px and a paragraph end advances 108px.
                y += line.endsWith("\n") ? textSize : textInterval;
            }
        }
        // The footer baseline sits 10dp above the view's bottom edge, however far down the text
        // reached.
        canvas.drawText(footer, x, getHeight() - ScreenUtils.dpToPx(10), tipPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only finger-up decides the action, so one tap fires exactly one callback.
        if (event.getAction() == MotionEvent.ACTION_UP && touchListener != null) {
            float x = event.getX();
            // Before layout the view width is 0, so the screen width is used instead. With 1080px,
            // x below 360 means previous, x above 720 means next, and anything else means center.
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            if (x < width / 3f) {
                touchListener.prePage();
            } else if (x > width * 2 / 3f) {
                touchListener.nextPage();
            } else {
                touchListener.center();
            }
        }
        // Always consuming the event keeps the whole gesture coming to this view. If the down
        // event returned false, the later up event would never arrive.
        return true;
    }
}
