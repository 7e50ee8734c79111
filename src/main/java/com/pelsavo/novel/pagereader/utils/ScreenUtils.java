/*
 * Converts dp and sp values to whole pixels using the system-wide display metrics rather than any
 * activity's own metrics.
 */
package com.pelsavo.novel.pagereader.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ScreenUtils {

    public static int dpToPx(int dp) {
        // The cast truncates: 15dp at density 2.625 is 39.375, so it becomes 39px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics());
    }

    public static int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics());
    }

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
