/*
 * Drives the code-based login view with two independent requests: sendPhoneCode asks for a
 * verification code, and login submits QqjLoginApi Params. Each creates a new API object, and its
 * callback reports back through mView and mContext from BasePresenter. Each callback checks mView
 * for null because the reply arrives asynchronously and the view may already be gone. While a view
 * is attached, complete() is called before the success or error method.
 */
package com.renlemex.login.presenter;

import com.renlemex.base.mvp.BasePresenter;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.login.api.QqjLoginApi;
import com.renlemex.login.api.QqjLoginPhoneCodeApi;

import lib.app.common.util.LogUtils;
import lib.client.common.callback.ApiCallback;
import sdk.core.login.contract.ILoginCodePresenter;
import sdk.core.login.contract.ILoginCodeView;

/**
 * login
 */
public class QqjLoginCodePresenter extends BasePresenter<ILoginCodeView> implements ILoginCodePresenter<ILoginCodeView> {

    /**
     * login 验证码
     *
     * @param params QqjLoginPhoneCodeApi.Params
     */
    public void sendPhoneCode(QqjLoginPhoneCodeApi.Params params) {
        new QqjLoginPhoneCodeApi().send(mContext, params, new ApiCallback<QqjLoginPhoneCodeApi.Results>() {
            @Override
            public void onSuccess(QqjLoginPhoneCodeApi.Results results) {
                // The results object is not read; a successful reply alone triggers onCodeSent.
                if (mView != null) {
                    mView.complete();
                    mView.onCodeSent();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (mView != null) {
                    mView.complete();
                    mView.showError(message);
                    // Here the toast appears only when a view is attached, whereas the error path
                    // in login shows it whether or not mView is null.
                    ToastUtils.getInstance().show(mContext, message);
                }
            }
        });
    }

    /**
     * login
     *
     * @param params QqjLoginApi.Params
     */
    public void login(QqjLoginApi.Params params) {
        new QqjLoginApi().send(mContext, params, new ApiCallback<QqjLoginApi.Results>() {
            @Override
            public void onSuccess(QqjLoginApi.Results results) {
                if (mView != null) {
                    mView.complete();
                    // data can be null if the reply had no data object, and it is passed on
                    // unchecked.
                    mView.onLoginSuccess(results.data);
                }
            }

            @Override
            public void onError(int code, String message) {
                // The message is logged and toasted before the null check, so it is shown even
                // after the view has detached.
                LogUtils.log("login====err=" + message);
                ToastUtils.getInstance().show(mContext, message);
                if (mView != null) {
                    mView.complete();
                    mView.showError(message);
                }
            }
        });
    }
}
