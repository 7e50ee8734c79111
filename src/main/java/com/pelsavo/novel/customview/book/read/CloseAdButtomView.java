/*
 * Inflates the close-ad layout into itself and wires three buttons, each of which closes the host
 * dialog given to setDialog. The VIP button first opens a web page for a logged-in user, or the
 * login route otherwise. Until setDialog is called, the buttons do nothing beyond that navigation.
 */
package com.pelsavo.novel.customview.book.read;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelsavo.novel.R;
import com.pelsavo.novel.customview.dialog.MyDialogView;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.UserInfoHelper;

/**
 * Content of the "close this ad" dialog: close the ad, or go ad-free with VIP.
 */
public class CloseAdButtomView extends LinearLayout {
    private MyDialogView dialog;
    private final View promptTv, otherIv;

    public CloseAdButtomView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.close_ad_buttom_view_layout, this);
        promptTv = findViewById(R.id.close_ad_tv1);
        otherIv = findViewById(R.id.close_ad_other_iv);
        otherIv.setOnClickListener(v -> dismiss());
        findViewById(R.id.close_ad_close_tv).setOnClickListener(v -> dismiss());
        findViewById(R.id.close_ad_vip_tv).setOnClickListener(v -> {
            if (UserInfoHelper.getInstance().isLogin(context)) {
                IntentUtils.jumpWeb(context, 5);
            } else {
                RouteHelper.jumpPage("/qqjlogin/login");
            }
            // The dialog is closed after either page has been opened.
            dismiss();
        });
    }

    /**
     * Hiding this icon also removes one of the close buttons, which leaves the close text as the
     * way out.
     */
    public void closeOtherIv() {
        otherIv.setVisibility(GONE);
    }

    public void gonePromptTv() {
        promptTv.setVisibility(GONE);
    }

    public void setDialog(MyDialogView dialog) {
        this.dialog = dialog;
    }

    /**
     * Does nothing until setDialog has been called.
     */
    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
