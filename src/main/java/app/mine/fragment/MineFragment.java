/*
 * Shows the user's profile page: menu list, account header, coupon prompts and a bottom banner ad.
 * initPage reads the menu data from the "bean" argument and registers for bus events. It then
 * builds the list 800 ms later through delayTimer, and that first build triggers refreshUserInfo.
 * refreshUserInfo asks the presenter for VIP, sign-in and notice data, and the on* callbacks below
 * update the shared items list, the adapter, the views and stored flags, or post BusEvents for
 * other screens. initViews must run before initList, because initList uses buttonList and
 * infoLayout.
 */
package app.mine.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdSdk;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.base.image.ImageManager;
import com.renlemex.base.util.BaseUiUtils;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.bean.QqjMineDataBean;
import com.renlemex.common.bean.UserInfoBean;
import com.renlemex.common.utils.AppReadFiled;
import com.renlemex.mine.api.QqjCheckCouponApi;
import com.renlemex.mine.api.QqjGiveCouponApi;
import com.renlemex.mine.api.QqjNoticeInfoApi;
import com.renlemex.mine.api.QqjSignInfoApi;
import com.renlemex.mine.api.QqjVipInfoApi;
import com.renlemex.mine.precenter.UserPrecenter;
import com.renlemex.mine.ui.activity.QqjMineSetActivity;
import com.renlemex.mine.widget.QqjMinePriceView;
import com.youyuan.ff.R;

import mobile.platform.ad.listener.BannerEventListener;
import app.base.core.fragment.BasePresenterFragment;
import common.event.BusEvent;
import shared.sdk.base.util.ConfigUtils;
import shared.sdk.base.util.ExposureTracker;
import app.core.base.util.ScreenUtils2;
import lib.sdk.base.util.ViewUtils;
import lib.mine.data.bean.MineMenuItem;
import lib.mine.data.listener.OnMenuItemClickListener;
import app.core.mine.helper.DelayedAction;
import app.core.mine.helper.LoadingHelper;
import app.core.mine.helper.MineConfig;
import lib.app.mine.contract.MineView;
import app.core.mine.dialog.CouponDialog;
import d.t.a.adapter.MineListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every request* call in this class goes through getPresenter(), whose type is named here.
 */
@CreatePresenter(UserPrecenter.class)
public class MineFragment extends BasePresenterFragment<MineView, UserPrecenter> implements MineView, View.OnClickListener {

    /**
     * Given top padding equal to the bar height plus 8 dp in initPage.
     */
    public LinearLayout topLayout;
    public TextView typeView;//用户是否为vip
    public TextView nameView;
    /**
     * Holds the banner view delivered by loadBannerAd.
     */
    public FrameLayout adLayout;
    public TextView idView;
    /**
     * Its click listener is only attached at the end of a successful initList, so before the delay
     * fires, or when dataBean lacks names, tapping it does nothing.
     */
    public LinearLayout infoLayout;

    public ImageView avatarView;
    public RecyclerView buttonList;


    /**
     * Comes from the "bean" argument; initList builds nothing unless it and its appNames and
     * itemNames arrays are non-null.
     */
    public QqjMineDataBean dataBean;
    /**
     * Holds only visible entries, so a position reported by the adapter indexes straight into this
     * list.
     */
    public ArrayList<MineMenuItem> items = new ArrayList<MineMenuItem>();
    /**
     * Null until the delayed initList creates it.
     */
    public MineListAdapter adapter;
    /**
     * Last coupon dialog shown; refreshUserInfo dismisses it when the user is logged in.
     */
    public CouponDialog couponDialog;

    /**
     * True while a banner request is in flight, so loadBannerAd won't start a second one; cleared
     * on load, error, close, or when the ad position is off.
     */
    public boolean adShowing = false;
    /**
     * onGiveCoupon posts its result only while this is true; the give-coupon bus event sets it.
     */
    public boolean couponEnabled = true;

    public DelayedAction delayTimer = new DelayedAction();

    @Override
    public Class getFragmentClass() {
        return MineFragment.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.qqj_mine_hm_fragment_layout;
    }

    /**
     * Lets the first refreshUserInfo come from initList and every later one from onResume, so the
     * info isn't loaded before the list exists.
     */
    public boolean isFirstLoad = true;

    @Override
    public void initPage() {
        // getArguments() must be non-null here; a missing "bean" leaves dataBean null, and a value
        // of any other type fails the cast on the next line.
        Parcelable arg = getArguments().getParcelable("bean");
        dataBean = (QqjMineDataBean) arg;
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        initViews();
        // For example, a 72 px bar height plus 8 dp at density 3 (24 px) gives 96 px of top
        // padding.
        topLayout.setPadding(0, BaseUiUtils.getBarHeight((Activity) mContext) + BaseUiUtils.dpToPx(mContext,8), 0, 0);
        delayTimer.setDelay(800);
        delayTimer.setTask(new Runnable() {
            @Override
            public void run() {
                initList();
            }
        });
        // initList then runs once, 800 ms after this call, through the task set above.
        delayTimer.start();
    }


    public final void initViews() {
        buttonList = findView(R.id.qqj_mine_lv_button);
        RecyclerView topList = findView(R.id.qqj_mine_lv_top);
        avatarView = findView(R.id.iv_mine);
        typeView = findView(R.id.tv_type_mine);
        nameView = findView(R.id.qqj_mine_tv_name);
        idView = findView(R.id.tv_id_mine);
        topLayout = findView(R.id.top_v_mine);

        // Only tints the header when ScreenUtils2 reports the screen needs a top bar color.
        if (ScreenUtils2.needTopBarColor(getContext())){
            topLayout.setBackgroundColor(getResources().getColor(com.renlemex.login.R.color.c0301f));
        }

        adLayout = findView(R.id.qqj_mine_ad_lay);
        infoLayout = findView(R.id.qqj_mine_lay_info);
        // Routed to the qqj_mine_view_vip branch of onClick.
        findView(R.id.qqj_mine_view_vip).setOnClickListener(this);
    }

    public final String getUserId() {
        return UserInfoHelper.getInstance().getUid(getApplicationContext());
    }

    public final void initList() {
        // The delay can fire after the fragment is detached, so the build stops when there is no
        // activity.
        if(getActivity() == null){
            return;
        }
        // Runs before the data check, so it is called even when the list is not built.
        LoadingHelper.showLoading(getActivity(), false);
        boolean hasData = dataBean != null && dataBean.appNames != null && dataBean.itemNames != null;
        if (!hasData) {
            return;
        }
        // Rebuilds items, as a recreated view runs this again. itemResIds is read at the same
        // index, so it must be at least as long as itemNames.
        items.clear();
        for (int i = 0; i < dataBean.itemNames.length; i++) {
            MineMenuItem item = new MineMenuItem();
            item.setIconRes(dataBean.itemResIds[i]);
            item.setTitle(dataBean.itemNames[i]);
            if (item.getTitle().equals("我的消息")) {
                // Reads the flag that onNoticeInfo stores; if the notice answer already arrived,
                // the message item starts with its red spot.
                if (AppReadFiled.getInstance().getBoolean(getApplicationContext(), "is_has_message")) {
                    item.setRedSpot(1);
                } else {
                    item.setRedSpot(0);
                }
            } else if (item.getTitle().equals("偏好设置")) {
                // View.GONE keeps this entry hidden.
                item.setVisibility(View.GONE);//屏蔽偏好设置
            }
            if (item.getVisibility() != View.GONE) {
                items.add(item);
            }

        }

        // The adapter receives this same list, so later setRedSpot or setDescription calls on
        // items appear after notifyDataSetChanged.
        adapter = new MineListAdapter(getActivity(), items);
        if (buttonList != null) {
            buttonList.setLayoutManager(new LinearLayoutManager(getActivity()));
            buttonList.setAdapter(adapter);
        }
        infoLayout.setOnClickListener(this);
        //距上次检查优惠券超过一天才再次检查
        if (MineConfig.canCheckCoupon(getContext())) {
            // The key is the uid plus "postchectcoun"; -1 is treated as never checked. For
            // example, a check saved 23 hours ago gives c = 82,800,000 ms, below INTERVAL_DAY
            // (86,400,000), so no request is sent.
            long time = AppReadFiled.getInstance().getLong(getContext(), getUserId() + "postchectcoun");
            if (time == -1) {
                getPresenter().requestCheckCoupon();
            } else {
                long c = System.currentTimeMillis() - time;
                if (c >= AlarmManager.INTERVAL_DAY) {
                    getPresenter().requestCheckCoupon();
                }
            }
        }
        // "设置" opens the settings screen directly; every other title goes out as a
        // "mine_click_button_list" event carrying the title.
        adapter.setListener(new OnMenuItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                if ("设置".equals(items.get(postion).getTitle())) {
                    //打开设置页面
                    Intent intent = new Intent(getContext(), QqjMineSetActivity.class);
                    startActivity(intent);
                } else {
                    EventBus.getDefault().post(new BusEvent("mine_click_button_list", items.get(postion).getTitle()));
                }
            }
        });
        // Only the first build refreshes here; onResume handles the rest.
        if (isFirstLoad) {
            isFirstLoad = false;
            refreshUserInfo();
        }
    }


    public final boolean isLoggedIn() {
        return UserInfoHelper.getInstance().isLogin(getApplicationContext());
    }

    /**
     * When not logged in, routes to the login page and returns false so the caller skips its own
     * action.
     */
    public final boolean checkLoginOrJump() {
        boolean isLogin = isLoggedIn();
        if (!isLogin) {
            RouteHelper.jumpPage("/qqjlogin/login");
        }
        return isLogin;
    }

    @Override
    public void onClick(View v) {
        // Each branch requires a login first and does nothing further without one.
        if (v.getId() == R.id.qqj_mine_view_price) {
            if (checkLoginOrJump()) {
                RouteHelper.jumpWeb(getContext(), 8);
            }
        } else if (v.getId() == R.id.qqj_mine_view_vip) {
            if (checkLoginOrJump()) {
                RouteHelper.jumpWeb(getContext(), 5);
            }
        } else if (v.getId() == R.id.qqj_mine_tv_login || v.getId() == R.id.qqj_mine_lay_info) {
            if (checkLoginOrJump()) {
                //打开用户信息设置页
                startActivity(new Intent(getActivity(), QqjMineSetActivity.class));
            }
        }
    }

    /**
     * Runs on the main thread because the handlers touch views and the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQqjBaseEvent(BusEvent event) {
        if (event != null) {
            if ("mine_give_coupon_post".equals(event.type)) {
                if (isLoggedIn()) {
                    // Re-enables onGiveCoupon so the coming answer is posted.
                    couponEnabled = true;
                    //赠券
                    getPresenter().requestGiveCoupon();
                }
            } else if ("mine_refresh_ad".equals(event.type)) {
                //重新加载广告
                loadBannerAd();
                // Refreshes the notice state along with the ad.
                getPresenter().requestNoticeInfo();
            } else if ("mine_have_scroll_home".equals(event.type)) {
                // Checks coupons without the one-day wait that initList applies.
                getPresenter().requestCheckCoupon();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base class tears down the view, matching the register in
        // initPage.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void showError(String errorMessage) {
        super.showError(errorMessage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until initList's first build has done the initial refresh.
        if (!isFirstLoad) {
            refreshUserInfo();
        }
    }

    /**
     * Type 2 shows and stores VIP, and any other value stores 1 (normal user); when logged out,
     * only the guest label is shown and the stored bean is left alone.
     */
    public final void updateUserType(int type) {
        if (isLoggedIn()) {
            UserInfoBean bean = UserInfoHelper.getInstance().getInfoBean(getContext());
            if (bean == null) {
                return;
            }
            if (type == 2) {
                typeView.setText("vip会员");
                bean.setType(2);
            } else {
                typeView.setText("普通用户");
                bean.setType(1);
            }
            UserInfoHelper.getInstance().saveInfoObj(getContext(), bean);

        } else {
            typeView.setText("游客用户");
        }
    }

    /**
     * Returns -1 when no item has that name; callers then leave the list as it is.
     */
    public final int indexOfItem(String title) {
        // Returns the first match, so duplicate titles resolve to the earliest one.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTitle().equals(title)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onVipInfo(QqjVipInfoApi.Data data) {
        if (data != null) {
            // A null answer leaves the type label unchanged.
            updateUserType(data.status);
        }
    }

    @Override
    public void onSignInfo(QqjSignInfoApi.Data data) {
        // Status 1 means already signed in, so the welfare red dot is turned off; any other status
        // turns it on.
        if (data.status == 1) {
            //已签到
            EventBus.getDefault().post(new BusEvent("mine_is_show_welfare_red", "false"));

        } else {
            EventBus.getDefault().post(new BusEvent("mine_is_show_welfare_red", "true"));
            //未签到
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckCoupon(QqjCheckCouponApi.Data data) {
        // Returns before saving the timestamp, so an answer arriving after the activity finishes
        // doesn't restart the one-day wait.
        if (ViewUtils.isActivityFinished(getActivity())) {
            return;
        }
        // Saved on every answer, with or without a new coupon, which starts initList's one-day
        // wait.
        AppReadFiled.getInstance().saveLong(getContext(), getUserId() + "postchectcoun", System.currentTimeMillis());
        // Only a value of 1 opens the dialog.
        if (data.hasNewCoupon == 1) {
            couponDialog = new CouponDialog(getActivity(), com.renlemex.common.R.style.base_dialog);
            couponDialog.setData(data);
            couponDialog.show();
        }


    }

    @Override
    public void onGiveCoupon(QqjGiveCouponApi.Data data) {
        if (couponEnabled && data != null) {

            // Avoids posting for a screen that is already going away.
            if (ViewUtils.isActivityFinished(getActivity())) {
                return;
            }
            // The data travels on the bus as a JSON string, the same string form the other
            // BusEvents here carry.
            Gson json = new GsonBuilder().create();
            String cjson = json.toJson(data);

            EventBus.getDefault().post(new BusEvent("mine_give_coupon_dialog", cjson));

        }
    }

    @Override
    public void onNoticeInfo(QqjNoticeInfoApi.Data data) {
        // Any positive status marks the message item and broadcasts the red dot state. The flag is
        // stored for initList, which builds the list later when the answer comes first.
        AppReadFiled.getInstance().savBoolean(getApplicationContext(), "is_has_message", data.status > 0);
        if (data.status > 0) {
            // indexOfItem returns -1 when the list has no message item, such as before initList
            // runs; then only the flag and the event are updated.
            if (indexOfItem("我的消息") >= 0) {
                items.get(indexOfItem("我的消息")).setRedSpot(1);
            }
            EventBus.getDefault().post(new BusEvent("mine_is_show_mine_red", "true"));
        } else {
            EventBus.getDefault().post(new BusEvent("mine_is_show_mine_red", "false"));
            if (indexOfItem("我的消息") >= 0) {
                items.get(indexOfItem("我的消息")).setRedSpot(0);
            }
        }
        // The adapter is null when the notice answer arrives before the delayed list build.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the header from the stored user bean, handles coupon gifting for logged-in users, then
     * asks the presenter for fresh VIP, sign-in and notice data.
     */
    public final void refreshUserInfo() {
        UserInfoBean bean = UserInfoHelper.getInstance().getInfoBean(getContext());
        // With no stored bean, nothing is shown and no requests are sent.
        if (bean == null) {
            return;
        }
        idView.setText("ID:" + bean.getUid());

        // Passes the stored type through updateUserType, which may rewrite it as 1 or 2.
        updateUserType(bean.getType());
        if (isLoggedIn()) {
            String url = bean.getAvatar();
            String name = bean.getNick_name();
            // This early return also skips the coupon handling and the presenter requests below.
            if (avatarView == null) {
                return;
            }
            // A non-empty avatar URL is loaded as a circle; otherwise sex 0 picks the default
            // picture, 1 the male one and any other value the female one.
            if (!TextUtils.isEmpty(url)) {
                ImageManager.loadCircleImage(mContext, url, avatarView, 0, 0);
            } else {
                if (bean.getSex() == 0) {
                    avatarView.setImageResource(R.mipmap.qqj_mine_headportrait_default);
                } else if (bean.getSex() == 1) {
                    avatarView.setImageResource(R.mipmap.qqj_mine_headportrait_male);
                } else {
                    avatarView.setImageResource(R.mipmap.qqj_mine_headportrait_female);
                }
            }
            nameView.setText(name);
            ((QqjMinePriceView) findView(R.id.qqj_mine_view_price)).bindUserInfo(bean);
            // Dismissing can throw, for example when the dialog's window is already gone, so any
            // exception is only printed.
            try {
                if (couponDialog != null) {
                    couponDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //检查是否有需要赠送的优惠券
            if (MineConfig.hasCouponToGive(getContext())) {
                getPresenter().requestGiveCoupon();
                AppReadFiled.getInstance().saveString(getContext(), "giveCoupontag", "");
            }
        } else {
            //显示未登录的默认用户信息
            Glide.with(getActivity()).load(R.mipmap.qqj_mine_headportrait_default).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarView);
            nameView.setText("游客");
            // A stored nickname, when present, replaces the "游客" label.
            if (bean != null && !TextUtils.isEmpty(bean.getNick_name())){
                nameView.setText(bean.getNick_name());
            }
        }
        if (adapter != null) {
            // Logged-out users lose the "去签到" hint on the welfare item, when the list has one.
            if (indexOfItem("我的福利") >= 0) {
                if (!isLoggedIn()) {
                    // Only clears the description when it is exactly "去签到", and refreshes the list
                    // only in that case.
                    if ("去签到".equals(items.get(indexOfItem("我的福利")).getDescription())) {
                        items.get(indexOfItem("我的福利")).setDescription("");
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // VIP data is requested only for logged-in users; sign-in and notice data are requested in
        // every case.
        if (getPresenter() != null) {
            if (UserInfoHelper.getInstance().isLogin(getContext())) {
                getPresenter().requestVipInfo();
            }
            getPresenter().requestSignInfo();
            getPresenter().requestNoticeInfo();
        }
    }

    /**
     * 加载底部横幅广告，广告位关闭或正在加载时跳过
     */
    public final void loadBannerAd() {
        // Ad position "21" must be enabled; when it is off, the flag is reset so a later enable
        // can load.
        if (!ConfigUtils.isAdEnabled(mContext, "21")) {
            adShowing = false;
            return;
        }
        if (adShowing) {
            return;
        }
        adShowing = true;
        int width = BaseUiUtils.getInstance(getContext()).displayMetricsWidth;
        // A 1:6 banner; for example, a width of 1080 px gives a height of 180 px.
        int height = width / 6;//广告比例确定
        QqjAdConf conf = new QqjAdConf.Builder().setPosition("21").setAdSize(width, height)
                .setColor(getResources().getColor(com.renlemex.ad.R.color.c2b3138), getResources().getColor(com.renlemex.ad.R.color.c989fa6), getResources().getColor(com.youyuan.ff.R.color.ffffff)).setDataMap(new HashMap())
                .build();
        QqjAdSdk.showBannerAd(conf, getActivity(), new BannerEventListener() {
            @Override
            public void onRequest() {

            }

            @Override
            public void onAdLoaded(View view) {
                // Clearing the flag here lets the next "mine_refresh_ad" event request again.
                adShowing = false;//展示成功
                if (view != null && adLayout != null) {
                    // Old banners are removed, and the view is detached from any previous parent,
                    // because addView throws when a view already has one.
                    adLayout.removeAllViews();
                    ViewUtils.removeFromParent(view);
                    adLayout.addView(view);
                }
            }

            @Override
            public void onError(int code, String msg) {
                adShowing = false;//展示失败
            }

            @Override
            public void onShow() {
                // Each show is counted by the exposure tracker.
                ExposureTracker.getInstance().recordShow();
            }

            @Override
            public void onClick() {
                //点击没事
            }

            @Override
            public void onClose() {
                adShowing = false;
                //取消显示
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The clearing is posted to the main thread, whatever thread calls onClose.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adLayout.removeAllViews();
                    }
                });

            }
        });
    }
}
