package com.pelsavo.novel.utils.other;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceUtils {

    /**
     * Scores and ranks are drawn in a bold condensed face.
     */
    public static void setTextTtf(Context context, TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        }
    }
}
