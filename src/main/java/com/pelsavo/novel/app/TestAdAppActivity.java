/*
 * Offers a manual test screen for ad slots. The user types a slot number and presses a button;
 * onClick clears both containers, then routes the number to a banner, native, reward-video or
 * splash request. Each request is built by conf, which also writes the slot, its ad type and its
 * ad id into a label. A fresh TestAdListener appends every callback to that label and, for banner
 * and native ads, places the loaded view in its container. Other buttons load native slot 2
 * directly or reopen the splash screen after resetting ExposureTracker.
 */
package com.pelsavo.novel.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renlemex.common.app.BaseAppActivity;
import com.pelsavo.novel.R;
import com.pelsavo.novel.ui.splash.SplashActivity;

import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdSdk;

import mobile.platform.ad.listener.BannerEventListener;
import mobile.platform.ad.listener.NativeEventListener;
import mobile.platform.ad.listener.RewardVideoCallback;
import mobile.platform.ad.listener.SplashEventListener;
import shared.sdk.base.util.ConfigUtils;
import shared.sdk.base.util.ExposureTracker;

public class TestAdAppActivity extends BaseAppActivity implements
        View.OnClickListener {
    /**
     * Holds banner ads and is also handed to the SDK for splash ads; emptied at the start of every
     * click.
     */
    @BindView(R.id.ad)
    public FrameLayout frameLayout;
    /**
     * Holds native ads.
     */
    @BindView(R.id.ad2)
    public RelativeLayout nativeAdLayout;
    /**
     * Shows the slot details written by conf, followed by the callback log.
     */
    @BindView(R.id.adid)
    public TextView adid;
    @BindView(R.id.ed)
    public EditText ed;

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.test_ad_btn6).setOnClickListener(this);
        findViewById(R.id.test_ad_btn7).setOnClickListener(this);
        findViewById(R.id.test_ad_btn8).setOnClickListener(this);
        findViewById(R.id.test_ad_btn9).setOnClickListener(this);

        // Only the text is parsed here and the result is unused. The layout keeps the field to at
        // most 9 digits, so parseInt does not throw.
        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Returns on empty text, because parseInt throws NumberFormatException on an empty
                // string.
                if (TextUtils.isEmpty(ed.getText().toString())) return;

                int type = Integer.parseInt(ed.getText().toString());
            }
        });
    }

    @Override
    public Class getActivityClass() {
        return TestAdAppActivity.class;
    }

    @Override
    public void onClick(View v) {
        // Both containers are cleared for every button, so the previous test's ad is removed
        // before the next request.
        frameLayout.removeAllViews();
        nativeAdLayout.removeAllViews();
        switch (v.getId()) {
            case R.id.test_ad_btn6:
                // An empty field ends the click after the clearing above, so pressing with no slot
                // number only empties the screen.
                if (TextUtils.isEmpty(ed.getText().toString()))

                    return;
                int type = Integer.parseInt(ed.getText().toString());

                // The slot number picks the format: for example 5 goes to loadAd as a banner, 9 to
                // loadFeedAd as native, 15 to a reward video and 14 to a splash. 0 only shows a
                // toast, and any unlisted number does nothing, so conf is not called and the label
                // keeps its old text.
                switch (type) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 11:
                    case 12:
                    case 13:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                        loadAd(type);
                        break;
                    case 1:
                    case 2:
                    case 9:
                    case 10:
                        loadFeedAd(type);
                        break;
                    case 15:
                        loadRewardAd(type);
                        break;
                    case 14:
                        loadSplashAd(type);
                        break;
                    case 0:

                        MyApplication.getInstance().showToast("不支持视频");
                        break;
                }

                break;
            case R.id.test_ad_btn9:

                // Loads native slot 2 without reading the text field.
                loadFeedAd(2);
                break;


            case R.id.test_ad_btn7:  // 打开开屏页


                // The tracker is reset before the splash screen opens, so it does not carry the
                // state left by earlier moves to the background.
                ExposureTracker.getInstance().reset();

                Intent intent = new Intent(TestAdAppActivity.this, SplashActivity.class);
                intent.putExtra("splataggg", 2);
                openActivity(intent);
                break;
        }
    }

    /**
     * The listener has no container, so no loaded view is placed anywhere; callbacks are only
     * logged.
     */
    public final void loadRewardAd(int type) {
        QqjAdSdk.showVideoAd(conf(type), this, new TestAdListener(null));
    }

    public final void loadAd(int type) {
        QqjAdSdk.showBannerAd(conf(type), this, new TestAdListener(frameLayout));
    }

    public final void loadFeedAd(int type) {
        QqjAdSdk.showNativeAd(conf(type), this, new TestAdListener(nativeAdLayout));
    }

    /**
     * The splash container goes to the SDK directly, so the listener again has no container and
     * only logs.
     */
    public final void loadSplashAd(int type) {
        QqjAdSdk.showSplashAd(conf(type), this, frameLayout, new TestAdListener(null));
    }

    /**
     * The typed type is the ad slot; its ad id is shown above the containers.
     */
    private QqjAdConf conf(int type) {
        // The int slot becomes the string position used for both the config lookups and the
        // request.
        String position = String.valueOf(type);
        // setText replaces the whole label, which also wipes the callback log of the previous
        // request.
        adid.setText(position + ": " + ConfigUtils.getAdType(this, position) + " " + ConfigUtils.getAdId(this, position));
        int width = getResources().getDisplayMetrics().widthPixels;
        // The size is the full screen width by one sixth of it, so a 1080-pixel-wide screen asks
        // for 1080 by 180, and integer division drops any remainder.
        return new QqjAdConf.Builder().setPosition(position).setAdSize(width, width / 6).build();
    }

    /**
     * Puts a loaded ad into its container and shows each callback under the ad id.
     */
    private class TestAdListener implements BannerEventListener, NativeEventListener, RewardVideoCallback, SplashEventListener {
        /**
         * Null for reward and splash requests, which turns off placing and removing views.
         */
        private final ViewGroup container;

        TestAdListener(ViewGroup container) {
            this.container = container;
        }

        /**
         * Each callback goes on a new line, so the log reads in arrival order below the details
         * written by conf.
         */
        private void show(String state) {
            adid.append("\n" + state);
        }

        @Override
        public void onAdLoaded(View view) {
            // Forwards to onLoaded, so this callback logs and places the view the same way.
            onLoaded(view);
        }

        @Override
        public void onLoaded(View view) {
            show("onLoaded");
            if (container != null) {
                // Old children are removed first, so a repeated load replaces the ad instead of
                // stacking a second one.
                container.removeAllViews();
                container.addView(view);
            }
        }

        @Override
        public void onRequest() {
            show("onRequest");
        }

        @Override
        public void onShow() {
            show("onShow");
        }

        @Override
        public void onClick() {
            show("onClick");
        }

        @Override
        public void onClose() {
            show("onClose");
            // Closing takes the ad out of its container; listeners without a container only log.
            if (container != null) container.removeAllViews();
        }

        @Override
        public void onError(int code, String msg) {
            show("onError " + code + " " + msg);
        }

        @Override
        public void onReward(int amount) {
            // The amount is shown as the SDK reports it.
            show("onReward " + amount);
        }

        @Override
        public void onComplete() {
            show("onComplete");
        }

        @Override
        public void onSkip() {
            show("onSkip");
        }

        @Override
        public void onRetry(int errorCode, String msg) {
            // Only the error code is appended; the retry message is not shown.
            show("onRetry " + errorCode);
        }

        @Override
        public void onTimeOver() {
            show("onTimeOver");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_ad_layout;
    }


}
