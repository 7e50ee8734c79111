/*
 * Account-and-security screen that lists three SafeItem rows in a RecyclerView: a real-name row, a
 * SafeItem(1, 1, 0) row, and a bound-phone row whose value is the user's phone, masked when it has
 * 11 digits. initView builds the list once. Each onResume asks QqjApiHelper for fresh user info
 * and, on success, rebuilds the rows in the same list and notifies the adapter.
 */
package com.renlemex.mine.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.bean.UserInfoBean;
import com.renlemex.common.widget.CommonTitleView;
import com.renlemex.mine.R;

import lib.app.base.callback.UserInfoCallback;
import lib.app.mine.adapter.MineSafeAdapter;
import lib.app.mine.bean.SafeItem;

import java.util.ArrayList;

public class QqjMineSafeActivity extends BaseAppActivity {
    public RecyclerView recyclerView;
    public MineSafeAdapter adapter;
    public ArrayList<SafeItem> items;

    /**
     * Starts a new empty list before filling it; initView uses it once, before the adapter is
     * given the list.
     */
    public final void resetItems() {
        items = new ArrayList<>();
        buildItems();
    }


    @Override
    public Class getActivityClass() {
        return QqjMineSafeActivity.class;
    }

    @Override
    public void onResume() {
        super.onResume();
        QqjApiHelper.getInstance().getUserInfo(QqjMineSafeActivity.this, new UserInfoCallback() {
            @Override
            public void onFailure(String errorCode) {
            }

            @Override
            public void onSuccess() {
                // Clears and refills the existing list instead of calling resetItems, so the list
                // object handed to the adapter in initView is the one being rebuilt; this needs
                // initView to have set items and adapter.
                items.clear();
                buildItems();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.qqj_mine_activity_safe;
    }

    public final void buildItems() {
        items.add(new SafeItem(2, "实名认证", ""));
        items.add(new SafeItem(1, 1, 0));
        UserInfoBean bean = UserInfoHelper.getInstance().getInfoBean(this);
        String phone = bean != null ? bean.getPhone() : null;
        // With no stored user bean, or an empty phone, the phone row shows an empty value.
        if (bean == null || TextUtils.isEmpty(phone)) {
            items.add(new SafeItem(3, "绑定手机", ""));
            return;
        }
        // Mask the middle digits of an 11-digit phone number
        if (phone.length() == 11) {
            // For example, 13812345678 becomes 138****5678; numbers of any other length are shown
            // as they are.
            phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }
        items.add(new SafeItem(3, "绑定手机", phone));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        CommonTitleView titleView = findViewById(R.id.view_qqj_mine_safe_title);
        titleView.setTitle("账号与安全");
        recyclerView = findViewById(R.id.set_rv);
        resetItems();
        adapter = new MineSafeAdapter(this, items);
        adapter.setHasStableIds(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
