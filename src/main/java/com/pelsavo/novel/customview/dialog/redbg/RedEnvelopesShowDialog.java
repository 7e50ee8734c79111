/*
 * Holds a coupon bean and fills the title, amount and description from it when the dialog is first
 * created. The single button only closes the dialog.
 */
package com.pelsavo.novel.customview.dialog.redbg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.RedevPostConfig;
import com.pelsavo.novel.bean.user.GiveCouponBean;

/**
 * Shows a red envelope (coupon) the user has been given: title, amount and description.
 */
public class RedEnvelopesShowDialog extends Dialog {
    private final GiveCouponBean bean;
    public final int type;
    public final RedevPostConfig config;

    public RedEnvelopesShowDialog(Context context, GiveCouponBean bean, int type, RedevPostConfig config) {
        super(context, R.style.base_dialog);
        this.bean = bean;
        this.type = type;
        this.config = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set in onCreate, so the views exist only after show() has run, and the
        // texts come from the bean at that moment.
        setContentView(R.layout.dialog_red_envelopes_layout);
        // With a null bean the layout's own texts stay. An empty or null amount is shown as an
        // empty string, and any other amount is shown unchanged.
        if (bean != null) {
            ((TextView) findViewById(R.id.tv_title_red_dialog)).setText(bean.title);
            ((TextView) findViewById(R.id.tv_money_red_dialog)).setText(TextUtils.isEmpty(bean.money) ? "" : bean.money);
            ((TextView) findViewById(R.id.tv_desc_red_dialog)).setText(bean.desc);
        }
        findViewById(R.id.tv_ok_red_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
