/*
 * Sends the app's HTTP requests through RestClient and turns each JSON reply into listener
 * callbacks. Each method adds a token header, or a guest gtoken header when no token is stored
 * (eventGet adds only the token), and the common parameters from BaseRequestParams. Each request
 * runs on an RxJava IO thread and its result is observed on the Android main thread. get, post and
 * postBody pass replies to pareJsonData, which reads the code/msg envelope, hands a Gson-parsed
 * bean to success on code 0, and otherwise reacts to session codes and reports errorMsg. One
 * instance is shared through the static field that create fills.
 */
package com.pelsavo.novel.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlemex.base.http.retrofit.RestClient;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.UserInfoHelper;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.utils.http.ErrMsgUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import lib.app.common.util.LogUtils;
import lib.reader.core.event.MessageEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class HttpCall<T> {
    /**
     * Shared raw-typed instance, so one object serves every response type; the type comes from the
     * TypeToken passed with each call.
     */
    public static HttpCall httpCall;

    /**
     * Lazily creates the shared instance on the first call and returns that same object afterward.
     */
    public static HttpCall create() {
        if (httpCall == null) {
            httpCall = new HttpCall();
        }
        return httpCall;
    }

    /**
     * Sends a GET with the common parameters and only a token header, with no gtoken fallback; the
     * reply body is discarded and failures are only logged, so the listener gets no callbacks.
     */
    public void eventGet(HashMap params, String host, String url, HttpCallLinster httpCallLinster) {
        HashMap<String, String> header = new HashMap<String, String>();
        if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getToken(MyApplication.getInstance()))) {
            header.put("token", UserInfoHelper.getInstance().getToken(MyApplication.getInstance()));
        }
        RestClient.create().url(host, url)
                .params(BaseRequestParams.getParams(params))
                .headers(header)
                .build().get()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.print("newpost==event-err=" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * GET with the common parameters merged into params; the listener gets success or errorMsg
     * from parsing, then complete.
     */
    public void get(HashMap params, String host, String url, TypeToken<T> type, HttpCallLinster httpCallLinster) {
        HashMap<String, String> header = new HashMap<String, String>();
        if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getToken(MyApplication.getInstance()))) {
            header.put("token", UserInfoHelper.getInstance().getToken(MyApplication.getInstance()));
        } else {
            if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getGToken(MyApplication.getInstance()))) {
                header.put("gtoken", UserInfoHelper.getInstance().getGToken(MyApplication.getInstance()));
            }
        }
        RestClient.create().url(host, url)
                .params(BaseRequestParams.getParams(params))
                .headers(header)
                .build().get()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        // Parsing runs before the debug log, so the listener callbacks happen
                        // first.
                        pareJsonData(url, s, type, httpCallLinster);
                        if (LogUtils.isDebug()) {
                            LogUtils.print("newpost===" + url + "==" + s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LogUtils.isDebug()) {
                            LogUtils.print("newpost==err=" + e.toString());
                        }
                        // This is the only error handler here that checks the listener for null.
                        if (httpCallLinster != null) {
                            LogUtils.print(e.toString());
                            // For the ad info URL the raw exception text is passed on; other URLs
                            // get the text mapped by ErrMsgUtils.
                            if (!url.equals(HttpContents.AD_INFO_URL)) {
                                httpCallLinster.errorMsg(ErrMsgUtils.getMess(e.toString()));
                            } else {
                                httpCallLinster.errorMsg(e.toString());
                            }
                            AppEventHttpUtils.eventErr(url + "==" + e.toString());
                            // complete is called here because an RxJava stream ends with either
                            // onError or onComplete, not both, so onComplete does not run after an
                            // error.
                            httpCallLinster.complete();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext on a successful request, so the listener sees success
                        // or errorMsg before complete.
                        httpCallLinster.complete();
                    }
                });
    }


    /**
     * Same flow as get, but the request is sent as a POST with the common parameters in its
     * parameter map.
     */
    public void post(HashMap params, String host, String url, TypeToken<T> type, HttpCallLinster httpCallLinster) {
        HashMap<String, String> header = new HashMap<String, String>();
        if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getToken(MyApplication.getInstance()))) {
            header.put("token", UserInfoHelper.getInstance().getToken(MyApplication.getInstance()));
        } else {
            if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getGToken(MyApplication.getInstance()))) {
                header.put("gtoken", UserInfoHelper.getInstance().getGToken(MyApplication.getInstance()));
            }
        }
        RestClient.create().url(host, url)
                .params(BaseRequestParams.getParams(params))
                .headers(header)
                .build().post()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        pareJsonData(url, s, type, httpCallLinster);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the error, reports it together with the URL through
                        // AppEventHttpUtils, and passes the ErrMsgUtils text to the listener.
                        LogUtils.print(e.toString());
                        AppEventHttpUtils.eventErr(url + "==" + e.toString());
                        httpCallLinster.errorMsg(ErrMsgUtils.getMess(e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        httpCallLinster.complete();
                    }
                });
    }

    public void postBody(HashMap params, String host, String url, TypeToken<T> type, HttpCallLinster httpCallLinster) {
        // The caller's params become the JSON body; unlike in the other methods, they are not
        // merged with the common parameters.
        String str = new Gson().toJson(params);
        HashMap<String, String> header = new HashMap<String, String>();
        if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getToken(MyApplication.getInstance()))) {
            header.put("token", UserInfoHelper.getInstance().getToken(MyApplication.getInstance()));
        } else {
            if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getGToken(MyApplication.getInstance()))) {
                header.put("gtoken", UserInfoHelper.getInstance().getGToken(MyApplication.getInstance()));
            }
        }
        // The common parameters go into the URL query string through getUrlString, and an empty
        // parameter map is passed, leaving the raw JSON as the body.
        RestClient.create().url(host, com.renlemex.common.http.BaseRequestParams.getUrlString(BaseRequestParams.getParams(null), url))
                .params(new HashMap<>())
                .headers(header)
                .raw(str)
                .build().postRaw()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        pareJsonData(url, s, type, httpCallLinster);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LogUtils.isDebug()) {
                            LogUtils.print("===" + e.toString());
                        }
                        // On this path complete is called before errorMsg, the reverse of the
                        // order used in get.
                        httpCallLinster.complete();
                        AppEventHttpUtils.eventErr(url + "==" + e.toString());
                        httpCallLinster.errorMsg(ErrMsgUtils.getMess(e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        httpCallLinster.complete();
                    }
                });
    }

    /**
     * parse
     */
    private void pareJsonData(String url, String result, TypeToken<T> type, HttpCallLinster httpCallLinster) {
        // Expects a JSON object with an int "code" and a string "msg"; a missing field, non-JSON
        // text or a failed Gson parse throws and ends in the catch below.
        try {
            JSONObject object = new JSONObject(result);
            int code = object.getInt("code");
            String msg = object.getString("msg");
            if (code == 0) {
                // The whole reply is parsed with the caller's TypeToken and assigned as
                // ComBaseBean, so the token must name a ComBaseBean type; otherwise the cast
                // throws and is caught below.
                ComBaseBean bean = new Gson().fromJson(result, type.getType());
                // A null bean is reported through errorMsg instead of success.
                if (null != bean) {
                    httpCallLinster.success(bean);
                } else {
                    httpCallLinster.errorMsg("数据获取失败");
                }
            } else {
                // Code -101 starts the login flow only when a token is stored; -212 clears the
                // stored login, re-runs app init and reports an error event.
                if (code == -101) {
                    if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getToken(MyApplication.getInstance()))) {
                        QqjApiHelper.getInstance().startUserLogin(MyApplication.getInstance(), null);
                    }
                } else if (code == -212) {
                    UserInfoHelper.getInstance().clearLogin(MyApplication.getInstance());
                    QqjApiHelper.getInstance().initApp(MyApplication.getInstance(), null);
                    AppEventHttpUtils.eventErr(("err_code=-" + code + "=======" + msg));
                }
                // Posted for every -101 reply, whether or not a token is stored.
                if (code == -101) {
                    EventBus.getDefault().post(new MessageEvent(8));
                }
                if (LogUtils.isDebug()) {
                    LogUtils.print(msg);
                }
                // Every non-zero code, including -101 and -212, ends with errorMsg carrying the
                // server's msg.
                httpCallLinster.errorMsg(msg);
            }
        } catch (Exception e) {
            // The error event is reported only when LogUtils.isDebug() is true, while the print
            // below always runs.
            if (LogUtils.isDebug()) {
                AppEventHttpUtils.eventErr(url + "==" + e.toString());
            }
            LogUtils.print(url + "===" + e.toString());
            e.printStackTrace();
            httpCallLinster.errorMsg("未知错误");
        }
    }
}
