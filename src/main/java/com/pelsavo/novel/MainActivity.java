/*
 * Hosts the app's main screen: a ViewPager of four or five fragments, driven by a bottom
 * MainTabView, with an optional search page first and the mine page always last. initViews picks
 * the starting pager position from init config, then queues fragment creation and pager setup,
 * followed by one-time startup tasks, on a SubstepDelayedLoad. selectedTabIndex always holds a
 * pager position; it becomes a tab index by adding one when the search page is hidden. EventBus
 * subscribers, registered in initViews and unregistered in onDestroy, switch pages, toggle red
 * dots, start downloads and open dialogs or pages from string-typed BusEvents.
 */
package com.pelsavo.novel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.GsonBuilder;
import com.renlemex.ad.bean.TheData;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.bean.QqjMineDataBean;
import com.renlemex.common.utils.AppReadFiled;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.RedevPostConfig;
import com.pelsavo.novel.bean.user.GiveCouponBean;
import com.pelsavo.novel.customview.MainTabView;
import com.pelsavo.novel.customview.dialog.MessageDialog;
import com.pelsavo.novel.customview.dialog.redbg.RedEnvelopesShowDialog;
import com.pelsavo.novel.pagereader.utils.TxtBookUtils;
import com.pelsavo.novel.ui.classify.fragment.ClassifyFragment;
import com.pelsavo.novel.ui.home.BubleHomeFragment;
import com.pelsavo.novel.ui.home.SearchHomeFragment;
import com.pelsavo.novel.ui.shelf.activity.BookHistoryActivity;
import com.pelsavo.novel.ui.shelf.fragment.ShelfFragment;
import com.pelsavo.novel.ui.user.activity.PreferenceActivity;
import com.pelsavo.novel.utils.StateHelper;
import com.pelsavo.novel.utils.adver.interfaces.PushMsgCallBack;
import com.pelsavo.novel.utils.book.BookShelfSaveUtils;
import com.pelsavo.novel.utils.book.ShowLastTimeReadUtils;
import com.pelsavo.novel.utils.home.HomeFloatHelper;
import com.pelsavo.novel.utils.listen.PlayAppHelper;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.time.BookTimeSaveUtils;
import com.pelsavo.novel.utils.time.SubstepDelayedLoad;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;
import com.pelsavo.novel.utils.user.CommonSystemUtils;
import com.pelsavo.novel.utils.user.RecommendDialogSaveUtils;
import com.pelsavo.novel.utils.user.SystemHttpUtils;

import app.callback.DownloadCallback;
import app.event.BubleEvent;
import app.event.book.ImportBookEvent;
import app.event.tab.PositagEvent;
import app.mine.fragment.MineFragment;
import app.ui.adapter.FragmentPagerListAdapter;

import common.event.BusEvent;

import lib.app.common.util.LogUtils;

import page.style.PageStyleHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
@Route(path = "/home/page")
public class MainActivity extends BaseAppActivity implements PushMsgCallBack {
    //首次推送相关的处理状态
    private int pushDealState = 0;

    //底部的Tab
    @BindView(R.id.main_tablayout)
    MainTabView tabLayout;

    //fragment的容器
    @BindView(R.id.main_view_pager)
    ViewPager vp;

    //最近一次
    @BindView(R.id.last_lay)
    FrameLayout lastLay;

    /**
     * 当前选择的Tab索引
     */
    private int selectedTabIndex = 0;
    /**
     * Measured height of the header layout from initViews, kept static so other classes can read
     * it without a reference to this activity.
     */
    public static int headerHeight;

    //登录成功
    private boolean loginSuccess = false;

    /**
     * Pager pages in display order; the adapter and the tab-to-position mapping both rely on this
     * order, so mine must stay the last entry.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    //页面入口函数
    public static void invoke(Context context) {

        // Starts the activity from any Context; a non-activity context may need
        // FLAG_ACTIVITY_NEW_TASK, which is not added here.
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Created only in setupViewPager, so it stays null until the first delayed step has run.
     */
    private FragmentPagerListAdapter pagerAdapter;

    @Override
    public void initViews(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the layout's natural
        // height, taken before the first layout pass.
        RelativeLayout home_lay = this.findViewById(R.id.mymesura_h_lay);
        home_lay.measure(0, 0);
        headerHeight = home_lay.getMeasuredHeight();
        homeFloatHelper = new HomeFloatHelper(this);
        Log.d("aidu====", CommonSystemUtils.getSid());

        //校验配置
        if (QqjInitInfoHelper.getInstance().getHome(this) == 1 && selectedTabIndex == 0) {
            //福利
            if (QqjInitInfoHelper.getInstance().getWelfareSw(this) == 1) {
                // With the search page shown, pager position 3 is ShelfFragment and 2 is
                // ClassifyFragment; the same value also goes to BubleHomeFragment.newInstance.
                selectedTabIndex = 3;
            } else {
                //分类
                selectedTabIndex = 2;
            }
        } else {
            // Event code 2 is the one selectTab sends for tab 1, so it is logged only when the
            // start page is not overridden.
            AppEventHttpUtils.event(2, "");
        }
        // Pages are built after a delay rather than inline, so anything touching fragments or
        // pagerAdapter before then sees an empty list or null.
        startDelayedInit();
    }


    /**
     * onDestroy calls clearAllRunable on it, so steps still queued when the activity is destroyed
     * are dropped.
     */
    private SubstepDelayedLoad delayedLoader = new SubstepDelayedLoad();

    private void startDelayedInit() {
        // beforeLoad and onLoadFragments are inherited hooks, run around fragment creation in this
        // fixed order.
        beforeLoad();

        delayedLoader.delayed(50).run(new Runnable() {
            @Override
            public void run() {
                initFragments();
                onLoadFragments();

                setupViewPager();
                // The offscreen limit equals the page count, so every page stays alive and keeps
                // its state when the user switches tabs.
                vp.setOffscreenPageLimit(fragments.size());
            }
        }).delayed(200).run(new Runnable() {
            @Override
            public void run() {
                // Runs only after the pager exists, because it reads getIntent and lastLay and may
                // start other activities over the main screen.
                runStartupTasks();
            }
        }).start();
    }

    /**
     * These labels are what the mine page sends back in "mine_click_button_list" events, so
     * changing one here also needs the matching string in onQqjBaseEvent.
     */
    private String[] itemNames = {"阅读历史", "我的消息", "偏好设置", "联系客服", "设置"};
    /**
     * Parallel to itemNames: both must have the same length, and entry i is the icon for label i.
     */
    private int[] itemResIds = {R.mipmap.personal_function_history, R.mipmap.personal_function_news, R.mipmap.personal_function_preference,
            R.mipmap.personal_function_feedback, R.mipmap.personal_function_settings};
    /**
     * Empty, so the mine page receives no app entries.
     */
    private String[] appNames = {};
    private int[] appResIds = {};

    private QqjMineDataBean buildMineData() {
        // The bean is passed to MineFragment as a Parcelable argument under the key "bean".
        QqjMineDataBean bean = new QqjMineDataBean();
        bean.itemNames = itemNames;
        bean.itemResIds = itemResIds;
        bean.appNames = appNames;
        bean.aapResIds = appResIds;
        return bean;
    }

    private void initFragments() {
        PageStyleHelper.applyDefaultStyle(this);
        // Clearing first means the size check below always passes, so each call rebuilds the whole
        // list: five pages, or four when search is hidden.
        fragments.clear();
        if (fragments.size() == 0) {
            //搜索页面
            if (!StateHelper.isHideSearchHome(this)) {
                fragments.add(new SearchHomeFragment());
            }
            // The starting position goes to the home fragment as well, so it can react to a
            // non-default start page.
            fragments.add(BubleHomeFragment.newInstance(selectedTabIndex));
            fragments.add(new ClassifyFragment());
            fragments.add(new ShelfFragment());
            Fragment mineFragment = new MineFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("bean", buildMineData());
            mineFragment.setArguments(bundle);
            fragments.add(mineFragment);
        }
    }

    private void setupViewPager() {
        pagerAdapter = new FragmentPagerListAdapter(this.getSupportFragmentManager(), fragments);
        vp.setAdapter(pagerAdapter);
        tabLayout.setMainSelectLinster(new MainTabView.MainSelectLinster() {
            @Override
            public void select(int index) {
                // Tab clicks before the delayed build has filled fragments are ignored.
                if (fragments.size() == 0) {
                    //fragment为空直接返回
                    return;
                }
                if (StateHelper.isHideSearchHome(MainActivity.this)) {
                    // Tab index to pager position: with search hidden, tab 4 (mine) maps to
                    // position 3, the last of four pages.
                    index--;
                }
                vp.setCurrentItem(index);
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.log("kkkkk====hhhhhhhhhhh==" + position);
                // Page swipes and tab clicks both end here, so the tab highlight, events and style
                // are updated in one place.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Position 0 is already the pager's first page, so only a non-zero position in range needs
        // an explicit jump and a float-view reload.
        if (selectedTabIndex > 0 && selectedTabIndex < fragments.size()) {
            vp.setCurrentItem(selectedTabIndex);
            homeFloatHelper.loadType(selectedTabIndex);
        }
    }

    private void selectTab(int index) {
        // selectedTabIndex keeps the pager position; only the local index is shifted for the
        // tab-based checks below.
        homeFloatHelper.loadType(index);
        selectedTabIndex = index;
        if (StateHelper.isHideSearchHome(this)) {
            // With search hidden, pager position 3 becomes tab 4, so the mine branch and the mine
            // style still apply to the last page.
            index = index + 1;
        }
        // Tab 0 exists only when the search page is shown, because with it hidden the shifted
        // index is at least 1.
        if (index == 0) {
            RecommendDialogSaveUtils.getInstance().isShowInBookrack(this, null);
            AppEventHttpUtils.eventShelf(1, "");
        } else if (index == 1) {
            AppEventHttpUtils.event(2, "");
            RecommendDialogSaveUtils.getInstance().isShowInIndex(this, null);
        } else {
            if (index == 2) {
                RecommendDialogSaveUtils.getInstance().isShowInCate(this, null);
                AppEventHttpUtils.event(17, "" + QqjInitInfoHelper.getInstance().getPreference(this));
            } else if (index == tabLayout.mineIndex) {
                AppEventHttpUtils.event(16, "");
            }
            // Checked again outside the else-if above, so a mine index of 2 would still get the
            // mine dialog and refresh broadcast.
            if (index == tabLayout.mineIndex) {
                RecommendDialogSaveUtils.getInstance().isShowInMine(this, null);
                //用户信息显示更新
                EventBus.getDefault().post(new BusEvent("mine_refresh_ad"));
            }
        }
        // Uses the tab index; passing the raw pager position would highlight the wrong tab when
        // search is hidden.
        tabLayout.select(index); //切换指定Tab

        if (index == tabLayout.mineIndex) {
            LogUtils.log("kkkkk====llllll");
            PageStyleHelper.applyMineStyle(this);
        } else {
            PageStyleHelper.applyDefaultStyle(this);
        }
    }

    /**
     * EventBus delivers this on the main thread because the pager and tabs are touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(BubleEvent bubleEvent) {
        if (bubleEvent != null) {
            // Only indices below the page count move the pager; with at most five pages, the
            // special values 9 and 10 never do, and only trigger their own actions.
            if (bubleEvent.getIndex() < fragments.size()) {
                selectedTabIndex = bubleEvent.getIndex();
                vp.setCurrentItem(bubleEvent.getIndex());
            }
            if (bubleEvent.getIndex() == 9) {
                if (homeFloatHelper != null)
                    homeFloatHelper.loadType(selectedTabIndex);
            } else if (bubleEvent.getIndex() == 10) {
                RecommendDialogSaveUtils.getInstance().postData(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void importBookEvent(ImportBookEvent importBookEvent) {
        if (importBookEvent != null) {
            // The path from the event is passed on unchanged; checking it is left to
            // IntentUtils.importBook.
            IntentUtils.importBook(this, importBookEvent.getPath());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void positagEvent(PositagEvent positagEvent) {
        if (positagEvent != null) {
            // Updates the tab view only; the pager position is not changed.
            tabLayout.setPositionTag(positagEvent.getTag());
        }
    }

    //<editor-fold desc="生命周期">
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBase();
        // Clears the "play_listen_book" flag on each creation of this activity.
        AppReadFiled.getInstance().savBoolean(this.getApplicationContext(), "play_listen_book", false);
        IntentUtils.dealPushResponse(this, this.getIntent(), pushDealState, this);
        // The first push check runs with state 0; setting 1 afterwards makes every check from
        // onNewIntent run with state 1.
        pushDealState = 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delayedLoader != null) {
            delayedLoader.clearAllRunable();
        }
        // Pairs with the register call in initViews; without it the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!UserInfoHelper.getInstance().isLogin(this)
                && TextUtils.isEmpty(UserInfoHelper.getInstance().getGToken(this))) {
            // A guest token is requested only when the user is not logged in and no guest token
            // has been stored.
            QqjApiHelper.getInstance().getGuestToken(this, null);
        }
        // Restores the tab highlight on return from another screen, since tabs are not redrawn
        // from the pager while paused.
        if (tabLayout != null && selectedTabIndex >= 0) {
            // selectedTabIndex is a pager position; without the search page, tab = position + 1.
            tabLayout.select(StateHelper.isHideSearchHome(this) ? selectedTabIndex + 1 : selectedTabIndex); //切换指定Tab

        }
        // The float view is reloaded only while the play service reports it is playing.
        if (PlayAppHelper.get().getPlayService() != null && PlayAppHelper.get().getPlayService().isPlaying()) {
            if (homeFloatHelper != null) {
                homeFloatHelper.loadType(selectedTabIndex);
            }
        }
        //用户信息显示更新
        if (selectedTabIndex == fragments.size() - 1) {
            // The last pager position is always the mine page; before the pages are built, size()
            // - 1 is -1 and nothing is posted.
            EventBus.getDefault().post(new BusEvent("mine_refresh_ad"));
        }
        if (loginSuccess) {
            // The flag comes from a "login_success" event and is reset here, so the message is
            // shown at most once per login.
            loginSuccess = false;
            //新手红包
            if (BookShelfSaveUtils.isShowHbtishi()) {
                // Storing 0 before the dialog is shown records that this check has run.
                AppReadFiled.getInstance().saveInt(this, "finishxinrenhbtag", 0);
                MessageDialog messageDialog = new MessageDialog(this);
                messageDialog.show();
                messageDialog.setTitleTxt("温馨提示");
                messageDialog.setMsgTxt("抱歉，非新人无法领取新人红包，\n但阅读也有随机红包哦！");
            }
        }
    }

    /**
     * 处理BusEvent事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQqjBaseEvent(BusEvent event) {
        if (null != event) {
            if ("welfare_sign_type".equals(event.type)) {
                String eventType = event.data;
                if ("1".equals(eventType)) {
                    setRedDotVisible(View.VISIBLE);
                } else {
                    setRedDotVisible(View.GONE);
                }
            } else if ("load_txt".equals(event.type)) {
                // The download runs through SystemHttpUtils; only the callback touches this
                // activity.
                ToastUtils.getInstance().show(this, "文件开始下载，可在通知栏查看进度");
                final String bookname = event.params.get("name");
                SystemHttpUtils.downBookFile(event.params.get("url"), bookname, new DownloadCallback() {
                    @Override
                    public void onDownload(int stutus, float progress, String url) {
                        // Called on every progress report, not just on completion.
                        refreshView();
                        // Status 1 triggers import of the file at the reported url; other statuses
                        // only refresh the view.
                        if (stutus == 1) {
                            TxtBookUtils.getInstance().importBook(MainActivity.this, url);
                        }

                    }
                });

            } else if ("login_success".equals(event.type)) {
                // Only records the login; onResume acts on it, so the prompt appears after the
                // login screen closes.
                loginSuccess = true;
            } else if ("welfare_change_tab".equals(event.type)) {
                // Data must be a decimal integer or parseInt throws NumberFormatException; the
                // value is used directly as a pager position, with no search-hidden shift.
                vp.setCurrentItem(Integer.parseInt(event.data));
            } else if ("mine_is_show_welfare_red".equals(event.type)) {
                String eventType = event.data;
                if ("true".equals(eventType)) {
                    //显示红点
                    setRedDotVisible(View.VISIBLE);
                } else {
                    setRedDotVisible(View.GONE);
                }
            } else if ("mine_is_show_mine_red".equals(event.type)) {
                String eventType = event.data;
                if ("true".equals(eventType)) {
                    //显示红点
                    tabLayout.showRed();
                } else {
                    tabLayout.hideRed();
                }
            } else if ("mine_click_top_list".equals(event.type)) {
                String eventType = event.data;
                if ("应用中心".equals(eventType)) {
                    // RouteHelper.jumpWeb takes a numeric page code; 10 here and 6 for messages
                    // below are passed through unchanged.
                    RouteHelper.jumpWeb(this, 10);
                    AppEventHttpUtils.eventClickBtn(2);
                } else if ("我的福利".equals(eventType)) {
                    if (UserInfoHelper.getInstance().isLogin(this)) {
                        IntentUtils.jumpWelfare(this);
                    } else {
                        // Users who are not logged in are sent to the login route instead of the
                        // welfare page.
                        RouteHelper.jumpPage("/qqjlogin/login");
                    }
                } else if ("阅读历史".equals(eventType)) {
                    //阅读历史
                    Intent intent = new Intent(this, BookHistoryActivity.class);
                    this.startActivity(intent);
                }
            } else if ("mine_click_button_list".equals(event.type)) {
                String eventType = event.data;
                if ("我的消息".equals(eventType)) {
                    RouteHelper.jumpWeb(this, 6);
                } else if ("偏好设置".equals(eventType)) {
                    //偏好设置
                    startActivity(new Intent(this, PreferenceActivity.class));
                } else if ("联系客服".equals(eventType)) {
                    //联系客服
                    RouteHelper.jumpWebCustomerService(this);
                } else if ("阅读历史".equals(eventType)) {
                    //阅读历史
                    Intent intent = new Intent(this, BookHistoryActivity.class);
                    // The history entry is handled in both click lists, so the same label opens
                    // the same page from either list.
                    this.startActivity(intent);
                }
            } else if ("mine_give_coupon_dialog".equals(event.type)) {
                //弹窗红包
                GiveCouponBean bean = new GsonBuilder().create().fromJson(event.data, GiveCouponBean.class);
                // Gson fills the bean from the event's JSON text; any field not in the text keeps
                // its default value.
                RedevPostConfig config = new RedevPostConfig("1", "0", "1", "");
                new RedEnvelopesShowDialog(this, bean, 1, config).show();
            }
        }
    }


    /**
     * 控制tab红点显示
     *
     * @param visibility
     */
    public void setRedDotVisible(int visibility) {
        // Safe to call before views are bound: a null tab view is skipped.
        if (tabLayout != null) {
            tabLayout.setRedviewVisiable(visibility);
        }
    }

    /**
     * 这里推送进行的消息
     *
     * @param intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //更新最新的Intent
        this.setIntent(intent);
        // setIntent above makes later getIntent calls, such as doLinkData in runStartupTasks, see
        // this intent instead of the launch intent.
        IntentUtils.dealPushResponse(this, intent, pushDealState, this);

    }

    @Override
    public Class getActivityClass() {
        // Returns this class for the base activity's use.
        return MainActivity.class;
    }
    //</editor-fold>

    //<editor-fold desc="按键事件">
    private long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Double-back to exit: first press at t=0 shows the toast; a second press before
            // t=2000 ms exits; a press after that starts over.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                if (RecommendDialogSaveUtils.getInstance().isShowOutApp(this, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })) {
                    // When the exit recommendation dialog is shown the press is consumed and
                    // lastBackPressTime is left unchanged, so the next press is again treated as a
                    // first press.
                    return true;
                }
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
                // Returning true stops the base class from finishing the activity on the first
                // press.
                return true;
            } else {
                //退出程序
                System.exit(0);
            }
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
    //</editor-fold>

    //<editor-fold desc="工具函数">
    @Override
    public void callOpenTag(int tag) {
        // The push handler sets a pager position here; it takes effect when setupViewPager or
        // onResume next read selectedTabIndex.
        selectedTabIndex = tag;
    }

    //用于浮动标签栏的变化加载
    private HomeFloatHelper homeFloatHelper;

    @Override
    public int getLayoutId() {
        // Layout inflated by the base activity; it must contain the views bound above and
        // mymesura_h_lay.
        return R.layout.activity_main;
    }

    private void runStartupTasks() {

        RecommendDialogSaveUtils.getInstance().postData(this);
        // Resets listener_time to -1 and read_ad_click to 0 at each startup.
        AppReadFiled.getInstance().saveLong(this, "listener_time", -1);
        IntentUtils.doLinkData(this, this.getIntent());
        AppReadFiled.getInstance().saveInt(this, "read_ad_click", 0);
        BookTimeSaveUtils.getInstance().checkDay();
        //显示最近的阅读
        ShowLastTimeReadUtils.getInstance().sowLastTimeRead(this, lastLay);
        float spendnums = AppReadFiled.getInstance().getFloat(this, "speaking_num");
        // A stored value of exactly -0.1f is replaced with 1.0f; any other value is kept.
        if (spendnums == -0.1f) {
            AppReadFiled.getInstance().savFloat(this, "speaking_num", 1.0f);
        }
        RecommendDialogSaveUtils.getInstance().isShowInApp(this, null);
        // The preference screen is opened only when the preference value is 0 and StateHelper
        // allows the first-time display.
        if (QqjInitInfoHelper.getInstance().getPreference(this) == 0) {
            //显示
            if (StateHelper.isShowFirstPreference(this))
                startActivity(new Intent(this, PreferenceActivity.class));
        }
        String bookId = AppReadFiled.getInstance().getString(this, "read_out_abnormal_book_id");
        if (!TextUtils.isEmpty(bookId)) {
            // A stored book id reopens that book with type 29 in its BookConfig; the id is not
            // cleared here.
            IntentUtils.gotoBook(this, bookId, new BookConfig.Builder().setBookId(bookId).setType(29).build());
        }
    }

    //</editor-fold>

    //<editor-fold desc="广告回调">
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void qqjAdSdkCallbackEvent(TheData theData) {
        // Any exception from a bad ad payload is caught and printed, so it cannot escape this
        // main-thread subscriber.
        try {
            if (theData != null && !TextUtils.isEmpty(theData.data)) {
                if ("novel_callback_ad_click".equals(theData.event)) {
                    // Only events named "novel_callback_ad_click" with non-empty data open an ad
                    // intent; all others are ignored.
                    IntentUtils.startAdIntent(this, theData.data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //</editor-fold>
}
