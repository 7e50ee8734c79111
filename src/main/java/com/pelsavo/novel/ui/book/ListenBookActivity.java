/*
 * Runs the full-screen listening page for one book: the book comes from the repository using the
 * JSON in the intent, its chapters load asynchronously, and only then are the views and controls
 * wired in initReadViews. Controls drive the playback service through PlayAppHelper and
 * TYPE_START_PAUSE or TYPE_INIT intents, and the service reports back through EventBus ListenEvent
 * states and an OnPlayerEventListener. Listening can be locked by canListen while a top native ad
 * counts down; a background CountdownThread and a main-thread Handler share countdownSeconds and
 * timerState to run that countdown or a timeout when no ad appears. A bottom native ad and a
 * rewarded video that unlocks audio downloads are also shown. onPause and onResume trade a play
 * mode with the service and write reading progress back to the book.
 */
package com.pelsavo.novel.ui.book;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdSdk;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.utils.AppReadFiled;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;
import com.pelsavo.novel.R;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.bean.book.listen.ListenAudioBean;
import com.pelsavo.novel.bean.book.listen.TimbreItemBean;
import com.pelsavo.novel.customview.book.BookReadTuijianView;
import com.pelsavo.novel.customview.book.ListenBookButtomView;
import com.pelsavo.novel.customview.book.listen.DownAudioListView;
import com.pelsavo.novel.customview.book.listen.ListenProssBarView2;
import com.pelsavo.novel.customview.book.listen.ListenTopMoreView;
import com.pelsavo.novel.customview.book.listen.TimingItemView;
import com.pelsavo.novel.customview.book.read.CloseAdButtomView;
import com.pelsavo.novel.customview.dialog.ButtomDialogView;
import com.pelsavo.novel.customview.dialog.MyDialogView;
import com.pelsavo.novel.customview.dialog.listen.TimbreVipBgDialog;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.utils.RxUtils;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;
import com.pelsavo.novel.precenter.book.ListenBookPrecenter;
import com.pelsavo.novel.service.PlayService;
import com.pelsavo.novel.utils.StateHelper;
import com.pelsavo.novel.utils.bitmap.BookBgUtils;
import com.pelsavo.novel.utils.listen.OnPlayerEventListener;
import com.pelsavo.novel.utils.listen.PlayAppHelper;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.other.NumberUtils;
import com.pelsavo.novel.utils.other.UIUtils;
import com.pelsavo.novel.utils.ui.ComImageLoadUtils;
import com.pelsavo.novel.utils.ui.PopupWindowHolper;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;
import com.pelsavo.novel.utils.user.SystemHttpUtils;

import shared.novel.core.callback.ItemClickCallback;
import shared.novel.core.callback.listen.ComSelectCallBack;
import shared.novel.core.callback.listen.ListenControllCallBack;
import shared.novel.core.event.listen.CollBookEvent;
import shared.novel.core.view.listen.ListenBookView;
import mobile.platform.ad.listener.NativeEventListener;
import mobile.platform.ad.listener.RewardVideoCallback;
import shared.sdk.base.util.AdManager;
import shared.sdk.base.util.ConfigUtils;
import shared.sdk.base.util.ExposureTracker;
import shared.sdk.stats.AdEventTracker;

import app.reader.bus.event.model.ListenEvent;
import common.event.BusEvent;
import lib.app.base.callback.UserInfoCallback;
import lib.app.common.util.LogUtils;
import lib.common.base.util.NetworkUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import support.activity.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Reached through the route path "/listen/book" and paired with ListenBookPrecenter, whose timbre
 * request answers in onTimbresLoaded; the activity itself is the ComSelectCallBack for the bottom
 * bar and the timing list.
 */
@Route(path = "/listen/book")
@CreatePresenter(ListenBookPrecenter.class)
public class ListenBookActivity extends BaseAppActivity<ListenBookView, ListenBookPrecenter> implements View.OnClickListener, ComSelectCallBack, ListenBookView {
    @BindView(R.id.listen_book_btbv)
    ListenBookButtomView bookButtomView;
    @BindView(R.id.linsten_book_iv)
    ImageView iv;
    @BindView(R.id.linsten_book_auther_tv)
    TextView autherTv;
    @BindView(R.id.listen_book_chapter_tv)
    TextView chapterTv;
    @BindView(R.id.linsten_book_ll)
    LinearLayout linearLayout;
    @BindView(R.id.linsten_book_ffv)
    ImageView ffv;
    @BindView(R.id.lisben_tuijian_lay)
    FrameLayout tuijianLay;
    @BindView(R.id.linsten_book_time_tv2)
    TextView timeTv;
    @BindView(R.id.lisben_wai_lay)
    FrameLayout waiLay;
    @BindView(R.id.linsten_book_prossv)
    ListenProssBarView2 listenProssBarView;
    @BindView(R.id.linsten_book_back_iv)
    ImageView backIv;//返回
    @BindView(R.id.linsten_book_more_iv)
    ImageView moreIv;//三个点
    @BindView(R.id.linsten_book_out_iv)
    ImageView outIv;//退出图标
    @BindView(R.id.linsten_book_title_tv)
    TextView titleTv;//书本名称
    @BindView(R.id.listen_close_tv)
    TextView closeTv;
    @BindView(R.id.listen_vip_mian_tv)
    TextView mianTv;
    @BindView(R.id.listen_book_ad_lay)
    RelativeLayout adLayout;
    @BindView(R.id.listen_book_top_ad_lay)
    RelativeLayout topAdLayout;
    @BindView(R.id.linsten_book_height_view)
    View heightView;
    @BindView(R.id.listen_book_buttom_lay)
    LinearLayout buttomLay;
    @BindView(R.id.listen_book_top_lay)
    LinearLayout topLay;
    /**
     * onPause compares chapterIndex against this value to decide whether reading progress must be
     * written back, and passes it to the shelf update.
     */
    private int savedChapterIndex = 0;//进来时的开始章节
    private CollBookBean collBook;
    private int chapterIndex = 0;
    private int timbreIndex = 0;//选择音色的
    /**
     * Gate for playback: while false, play/pause only shows a toast and progress updates are
     * ignored. It becomes true when there is no network, the top ad fails or is closed, the
     * visible countdown ends or the no-ad timeout fires.
     */
    private boolean canListen = false;
    private List<BookChapterBean> chapters = new ArrayList<>();
    private boolean playing = false;//是否是播放状态
    private View topAdView;
    /**
     * 1 means nothing pending; ListenEvent state 8 sets 2, and the next onResume that finds the
     * service in play mode 2 reloads the top ad and sets it back to 1.
     */
    private int pendingTopAdLoad = 1;
    /**
     * Set to 2 at the end of every onResume, so the first resume after creation never reloads the
     * bottom ad, while each later resume from the background may.
     */
    private int pendingBottomAdLoad = 1;

    /**
     * Counts failed rewarded-video loads for the download offer over the life of this page; from
     * the third failure on, the download list opens without a reward.
     */
    private int adRetryCount = 0;

    private String bookJson;
    private CompositeDisposable compositeDisposable;
    private ArrayList<TimbreItemBean> timbres = new ArrayList<>();
    private DownAudioListView downAudioListView;
    /**
     * Shared by CountdownThread, which decrements it, and the handler, which reads it only when a
     * message is handled, so the text shown is the value at that moment. A value of 0 or below
     * ends the thread's loop.
     */
    private int countdownSeconds = 6;
    private CountdownThread countdownThread;
    /**
     * 1 until a top ad has loaded, during which the thread only waits for the no-ad timeout;
     * onLoaded in loadTopAd sets 2, after which each tick goes to the handler for the visible
     * countdown.
     */
    private int timerState = 1;
    /**
     * Once 2, loadBottomAd returns at once, so a bottom ad the user closed is not requested again
     * on this page.
     */
    private int adState = 1; // 2:底部广告已关闭

    // 1: 顶部广告倒计时刷新，2: 倒计时结束
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is one tick of the visible countdown: at 0 the close button gets its close
            // image, becomes clickable and listening unlocks; otherwise the remaining seconds are
            // shown, such as "4s".
            if (msg.what == 1) {
                if (closeTv != null) {
                    if (countdownSeconds == 0) {
                        closeTv.setBackgroundResource(R.mipmap.listeningmodule_advertisement_close);
                        closeTv.setClickable(true);
                        closeTv.setText("");
                        canListen = true;
                        bookButtomView.setCanListen(canListen);
                    } else {
                        closeTv.setText(countdownSeconds + "s");
                    }
                    if (bookButtomView != null) {
                        bookButtomView.setCanListen(canListen);
                    }
                }
            } else if (msg.what == 2) {
                // Message 2 is the no-ad timeout: listening unlocks and the button shows the
                // paused image, so the user can start playback although no top ad appeared.
                if (bookButtomView != null) {
                    playing = false;
                    bookButtomView.setPlayImage(playing);
                    canListen = true;
                    bookButtomView.setCanListen(canListen);
                }
            }
        }
    };

    //倒计时线程
    private final class CountdownThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Started at 6 with timerState 1, the count goes to 5, 4, 3 and 2 with a one-second
            // sleep after each; on reaching 1, message 2 is sent and the count set to -1, so the
            // timeout fires about four seconds after start. With timerState 2 each value from 5
            // down to 0 is sent as message 1, the last one unlocking listening. Setting
            // countdownSeconds from outside restarts the count within the same running thread.
            while (countdownSeconds > 0) {
                countdownSeconds--;
                if (timerState == 1) {
                    if (countdownSeconds == 1) {
                        handler.sendEmptyMessage(2);
                        countdownSeconds = -1;
                    }
                } else {
                    handler.sendEmptyMessage(1);
                }
                // An interrupt does not end the loop; it is only logged and the count goes on, so
                // countdownSeconds alone decides when the thread stops.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The JSON is what initData later hands to BookRepository.getCollBook. The context must be an
     * Activity, because it is cast after startActivity to apply the slide-up transition, on the
     * parent activity when there is one.
     */
    public static void invoke(Context context, String json) {
        Intent intent = new Intent(context, ListenBookActivity.class);
        intent.putExtra("json", json);
        context.startActivity(intent);
        Activity activity = (Activity) context;
        if (activity.getParent() != null) {
            activity.getParent().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
        } else {
            activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered first so ListenEvent, ListenAudioBean and BusEvent posts reach this page;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        bookJson = getIntent().getStringExtra("json");
        collBook = BookRepository.getInstance().getCollBook(bookJson);
        // Without a stored book nothing else is set up: the page shows a toast and closes.
        if (collBook == null) {
            MyApplication.getInstance().showToast("书本信息获取失败");
            finish();
        } else {
            loadBookChapters();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_listen_book_layout;
    }

    /**
     * 各种状态的广播监听
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(ListenEvent event) {
        if (event != null) {
            // State 1 hands the track duration to the progress bar as its total; state 2 is
            // ignored.
            if (event.getState() == 1) {//进度条
                if (listenProssBarView != null) {
                    listenProssBarView.setAllProssTime(event.getDuration());
                }
            } else if (event.getState() == 2) {
            } else if (event.getState() == 3) {
                // State 3 marks playback as started: the disc spins and the button shows the
                // playing image.
                showWaiAnimation();
                playing = true;
                if (bookButtomView != null) {
                    bookButtomView.setPlayImage(playing);
                }
            } else if (event.getState() == 4) {
                // State 4 marks playback as stopped, with an optional message from the service
                // shown as a toast.
                playing = false;
                if (bookButtomView != null) {
                    bookButtomView.setPlayImage(playing);
                }
                clearWaiAnimation();

                if (!TextUtils.isEmpty(event.getMessage())) {
                    MyApplication.getInstance().showToast(event.getMessage());
                }
            } else if (event.getState() == 5) {
                // State 5 switches the button to its loading look.
                playing = false;
                if (bookButtomView != null) {
                    bookButtomView.setPlayLoad(playing);
                }
            } else if (event.getState() == 6) {
                // State 6 opens the gate early while listening is still locked, unless the service
                // is already playing; it then toggles playback the same way the play/pause control
                // does.
                if (!canListen) {
                    if (PlayAppHelper.get().getPlayService().isPlayingState()) {
                        return;
                    }
                    canListen = true;
                    if (playing) {
                        playing = false;
                        clearWaiAnimation();
                    } else {
                        showWaiAnimation();
                        playing = true;
                    }
                    bookButtomView.setCanListen(canListen);
                    bookButtomView.setPlayImage(playing);

                    PlayService.startWithBook(getApplicationContext(), "TYPE_START_PAUSE", collBook.get_id(), chapterIndex);
                }
            } else if (event.getState() == 7) {
                // State 7 asks for a new top ad when position "9" is allowed; the count is set to
                // 3 here, but a loaded ad resets it to 6 in onLoaded.
                if (ConfigUtils.isAdAllowed(this, "9")) {
                    countdownSeconds = 3;
                    loadTopAd();
                }
            } else if (event.getState() == 8) {
                // State 8 only marks a top ad reload as pending; onResume performs it.
                pendingTopAdLoad = 2;
            }
        }
    }

    /**
     * 切换章节时触发
     *
     * @param chapterIndex
     */
    private void onChapterChanged(int chapterIndex) {

    }

    @Override
    public void onAudioChanged(ListenAudioBean audiobean) {

    }

    /**
     * 音色加载成功
     */
    @Override
    public void onTimbresLoaded(ArrayList<TimbreItemBean> loadedTimbres) {
        timbres.clear();
        LogUtils.log("kkkkkkkkk-----------" + StateHelper.isOpenPayment(this));
        // With payment off, VIP timbres are dropped: loaded [A vip, B default, C] becomes [B, C];
        // with payment on, all are kept.
        if (StateHelper.isOpenPayment(this)) {//是否开启支付
            timbres.addAll(loadedTimbres);
        } else {
            for (int i = 0; i < loadedTimbres.size(); i++) {
                if (loadedTimbres.get(i).getIs_vip() == 1) {

                } else {
                    timbres.add(loadedTimbres.get(i));
                }
            }
        }
        // The stored "timbreid" is written by this class as a numeric id. If it matches no
        // remaining timbre, for example a VIP one that was filtered out, timbreIndex keeps its
        // previous value, 0 on first load.
        String timbreId = AppReadFiled.getInstance().getString(this, "timbreid");
        if (!TextUtils.isEmpty(timbreId)) {
            for (int i = 0; i < timbres.size(); i++) {
                if (Integer.parseInt(timbreId) == timbres.get(i).getId()) {
                    timbreIndex = i;
                    break;
                }
            }
        } else {
            // With no stored choice, the first timbre marked default is selected and its id saved;
            // in the [B, C] example that gives index 0 and B's id. If none is marked default, the
            // index stays as it was and nothing is saved.
            for (int i = 0; i < timbres.size(); i++) {
                if (timbres.get(i).getIs_default() == 1) {
                    timbreIndex = i;
                    AppReadFiled.getInstance().saveString(this, "timbreid", "" + timbres.get(timbreIndex).getId());
                    break;
                }
            }
        }
        // The bottom bar receives the filtered list, so timbreIndex always refers to positions in
        // timbres, not in the loaded list.
        bookButtomView.setListenYinSeBeans(timbres, timbreIndex);
    }

    /**
     * 章节下载信息回调
     *
     * @param audiobean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(ListenAudioBean audiobean) {
        // Progress is forwarded only once the download list has been opened; the view object is
        // kept in downAudioListView, so it goes on receiving updates after its dialog is
        // dismissed.
        if (audiobean != null) {
            if (downAudioListView != null) {
                downAudioListView.updataView(audiobean);
            }
        }
    }


    /**
     * 加载底部广告
     */
    private void loadBottomAd() {
        // A bottom ad the user closed (adState 2) is not requested again on this page.
        if (adState == 2)
            return;
        QqjAdSdk.release("10");//把原来已加载广告释放后再加载
        // The ad width is the screen width less 36 dp converted to pixels; if 36 dp gives 108 px,
        // a 1080 px wide screen yields 972 px.
        int adWidth = (int) UIUtils.getInstance(this).displayMetricsWidth - ScreenUtils.dpToPx(36);
        QqjAdConf nativeAdConfig = new QqjAdConf.Builder()
                .setPosition("10")
                .setAdSize(adWidth, 0)
                .setColor(getResources().getColor(R.color.c2b3138),
                        getResources().getColor(R.color.c_666),
                        getResources().getColor(R.color.ffffff))
                .setDataMap(ConfigUtils.buildDataMap(collBook.get_id(), getChapterNumberText(), getProgressPercent()))
                .build();
        QqjAdSdk.showNativeAd(nativeAdConfig, this, new NativeEventListener() {
            @Override
            public void onLoaded(View view) {
                // Exposure tracking is cleared before the new ad view replaces whatever adLayout
                // held.
                ExposureTracker.getInstance().clear();
                if (adLayout != null) {
                    adLayout.setVisibility(View.VISIBLE);
                    adLayout.removeAllViews();
                    adLayout.addView(view);
                }
            }

            @Override
            public void onClick() {
                logAdEvent("10");
            }

            @Override
            public void onClose() {
                // When the configuration asks for it, closing first shows a dialog built around
                // CloseAdButtomView and hides the ad only when that dialog is dismissed; otherwise
                // the ad is hidden at once. Both paths set adState to 2.
                if (ConfigUtils.isAdClosed(ListenBookActivity.this, "10")) {
                    CloseAdButtomView closeAdButtomView = new CloseAdButtomView(ListenBookActivity.this);
                    closeAdButtomView.closeOtherIv();
                    closeAdButtomView.gonePromptTv();
                    MyDialogView myDialogView = new MyDialogView(ListenBookActivity.this, closeAdButtomView);
                    myDialogView.show();
                    myDialogView.setMyDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            adState = 2;
                            if (adLayout != null) {
                                adLayout.setVisibility(View.GONE);
                                adLayout.removeAllViews();
                            }
                        }
                    });
                    closeAdButtomView.setDialog(myDialogView);
                } else {
                    adState = 2;
                    if (adLayout != null) {
                        adLayout.setVisibility(View.GONE);
                        adLayout.removeAllViews();
                    }
                }
            }

            @Override
            public void onError(int e, String msg) {
                // A failed load empties the layout but leaves adState alone, so a later call, such
                // as from onResume, may try again.
                if (adLayout != null) {
                    adLayout.removeAllViews();
                }
                logAdEvent("10");
            }

            @Override
            public void onRequest() {
                logAdEvent("10");
            }

            @Override
            public void onShow() {
                logAdEvent("10");
            }
        });
    }

    /**
     * 加载顶部广告
     */
    private void loadTopAd() {
        // Without a network the top ad is skipped and listening unlocked at once; a countdown
        // thread already started in initReadViews keeps running and still sends its timeout
        // message.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            canListen = true;
            bookButtomView.setCanListen(canListen);
            return;
        }

        boolean wasCanListen = canListen;
        // Any ad held for position "9" is released before the new request.
        QqjAdSdk.release("9");
        int adWidth = (int) UIUtils.getInstance(this).displayMetricsWidth - ScreenUtils.dpToPx(36);
        QqjAdConf nativeAdConfig = new QqjAdConf.Builder()
                .setPosition("9")
                .setAdSize(adWidth, 0)
                .setColor(getResources().getColor(R.color.c2b3138),
                        getResources().getColor(R.color.c_666),
                        getResources().getColor(R.color.ffffff))
                .setDataMap(ConfigUtils.buildDataMap(collBook.get_id(), getChapterNumberText(), getProgressPercent()))
                .build();
        QqjAdSdk.showNativeAd(nativeAdConfig, this, new NativeEventListener() {
            @Override
            public void onLoaded(View view) {
                ExposureTracker.getInstance().clear();
                if (topAdLayout != null) {
                    // The close button appears on a round dark background and cannot be clicked;
                    // the handler turns it into the close icon when the countdown reaches 0.
                    closeTv.setClickable(false);
                    closeTv.setVisibility(View.VISIBLE);
                    closeTv.setBackgroundResource(R.drawable.c80_000_yuan_bg);
                    mianTv.setVisibility(View.VISIBLE);
                    LogUtils.log("加载广告成功");
                    topAdView = view;
                    topAdLayout.removeAllViews();
                    topAdLayout.addView(view);
                    // When no thread is counting any more (after its no-ad timeout, a finished
                    // countdown or onDestroy), a new one is started. Otherwise only the count is
                    // reset to 6.
                    if (countdownThread == null || !countdownThread.isAlive()) {
                        countdownSeconds = 6;
                        countdownThread = new CountdownThread();
                        countdownThread.start();
                    } else {
                        countdownSeconds = 6;
                    }
                    // Switching timerState to 2 turns the thread from the silent no-ad timeout
                    // into the visible per-second countdown.
                    timerState = 2;
                    bookButtomView.setPlayImage(playing);
                }
            }

            @Override
            public void onClick() {
                logAdEvent("9");
            }

            @Override
            public void onClose() {
                // Same close handling as the bottom ad, ending in hideTopAdView instead of
                // adState.
                if (ConfigUtils.isAdClosed(ListenBookActivity.this, "9")) {
                    CloseAdButtomView closeAdButtomView = new CloseAdButtomView(ListenBookActivity.this);
                    closeAdButtomView.closeOtherIv();
                    closeAdButtomView.gonePromptTv();
                    MyDialogView myDialogView = new MyDialogView(ListenBookActivity.this, closeAdButtomView);
                    myDialogView.show();
                    myDialogView.setMyDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            hideTopAdView();
                        }
                    });
                    closeAdButtomView.setDialog(myDialogView);
                } else {
                    hideTopAdView();
                }
            }

            @Override
            public void onError(int e, String msg) {
                logAdEvent("9");
                // A failed top ad unlocks listening, hides the close and VIP prompts and, through
                // hideTopAdView, shrinks a previously loaded ad view if there is one.
                canListen = true;
                if (closeTv != null) {
                    closeTv.setVisibility(View.GONE);
                    mianTv.setVisibility(View.GONE);
                }
                if (topAdLayout != null) {
                    topAdLayout.removeAllViews();
                    hideTopAdView();

                }
                if (bookButtomView != null) {
                    bookButtomView.setCanListen(canListen);
                }
            }

            @Override
            public void onRequest() {
                logAdEvent("9");
            }

            @Override
            public void onShow() {
                logAdEvent("9");
            }
        });
    }

    /**
     * Unlocks listening and hides the close and VIP prompts whether or not an ad is showing; the
     * shrink animation runs only once some ad view has been stored in topAdView.
     */
    private void hideTopAdView() {
        canListen = true;
        closeTv.setVisibility(View.GONE);
        mianTv.setVisibility(View.GONE);
        if (bookButtomView != null) {
            bookButtomView.setCanListen(canListen);
        }
        if (topAdLayout != null && topAdView != null) {
            // Width and height shrink together from 350 dp to 0 over 450 ms, using RelativeLayout
            // parameters to match topAdLayout; on the frame where the value reaches 0, the layout
            // is emptied.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(ScreenUtils.dpToPx(350), 0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 获取当前动画的执行进度值
                    int animatedValue = Integer.valueOf("" + animation.getAnimatedValue());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    params.height = animatedValue;
                    params.width = animatedValue;
                    topAdView.setLayoutParams(params);
                    if (animatedValue == 0) {
                        if (topAdLayout != null) {
                            topAdLayout.removeAllViews();
                        }
                    }
                }
            });
            valueAnimator.setTarget(topAdView);
            valueAnimator.setDuration(450).start();
        }
    }

    /**
     * Request, show, click and error callbacks report the position with book id, 1-based chapter
     * number and progress percent plus a fixed "0"; collBook is read, so this must not run before
     * initData has set it.
     */
    private void logAdEvent(String positionId) {
        AdEventTracker.getInstance().track(
                positionId,
                collBook.get_id(),
                getChapterNumberText(),
                getProgressPercent(),
                "0"
        );
    }

    /**
     * 1-based for display and reporting: chapterIndex 0 gives "1".
     */
    private String getChapterNumberText() {
        return (chapterIndex + 1) + "";
    }

    /**
     * The share of chapters reached including the current one: index 4 of 20 chapters gives 5 / 20
     * * 100 = 25, formatted by NumberUtils.getThreeDouble. The division is done in double, so an
     * empty list yields Infinity rather than an exception; "0" comes back only when something
     * inside the try throws.
     */
    public String getProgressPercent() {
        try {
            double duration = Double.parseDouble((chapterIndex + 1) + "");
            return NumberUtils.getThreeDouble((duration / chapters.size()) * 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }


    private void loadBookChapters() {
        // A negative saved chapter becomes 0; an index past the end of the list is clamped later
        // in initReadViews, once the list size is known.
        chapterIndex = collBook.getRead_chapter();
        if (chapterIndex < 0)
            chapterIndex = 0;
        PlayService playService = PlayAppHelper.get().getPlayService();
        // The service is started in init mode only when none is bound through PlayAppHelper; an
        // existing one is reused as it is.
        if (playService == null) {
            PlayService.startWithBook(MyApplication.getInstance(), "TYPE_INIT", collBook.get_id(), chapterIndex);
        }
        savedChapterIndex = chapterIndex;
        // Event 9 records the opening time, the book and the chapter number.
        AppEventHttpUtils.eventListenBook(9, System.currentTimeMillis() + "", collBook.get_id(), getChapterNumberText());

        Disposable disposable = BookRepository.getInstance()
                .getBookChaptersInRx(collBook.get_id())
                .compose(RxUtils::toSimpleSingle)
                .subscribe((bookChapterBeans, throwable) -> {
                    if (bookChapterBeans != null) {
                        chapters.addAll(bookChapterBeans);
                    }
                    if (chapters.size() == 0) {
                        MyApplication.getInstance().showToast("请稍后再试");
                        finish();
                    } else {
                        initReadViews();
                    }
                });

        // The subscription is kept so onDestroy can dispose of it if the page closes before the
        // chapters arrive.
        compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(disposable);
    }

    private void initReadViews() {
        // The views may already be unbound if the page closed before the chapters loaded.
        if (bookButtomView == null) {
            return;
        }

        bookButtomView.setCollBookBean(collBook, chapters);
        // Out-of-range indexes restart at the first chapter: index 30 with 30 chapters gives 31 >
        // 30, so 0.
        if (chapterIndex + 1 > chapters.size()) {
            chapterIndex = 0;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The spacer at the top takes the bar height reported by UIUtils.getBarHeight.
        params.height = UIUtils.getBarHeight(this);
        heightView.setLayoutParams(params);

        backIv.setOnClickListener(this);
        closeTv.setOnClickListener(this);
        mianTv.setOnClickListener(this);
        titleTv.setText("" + collBook.getName());
        moreIv.setOnClickListener(this);
        outIv.setOnClickListener(this);

        mianTv.setVisibility(View.GONE);

        chapterTv.setText("" + chapters.get(chapterIndex).getTitle());

        // Glide shows a circular default image first; ComImageLoadUtils then loads the cover into
        // the same view.
        Glide.with(this).load(R.mipmap.author_defalt_bg).transform(new CircleCrop()).into(iv);
        autherTv.setText("" + collBook.getAuthor());
        ComImageLoadUtils.loadCropImage(this, collBook.getCover(), iv);
        BookBgUtils.changeBg(this, linearLayout, collBook.getCover(), 19);

        BookReadTuijianView bookReadTuijianView = new BookReadTuijianView(this, collBook, 13);
        bookReadTuijianView.setAdapterColor();
        tuijianLay.addView(bookReadTuijianView);
        bookButtomView.setComSelectCallBack(this);
        // The presenter's timbre answer arrives in onTimbresLoaded and fills the bottom bar's
        // timbre choice.
        getPresenter().getYinse(collBook.get_id());
        bookButtomView.setReadbookPosition(chapterIndex);

        bookButtomView.setListenControllCallBack(new ListenControllCallBack() {
            @Override
            public void onPrevChapter() {
                // Goes back only from index 1 or more; the stored read chapter, the title and the
                // service's playPrevious follow the new index.
                if (chapterIndex > 0) {
                    chapterIndex--;

                    collBook.setRead_chapter(chapterIndex);
                    chapterTv.setText("" + chapters.get(chapterIndex).getTitle());

                    if (PlayAppHelper.get().getPlayService() != null) {
                        PlayAppHelper.get().getPlayService().playPrevious();
                    }

                    onChapterChanged(chapterIndex);
                }
            }

            @Override
            public void onNextChapter() {
                // Moves on only while a next chapter exists; the read chapter stored on the book
                // is the index before the increment.
                if (chapters != null && chapterIndex + 1 < chapters.size()) {
                    collBook.setRead_chapter(chapterIndex);
                    ++chapterIndex;
                    chapterTv.setText("" + chapters.get(chapterIndex).getTitle());
                    if (PlayAppHelper.get().getPlayService() != null) {
                        PlayAppHelper.get().getPlayService().playNext();
                    }
                    onChapterChanged(chapterIndex);
                }
            }

            @Override
            public void onRewind() {//倒退
                if (canListen) {
                    if (PlayAppHelper.get().getPlayService() != null) {
                        // Seeks back 30 * 500 = 15000 progress units, clamped at 0: from 9000 the
                        // target would be -6000, so 0 is used; from 20000 it is 5000. Nothing
                        // moves while locked, but the event is still reported whenever a service
                        // exists.
                        if (listenProssBarView.getProssTime() - 30 * 500 < 0) {
                            PlayAppHelper.get().getPlayService().seekTo(0);
                        } else {
                            PlayAppHelper.get().getPlayService().seekTo(listenProssBarView.getProssTime() - 30 * 500);
                        }
                    }
                }
                if (PlayAppHelper.get().getPlayService() == null) return;
                AppEventHttpUtils.eventListenBook(8, "" + PlayAppHelper.get().getPlayService().getStartTime(), collBook.get_id(), getChapterNumberText()
                        , "" + PlayAppHelper.get().getPlayService().getStopTime());
            }

            @Override
            public void onForward() {//快进
                if (canListen) {
                    if (PlayAppHelper.get().getPlayService() != null) {
                        // Seeks forward by the same 15000 units, with no upper bound applied here.
                        PlayAppHelper.get().getPlayService().seekTo(listenProssBarView.getProssTime() + 30 * 500);
                    }
                }
                if (PlayAppHelper.get().getPlayService() == null) return;
                AppEventHttpUtils.eventListenBook(7, "" + PlayAppHelper.get().getPlayService().getStartTime(), collBook.get_id(), getChapterNumberText()
                        , "" + PlayAppHelper.get().getPlayService().getStopTime());
            }

            @Override
            public void onPlayPause() {//播放暂停

                // The local state and spinning disc flip at once; the real start or pause is
                // requested from the service by a TYPE_START_PAUSE intent, and its ListenEvent
                // states 3 and 4 later confirm it.
                if (canListen) {
                    if (playing) {
                        playing = false;
                        clearWaiAnimation();
                    } else {
                        showWaiAnimation();
                        playing = true;
                    }
                    bookButtomView.setPlayImage(playing);

                    PlayService.startWithBook(getApplicationContext(), "TYPE_START_PAUSE", collBook.get_id(), chapterIndex);
                } else {
                    MyApplication.getInstance().showToast("请等待广告倒计时结束");
                }

            }
        });
        if (PlayAppHelper.get().getPlayService() != null) {
            // The listener is attached only if a service is already bound at this point.
            PlayAppHelper.get().getPlayService().setPlayerListener(new OnPlayerEventListener() {
                @Override
                public void onChange(int index) {
                    // The service reports its current chapter; the title follows it, and
                    // onChapterChanged runs only when the index actually changes.
                    if (chapterTv != null) {
                        if (chapterIndex != index) {
                            onChapterChanged(index);
                        }
                        chapterIndex = index;
                        chapterTv.setText("" + chapters.get(chapterIndex).getTitle());
                    }
                }

                @Override
                public void onPlayerStart() {
                }

                @Override
                public void onPlayerPause() {

                }

                @Override
                public void onUpdateProgress(int progress) {//更新进度条
                    // Progress is ignored while listening is locked, so the bar stays still during
                    // the ad countdown.
                    if (canListen) {
                        if (listenProssBarView != null) {
                            listenProssBarView.setProssTime(progress);
                        }
                    }
                }
            });
        }

        closeTv.setVisibility(View.GONE);
        // When audio is already playing, the page joins that session without a top ad: listening
        // is unlocked and the chapter, total time and spinning disc are taken from the service.
        if (PlayAppHelper.get().getPlayService() != null && PlayAppHelper.get().getPlayService().isPlayingState()) {//正在播放中
            canListen = true;
            chapterIndex = PlayAppHelper.get().getPlayService().getChapterIndex();
            // The service's chapter index may not fit this book's list, so the title is set only
            // for a valid index.
            if (chapterIndex < chapters.size()) {
                chapterTv.setText("" + chapters.get(chapterIndex).getTitle());
            }

            playing = true;
            bookButtomView.setPlayImage(playing);
            listenProssBarView.setAllProssTime(PlayAppHelper.get().getPlayService().getDuration());
            showWaiAnimation();

            // When the service is playing another book, it is switched to this book at its saved
            // chapter.
            if (PlayAppHelper.get().getPlayService().getCollBook() != null && !PlayAppHelper.get().getPlayService().getCollBook().get_id().equals(collBook.get_id())) {//正在操作其他书
                chapterIndex = collBook.getRead_chapter();
                PlayAppHelper.get().getPlayService().startBook(collBook, chapterIndex);
            }
            countdownSeconds = 6;
            loadBottomAd();
        } else {
            // Not playing and position "9" allowed: listening is locked, the button shows loading
            // and the countdown thread starts in timerState 1 before the ad is requested, so a
            // missing ad still unlocks after about four seconds.
            if (ConfigUtils.isAdAllowed(this, "9")) {
                canListen = false;
                bookButtomView.setCanListen(canListen);

                playing = false;
                bookButtomView.setPlayLoad(playing);
                countdownThread = new CountdownThread();
                countdownThread.start();

                //加载顶部广告
                loadTopAd();
            } else {
                canListen = true;
                playing = false;
                bookButtomView.setPlayImage(playing);
            }
            if (ConfigUtils.isAdAllowed(this, "10")) {//加载听书页底部原生广告
                loadBottomAd();
            }
        }
        // Once listening is unlocked, the close and VIP prompts stay hidden.
        if (canListen == true) {
            closeTv.setVisibility(View.GONE);
            mianTv.setVisibility(View.GONE);
        }
        bookButtomView.setCanListen(canListen);
    }


    @Override
    public void call(int type, int position, String priePrice) {
        if (type == 1) {//速度
            LogUtils.log("sddddddeee===" + listenProssBarView.getProssTime());
            if (PlayAppHelper.get().getPlayService() != null) {
                // The new speed is read from the stored "speaking_num" value, not from position.
                PlayAppHelper.get().getPlayService().onSpeedChanged(AppReadFiled.getInstance().getFloat(this, "speaking_num"));
                AppEventHttpUtils.eventListenBook(6, "" + PlayAppHelper.get().getPlayService().getStartTime(), collBook.get_id(), getChapterNumberText()
                        , "" + PlayAppHelper.get().getPlayService().getStopTime());
            }
        } else if (type == 2) {//定时
            if (PlayAppHelper.get().getPlayService() == null) return;
            // A timing choice restarts the service's elapsed-seconds count at 0.
            PlayAppHelper.get().getPlayService().setElapsedSeconds(0);

        } else if (type == 3) {//音色切换
            // position must be a valid index into timbres; the id is stored under "timbreid", the
            // same key onTimbresLoaded restores from.
            timbreIndex = position;
            AppReadFiled.getInstance().saveString(this, "timbreid", "" + timbres.get(timbreIndex).getId());

            // Without a bound service the choice is only stored, and playback later uses it.
            if (PlayAppHelper.get().getPlayService() == null) return;
            PlayAppHelper.get().getPlayService().reloadChapter();
            AppEventHttpUtils.eventListenBook(5, "" + PlayAppHelper.get().getPlayService().getStartTime(), collBook.get_id(), getChapterNumberText()
                    , "" + PlayAppHelper.get().getPlayService().getStopTime());
        } else if (type == 4) {//手动选择菜单
            // The title changes even without a service; with one, playback is paused if running,
            // stopped, and the chosen chapter played.
            chapterIndex = position;
            chapterTv.setText("" + chapters.get(chapterIndex).getTitle());
            if (PlayAppHelper.get().getPlayService() == null) return;
            if (PlayAppHelper.get().getPlayService().isPlayingState()) {
                PlayAppHelper.get().getPlayService().pausePlayback();
            }
            PlayAppHelper.get().getPlayService().stopPlayback();
            PlayAppHelper.get().getPlayService().playChapter(chapterIndex);
            onChapterChanged(chapterIndex);
        }
    }

    /**
     * 显示音频下载列表
     */
    private void showDownloadList() {
        // Created once and reused so download progress events keep reaching it; a new bottom
        // dialog wraps it on each opening.
        if (downAudioListView == null)
            downAudioListView = new DownAudioListView(this);
        ButtomDialogView buttomDialogView = new ButtomDialogView(this, downAudioListView);
        buttomDialogView.show();
        downAudioListView.setButtomDialogView(buttomDialogView);
        // Data is given only after timbres have loaded, using the currently selected timbre.
        if (timbres.size() > 0) {
            downAudioListView.setData(collBook.get_id(), chapters, timbres.get(timbreIndex));
        }
    }

    /**
     * 旋转动画
     */
    private void showWaiAnimation() {
        // startAnimation replaces any rotation already running on waiLay.
        if (waiLay != null) {
            Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate2);
            waiLay.startAnimation(rotateAnim);
        }
    }

    private void clearWaiAnimation() {
        if (waiLay != null) {
            waiLay.clearAnimation();
        }
    }

    @Override
    public void finish() {
        // The same slide transition as invoke is applied on closing, on the parent activity when
        // there is one.
        super.finish();
        if (getParent() != null) {
            getParent().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
        } else {
            overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
        }
    }

    @Override
    public Class getActivityClass() {
        return ListenBookActivity.class;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linsten_book_back_iv) {
            finish();
        } else if (v.getId() == R.id.linsten_book_more_iv) {//更多 弹窗
            ListenTopMoreView listenTopMoreView = new ListenTopMoreView(this);
            // The menu popup is anchored to ffv.
            PopupWindowHolper.getInstance().initPopupWindow(this, ffv, listenTopMoreView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            listenTopMoreView.setCallBack(new ItemClickCallback() {
                @Override
                public void call(int type) {
                    PopupWindowHolper.getInstance().dimissPop();
                    // Item 1 is download: with position "11" not allowed the list opens directly;
                    // otherwise a prompt offers a rewarded video, and only its reward opens the
                    // list.
                    if (type == 1) {
                        if (!ConfigUtils.isAdAllowed(ListenBookActivity.this, "11")) {
                            showDownloadList();//直接下载
                            return;
                        }
                        TimbreVipBgDialog myDialogView = new TimbreVipBgDialog(ListenBookActivity.this);
                        myDialogView.show();
                        myDialogView.setTxt("听书下载", "看个小视频，可免费下载", "提示");
                        myDialogView.setBtnText("确定");
                        myDialogView.setCallBack(new ItemClickCallback() {
                            @Override
                            public void call(int type) {
                                QqjAdConf qqjAdConf = new QqjAdConf.Builder()
                                        .setPosition("11")
                                        .setDataMap(ConfigUtils.buildDataMap(collBook.get_id(), getChapterNumberText(), getProgressPercent()))
                                        .build();
                                QqjAdSdk.showVideoAd(qqjAdConf, ListenBookActivity.this, new RewardVideoCallback() {
                                    @Override
                                    public void onReward(int amount) {
                                        showDownloadList();//直接下载
                                    }

                                    @Override
                                    public void onClick() {
                                        if (collBook == null) {
                                            return;
                                        }
                                        logAdEvent("11");
                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        ToastUtils.getInstance().show(ListenBookActivity.this, "广告加载失败，请稍后重试 [" + code + "]");
                                        // Failures count across attempts: the first and second
                                        // only show the toast, the third and every later one also
                                        // open the list.
                                        adRetryCount++;
                                        if (adRetryCount >= 3) {
                                            showDownloadList();
                                        }
                                        if (collBook == null) {
                                            return;
                                        }
                                        logAdEvent("11");
                                    }

                                    @Override
                                    public void onRequest() {
                                        if (collBook == null) {
                                            return;
                                        }
                                        logAdEvent("11");
                                    }

                                    @Override
                                    public void onShow() {
                                        if (collBook == null) {
                                            return;
                                        }
                                        logAdEvent("11");
                                    }

                                    @Override
                                    public void onClose() {

                                    }

                                    @Override
                                    public void onSkip() {

                                    }
                                });
                            }
                        });
                    } else {
                        // Any other item opens the timing list in a bottom dialog, which reports
                        // back through call with this activity as callback.
                        TimingItemView timingItemView = new TimingItemView(ListenBookActivity.this);
                        ButtomDialogView buttomDialogView = new ButtomDialogView(ListenBookActivity.this, timingItemView);
                        buttomDialogView.show();
                        timingItemView.setButtomDialogView(buttomDialogView);
                        timingItemView.setCallBack(ListenBookActivity.this);
                    }
                }
            });
        } else if (v.getId() == R.id.linsten_book_out_iv) {
            // Leaving by this icon saves the position with the service first; the back arrow
            // closes without that explicit save.
            if (PlayAppHelper.get().getPlayService() != null) {
                PlayAppHelper.get().getPlayService().saveProgress(collBook.get_id(), chapterIndex);
            }
            finish();
        } else if (v.getId() == R.id.listen_close_tv) {
            // Closing the top ad unlocks listening and, when the service is bound and idle, starts
            // playback straight away.
            hideTopAdView();
            if (PlayAppHelper.get().getPlayService() != null && !PlayAppHelper.get().getPlayService().isPlayingState()) {//如果没播放的话，就真的播放了
                showWaiAnimation();
                playing = true;
                bookButtomView.setPlayImage(playing);
                PlayService.startWithBook(getApplicationContext(), "TYPE_START_PAUSE", collBook.get_id(), chapterIndex);
            }
        } else if (v.getId() == R.id.listen_vip_mian_tv) {
            // The VIP prompt opens web page 5 for a logged-in user and the login route otherwise.
            if (UserInfoHelper.getInstance().isLogin(this)) {
                IntentUtils.jumpWeb(this, 5);
            } else {
                RouteHelper.jumpPage("/qqjlogin/login");
            }
        }
    }

    private SlidrConfig slidrConfig;

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The progress bar writes its time text into timeTv.
        listenProssBarView.setTimeTv(timeTv);
        // Attach a SlidrInterface to the activity with an optional config instance
        SlidrConfig.Builder builder = new SlidrConfig.Builder();
        // With position TOP and edge on, the drag must start in the top edge area, 0.20 of the
        // screen, and dismisses the page beyond a quarter of the distance or above velocity 2400;
        // the scrim fades from 0.8 to 0 alpha.
        builder.position(SlidrPosition.TOP);
        builder.sensitivity(1f);
        builder.scrimColor(Color.BLACK);
        builder.scrimStartAlpha(0.8f);
        builder.scrimEndAlpha(0f);
        builder.velocityThreshold(2400);
        builder.distanceThreshold(.25f);
        builder.edge(true);
        builder.edgeSize(0.20f);
        slidrConfig = builder.build();
        Slidr.attach(this, slidrConfig);
        ActivityHelper.init(this);
    }

    @Override
    public void onDestroy() {
        // countdownSeconds is set to -1 next, which ends the countdown loop after its current
        // sleep.
        super.onDestroy();

        //计时结束标志
        countdownSeconds = -1;
        // Play mode 3 is set and the service's player listener cleared; progress is saved here
        // only when the service is not playing.
        if (PlayAppHelper.get().getPlayService() != null) {
            PlayAppHelper.get().getPlayService().setPlayMode(3);
            PlayAppHelper.get().getPlayService().clearPlayerListener();
            if (!PlayAppHelper.get().getPlayService().isPlayingState() && collBook != null) {
                PlayAppHelper.get().getPlayService().saveProgress(collBook.get_id(), chapterIndex);
            }
        }
        EventBus.getDefault().unregister(this);
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }

        PlayService service = PlayAppHelper.get().getPlayService();
        if (service != null) {
            service.setPlayerListener(null);
        }
        // Both native ad positions are released; the rewarded position "11" is not touched here.
        QqjAdSdk.release("9");
        QqjAdSdk.release("10");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (PlayAppHelper.get().getPlayService() != null) {
            // Play mode 2 marks that the page was left; onResume checks for it before reloading
            // ads.
            PlayAppHelper.get().getPlayService().setPlayMode(2);
        }

        // Progress is written only when the chapter differs from the one at opening: the book gets
        // the chapter, page 0, progress percent and current time, other pages are told through
        // CollBookEvent, the database update runs on a plain background thread and the shelf is
        // synced. savedChapterIndex is not updated, so later pauses repeat this while the index
        // still differs.
        if (savedChapterIndex != chapterIndex) {
            collBook.setRead_chapter(chapterIndex);
            collBook.setPageposi(0);
            collBook.setRead_prop(getProgressPercent());
            collBook.setLastRead(System.currentTimeMillis());
            collBook.setRead_last_chapter_page("0");
            EventBus.getDefault().post(new CollBookEvent(collBook));
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    BookRepository.getInstance().updateCollBook(collBook);
                }
            }.start();
            SystemHttpUtils.updataBookShelf(collBook, "", null, savedChapterIndex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // If no service is bound when the page comes back, one is started again in init mode.
        if (PlayAppHelper.get().getPlayService() == null) {
            PlayService.startWithBook(MyApplication.getInstance(), "TYPE_INIT", collBook.get_id(), chapterIndex);
        }

        if (PlayAppHelper.get().getPlayService() != null) {
            // Mode 2 means the page is returning from onPause with the service still bound.
            if (PlayAppHelper.get().getPlayService().getPlayMode() == 2) {
                if (ConfigUtils.isAdAllowed(this, "9")) {
                    // The count is set to 3 whenever position "9" is allowed, even when no top ad
                    // reload is pending.
                    countdownSeconds = 3;
                    if (pendingTopAdLoad == 2) {
                        pendingTopAdLoad = 1;
                        loadTopAd();
                    }
                }
                if (ConfigUtils.isAdAllowed(this, "10")) {
                    if (pendingBottomAdLoad == 2) {
                        loadBottomAd();
                    }
                }
            }
            PlayAppHelper.get().getPlayService().setPlayMode(1);
        }
        pendingBottomAdLoad = 2;
        AdManager.getInstance().refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQqjBaseEvent(BusEvent event) {
        if (event != null) {
            // Only the "welfare_out_vip_page" event matters, and only for a logged-in user: user
            // info is refreshed and, when the account is now VIP, the bottom ad is removed and
            // hideTopAdView unlocks listening.
            if ("welfare_out_vip_page".equals(event.type)) {
                if (!UserInfoHelper.getInstance().isLogin(this))
                    return;
                QqjApiHelper.getInstance().getUserInfo(this, new UserInfoCallback() {
                    @Override
                    public void onFailure(String s) {

                    }

                    @Override
                    public void onSuccess() {
                        if (UserInfoHelper.getInstance().isVip(ListenBookActivity.this)) {
                            // 如果会员已生效，则清除底部广告位 & 顶部广告位
                            if (adLayout != null) {
                                adLayout.removeAllViews();
                            }

                            hideTopAdView();
                        }
                    }
                });
            }
        }
    }
}
