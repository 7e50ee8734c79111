/*
 * One choosable filter value. key and val come from the reply, and selectTag is local UI state
 * changed through setSelectTag.
 */
package com.pelsavo.novel.bean.home;

/**
 * 筛选项
 */
public class ClasstypeSelectItemBean {
    public String key;
    public String val;
    public boolean selectTag;

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }

    public boolean isSelectTag() {
        return selectTag;
    }

    public void setSelectTag(boolean selectTag) {
        this.selectTag = selectTag;
    }
}
