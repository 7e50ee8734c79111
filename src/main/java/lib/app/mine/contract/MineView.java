/*
 * Receives what the mine tab's presenter hands on: VIP, sign-in, coupon check, coupon grant and
 * notice data, one callback each, plus error messages as text.
 */
package lib.app.mine.contract;

import com.renlemex.mine.api.QqjCheckCouponApi;
import com.renlemex.mine.api.QqjGiveCouponApi;
import com.renlemex.mine.api.QqjNoticeInfoApi;
import com.renlemex.mine.api.QqjSignInfoApi;
import com.renlemex.mine.api.QqjVipInfoApi;

/**
 * View of the mine tab: the answers UserPrecenter hands on.
 */
public interface MineView {
    void onVipInfo(QqjVipInfoApi.Data data);

    void onSignInfo(QqjSignInfoApi.Data data);

    void onCheckCoupon(QqjCheckCouponApi.Data data);

    void onGiveCoupon(QqjGiveCouponApi.Data data);

    void onNoticeInfo(QqjNoticeInfoApi.Data data);

    void showError(String msg);
}
