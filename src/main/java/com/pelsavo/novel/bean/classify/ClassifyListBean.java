/*
 * Name, cover and count of one tag; only name has a getter.
 */
package com.pelsavo.novel.bean.classify;

import java.io.Serializable;

/**
 * 分类下的标签
 */
public class ClassifyListBean implements Serializable {
    public String name;
    public String cover;
    public int count;

    public String getName() {
        return name;
    }
}
