package com.pelsavo.novel.utils;

/**
 * RANK_TYPE fixes the ranking display mode; 1 shows ratings.
 */
public class HmConstants {
    /**
     * 0显示角标 1显示评分 2是悬浮分类所有榜单 3一开始显示默认专题
     */
    public static final int RANK_TYPE = 1;
}
