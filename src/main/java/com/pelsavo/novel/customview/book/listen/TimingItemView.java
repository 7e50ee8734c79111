/*
 * Lists the timer choices and highlights the one whose value matches the stored "listener_time".
 * On a tap it stores the new value, closes the host dialog and notifies the callback. The callback
 * learns the choice only by index, so any code that needs the seconds must read the stored setting
 * or use the same array order.
 */
package com.pelsavo.novel.customview.book.listen;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavo.novel.R;
import com.pelsavo.novel.customview.dialog.ButtomDialogView;
import com.renlemex.common.utils.AppReadFiled;

import shared.novel.core.callback.listen.ComSelectCallBack;

/**
 * The sleep timer choices. The choice is stored as "listener_time": -1 off, -2 at the end of this
 * chapter, else seconds of playback; then the screen is told with call(2, ...).
 */
public class TimingItemView extends LinearLayout {
    /**
     * NAMES and TIMES are parallel: NAMES[i] labels TIMES[i], so both arrays must keep the same
     * length and order.
     */
    private static final String[] NAMES = {"不开启", "播完本章", "15分钟", "30分钟", "60分钟", "90分钟"};
    private static final long[] TIMES = {-1, -2, 15 * 60, 30 * 60, 60 * 60, 90 * 60};
    private ButtomDialogView buttomDialogView;
    private ComSelectCallBack callBack;

    public TimingItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.listen_text));
        long saved = AppReadFiled.getInstance().getLong(context, "listener_time");
        for (int i = 0; i < NAMES.length; i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(NAMES[i]);
            item.setTextSize(15);
            item.setGravity(Gravity.CENTER);
            // The highlight is fixed when the view is built; a later choice does not recolour the
            // items.
            item.setTextColor(getResources().getColor(TIMES[i] == saved ? R.color.listen_accent : R.color.listen_dialog_text));
            item.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
            item.setOnClickListener(v -> choose(position));
            addView(item);
        }
    }

    private void choose(int position) {
        // Saving comes before the dismiss and the callback, so the listener can already read the
        // new value. Example: tapping the fourth item (index 3) stores 1800 and then calls call(2,
        // 3, "").
        AppReadFiled.getInstance().saveLong(getContext(), "listener_time", TIMES[position]);
        if (buttomDialogView != null) {
            buttomDialogView.dismiss();
        }
        if (callBack != null) {
            callBack.call(2, position, "");
        }
    }

    public void setButtomDialogView(ButtomDialogView buttomDialogView) {
        this.buttomDialogView = buttomDialogView;
    }

    public void setCallBack(ComSelectCallBack callBack) {
        this.callBack = callBack;
    }
}
