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
        // Adds the welfare fragment on a fresh start; a recreated screen gets its fragment back
        // from the saved state. commit() applies the change later, not immediately.
        if (savedInstanceState == null) {
            Fragment dynamicFragment = RouteHelper.getWelfareFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.qqj_welfare_lay, dynamicFragment).commit();
        }
    }

    @Override
    public Class getActivityClass() {
        return QqjWelfareActivity.class;
    }
}
