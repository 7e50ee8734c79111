/*
 * Builds a vertical list of two text items and reports a tap to the callback as that item's type
 * number: 1 for the first item, 2 for the second.
 */
package com.pelsavo.novel.customview.book.listen;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavo.novel.R;

import shared.novel.core.callback.ItemClickCallback;

/**
 * The listen screen's "..." menu: 1 download audio, 2 sleep timer.
 */
public class ListenTopMoreView extends LinearLayout {
    private ItemClickCallback callBack;

    public ListenTopMoreView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.listen_dialog_bg);
        addItem("下载", 1);
        addItem("定时", 2);
    }

    private void addItem(String name, int type) {
        TextView item = new TextView(getContext());
        item.setText(name);
        item.setTextSize(15);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(getResources().getColor(R.color.listen_dialog_text));
        // 12dp in pixels. Items get twice that on the sides, so 24dp left and right and 12dp top
        // and bottom.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        item.setPadding(pad * 2, pad, pad * 2, pad);
        item.setOnClickListener(v -> {
            // The callback is read at tap time, so it can be set after construction. With none
            // set, taps do nothing.
            if (callBack != null) callBack.call(type);
        });
        addView(item);
    }

    public void setCallBack(ItemClickCallback callBack) {
        this.callBack = callBack;
    }
}
