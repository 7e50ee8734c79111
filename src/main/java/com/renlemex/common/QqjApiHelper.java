/*
 * Runs the user-session requests and keeps local state in step with them: each method sends one
 * Api class, stores what the server returns through UserInfoHelper or QqjInitInfoHelper, posts a
 * BusEvent for login-state changes, and then passes the outcome to the optional callback. initApp
 * is the start-up entry: it stores the config and then chains into exactly one of auto-login,
 * guest register or guest login, whose result reaches the caller's callback. logOut chains into a
 * guest login whose result reaches no caller.
 */
package com.renlemex.common;

import android.content.Context;

import com.renlemex.common.api.AppInitApi;
import com.renlemex.common.api.GetGTokenApi;
import com.renlemex.common.api.GetUserInfoApi;
import com.renlemex.common.api.GuestLoginApi;
import com.renlemex.common.api.GuestRegisterApi;
import com.renlemex.common.api.LogOutApi;
import com.renlemex.common.api.UserAutoLoginApi;

import org.greenrobot.eventbus.EventBus;

import common.event.BusEvent;
import lib.app.base.callback.UserInfoCallback;
import lib.client.common.callback.ApiCallback;

/**
 * The common user calls: app config, guest token, guest register/login, auto-login, user info and
 * logout. Results are stored through UserInfoHelper / QqjInitInfoHelper; callbacks may be null.
 */
public class QqjApiHelper {
    /**
     * Holds no state of its own; all data lives in the helper classes.
     */
    private static QqjApiHelper instance;

    public static synchronized QqjApiHelper getInstance() {
        if (instance == null) {
            instance = new QqjApiHelper();
        }
        return instance;
    }

    /**
     * Fetches a guest token and stores it; later requests send it as the "gtoken" header.
     */
    public void getGuestToken(final Context context, final ApiCallback callback) {
        new GetGTokenApi().send(context, new GetGTokenApi.Params(), new ApiCallback<GetGTokenApi.Results>() {
            @Override
            public void onSuccess(GetGTokenApi.Results results) {
                // A missing data block still reports success to the callback; only the stored
                // token is left as it was.
                if (results.data != null) {
                    UserInfoHelper.getInstance().saveGToken(context, results.data.gToken);
                }
                if (callback != null) {
                    // The caller gets the raw Results object typed by ApiCallback's generic
                    // parameter.
                    callback.onSuccess(results);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Loads the app config, then signs the device in: auto-login for a logged-in user, otherwise
     * guest login, or guest register when the device has no mark yet.
     */
    public void initApp(final Context context, final ApiCallback callback) {
        new AppInitApi().send(context, new AppInitApi.Params(), new ApiCallback<AppInitApi.Results>() {
            @Override
            public void onSuccess(AppInitApi.Results results) {
                // Stored before any sign-in step so the config is in place; saveInitData ignores a
                // null data block.
                QqjInitInfoHelper.getInstance().saveInitData(context, results.data);
                // A stored login wins; otherwise an empty device mark leads to register and any
                // other mark to guest login. The callback is handed on, so it fires once, with the
                // chosen step's result rather than the config's.
                if (UserInfoHelper.getInstance().isLogin(context)) {
                    startUserLogin(context, callback);
                } else if (UserInfoHelper.getInstance().getDev(context).isEmpty()) {
                    guestRegister(context, callback);
                } else {
                    guestLogin(context, callback);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A config failure stops here and no sign-in step is tried.
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    public void guestRegister(final Context context, final ApiCallback callback) {
        new GuestRegisterApi().send(context, new GuestRegisterApi.Params(), new ApiCallback<GuestRegisterApi.Results>() {
            @Override
            public void onSuccess(GuestRegisterApi.Results results) {
                // Saved before the event is posted, so subscribers of "guest_register_success" can
                // read the new record.
                UserInfoHelper.getInstance().saveInfo(context, results.data);
                EventBus.getDefault().post(new BusEvent("guest_register_success"));
                if (callback != null) {
                    callback.onSuccess(results);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    public void guestLogin(final Context context, final ApiCallback callback) {
        new GuestLoginApi().send(context, new GuestLoginApi.Params(), new ApiCallback<GuestLoginApi.Results>() {
            @Override
            public void onSuccess(GuestLoginApi.Results results) {
                // Same order as register: save, post "login_guest_success", then call back.
                UserInfoHelper.getInstance().saveInfo(context, results.data);
                EventBus.getDefault().post(new BusEvent("login_guest_success"));
                if (callback != null) {
                    callback.onSuccess(results);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Signs the stored user in again with its uid, device mark and token (after the server answered
     * -101). When the server refuses, the stored login is dropped and the device stays a guest.
     */
    public void startUserLogin(final Context context, final ApiCallback callback) {
        UserAutoLoginApi.Params params = new UserAutoLoginApi.Params();
        // The device mark, uid and token are read from storage at call time, so an earlier login
        // must have saved them.
        params.dev = UserInfoHelper.getInstance().getDev(context);
        params.uid = UserInfoHelper.getInstance().getUid(context);
        params.token = UserInfoHelper.getInstance().getToken(context);
        new UserAutoLoginApi().send(context, params, new ApiCallback<UserAutoLoginApi.Results>() {
            @Override
            public void onSuccess(UserAutoLoginApi.Results results) {
                UserInfoHelper.getInstance().saveInfo(context, results.data);
                if (callback != null) {
                    callback.onSuccess(results);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Any error, a network failure included, clears the stored login before the
                // callback runs.
                UserInfoHelper.getInstance().clearLogin(context);
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Fetches the current user's record and stores it.
     */
    public void getUserInfo(final Context context, final UserInfoCallback callback) {
        GetUserInfoApi.Params params = new GetUserInfoApi.Params();
        // Sent with the stored uid and token only; unlike auto-login no device mark is sent.
        params.uid = UserInfoHelper.getInstance().getUid(context);
        params.token = UserInfoHelper.getInstance().getToken(context);
        new GetUserInfoApi().send(context, params, new ApiCallback<GetUserInfoApi.Results>() {
            @Override
            public void onSuccess(GetUserInfoApi.Results results) {
                // UserInfoCallback carries no data, so callers read the stored record after
                // onSuccess.
                UserInfoHelper.getInstance().saveInfo(context, results.data);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    // Only the message is passed on; the error code is dropped.
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * Logs the user out at the server, drops the stored login, signs the device in as a guest
     * again and posts "log_out_success".
     */
    public void logOut(final Context context, final UserInfoCallback callback) {
        new LogOutApi().send(context, new LogOutApi.Params(), new ApiCallback<LogOutApi.Results>() {
            @Override
            public void onSuccess(LogOutApi.Results results) {
                // The local logout happens only after the server accepts; on error the stored
                // login is kept.
                UserInfoHelper.getInstance().clearLogin(context);
                // Started with no callback, so its result reaches no caller; the event and
                // onSuccess below do not depend on it.
                guestLogin(context, null);
                EventBus.getDefault().post(new BusEvent("log_out_success"));
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }
}
