/*
 * Caches the screen size in pixels in a singleton built on first use, and offers static helpers
 * for the status bar height and dp-to-pixel conversion.
 */
package com.renlemex.base.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and unit conversions.
 */
public class BaseUiUtils {
    private static BaseUiUtils instance;
    public int displayMetricsWidth;
    public int displayMetricsHeight;

    /**
     * The sizes are read once, so a later rotation or resize does not update them.
     */
    private BaseUiUtils(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        displayMetricsWidth = metrics.widthPixels;
        displayMetricsHeight = metrics.heightPixels;
    }

    public static synchronized BaseUiUtils getInstance(Context context) {
        if (instance == null) {
            // Built from the application context so the singleton keeps no activity alive.
            instance = new BaseUiUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Height of the status bar, 0 if the system does not say.
     */
    public static int getBarHeight(Activity activity) {
        // Looks up the platform's status bar dimension by name; an id of 0 means no such resource.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 rounds to nearest: 3 dp at density 2.75 is 8.25 and gives 8, at density 1.5
        // it is 4.5 and gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
