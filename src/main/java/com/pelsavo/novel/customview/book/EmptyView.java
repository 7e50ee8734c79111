/*
 * Inflates its layout into itself on construction. The one-argument constructor delegates with
 * null attributes, so creation from code and from XML share one path.
 */
package com.pelsavo.novel.customview.book;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.pelsavo.novel.R;

/**
 * "暂无数据": shown when a list came back empty.
 */
public class EmptyView extends LinearLayout {

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.empty_view_layout, this);
    }
}
