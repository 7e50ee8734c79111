package app.core.mine.helper;

import android.content.Context;
import android.text.TextUtils;

import com.renlemex.common.utils.AppReadFiled;

/**
 * Stored switches of the mine screens.
 */
public class MineConfig {
    /**
     * The coupon check waits until the user has scrolled the home list ("dongyixtag" = 1).
     */
    public static boolean canCheckCoupon(Context context) {
        return AppReadFiled.getInstance().getInt(context, "dongyixtag") == 1;
    }

    /**
     * A coupon is waiting to be given while "giveCoupontag" holds a value.
     */
    public static boolean hasCouponToGive(Context context) {
        return !TextUtils.isEmpty(AppReadFiled.getInstance().getString(context, "giveCoupontag", ""));
    }

    /**
     * Developer log mode, switched on the settings screen (log_tag 1).
     */
    public static boolean isLogMode(Context context) {
        return AppReadFiled.getInstance().getInt(context, "log_tag") == 1;
    }
}
