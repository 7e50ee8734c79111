package com.renlemex.welfare.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.welfare.R;

import ui.statusbar.StatusBarHelper;

@Route(path = "/qqjwelfare/activity")
public class QqjWelfareActivity extends BaseAppActivity {
    @Override
    public int getLayoutId() {
        return R.layout.qqj_welfare_activity_layout;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarHelper.setTransparent(this);
        // Adds the welfare fragment on every init call, whatever savedInstanceState holds.
        // commit() applies the change later, not immediately.
        Fragment dynamicFragment = RouteHelper.getWelfareFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.qqj_welfare_lay, dynamicFragment).commit();
    }

    @Override
    public Class getActivityClass() {
        return QqjWelfareActivity.class;
    }
}
