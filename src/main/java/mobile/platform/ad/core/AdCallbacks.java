package mobile.platform.ad.core;

import android.app.Activity;
import android.content.Context;

import com.renlemex.ad.QqjAdItem;

import mobile.platform.ad.listener.BannerEventListener;
import mobile.platform.ad.listener.InterstitialEventListener;
import mobile.platform.ad.listener.NativeEventListener;
import mobile.platform.ad.listener.RewardVideoCallback;
import mobile.platform.ad.listener.SplashEventListener;

/**
 * One ad network: started once with its app id, then asked for one controller per format. The
 * core sets adItem (the slot's ad unit) before each load.
 */
public abstract class AdCallbacks {

    public QqjAdItem adItem;

    /**
     * Told the title of each loaded ad.
     */
    public interface AdListener {
        void onAdLoad(String tag);
    }

    public abstract void init(Context context, String appId);

    public abstract AdHandle<BannerEventListener> createQqjBannerAdType(Activity activity);

    public abstract AdHandle<InterstitialEventListener> createQqjInterstitialAdType(Activity activity);

    public abstract AdHandle<NativeEventListener> createQqjNativeAdType(Activity activity);

    public abstract AdHandle<SplashEventListener> createQqjSplashAdType(Activity activity);

    public abstract AdHandle<RewardVideoCallback> createQqjVideoAdType(Activity activity);
}
