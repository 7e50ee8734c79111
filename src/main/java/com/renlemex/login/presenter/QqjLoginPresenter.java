/*
 * Backs the main login view with two calls. login posts QqjLoginApi Params to the backend.
 * fetchWxToken exchanges a WeChat authorization code for access_token, openid and unionid by
 * calling the WeChat OAuth endpoint directly through RestClient on RxJava schedulers. Results go
 * to the attached ILoginView, and every view call is guarded by a null check on mView because
 * replies are asynchronous.
 */
package com.renlemex.login.presenter;

import com.renlemex.base.http.retrofit.RestClient;
import com.renlemex.base.mvp.BasePresenter;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.login.api.QqjLoginApi;

import lib.app.common.util.LogUtils;
import lib.client.common.callback.ApiCallback;
import sdk.core.login.contract.ILoginPresenter;
import sdk.core.login.contract.ILoginView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * login
 */
public class QqjLoginPresenter extends BasePresenter<ILoginView> implements ILoginPresenter<ILoginView> {
    /**
     * login
     *
     * @param params QqjLoginApi.Params
     */
    public void login(QqjLoginApi.Params params) {
        // Same flow as the login method of QqjLoginCodePresenter: on error the message is logged
        // and toasted, then the view is told to complete and to show the error.
        new QqjLoginApi().send(mContext, params, new ApiCallback<QqjLoginApi.Results>() {
            @Override
            public void onSuccess(QqjLoginApi.Results results) {
                if (mView != null) {
                    mView.complete();
                    mView.onLoginSuccess(results.data);
                }
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.log("login====err=" + message);
                ToastUtils.getInstance().show(mContext, message);
                if (mView != null) {
                    mView.complete();
                    mView.showError(message);
                }
            }
        });
    }


    /**
     * Exchanges the WeChat authorization code for access_token, openid and unionid.
     *
     * @param code WeChat authorization code
     */
    public void fetchWxToken(String code) {
        // String.format places the app id, the secret and the code into the query string without
        // URL encoding, so each value must already be safe to use in a query. The app id and
        // secret come from QqjInitInfoHelper for mContext.
        String path = String.format("/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code"
                , QqjInitInfoHelper.getInstance().getWxAppId(mContext)
                , QqjInitInfoHelper.getInstance().getWxAppSecret(mContext)
                , code);
        // Empty parameter and header maps are passed because the full query is already in path.
        // The request runs on the io scheduler and delivers to the Android main thread, so the
        // view methods below run on the UI thread.
        RestClient.create()
                .url("https://api.weixin.qq.com", path)
                .params(new HashMap<>())
                .headers(new HashMap<>())
                .build()
                .get()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // The Disposable is not stored, so the request runs to completion. Only the
                    // mView checks keep its result away from a detached view.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // getString throws JSONException when a key is missing. A reply
                            // lacking any one of the three keys, such as one holding only an error
                            // code, therefore goes to the catch block, and no token is reported.
                            String access_token = object.getString("access_token");
                            String open_id = object.getString("openid");
                            String unionid = object.getString("unionid");
                            if (mView != null) {
                                mView.onWxTokenSuccess(access_token, open_id, unionid);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mView != null) {
                                // The view receives the exception text, not a message from the
                                // server.
                                mView.showError(e.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP failures arrive here, separately from JSON parse
                        // failures, and are logged before they are shown.
                        LogUtils.log(e.toString());
                        if (mView != null) {
                            mView.showError(e.toString());
                        }
                    }

                    // Nothing remains to do after the single response, because onNext handles it.
                    @Override
                    public void onComplete() {

                    }
                });
    }

}
