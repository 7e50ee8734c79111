/*
 * Base for every request type: a subclass supplies host, path and HTTP method, and send builds the
 * request through RestClient. The request runs on the io scheduler and its reply is delivered on
 * the Android main thread. Replies pass through ResultObserver to handleResponse, which reads code
 * and msg and, on code 0, lets parseData build the subclass's second type argument with Gson. The
 * stored login state is read for headers before each request and is changed by handleResponse on
 * codes -101 and -212.
 */
package com.renlemex.common.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.base.http.retrofit.RestClient;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.http.BaseRequestParams;

import lib.client.common.callback.ApiCallback;
import lib.app.common.util.LogUtils;
import lib.client.common.net.ErrorReporter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * API基类
 */
public abstract class BaseApi<P, R extends BaseApi.BaseResults> {
    /**
     * 接口地址
     * @return String
     */
    public abstract String getPath();

    /**
     * 服务器地址
     * @return String
     */
    public abstract String getHost();


    /**
     * 接口请求类型
     * @return HttpMethod
     */
    public abstract HttpMethod getMethod();

    /**
     * Dispatches on getMethod; a method outside the four branches sends nothing and never calls
     * back. GET and POST send the mapped params of p. POST_RAW moves the common params into the
     * URL and sends p as a JSON body. EVENT_GET fires the request with an observer that ignores
     * every outcome, so callback is unused there.
     */
    public void send(Context context, P p, ApiCallback callback){

        HashMap<String, String> headers = new HashMap<>();

        // The token header wins over gtoken, so at most one of the two is sent, and neither is
        // sent when both are empty.
        if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getToken(context))) {
            headers.put("token", UserInfoHelper.getInstance().getToken(context));

        } else if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getGToken(context))) {

            headers.put("gtoken", UserInfoHelper.getInstance().getGToken(context));
        }
        if(  LogUtils.isDebug()){
            Gson gson = new Gson();
            // Runs only when LogUtils.isDebug() is true, and builds the parameter map a second
            // time just to log it.
            LogUtils.log("kkkkk=="+getPath()+"=="+"tttt=="+gson.toJson(BaseRequestParams.getParams(context,toMap(p))));

        }
        if (getMethod() == HttpMethod.GET) {
            RestClient.create().url(getHost(), getPath())
                    .params(BaseRequestParams.getParams(context, toMap(p)))
                    .headers(headers)
                    .build().get()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(context, callback));



        }else if(getMethod() == HttpMethod.POST){
            RestClient.create().url(getHost(), getPath())
                    .params(BaseRequestParams.getParams(context, toMap(p)))
                    .headers(headers)
                    .build().post()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(context, callback));
        }else if (getMethod() == HttpMethod.POST_RAW) {
            // The common params, built from a null map, are folded into the URL by getUrlString.
            // The form params stay empty and createBody(p) becomes the raw body.
            RestClient.create().url(getHost(), BaseRequestParams.getUrlString(BaseRequestParams.getParams(context, null),
                    getPath())).params(new HashMap<String, String>())
                    .raw(createBody(p)).headers(headers)
                    .build().postRaw()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(context, callback));
        }else if(getMethod() == HttpMethod.EVENT_GET){
            // The reply, any error and completion are all ignored, so nothing reaches the caller
            // for an event.
            RestClient.create().url(getHost(), getPath())
                    .params(BaseRequestParams.getParams(context, toMap(p)))
                    .headers(headers)
                    .build().get()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String result) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            // toMap runs again here only for the debug log, and any exception is caught so logging
            // cannot disturb the already subscribed request.
            if(LogUtils.isDebug()){
                try {
                    Gson gson = new Gson();
                    LogUtils.log("event===new==="+gson.toJson(toMap(p)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Serializes object with Gson; if serialization throws, the result stays the empty string.
     */
    public final String createBody(Object object) {
        String bodyString = "";
        try {
            Gson gson = new GsonBuilder().create();
            bodyString = gson.toJson(object);
            LogUtils.log("===createBody==" + bodyString);

        } catch (Exception e) {
            e.toString();
        }
        return bodyString;
    }

    /**
     * Inner rather than static so it can call getPath and pass BaseApi.this on. Each instance
     * holds the context and callback of one send call.
     */
    public class ResultObserver implements Observer<String> {
        public Context context;
        public ApiCallback callback;

        public ResultObserver(Context context, ApiCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(String s) {

            LogUtils.log("BaseApi==="+getPath()+"=="+s);
            dispatchResponse(BaseApi.this, context, getPath(), s, callback);
        }

        /**
         * Socket errors, unknown hosts and connect or socket timeouts map to -314; anything else
         * maps to -313. With a null callback nothing is reported at all. With a null context the
         * callback is skipped but ErrorReporter still receives the path and the error.
         */
        @Override
        public void onError(Throwable e) {

            LogUtils.e("BaseApi " + e);
            if (callback != null) {
                if (e instanceof SocketException || e instanceof UnknownHostException ||
                        e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
                    if (context != null)
                        callback.onError(-314, "无法连接服务器，请检查网络或稍后重试");
                } else {
                    if (context != null)
                        callback.onError(-313, "未知错误");
                }

                ErrorReporter.report(context,getPath()+"=="+e.toString());

            }

        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Static entry point that runs the given api's handleResponse, so a raw reply string can be
     * processed as if that api had received it.
     */
    public static void dispatchResponse(BaseApi api, Context context, String path, String response, ApiCallback callback){
        api.handleResponse(context,path,response,callback);
    }

    /**
     * optInt defaults to 0, so a body without "code" is treated as success and parsed. -101 opens
     * login only when a token is stored. -212 clears the stored user, reruns app init, and then
     * still passes the code to the callback. A null context suppresses error callbacks but not
     * onSuccess; a null callback gets nothing.
     */
    public final void handleResponse(Context context, String path, String response, ApiCallback callback){
        try {
            JSONObject object = new JSONObject(response);
            int code = object.optInt("code");
            String msg = object.optString("msg");
            if (code == 0) {
                if (callback == null) return;
                // parseData returns null when Gson fails, which is turned into -315 just below.
                Object resultClass = parseData(response);
                if (resultClass != null) {
                    callback.onSuccess(resultClass);
                } else {
                    callback.onError(-315, "数据获取失败");
                }
            } else {
                if (code == -101) {
                    if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getToken(context)))
                        QqjApiHelper.getInstance().startUserLogin(context, null);
                }else if(code == -212){
                    UserInfoHelper.getInstance().clearLogin(context);
                    QqjApiHelper.getInstance().initApp(context, null);
                }
                LogUtils.log(msg);
                if (context != null && callback != null)
                    callback.onError(code, msg);
            }
        } catch (Exception e) {
            ErrorReporter.report(context,path+"=="+e.toString());
            LogUtils.log(e.toString());

            e.printStackTrace();
            if (context != null && callback != null)
                callback.onError(-315, "数据获取失败");
        }
    }

    /**
     * Envelope fields shared by every Results class, so the code and msg that handleResponse reads
     * also appear in the parsed object.
     */
    @Keep
    public static class BaseResults {
        public int code;
        public String msg;
    }


    /**
     * Takes the second type argument from the direct generic superclass and lets Gson parse the
     * whole body into it. For example, AppInitApi extends BaseApi<Params, Results>, which yields
     * AppInitApi.Results. A subclass of a subclass has a non-parameterized superclass, so the cast
     * throws and handleResponse reports -315. A String result type returns the body unchanged.
     */
    public final Object parseData(String result) {
        if (result == null) return null;
        ParameterizedType superType = (ParameterizedType) getClass().getGenericSuperclass();
        if (superType == null) return null;
        Type resultType = superType.getActualTypeArguments()[1];
        Class<?> resultClass = (Class<?>) resultType;
        if (resultType.toString().endsWith("java.lang.String")) {
            return resultClass.cast(result);
        } else {
            try {
                Gson gson = new Gson();
                return gson.fromJson(result, resultClass);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }



    public final HashMap toMap(Object object) {
        if (null == object) {
            return null;
        }
        try {
            Gson gson = new GsonBuilder().create();
            HashMap map = new HashMap();
            map = gson.fromJson(gson.toJson(object),
                    map.getClass());
            LogUtils.log("createMap====="+gson.toJson(map));




            return map;
        } catch (Exception e) {
           e.printStackTrace();
        }
        return new HashMap();
    }

}
