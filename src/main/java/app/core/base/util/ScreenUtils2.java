package app.core.base.util;

import android.content.Context;
import android.os.Build;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Screen and web-kernel state checks.
 */
public class ScreenUtils2 {
    /**
     * Below Android 6 the status bar text cannot turn dark, so a header under it needs a colour.
     */
    public static boolean needTopBarColor(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * Whether the X5 web kernel is already set up.
     */
    public static boolean isReady(Context context) {
        return QbSdk.isTbsCoreInited();
    }
}
