/*
 * Runs a Baidu interstitial ad that shows itself as soon as it is ready. loadAd creates the ad for
 * the item's code id, registers this object as its listener, starts loading and reports onRequest.
 * The SDK's ready event then calls showAd on the held activity. Present, click, dismiss and
 * failure events are forwarded to callback as onShow, onClick, onClose and onError; failures use
 * the fixed code CODE_AD_BQT_ERROR.
 */
package ad.reward;

import android.app.Activity;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;
import com.renlemex.conf.QqjError;
import lib.app.common.util.LogUtils;

import mobile.platform.ad.core.AdCallbacks;
import mobile.platform.ad.core.AdController;
import mobile.platform.ad.listener.InterstitialEventListener;

public class BaiduInterstitialAd extends AdController<InterstitialEventListener> implements InterstitialAdListener {
    public InterstitialAd ad;

    public BaiduInterstitialAd(Activity activity, AdCallbacks.AdListener loadListener) {
        super(activity, loadListener);
    }


    @Override
    public boolean loadAd(QqjAdItem adItem, QqjAdConf adConf) {
        ad=new InterstitialAd(activityRef.get(),adItem.codeId);
        ad.setListener(this);
        ad.loadAd();
        callback.onRequest();
        return true;
    }

    @Override
    public void destroy() {
        // Destroys and clears the SDK ad before base cleanup. After this, a late onAdReady finds
        // ad null and shows nothing.
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        super.destroy();
    }

    @Override
    public void onAdClick(InterstitialAd interstitialAd) {
        LogUtils.log("bqt===  " + "onAdClicked");
        callback.onClick();
    }

    @Override
    public void onAdDismissed() {
        if (callback!=null) {
            callback.onClose();
        }
    }

    @Override
    public void onAdFailed(String s) {
        LogUtils.log("bqt===  " + "onError" + s);
        if (callback!=null) {
            callback.onError(QqjError.CODE_AD_BQT_ERROR, s);
        }
    }

    @Override
    public void onAdPresent() {
        LogUtils.log("bqt===  " + "onAdPresent");
        if (callback!=null) {
            callback.onShow();
        }
    }

    @Override
    public void onAdReady() {
        // Showing depends on ad still being set, so a ready event that arrives after destroy is
        // ignored.
        if(ad!=null)
            ad.showAd(activityRef.get());
    }
}
