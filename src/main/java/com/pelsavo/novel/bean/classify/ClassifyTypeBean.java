/*
 * Holds one classify category: its url and name, a nested list of ClassifyListBean entries, and an
 * isChoose flag that starts false and is changed through setChoose.
 */
package com.pelsavo.novel.bean.classify;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassifyTypeBean implements Serializable {

    public String url;
    public String name;

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public boolean isChoose = false;

    public ArrayList<ClassifyListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ClassifyListBean> list) {
        this.list = list;
    }

    /**
     * Null until setList runs or parsing fills it.
     */
    public ArrayList<ClassifyListBean> list;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
