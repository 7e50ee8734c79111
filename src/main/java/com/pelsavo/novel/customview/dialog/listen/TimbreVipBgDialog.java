/*
 * Builds its layout in the constructor, so the text setters work before show(). A tap on the
 * single button dismisses the dialog and then calls back with 1.
 */
package com.pelsavo.novel.customview.dialog.listen;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.pelsavo.novel.R;

import shared.novel.core.callback.ItemClickCallback;

/**
 * A notice with one button (the VIP voice offer, the reward video before audio download). The
 * button closes it and calls back with 1.
 */
public class TimbreVipBgDialog extends Dialog {
    private ItemClickCallback callBack;
    private TextView titleTv;
    private TextView contentTv;
    private TextView tipTv;
    private TextView btnTv;

    public TimbreVipBgDialog(Context context) {
        super(context, R.style.listen_dialog);
        // The content is set here instead of in onCreate, which is why findViewById already
        // returns the views.
        setContentView(R.layout.listen_timbre_vip_dialog);
        titleTv = findViewById(R.id.listen_dialog_title_tv);
        contentTv = findViewById(R.id.listen_dialog_content_tv);
        tipTv = findViewById(R.id.listen_dialog_tip_tv);
        btnTv = findViewById(R.id.listen_dialog_btn_tv);
        btnTv.setOnClickListener(v -> {
            // Dismiss comes first, so the callback can open another dialog or page without this
            // one still showing. With no callback, the button only closes the dialog.
            dismiss();
            if (callBack != null) {
                callBack.call(1);
            }
        });
    }

    public void setTxt(String title, String content, String tip) {
        titleTv.setText(title);
        contentTv.setText(content);
        tipTv.setText(tip);
    }

    public void setBtnText(String text) {
        btnTv.setText(text);
    }

    public void setCallBack(ItemClickCallback callBack) {
        this.callBack = callBack;
    }
}
