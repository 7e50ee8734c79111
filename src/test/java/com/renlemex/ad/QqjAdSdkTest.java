/*
 * Exercises the ad layer against the stub server. setUp starts the server, builds a bare
 * FragmentActivity, loads the ad config and waits for its completion callback before registering
 * for bus events. Every listener and the onAdData subscriber append strings to the shared calls
 * list, and each test checks the order and content of that list. The tests cover a native ad from
 * a configured slot, the error paths for an unconfigured slot and an unknown id, the reward video
 * flow, and the loading dialog after a failed download. They also cover the mine-tab banner and
 * the shelf feed ad.
 */
package com.renlemex.ad;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelsavo.novel.bean.adver.DrawAdBean;
import com.pelsavo.novel.utils.adver.MyShelfAdUtils;
import com.pelsavo.novel.utils.adver.interfaces.FeedAdCallBack;
import com.renlemex.ad.bean.TheData;
import com.renlemex.common.bean.QqjMineDataBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.nativebanner.NativeBannerView;
import ad.reward.RewardVideoLoader;
import app.mine.fragment.MineFragment;
import common.event.BusEvent;
import mobile.platform.ad.listener.NativeEventListener;
import mobile.platform.ad.listener.RewardVideoCallback;
import stubserver.StubServer;

import static com.pelsavo.novel.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad core: the server's per-slot config decides, the Baidu provider serves bqt slots; mine banner, shelf feed, reward video. */
@RunWith(RobolectricTestRunner.class)
public class QqjAdSdkTest {
    private StubServer server;
    private FragmentActivity activity;
    /**
     * Shared log of callbacks and bus data; several tests read it by index, so anything left in it
     * before a test starts would shift those indexes.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.defaultPort());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QqjAdSdk.loadConfig(activity, () -> calls.add("config"));
        await(() -> calls.contains("config"));
        // The config entry is cleared here so it never shows up as the first entry in a test.
        calls.clear();
        // Registering after the clear means only data posted from here on is logged.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onAdData(TheData data) {
        // Logged as the event and its data joined by one space; the banner test matches this by
        // prefix.
        calls.add(data.event + " " + data.data);
    }

    /**
     * The loaded view goes into the one-slot array and the other callbacks become plain strings,
     * errors carrying their message.
     */
    private NativeEventListener nativeListener(final View[] loaded) {
        return new NativeEventListener() {
            public void onLoaded(View view) { loaded[0] = view; }
            public void onRequest() { calls.add("request"); }
            public void onShow() { calls.add("show"); }
            public void onClick() { calls.add("click"); }
            public void onClose() { calls.add("close"); }
            public void onError(int code, String msg) { calls.add("error " + msg); }
        };
    }

    @Test
    public void nativeAdOfAConfiguredSlotComesFromItsNetwork() throws Exception {
        final View[] loaded = new View[1];
        QqjAdSdk.showNativeAd(new QqjAdConf.Builder().setPosition("10").setAdSize(600, 0).build(), activity, nativeListener(loaded));
        await(() -> loaded[0] != null);
        // The title shown by the loaded layout must match the ad the stub serves for slot 10.
        assertEquals("广告 7001010-1", ((TextView) loaded[0].findViewById(R.id.native_title)).getText().toString());
        assertTrue(calls.contains("request") && calls.contains("show"));
        // Clicking the close view in the loaded layout must end in onClose.
        loaded[0].findViewById(R.id.iv_bqt_close).performClick();
        assertTrue(calls.contains("close"));
    }

    @Test
    public void slotWithoutConfigOrWithUnknownIdReportsAnError() throws Exception {
        QqjAdSdk.showNativeAd(new QqjAdConf.Builder().setPosition("99").build(), activity, nativeListener(new View[1]));
        // Slot 99 fails synchronously: the error is already the first entry, with no wait.
        assertEquals("error 广告位未开启", calls.get(0));
        final View[] loaded = new View[1];
        QqjAdSdk.showNativeAd(new QqjAdConf.Builder().setPosition("15").build(), activity, nativeListener(loaded));
        // Slot 15 fails only after a request, so its error is awaited rather than read at once.
        await(() -> calls.contains("error unknown ad place id: unknown_slot"));
    }

    @Test
    public void rewardVideoRewardsAfterPlayingToTheEnd() throws Exception {
        QqjAdSdk.showVideoAd(new QqjAdConf.Builder().setPosition("11").build(), activity, new RewardVideoCallback() {
            public void onReward(int amount) { calls.add("reward " + amount); }
            public void onComplete() { calls.add("complete"); }
            public void onSkip() { }
            public void onRequest() { }
            public void onShow() { calls.add("show"); }
            public void onClick() { }
            public void onClose() { calls.add("close"); }
            public void onError(int code, String msg) { calls.add("error"); }
        });
        await(() -> calls.contains("show"));
        // Nothing completes on its own while the main looper is not advanced.
        assertFalse(calls.contains("complete"));
        // Advancing the main looper by three seconds plays the video to the end.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // The order must be exactly show, complete, close, and the reward is the fourth entry.
        assertEquals("[show, complete, close]", calls.subList(0, 3).toString());
        assertTrue(calls.get(3).startsWith("reward "));
    }

    @Test
    public void failedVideoDownloadClearsTheLoadingDialog() {
        // Built directly rather than through QqjAdSdk, so the failure callback can be called by
        // hand.
        RewardVideoLoader loader = new RewardVideoLoader(activity, null);
        loader.setCallback(new RewardVideoCallback() {
            public void onReward(int amount) { }
            public void onComplete() { }
            public void onSkip() { }
            public void onRequest() { }
            public void onShow() { }
            public void onClick() { }
            public void onClose() { }
            public void onError(int code, String msg) { calls.add("error " + msg); }
        });
        QqjAdItem item = new QqjAdItem();
        item.codeId = "7001011";
        loader.loadAd(item, null);
        // The loading dialog is already showing right after loadAd, before any failure.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // One failed download must report exactly one error and also dismiss the dialog.
        loader.onVideoDownloadFailed();
        assertEquals("[error 百青藤广告错误~]", calls.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mineTabShowsTheBannerAndItsClickGoesToTheApp() throws Exception {
        MineFragment fragment = new MineFragment();
        QqjMineDataBean bean = new QqjMineDataBean();
        bean.itemNames = new String[]{"设置"};
        bean.itemResIds = new int[]{com.pelsavo.novel.R.mipmap.personal_function_settings};
        bean.appNames = new String[0];
        bean.aapResIds = new int[0];
        Bundle args = new Bundle();
        // The fragment gets its menu from the parcelable under the key bean: one settings row and
        // no app entries.
        args.putParcelable("bean", bean);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Posting this refresh event is what makes the fragment load a banner into the ad layout.
        EventBus.getDefault().post(new BusEvent("mine_refresh_ad"));
        final ViewGroup adLay = activity.findViewById(com.pelsavo.novel.R.id.qqj_mine_ad_lay);
        await(() -> adLay.getChildCount() > 0);
        assertTrue(adLay.getChildAt(0) instanceof NativeBannerView);
        adLay.getChildAt(0).findViewById(R.id.lay_bqt_bannerview).performClick();
        // The click is logged last as a TheData whose data is JSON; the next check looks for
        // position 21 in it.
        assertTrue(calls.get(calls.size() - 1).startsWith("novel_callback_ad_click {"));
        assertTrue(calls.get(calls.size() - 1).contains("\"position\":\"21\""));
    }

    @Test
    public void shelfFeedAdLoadsAndASlotWithoutIdTakesTheErrorPath() throws Exception {
        FeedAdCallBack callBack = new FeedAdCallBack() {
            public void loadView(ArrayList<DrawAdBean> list, int adindex, String adid) { calls.add("feed " + adindex + " " + list.size() + " " + adid); }
            public void ad_err(int adindex, String adid, String code, String msg) { calls.add("err " + adindex + " " + msg); }
            public void ad_show(int adindex, String adid) { }
            public void ad_click(int adindex, String adid, int position) { }
            public void ad_click2(int adindex, String adid, int position) { }
        };
        MyShelfAdUtils.getInstance().loadViewIndex(activity, 13, 1, callBack);
        // Index 13 fails at once, with no request, so its error is already first in the log.
        assertEquals("err 13 获取不到广告id", calls.get(0));
        MyShelfAdUtils.getInstance().loadViewIndex(activity, 12, 2, callBack);
        // Index 12 with count 2 loads asynchronously; the log line packs index, list size and ad
        // id, and the size must equal the count passed.
        await(() -> calls.contains("feed 12 2 8001012"));
    }
}
