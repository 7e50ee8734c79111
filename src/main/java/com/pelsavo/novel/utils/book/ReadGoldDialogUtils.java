/*
 * Shows a modal reward dialog whose message is the award amount followed by a unit picked from the
 * style code.
 */
package com.pelsavo.novel.utils.book;

import android.app.AlertDialog;
import android.content.Context;

import com.pelsavo.novel.bean.book.GoldDialogData;

/**
 * The chapter-end task reward dialog.
 */
public class ReadGoldDialogUtils {
    private final Context context;

    public ReadGoldDialogUtils(Context context) {
        this.context = context;
    }

    public void show(GoldDialogData data) {
        String unit;
        // Style 1 is coins, 2 is yuan, 3 is ad-free minutes, and any other value adds no unit;
        // amount 50 with style 1 shows "50金币".
        if (data.style == 1) {
            unit = "金币";
        } else if (data.style == 2) {
            unit = "元";
        } else if (data.style == 3) {
            unit = "分钟免广告";
        } else {
            unit = "";
        }
        new AlertDialog.Builder(context)
                .setTitle("恭喜获得奖励")
                .setMessage(data.awardAmount + unit)
                .setPositiveButton("确定", null)
                .show();
    }
}
