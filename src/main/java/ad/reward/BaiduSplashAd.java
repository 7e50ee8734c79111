/*
 * Loads and shows a Baidu splash ad in the controller's container in one step. SDK events reach
 * callback through the splashListener field. A closed landing page and a dismissed ad are both
 * reported as onSkip, and failures as onError with the fixed code CODE_AD_BQT_ERROR. Presentation
 * becomes onShow and clicks become onClick. onADLoaded reports nothing, because loadAndShow
 * displays the ad itself.
 */
package ad.reward;

import android.app.Activity;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;
import com.renlemex.conf.QqjError;
import lib.app.common.util.LogUtils;

import mobile.platform.ad.core.AdCallbacks;
import mobile.platform.ad.core.AdController;
import mobile.platform.ad.listener.SplashEventListener;

public class BaiduSplashAd extends AdController<SplashEventListener> {

    public SplashAd splashAd;


    public BaiduSplashAd(Activity activity, AdCallbacks.AdListener loadListener) {
        super(activity, loadListener);
    }

    @Override
    public boolean loadAd(QqjAdItem adItem, QqjAdConf adConf) {
        // splashListener is declared below but is a field initialiser, so it is already assigned
        // when the object is constructed, before loadAd can be called.
        splashAd = new SplashAd(context, adItem.codeId, splashListener);
        // Fetching and display happen in one call, so there is no separate show step. onRequest is
        // reported only after this call returns.
        splashAd.loadAndShow(container);
        callback.onRequest();

        return true;
    }

    public final SplashInteractionListener splashListener = new SplashInteractionListener() {

        @Override
        public void onLpClosed() {
            LogUtils.log("bqt===  " + "onLpClosed");
            callback.onSkip();
        }

        @Override
        public void onADLoaded() {
        }

        @Override
        public void onAdDismissed() {
            LogUtils.log("bqt===  " + "onAdDismissed");
            if (callback != null) {
                callback.onSkip();
            }
        }

        @Override
        public void onAdFailed(String s) {
            LogUtils.log("bqt===  " + "onError" + s);
            if (callback != null) {
                callback.onError(QqjError.CODE_AD_BQT_ERROR, s);
            }
        }

        @Override
        public void onAdPresent() {
            LogUtils.log("bqt===  " + "onAdPresent");
            if (callback != null) {
                callback.onShow();
            }
        }

        @Override
        public void onAdClick() {
            LogUtils.log("bqt===  " + "onAdClicked");
            callback.onClick();
        }
    };

    @Override
    public void destroy() {
        // Releases the SDK splash and clears the reference, so calling destroy again skips the SDK
        // step.
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        super.destroy();
    }
}
