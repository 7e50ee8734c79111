/*
 * Settings screen that shows a list of SetItem rows, turns on developer mode after repeated taps
 * on the title, and opens an app-store page fetched by SetPrecenter. initView registers with
 * EventBus, builds the rows and attaches MineSetAdapter, and onDestroy unregisters. A
 * log_out_success event drops the last row and refreshes the list. Item clicks from the adapter
 * call loadAppStore, and SetPrecenter answers through onAppStoreLoaded, which opens the returned
 * url.
 */
package com.renlemex.mine.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.utils.AppReadFiled;
import com.renlemex.common.widget.CommonTitleView;
import com.renlemex.mine.R;
import com.renlemex.mine.api.QqjAppStoreApi;
import com.renlemex.mine.precenter.SetPrecenter;

import common.event.BusEvent;
import lib.app.common.util.LogUtils;
import lib.sdk.base.env.DeviceUtils;
import lib.app.mine.adapter.MineSetAdapter;
import lib.app.mine.bean.SetItem;
import lib.app.mine.contract.SetView;
import lib.mine.data.listener.OnMenuItemClickListener;
import app.core.mine.helper.MineConfig;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(SetPrecenter.class)
public class QqjMineSetActivity extends BaseAppActivity<SetView, SetPrecenter> implements SetView {
    public RecyclerView recyclerView;
    public MineSetAdapter adapter;
    public ArrayList<SetItem> items;
    public CommonTitleView titleView;
    public TextView channelTextView;
    public TextView updateTimeTextView;

    /**
     * Looks up the four views; initView calls it before anything touches titleView or the text
     * views.
     */
    public final void initViews() {
        recyclerView = findViewById(R.id.set_rv);
        titleView = findViewById(R.id.view_qqj_mine_set_title);
        channelTextView = findViewById(R.id.set_channel_tv);
        updateTimeTextView = findViewById(R.id.update_tag_time_tv);
    }

    @Override
    public Class getActivityClass() {
        return QqjMineSetActivity.class;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event is delivered on the main thread, so the list and adapter can be changed directly
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQqjBaseEvent(BusEvent event) {
        if (event == null) {
            return;
        }
        if ("log_out_success".equals(event.type)) {
            // For a logged-in user, buildItems appends the logout row last, so removing the final
            // index takes that row off after logging out.
            items.remove(items.size() - 1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.qqj_mine_activity_set;
    }

    /**
     * Counts title taps for developer mode. It is never reset within an activity instance, so only
     * the 12th tap triggers and later taps do nothing.
     */
    public int clickCount = 0;

    /**
     * Rebuilds items from scratch: the ID row shows the current uid, the about row shows the app
     * version after 检查更新, and the logout row is appended only for a logged-in user.
     */
    public final void buildItems() {
        items = new ArrayList<>();
        items.add(new SetItem(10, "ID", UserInfoHelper.getInstance().getUid(this)));
        items.add(new SetItem(8, "账号与安全", ""));
        items.add(new SetItem(7));
        items.add(new SetItem(1, "清除缓存", ""));
        items.add(new SetItem(7));
        items.add(new SetItem(2, "去评分", ""));
        items.add(new SetItem(3, "用户协议", ""));
        items.add(new SetItem(4, "隐私政策", ""));
        items.add(new SetItem(9, "注销账号", ""));
        items.add(new SetItem(5, "关于我们", "检查更新 " + DeviceUtils.getAppVersion(this)));
        items.add(new SetItem(7));
        if (UserInfoHelper.getInstance().isLogin(this)) {
            items.add(new SetItem(6, "退出登录", ""));
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initViews();
        buildItems();
        titleView.setTitle("设置");
        adapter = new MineSetAdapter(this, items);
        adapter.setHasStableIds(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Tapping the title 12 times switches on developer mode
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                // On the 12th tap, turns on debug logging, writes log_tag as 0 if
                // MineConfig.isLogMode already reports true and 1 otherwise, then shows the
                // channel-and-uid label and the build label.
                if (clickCount == 12) {
                    LogUtils.setDebug(true);
                    if (MineConfig.isLogMode(QqjMineSetActivity.this)) {
                        AppReadFiled.getInstance().saveInt(QqjMineSetActivity.this, "log_tag", 0);
                    } else {
                        AppReadFiled.getInstance().saveInt(QqjMineSetActivity.this, "log_tag", 1);
                    }
                    updateTimeTextView.setVisibility(View.VISIBLE);
                    channelTextView.setVisibility(View.VISIBLE);
                    channelTextView.setText(DeviceUtils.getChannel(QqjMineSetActivity.this) + "    uid=" + UserInfoHelper.getInstance().getUid(QqjMineSetActivity.this));
                    ToastUtils.getInstance().show(QqjMineSetActivity.this, "设置开发模式成功");
                }
            }
        });

        // Developer labels stay visible on later visits while MineConfig.isLogMode reports true,
        // without the taps being needed again.
        if (MineConfig.isLogMode(QqjMineSetActivity.this)) {
            channelTextView.setVisibility(View.VISIBLE);
            channelTextView.setText(DeviceUtils.getChannel(QqjMineSetActivity.this) + "    uid=" + UserInfoHelper.getInstance().getUid(QqjMineSetActivity.this));
            updateTimeTextView.setVisibility(View.VISIBLE);
        }

        // The build label text is fixed and is seen only once the label is made visible.
        updateTimeTextView.setText("Build：2021-08-24 15:37");
        channelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        adapter.setOnItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // MineSetAdapter handles the other rows itself and hands only the rate row (type 2)
                // here; the app-store answer arrives in onAppStoreLoaded.
                getPresenter().loadAppStore();
            }
        });
    }

    @Override
    public void onAppStoreLoaded(QqjAppStoreApi.Data data) {
        // Opens data.url with ACTION_VIEW, so the system picks an app that handles that link.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(data.url));
        startActivity(intent);
    }
}
