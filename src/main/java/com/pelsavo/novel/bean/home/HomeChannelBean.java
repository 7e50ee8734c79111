/*
 * Channel entry whose key, val and tab come from the server; iselectTag starts false and is
 * toggled locally through its setter.
 */
package com.pelsavo.novel.bean.home;

/**
 * 频道（首页频道与偏好标签）。tab 为所属首页频道位置：1 男生，2 女生
 */
public class HomeChannelBean {
    public String key;
    public String val;
    public int tab;
    public boolean iselectTag;

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }

    public int getTab() {
        return tab;
    }

    public boolean isIselectTag() {
        return iselectTag;
    }

    public void setIselectTag(boolean iselectTag) {
        this.iselectTag = iselectTag;
    }
}
