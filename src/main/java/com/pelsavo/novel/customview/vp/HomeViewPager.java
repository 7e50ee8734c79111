/*
 * Makes a ViewPager that sizes its height to its content instead of to its parent. Each attached
 * page is measured with an unbounded height, and the largest result becomes an exact height spec
 * passed to ViewPager's own measuring. With no attached children the pager is measured at height
 * 0.
 */
package com.pelsavo.novel.customview.vp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import lib.app.common.util.LogUtils;

public class HomeViewPager extends ViewPager {
    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Use the tallest child's height as the exact height of the pager
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED height spec lets each page report its natural height instead of being
            // limited by the parent's spec.
            child.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height)
                height = h;
        }
        // EXACTLY forces the pager to this height; for example, pages of 300 and 450 px give 450.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY);
        LogUtils.log("hhhhhhhhhhhhhhh=1="+getChildCount()+"========"+height);
        if(getChildCount()>0){
            LogUtils.log("hhhhhhhhhhhhhhh=="+getChildCount()+"========"+height+"========"+getChildAt(0).getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
