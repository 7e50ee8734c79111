/*
 * Inflates a layout showing a coin count and a cash amount, both drawn with FontUtils' typeface.
 * Every constructor stores the context and then calls initViews, so the text fields exist before
 * any call to bindUserInfo. Tapping the money area first checks login: a logged-in user is sent to
 * web route 8, and anyone else is sent to the login page.
 */
package com.renlemex.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.common.RouteHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.bean.UserInfoBean;
import com.renlemex.mine.R;

import app.module.common.util.FontUtils;

public class QqjMinePriceView extends RelativeLayout {

    public Context mContext;
    public TextView mCoinText, mMoneyText;

    public ConstraintLayout mMoneyLayout;

    public QqjMinePriceView(Context context) {
        super(context);
        this.mContext = context;
        initViews();
    }

    public QqjMinePriceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
    }

    public QqjMinePriceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initViews();
    }

    /**
     * Inflates the layout into this view, so the findViewById lookups below search the views just
     * added.
     */
    public final void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.qqj_mine_money_item_layout, this);
        mCoinText = findViewById(R.id.user_money_gold_tv);
        FontUtils.setTypeface(mContext, mCoinText);
        //拇指字体
        mMoneyText = findViewById(R.id.user_money_cash_tv);
        FontUtils.setTypeface(mContext, mMoneyText);
        //拇指字体

        mMoneyLayout = findViewById(R.id.user_money_layout);
        mMoneyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a false result checkLogin has already routed to the login page, so the click
                // does nothing more.
                if (checkLogin()) {
                    RouteHelper.jumpWeb(QqjMinePriceView.this.mContext, 8);
                }
            }
        });
    }

    public final boolean checkLogin() {
        // The login check uses the application context, not the view's own context.
        boolean isLogin = UserInfoHelper.getInstance().isLogin(mContext.getApplicationContext());
        if (!isLogin) {
            RouteHelper.jumpPage("/qqjlogin/login");
        }
        return isLogin;
    }

    public void bindUserInfo(UserInfoBean userInfoBean) {
        // Requires a non-null bean whose money is non-null, since equals is called on getMoney();
        // a score of 0 with money "0.00" shows "0" and "0.00".
        if (userInfoBean.getScore() == 0 && userInfoBean.getMoney().equals("0.00")) {
            mCoinText.setText("0");
            mMoneyText.setText("0.00");
        } else {
            mCoinText.setText(String.valueOf(userInfoBean.getScore()));
            mMoneyText.setText(userInfoBean.getMoney());
        }
    }

}
