/*
 * Keeps at most one loading dialog through a lazily created singleton: show closes any dialog held
 * in the static field before creating and showing a new one, and dismiss closes and clears it.
 */
package com.renlemex.common.utils;

import android.content.Context;

import androidx.annotation.Keep;

import lib.sdk.base.util.ViewUtils;
import lib.common.base.widget.dialog.LoadingDialog;

@Keep
public class DialogHelper {
    public static DialogHelper helper;
    public static LoadingDialog loadingDialog;

    public static DialogHelper getInstance() {

        if (helper == null) {
            helper = new DialogHelper();
        }

        return helper;
    }


    public void dismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Does nothing when the context's activity is destroyed; exceptions from creating or showing
     * the dialog are printed and swallowed.
     */
    public void show(Context context, String content) {
        if (ViewUtils.isActivityDestroyed(context)) {
            return;
        }
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = new LoadingDialog(context, content);
            loadingDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
