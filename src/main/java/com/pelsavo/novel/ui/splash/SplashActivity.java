/*
 * Gates start-up on the privacy dialog, then shows a splash ad before the main screen. initView
 * opens the dialog on a first start and otherwise goes straight to loadSplashAd; agreeing records
 * the first start, runs StartupInitializer and then loads the ad. loadSplashAd arms a time-out and
 * asks the ad SDK for its config. The client's gotoHomePage leads into goNext, which the left flag
 * lets act only once; onDestroy sets the same flag and drops the pending time-out.
 */
package com.pelsavo.novel.ui.splash;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelsavo.novel.MainActivity;
import com.pelsavo.novel.R;
import com.pelsavo.novel.utils.adver.interfaces.SplashAdClient;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdSdk;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.welfare.ui.QqjWelfareWebViewAppActivity;

import lib.module.startup.core.StartupInitializer;

/**
 * The launcher: on the first start the user agreement and privacy policy must be accepted before
 * the SDKs start; then the splash ad, and on its end the main screen. Opened with "splataggg" 2
 * (ad test screen) it only shows the ad and returns.
 */
@Route(path = "/home/splash")
public class SplashActivity extends BaseAppActivity {

    public static final String SPLASH_POSITION = "14";
    /**
     * After this many milliseconds with no ad shown, the client is told the time is over.
     */
    public static final long AD_TIMEOUT_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by the ad client when an ad shows; the time-out then does nothing.
     */
    private boolean adShown;
    /**
     * True once the screen has left or is being destroyed; the config callback and goNext both
     * check it.
     */
    private boolean left;
    private SplashAdClient adClient;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_layout;
    }

    @Override
    public Class getActivityClass() {
        return SplashActivity.class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        QqjApiHelper.getInstance().initApp(this, null);
        if (QqjInitInfoHelper.isFirstStartApp(this)) {
            showPrivacyDialog();
        } else {
            loadSplashAd();
        }
    }

    private void showPrivacyDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.ads_privacy_dialog_layout);
        // Not cancelable, so back can't skip the choice; only the agree and disagree buttons close
        // it.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.privacy_agreement_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QqjWelfareWebViewAppActivity.launch(SplashActivity.this, 1, "");
            }
        });
        dialog.findViewById(R.id.privacy_policy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QqjWelfareWebViewAppActivity.launch(SplashActivity.this, 2, "");
            }
        });
        dialog.findViewById(R.id.privacy_disagree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SplashActivity.this, R.string.ads_privacy_exit, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                // Declining closes the screen without starting the SDKs or saving the first start,
                // so the dialog returns on the next launch.
                finish();
            }
        });
        dialog.findViewById(R.id.privacy_agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Saved before the SDKs start, so the next launch goes straight to the ad.
                QqjInitInfoHelper.saveFirstStartOver(SplashActivity.this);
                new StartupInitializer().init(getApplication(), true);
                loadSplashAd();
            }
        });
        dialog.show();
    }

    private void loadSplashAd() {
        adClient = new SplashAdClient() {
            @Override
            public void gotoHomePage() {
                goNext();
            }

            @Override
            public void showSuccessAd() {
                adShown = true;
            }
        };
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!adShown) {
                    adClient.onTimeOver();
                }
            }
        }, AD_TIMEOUT_MS);
        QqjAdSdk.loadConfig(this, new Runnable() {
            @Override
            public void run() {
                // The config can arrive after the screen has left, and then no ad is shown.
                if (left) return;
                QqjAdConf conf = new QqjAdConf.Builder().setPosition(SPLASH_POSITION).build();
                ViewGroup container = findViewById(R.id.splash_ad_container);
                QqjAdSdk.showSplashAd(conf, SplashActivity.this, container, adClient);
            }
        });
    }

    /**
     * Leaves once, whichever of end, skip, error or time-out comes first.
     */
    private void goNext() {
        if (left || isFinishing()) return;
        left = true;
        // When splataggg is 2 the screen only closes and returns to whoever opened it; otherwise
        // the main screen receives all of this screen's extras.
        if (getIntent().getIntExtra("splataggg", 0) != 2) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        left = true;
        // Removes the pending time-out so it can't run after destruction.
        handler.removeCallbacksAndMessages(null);
        QqjAdSdk.release(SPLASH_POSITION);
    }
}
