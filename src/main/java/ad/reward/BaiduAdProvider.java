/*
 * Adapts the Baidu mobile ads SDK to the platform's AdCallbacks contract. init sets up the SDK
 * with the host app's label and the given app id. Each create method returns a controller for one
 * ad format. Each controller gets a load listener that copies the tag it reports through onAdLoad
 * into the flag of this provider's adItem. Because every format writes to that one field, the most
 * recent load of any format overwrites it.
 */
package ad.reward;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.renlemex.ad.QqjAdItem;

import mobile.platform.ad.core.AdCallbacks;
import mobile.platform.ad.core.AdHandle;
import mobile.platform.ad.listener.BannerEventListener;
import mobile.platform.ad.listener.InterstitialEventListener;
import mobile.platform.ad.listener.NativeEventListener;
import mobile.platform.ad.listener.RewardVideoCallback;
import mobile.platform.ad.listener.SplashEventListener;

public class BaiduAdProvider extends AdCallbacks {

    /**
     * Builds the SDK config and initialises it in one chain. The app name is resolved first, so
     * context must be usable for package manager and application info lookups.
     */
    @Override
    public void init(Context context, String appId) {
        new BDAdConfig.Builder()
                .setAppName(getAppName(context))
                .setAppsid(appId)
                .build(context)
                .init();
    }

    /**
     * Returns the label shown for the app, loaded from its application info through the package
     * manager, rather than its package name.
     */
    public final String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        return context.getApplicationInfo().loadLabel(pm).toString();
    }

    @Override
    public AdHandle<BannerEventListener> createQqjBannerAdType(Activity activity) {
        // All five factories have the same shape and differ only in the controller class and
        // listener type. The anonymous listener refers to this provider, so setting flag changes
        // the provider's own adItem field that all formats share.
        return new BaiduBannerAd(activity, new AdListener() {
            @Override
            public void onAdLoad(String tag) {
                BaiduAdProvider.this.adItem.flag = tag;
            }
        });
    }

    @Override
    public AdHandle<InterstitialEventListener> createQqjInterstitialAdType(Activity activity) {
        return new BaiduInterstitialAd(activity, new AdListener() {
            @Override
            public void onAdLoad(String tag) {
                BaiduAdProvider.this.adItem.flag = tag;
            }
        });
    }

    @Override
    public AdHandle<NativeEventListener> createQqjNativeAdType(Activity activity) {
        return new BaiduNativeAd(activity, new AdListener() {
            @Override
            public void onAdLoad(String tag) {
                BaiduAdProvider.this.adItem.flag = tag;
            }
        });
    }

    @Override
    public AdHandle<SplashEventListener> createQqjSplashAdType(Activity activity) {
        return new BaiduSplashAd(activity, new AdListener() {
            @Override
            public void onAdLoad(String tag) {
                BaiduAdProvider.this.adItem.flag = tag;
            }
        });
    }

    @Override
    public AdHandle<RewardVideoCallback> createQqjVideoAdType(Activity activity) {
        return new RewardVideoLoader(activity, new AdListener() {
            @Override
            public void onAdLoad(String tag) {
                BaiduAdProvider.this.adItem.flag = tag;
            }
        });
    }
}
