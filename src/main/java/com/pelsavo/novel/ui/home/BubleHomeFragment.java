/*
 * Home screen with at most three channel tabs in a ViewPager, each one a BubleHomeHotFragment.
 * setupViews registers with EventBus and builds an empty pager. 100 ms later it requests channels,
 * reads channels cached as JSON under "homechannel", and starts the push-id upload. A server
 * response builds tabs only if none exist yet, and is then saved as the new cache. EventBus events
 * switch tabs or reload the channels, and selecting the first page posts a HomeRefreshEvent of
 * type 2. The push registration id is uploaded at most once per 30 days.
 */
package com.pelsavo.novel.ui.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.utils.AppReadFiled;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.home.HomeChannelBean;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;
import com.pelsavo.novel.pagereader.utils.SharedPreUtils;
import com.pelsavo.novel.precenter.home.HomePrecenter;
import com.pelsavo.novel.utils.StateHelper;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.other.UIUtils;
import com.pelsavo.novel.utils.time.SubstepDelayedLoad;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import app.base.core.fragment.BasePresenterFragment;
import lib.app.common.util.LogUtils;
import app.ui.adapter.TitledFragmentPagerAdapter;
import app.novel.core.event.ChannelReadyEvent;
import app.novel.core.event.ChannelSwitchEvent;
import app.novel.core.event.HomeRefreshEvent;
import app.novel.core.view.home.HomeView;
import telnomex.PushHelper;
import telnomex.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 获取后台频道，所有频道存在SP中
 */

@CreatePresenter(HomePrecenter.class)
public class BubleHomeFragment extends BasePresenterFragment<HomeView, HomePrecenter> implements ViewPager.OnPageChangeListener, HomeView, View.OnClickListener {
    @BindView(R.id.home_tl2) public SlidingTabLayout mTabLayout;
    @BindView(R.id.home_vp2) public ViewPager vp ;
    @BindView(R.id.home_search_iv2) public ImageView searchIv;
    @BindView(R.id.iv_welfare_home) public ImageView welfareIv;
    private TitledFragmentPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    @BindView(R.id.view_margin_home2) public View marginView;
    /**
     * Defers the channel loading and the push upload in setupViews by 100 ms.
     */
    private SubstepDelayedLoad delayedLoad = new SubstepDelayedLoad();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buble_home_layout;
    }

    /**
     * 当前选中的页面
     */
    private int currentPosition = 0;
    /**
     * The bundle key under which newInstance stores the tab index.
     */
    public static String tabIndexKey = "home_tab_tag";

    public static BubleHomeFragment newInstance(int tabIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt(tabIndexKey, tabIndex);
        BubleHomeFragment bubleHomeFragment = new BubleHomeFragment();
        bubleHomeFragment.setArguments(bundle);

        return bubleHomeFragment;
    }

    @Override
    public void setupViews() {
        // Matched by unregister in onDestroy, so the subscriptions last for this fragment's whole
        // life.
        EventBus.getDefault().register(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is the bar height from UIUtils plus 8 dp.
        layoutParams.height = UIUtils.getBarHeight(getActivity()) + ScreenUtils.dpToPx(8);
        marginView.setLayoutParams(layoutParams);
        showLoading();
        fragments.clear();
        setupPager();

        // Both steps run in the same deferred runnable: the channel request and cache read first,
        // then the push-id check.
        delayedLoad.delayed(100).run(new Runnable() {
                    @Override
                    public void run() {
                        loadChannels();
                        uploadRegisterId();
                    }
                })
                .start();
        welfareIv.setOnClickListener(this);

        // The welfare icon becomes visible only when StateHelper reports welfare as open.
        if(StateHelper.isOpenWelfare(getContext())) welfareIv.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the server request, then builds tabs from the cached JSON if there is any. Empty or
     * unparsable cache is skipped; a parse failure is only printed.
     */
    private void loadChannels() {
        getPresenter().requestChannels();

        String json = AppReadFiled.getInstance().getString(getContext(),"homechannel");
        if( !TextUtils.isEmpty(json) ){
            try {
                // The TypeToken keeps the generic type, so Gson builds HomeChannelBean items
                // rather than maps.
                ArrayList<HomeChannelBean> channelBeanList = new Gson().fromJson(json,new TypeToken<ArrayList<HomeChannelBean>>(){}.getType());
                if(null!=channelBeanList) setupChannels (channelBeanList);
                updateState();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onChannelsLoaded(ArrayList<HomeChannelBean> channels) {
        showContent();
        updateState();

        // Tabs already built, for example from the cache, are kept. The server list is still saved
        // below for the next start.
        if(fragments.size() <= 0){
            setupChannels(channels);
        }

        try {
            Gson gson = new Gson();
            AppReadFiled.getInstance().saveString(getContext(),"homechannel",gson.toJson(channels));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void complete() {
        super.complete();
        updateState();
        // ChannelReadyEvent is posted each time complete is called.
        EventBus.getDefault().post(new ChannelReadyEvent());
    }

    private void setupPager() {
        // When the binding has not filled searchIv, it is looked up in rootView. The header
        // background is mutated first, so alpha 230 of 255 changes only this view's drawable and
        // not the shared drawable state.
        if (null == searchIv) {
            if (null != rootView) {
                searchIv = rootView.findViewById(R.id.home_search_iv2);
                RelativeLayout homeWirteLay = rootView.findViewById(R.id.home_wirte_lay2);
                Drawable drawable = homeWirteLay.getBackground().mutate();
                drawable.setAlpha(230);
                homeWirteLay.setBackgroundDrawable(drawable);
            }
        }
        if(null!=searchIv) searchIv.setOnClickListener(this);
        // The adapter takes the fragments and titles lists, which setupChannels fills later before
        // calling notifyDataSetChanged.
        pagerAdapter = new TitledFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        vp.setAdapter(pagerAdapter);
        vp.addOnPageChangeListener(this);
    }

    private void setupChannels(ArrayList<HomeChannelBean> channels) {

        fragments.clear();

        if (null != channels && channels.size() > 0) {
            for (int i = 0; i < channels.size(); i++) {
                // The cap is three tabs: indices 0, 1 and 2. With five channels, only the first
                // three become pages.
                if (i > 2) break;
                titles.add(channels.get(i).getVal());
                fragments.add(BubleHomeHotFragment.newInstance(i,channels.get(i).getVal()));
            }
        }

        mTabLayout.setViewPager(vp);
        pagerAdapter.notifyDataSetChanged();

        // The offscreen limit equals the page count, so all of the at most three pages stay alive.
        vp.setOffscreenPageLimit(fragments.size());

        // Opens the tab index that QqjInitInfoHelper returns for this context.
        currentPosition = QqjInitInfoHelper.getInstance().getPreference(getContext());
        vp.setCurrentItem(currentPosition);
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.home_search_iv2){
            IntentUtils.jumpWeb(getContext(), 1);
            // A search tap also reports event 18 with an empty string.
            AppEventHttpUtils.event(18, "");
        } else if (v.getId() == R.id.iv_welfare_home) {
            RouteHelper.jumpPage("/qqjwelfare/activity");        }
    }

    @Override public Class getFragmentClass() {
        return BubleHomeFragment.class;
    }

    @Override public void onRegisterIdUploaded() {
        LogUtils.log("推送注册ID成功");

        //保存时间
        long time = System.currentTimeMillis();
        // The success time is saved here, and uploadRegisterId compares against it.
        SharedPreUtils.getInstance().putLong("registerId", time);
    }


    private void uploadRegisterId() {
        /**
         * 上传推送注册id
         */
        PushHelper.getRegistrationId(new ResultCallback<String>() {
            @Override
            public void onResult(String res) {
                /**
                 * 从sp里获取上次上传时间，如果距离上传时间超过30天，需要重新上传一次register id
                 */
                LogUtils.log( "hhhhhhhhhhhhhh==========" + res);
                // 30·24·60·60·1000 = 2,592,000,000, more than int's 2,147,483,647. The l suffix on
                // the last factor makes the product a long.
                long prdMs = 30 * 24 * 60 * 60 * 1000l;//30天
                // The default 0 means never uploaded, so the difference is the full epoch time and
                // the first check always uploads.
                long pedRegisterId = SharedPreUtils.getInstance().getLong("registerId", 0);
                long cur = System.currentTimeMillis();
                long difTime = cur - pedRegisterId;//时间差
                // A gap of exactly 30 days still counts as not due, because the test needs a
                // strictly greater difference.
                if (!(difTime > prdMs)) {//未超过30天
                    LogUtils.log("30天事件没到");
                } else {
                    if (!TextUtils.isEmpty(res)) {
                        // The time is stored only in onRegisterIdUploaded, so an upload that never
                        // reports success is tried again on a later start.
                        getPresenter().postRegisterId(res);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(ChannelSwitchEvent event) {
        // Switching to tab 1 or 2 needs more than two pages; with the three-page cap, that means
        // exactly three. "home_load" reloads channels only when no pages exist.
        if( event.getType().equals("homechanneltype1")){
            if(fragments.size() > 2) {
                vp.setCurrentItem(1);
            }
        } else if( event.getType().equals("homechanneltype2")){
            if(fragments.size() > 2) {
                vp.setCurrentItem(2);
            }
        } else if( event.getType().equals("home_load")){
            if(fragments.size() == 0) {
                loadChannels();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(HomeRefreshEvent event) {
        // This fragment also receives its own HomeRefreshEvent posted from onPageSelected.
        if (null != event) {
            updateState();
        }
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override public void onPageSelected(int position) {
        currentPosition = position;
        mTabLayout.setCurrentTab(position);

        // Selecting the first page posts a HomeRefreshEvent of type 2, and this fragment's own
        // subscriber then calls updateState.
        if(position == 0){
            HomeRefreshEvent event  = new HomeRefreshEvent();
            event.setType(2);
            EventBus.getDefault().post(event);
        }
    }

    @Override public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showError(String errMsg) {
        super.showError(errMsg);
        updateState();
        // Only with no pages does it show an error view; a click shows loading and requests the
        // channels again, without reading the cache.
        if(fragments.size() <= 0){
            setErrorView(new NetWorkErrorView(getContext()));
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    getPresenter().requestChannels();
                }
            });
        }
    }
}
