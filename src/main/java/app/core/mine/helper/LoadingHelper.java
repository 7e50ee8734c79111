package app.core.mine.helper;

import android.app.Activity;

import com.renlemex.common.utils.DialogHelper;

/**
 * Shows or hides the app's one loading dialog for a mine screen.
 */
public class LoadingHelper {
    public static void showLoading(Activity activity, boolean show) {
        if (show) {
            DialogHelper.getInstance().show(activity, "加载中...");
        } else {
            DialogHelper.getInstance().dismiss();
        }
    }
}
