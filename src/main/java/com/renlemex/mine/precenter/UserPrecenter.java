/*
 * Presenter for the mine screen that wraps five API calls. Each request method either builds its
 * parameters from the current user's uid and token held by UserInfoHelper or sends none, then
 * passes the response's data field to the matching MineView callback. Failures go to
 * MineView.showError with the server message. The callbacks read mView only when the response
 * arrives, so a view detached in the meantime receives nothing.
 */
package com.renlemex.mine.precenter;

import com.renlemex.base.mvp.BasePresenter;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.mine.api.QqjCheckCouponApi;
import com.renlemex.mine.api.QqjGiveCouponApi;
import com.renlemex.mine.api.QqjNoticeInfoApi;
import com.renlemex.mine.api.QqjSignInfoApi;
import com.renlemex.mine.api.QqjVipInfoApi;

import lib.client.common.callback.ApiCallback;
import lib.app.mine.contract.MineView;
import lib.app.mine.contract.UserContract;

public class UserPrecenter extends BasePresenter<MineView> implements UserContract<MineView> {
    /**
     * Sends only the uid, and builds a fresh Params object on each call, so a uid change between
     * calls is picked up.
     */
    public void requestCheckCoupon() {
        QqjCheckCouponApi.Params params = new QqjCheckCouponApi.Params();
        params.uid = UserInfoHelper.getInstance().getUid(mContext);
        new QqjCheckCouponApi().send(mContext, params, new ApiCallback<QqjCheckCouponApi.Results>() {
            @Override
            public void onSuccess(QqjCheckCouponApi.Results data) {
                // Runs on every success: a response that arrives after the view is detached, or
                // that has no body, is dropped instead of being dereferenced.
                if (mView == null || data == null) {
                    return;
                }
                mView.onCheckCoupon(data.data);
            }

            @Override
            public void onError(int code, String msg) {
                // The error path needs only the view; msg is shown as it is and code is not used.
                if (mView == null) {
                    return;
                }
                mView.showError(msg);
            }
        });
    }

    /**
     * Notice info is requested with null params, so it carries no uid or token from this
     * presenter.
     */
    public void requestNoticeInfo() {
        new QqjNoticeInfoApi().send(mContext, null, new ApiCallback<QqjNoticeInfoApi.Results>() {
            @Override
            public void onSuccess(QqjNoticeInfoApi.Results data) {
                if (mView == null || data == null) {
                    return;
                }
                mView.onNoticeInfo(data.data);
            }

            @Override
            public void onError(int code, String msg) {
                if (mView == null) {
                    return;
                }
                mView.showError(msg);
            }
        });
    }

    /**
     * Besides give-coupon, this is the only request here that sends both the uid and the token.
     */
    public void requestSignInfo() {
        QqjSignInfoApi.Params params = new QqjSignInfoApi.Params();
        params.uid = UserInfoHelper.getInstance().getUid(mContext);
        params.token = UserInfoHelper.getInstance().getToken(mContext);
        new QqjSignInfoApi().send(mContext, params, new ApiCallback<QqjSignInfoApi.Results>() {
            @Override
            public void onSuccess(QqjSignInfoApi.Results data) {
                if (mView == null || data == null) {
                    return;
                }
                mView.onSignInfo(data.data);
            }

            @Override
            public void onError(int code, String msg) {
                if (mView == null) {
                    return;
                }
                mView.showError(msg);
            }
        });
    }

    /**
     * Like notice info, VIP info sends null params and reports through onVipInfo.
     */
    public void requestVipInfo() {
        new QqjVipInfoApi().send(mContext, null, new ApiCallback<QqjVipInfoApi.Results>() {
            @Override
            public void onSuccess(QqjVipInfoApi.Results data) {
                if (mView == null || data == null) {
                    return;
                }
                mView.onVipInfo(data.data);
            }

            @Override
            public void onError(int code, String msg) {
                if (mView == null) {
                    return;
                }
                mView.showError(msg);
            }
        });
    }

    /**
     * Reads the token and uid at call time, and on success passes the data field to onGiveCoupon.
     */
    public void requestGiveCoupon() {
        QqjGiveCouponApi.Params params = new QqjGiveCouponApi.Params();
        params.token = UserInfoHelper.getInstance().getToken(mContext);
        params.uid = UserInfoHelper.getInstance().getUid(mContext);
        new QqjGiveCouponApi().send(mContext, params, new ApiCallback<QqjGiveCouponApi.Results>() {
            @Override
            public void onSuccess(QqjGiveCouponApi.Results data) {
                if (mView == null) {
                    return;
                }
                mView.onGiveCoupon(data.data);
            }

            @Override
            public void onError(int code, String msg) {
                if (mView == null) {
                    return;
                }
                mView.showError(msg);
            }
        });
    }
}
