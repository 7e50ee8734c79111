/*
 * Title bar built in code: a FrameLayout with a "<" text at the start edge and a title centred
 * across the whole bar, so the title stays centred however wide the back button is.
 */
package com.renlemex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renlemex.common.R;

/**
 * Title bar: a back button that closes the screen and a centred title.
 */
public class CommonTitleView extends FrameLayout {
    private final TextView titleTv;

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.core_title_bg));
        // 14dp in pixels, e.g. 42 px at density 3; the back button gets it left and right and half
        // of it (21 px) above and below, and the title gets it above and below.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        TextView back = new TextView(context);
        back.setText("<");
        // setTextSize with one argument uses sp units.
        back.setTextSize(20);
        back.setPadding(pad, pad / 2, pad, pad / 2);
        back.setTextColor(getResources().getColor(R.color.core_title_text));
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only when the view's context is an Activity; with any other context the
                // click does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        titleTv = new TextView(context);
        titleTv.setTextSize(17);
        titleTv.setTextColor(getResources().getColor(R.color.core_title_text));
        titleTv.setPadding(0, pad, 0, pad);
        addView(titleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }
}
