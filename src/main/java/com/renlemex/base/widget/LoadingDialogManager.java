/*
 * Lazily created singleton that keeps at most one loading dialog: showing a new one first
 * dismisses the previous one, and clearDialog hides and forgets it.
 */
package com.renlemex.base.widget;

import android.app.Activity;

import lib.common.base.widget.dialog.LoadingDialog;

/**
 * Keeps the one loading dialog shown over an activity.
 */
public class LoadingDialogManager {
    private static LoadingDialogManager instance;
    private LoadingDialog dialog;

    public static synchronized LoadingDialogManager getInstance() {
        if (instance == null) {
            instance = new LoadingDialogManager();
        }
        return instance;
    }

    public void showLoadingDialog(Activity activity, String message) {
        // Cleared before the activity check, so a call with a finishing activity still removes the
        // old dialog.
        clearDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new LoadingDialog(activity, message);
        dialog.show();
    }

    public void clearDialog() {
        // Does nothing when no dialog is held; dismisses only one still showing, then drops the
        // reference.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
