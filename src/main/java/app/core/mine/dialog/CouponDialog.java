/*
 * Dialog with a title, an amount and an OK button; the button posts a BusEvent of type
 * mine_give_coupon_post on the default EventBus and then dismisses the dialog. setData fills the
 * texts from a coupon-check answer.
 */
package app.core.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renlemex.mine.R;
import com.renlemex.mine.api.QqjCheckCouponApi;

import org.greenrobot.eventbus.EventBus;

import common.event.BusEvent;

/**
 * Tells the user a new coupon has arrived; taking it asks the mine tab to give it
 * ("mine_give_coupon_post").
 */
public class CouponDialog extends Dialog {
    private final TextView titleView;
    private final TextView moneyView;

    public CouponDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.qqj_mine_coupon_dialog_layout);
        titleView = findViewById(R.id.qqj_coupon_title);
        moneyView = findViewById(R.id.qqj_coupon_money);
        findViewById(R.id.qqj_coupon_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BusEvent("mine_give_coupon_post"));
                dismiss();
            }
        });
    }

    public void setData(QqjCheckCouponApi.Data data) {
        // An empty title keeps the text the layout already shows, while the amount is always
        // overwritten.
        if (!TextUtils.isEmpty(data.title)) {
            titleView.setText(data.title);
        }
        moneyView.setText(data.money);
    }
}
