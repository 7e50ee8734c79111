/*
 * Pairs a display name with a url string; neither field has a setter.
 */
package com.pelsavo.novel.bean.home;

/**
 * 首页榜单分类，url 为 "path?key=value&..." 形式
 */
public class HomeClassTypeBean {
    public String name;
    public String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
