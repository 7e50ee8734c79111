package lib.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Checks on screens and views.
 */
public class ViewUtils {

    /**
     * True when the context is an activity that is finishing or destroyed.
     */
    public static boolean isActivityDestroyed(Context context) {
        return context instanceof Activity && isActivityFinished((Activity) context);
    }

    public static boolean isActivityFinished(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
