package com.pelsavo.novel.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pelsavo.novel.R;

/**
 * A dialog that shows the given view at the bottom of the screen, full width.
 */
public class ButtomDialogView extends Dialog {

    public ButtomDialogView(Context context, View content) {
        super(context, R.style.base_dialog);
        setContentView(content);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
