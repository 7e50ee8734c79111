/*
 * Keeps a single PopupWindow in one process-wide instance. Showing a new popup first dismisses and
 * drops the old one, so at most one popup is held at a time.
 */
package com.pelsavo.novel.utils.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * One popup at a time, shown below an anchor view.
 */
public class PopupWindowHolper {
    private static PopupWindowHolper instance;
    private PopupWindow popupWindow;

    public static synchronized PopupWindowHolper getInstance() {
        if (instance == null) {
            instance = new PopupWindowHolper();
        }
        return instance;
    }

    public void initPopupWindow(Activity activity, View anchor, View content, int width, int height) {
        // Dismissing first means a second call replaces the earlier popup instead of stacking on
        // top of it.
        dimissPop();
        popupWindow = new PopupWindow(content, width, height, true);
        // A background drawable together with outside-touchable lets a tap outside close the
        // focusable popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // On a finishing activity the popup is created but not shown, because its window may no
        // longer accept new windows.
        if (activity != null && !activity.isFinishing()) {
            popupWindow.showAsDropDown(anchor, 0, 0, Gravity.END);
        }
    }

    public void dimissPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
