package com.pelsavo.novel.bean.book;

/**
 * Reward dialog content: amount and style (1 coins, 2 cash, 3 ad-free time, 4 other).
 */
public class GoldDialogData {
    public String awardAmount;
    public int style;

    public GoldDialogData(String awardAmount, int style) {
        this.awardAmount = awardAmount;
        this.style = style;
    }
}
