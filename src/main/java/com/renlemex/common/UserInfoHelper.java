package com.renlemex.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renlemex.common.bean.UserInfoBean;
import com.renlemex.common.utils.AppReadFiled;

/**
 * The stored user: login token, guest token, uid, device mark and the user record.
 * A user is logged in when a login token is stored; a guest holds only the guest token.
 */
public class UserInfoHelper {
    private static final String KEY_TOKEN = "user_token";
    private static final String KEY_GTOKEN = "user_gtoken";
    private static final String KEY_UID = "user_uid";
    private static final String KEY_DEV = "user_dev";
    private static final String KEY_INFO = "user_info";
    private static UserInfoHelper instance;

    public static synchronized UserInfoHelper getInstance() {
        if (instance == null) {
            instance = new UserInfoHelper();
        }
        return instance;
    }

    public String getToken(Context context) {
        return context == null ? "" : AppReadFiled.getInstance().getString(context, KEY_TOKEN);
    }

    public String getGToken(Context context) {
        return context == null ? "" : AppReadFiled.getInstance().getString(context, KEY_GTOKEN);
    }

    public String getUid(Context context) {
        return context == null ? "" : AppReadFiled.getInstance().getString(context, KEY_UID);
    }

    public String getDev(Context context) {
        return context == null ? "" : AppReadFiled.getInstance().getString(context, KEY_DEV);
    }

    public boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getToken(context));
    }

    /**
     * A VIP is a logged-in user whose record has type 2.
     */
    public boolean isVip(Context context) {
        UserInfoBean bean = getInfoBean(context);
        return isLogin(context) && bean != null && bean.getType() == 2;
    }

    public void saveGToken(Context context, String gtoken) {
        if (!TextUtils.isEmpty(gtoken)) {
            AppReadFiled.getInstance().saveString(context, KEY_GTOKEN, gtoken);
        }
    }

    public UserInfoBean getInfoBean(Context context) {
        String json = context == null ? "" : AppReadFiled.getInstance().getString(context, KEY_INFO);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UserInfoBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores the record and the uid, device mark and tokens it carries (empty ones are kept as they were).
     */
    public void saveInfoObj(Context context, UserInfoBean bean) {
        if (bean == null) {
            return;
        }
        AppReadFiled read = AppReadFiled.getInstance();
        read.saveString(context, KEY_INFO, new Gson().toJson(bean));
        if (!TextUtils.isEmpty(bean.getUid())) {
            read.saveString(context, KEY_UID, bean.getUid());
        }
        if (!TextUtils.isEmpty(bean.getDev())) {
            read.saveString(context, KEY_DEV, bean.getDev());
        }
        if (!TextUtils.isEmpty(bean.getToken())) {
            read.saveString(context, KEY_TOKEN, bean.getToken());
        }
        saveGToken(context, bean.getGToken());
    }

    /**
     * Saves a user record given as any object with the user fields (an API's data).
     */
    public void saveInfo(Context context, Object data) {
        Gson gson = new Gson();
        saveInfoObj(context, gson.fromJson(gson.toJson(data), UserInfoBean.class));
    }

    /**
     * Drops the logged-in user (token, uid and record); the guest token and device mark stay.
     */
    public void clearLogin(Context context) {
        AppReadFiled read = AppReadFiled.getInstance();
        read.saveString(context, KEY_TOKEN, "");
        read.saveString(context, KEY_UID, "");
        read.saveString(context, KEY_INFO, "");
    }
}
