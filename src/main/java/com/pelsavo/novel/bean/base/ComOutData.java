/*
 * Paged reply body whose list type T must be an ArrayList subtype; page and total are public
 * fields without getters.
 */
package com.pelsavo.novel.bean.base;

import com.pelsavo.novel.bean.home.ClasstypeOptBean;

import java.util.ArrayList;

/**
 * 分页数据：list 为当前页，opt 为筛选项（分类页首次返回）
 */
public class ComOutData<T extends ArrayList> {
    public T list;
    public ArrayList<ClasstypeOptBean> opt;
    public int page;
    public int total;

    public T getList() {
        return list;
    }

    public ArrayList<ClasstypeOptBean> getOpt() {
        return opt;
    }
}
