package app.module.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Typeface of the coin and cash figures.
 */
public class FontUtils {
    public static void setTypeface(Context context, TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
