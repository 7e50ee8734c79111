/*
 * Lets the user pick reading-preference channel tags and saves them. init shows a three-column
 * grid over the channels list, fetches the tags from the server and then rebuilds the adapter over
 * the filled list. The OK button runs savePreference, which reads the tags marked selected, stores
 * the channel locally, posts it to the server and sends a ChannelSwitchEvent before closing.
 */
package com.pelsavo.novel.ui.user.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.pelsavo.novel.R;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.home.HomeChannelBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import app.home.adapter.ChannelSelectAdapter;
import app.novel.core.event.ChannelSwitchEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 阅读偏好：选择频道标签（最多6个），保存偏好（首个所选标签的频道 1 男生 / 2 女生）、上传服务器，
 * 并让书城切到该频道
 */
public class PreferenceActivity extends BaseAppActivity implements View.OnClickListener {
    private ArrayList<HomeChannelBean> channels = new ArrayList<>();
    private ChannelSelectAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preference_layout;
    }

    @Override
    public Class getActivityClass() {
        return PreferenceActivity.class;
    }

    @Override
    public void init(Bundle bundle) {
        findViewById(R.id.preference_back_iv).setOnClickListener(this);
        findViewById(R.id.preference_ok_tv).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.preference_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Any stored preference other than 2, including none, gives style 1.
        int themeStyle = QqjInitInfoHelper.getInstance().getPreference(this) == 2 ? 2 : 1;
        adapter = new ChannelSelectAdapter(this, channels, themeStyle);
        recyclerView.setAdapter(adapter);
        // Hidden again in the listener's complete.
        showLoadingDialog();
        HttpCall.create().get(new HashMap<String, Object>(), HttpContents.BASE_URL, HttpContents.HOME_PREFERENCE_URL, new TypeToken<ComBaseBean<ArrayList<HomeChannelBean>>>() {
        }, new HttpCallLinster() {
            @Override
            public void complete() {
                hideLoadingDialog();
            }

            @Override
            public void errorMsg(String msg) {
                MyApplication.getInstance().showToast(msg);
            }

            @Override
            public void success(ComBaseBean result) {
                ArrayList<HomeChannelBean> list = (ArrayList<HomeChannelBean>) result.getData();
                // A null data leaves the grid empty.
                if (list == null) return;
                channels.addAll(list);
                // A new adapter over the same list, keeping the style chosen in init.
                adapter = new ChannelSelectAdapter(PreferenceActivity.this, channels, adapter.themeStyle);
                ((RecyclerView) findViewById(R.id.preference_rv)).setAdapter(adapter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preference_back_iv) {
            finish();
        } else if (v.getId() == R.id.preference_ok_tv) {
            savePreference();
        }
    }

    private void savePreference() {
        // Keys are joined in list order with commas, and the channel is the tab of the first
        // selected tag with a non-zero tab. Selecting key a with tab 2, then key b with tab 1,
        // gives keys a,b and preference 2.
        String keys = "";
        int preference = 0;
        for (HomeChannelBean bean : channels) {
            if (bean.isIselectTag()) {
                keys = keys.length() == 0 ? bean.getKey() : keys + "," + bean.getKey();
                if (preference == 0) preference = bean.getTab();
            }
        }
        // Zero means no selected tag gave a tab, so nothing is saved and the page stays open.
        if (preference == 0) {
            MyApplication.getInstance().showToast("请选择标签");
            return;
        }
        // Stored before the request, so the local choice holds whatever the upload returns; the
        // request's result is ignored.
        QqjInitInfoHelper.getInstance().setPreference(this, preference);
        HashMap<String, Object> map = new HashMap<>();
        map.put("keys", keys);
        map.put("preference", "" + preference);
        HttpCall.create().post(map, HttpContents.BASE_URL, HttpContents.HOME_PREFERENCE_URL, new TypeToken<ComBaseBean<Object>>() {
        }, new HttpCallLinster() {
            @Override
            public void complete() {
            }

            @Override
            public void errorMsg(String msg) {
            }

            @Override
            public void success(ComBaseBean result) {
            }
        });
        // Sent at once without waiting for the server; preference 2, for example, sends
        // homechanneltype2.
        EventBus.getDefault().post(new ChannelSwitchEvent("homechanneltype" + preference));
        finish();
    }
}
