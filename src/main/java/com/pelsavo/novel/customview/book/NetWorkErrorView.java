package com.pelsavo.novel.customview.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.pelsavo.novel.R;

/**
 * "网络异常，点击重试": shown in place of a page that failed to load; the whole view is the retry
 * button (its click listener is set by the page).
 */
public class NetWorkErrorView extends LinearLayout {

    public NetWorkErrorView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.net_work_error_view_layout, this);
        setClickable(true);
    }
}
