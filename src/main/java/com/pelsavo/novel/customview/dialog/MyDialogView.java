/*
 * Wraps a view built by the caller in a dialog with the base style, and touching outside it closes
 * it.
 */
package com.pelsavo.novel.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.pelsavo.novel.R;

/**
 * A centred dialog that shows the given view.
 */
public class MyDialogView extends Dialog {

    public MyDialogView(Context context, View content) {
        super(context, R.style.base_dialog);
        setContentView(content);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Passes straight to setOnDismissListener, so the dialog holds one listener at a time and a
     * new one replaces the old.
     */
    public void setMyDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }
}
