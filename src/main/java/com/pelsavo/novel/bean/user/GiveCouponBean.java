package com.pelsavo.novel.bean.user;

/**
 * A coupon given to the user (JSON of QqjGiveCouponApi.Data).
 */
public class GiveCouponBean {
    public String title;
    public String money;
    public String desc;
    public int num;
}
