package com.pelsavo.novel.bean.book.listen;

/**
 * One voice (timbre) of the server's listen voice list.
 */
public class TimbreItemBean {
    private int id;
    private String name;
    private int is_vip;//1 会员音色
    private int is_default;//1 默认音色

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getIs_default() {
        return is_default;
    }
}
