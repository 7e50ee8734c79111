package com.pelsavo.novel.utils.other;

import android.content.Context;
import android.util.DisplayMetrics;

import com.pelsavo.novel.app.MyApplication;

/**
 * Screen sizes used to lay out lists and ads.
 */
public class UIUtils {
    private static UIUtils instance;
    public float displayMetricsWidth;
    public float displayMetricsHeight;
    public float density;

    private UIUtils(Context context) {
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        displayMetricsWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        displayMetricsHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        density = metrics.density;
    }

    public static synchronized UIUtils getInstance(Context context) {
        if (instance == null) {
            instance = new UIUtils(context);
        }
        return instance;
    }

    /**
     * Height of the status bar in px.
     */
    public static int getBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getDp_16() {
        return (int) (16 * getInstance(MyApplication.getInstance()).density + 0.5f);
    }

    /**
     * Width of a cover in a row of four with 16 dp gaps.
     */
    public static int getHomeImageWidth() {
        UIUtils ui = getInstance(MyApplication.getInstance());
        return (int) ((ui.displayMetricsWidth - 5 * getDp_16()) / 4);
    }

    /**
     * Cover height for that width (3:4).
     */
    public static int getReadImageHeight() {
        return getHomeImageWidth() * 4 / 3;
    }
}
