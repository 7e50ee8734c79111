/*
 * Gson model of a user: JSON keys are the field names, except gToken, read and written as
 * "gtoken". Keep stops code shrinking from renaming the fields, which would break those keys.
 * UserInfoHelper stores the whole object as JSON and takes type, uid, dev, token and gToken from
 * it.
 */
package com.renlemex.common.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The stored user record; same fields as the user data the server sends.
 */
@Keep
public class UserInfoBean {
    /**
     * Compared with 2 by UserInfoHelper.isVip; when the JSON has no type it stays 0, so the user
     * is not a VIP.
     */
    private int type;
    private int sex;
    private int score;
    private int attribution;
    private String uid;
    private String nick_name;
    private String money;
    @SerializedName("gtoken")
    private String gToken;
    private String avatar;
    private String reg_time;
    private String login_time;
    private String tags;
    private String bind;
    private String country;
    private String prov;
    private String city;
    private String dev;
    private String phone;
    private String token;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSex() {
        return sex;
    }

    public int getScore() {
        return score;
    }

    public String getUid() {
        return uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getMoney() {
        return money;
    }

    public String getGToken() {
        return gToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDev() {
        return dev;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }
}
