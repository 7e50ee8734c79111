/*
 * Loads a Baidu feed ad and shows it as a banner. loadAd starts a feed request and then reports
 * onRequest. When responses arrive, the first one goes to the load listener as its title, is
 * wrapped in a NativeBannerView sized from the ad config, and is handed to callback.onAdLoaded.
 * Both SDK failure paths and "no ad" route to callback.onError. loadAd returns true whether or not
 * an ad later arrives.
 */
package ad.reward;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;

import java.util.List;

import ad.nativebanner.NativeBannerView;
import mobile.platform.ad.core.AdCallbacks;
import mobile.platform.ad.core.AdController;
import mobile.platform.ad.listener.BannerEventListener;
import mobile.platform.util.ActivityUtil;

public class BaiduBannerAd extends AdController<BannerEventListener> {

    /**
     * Replaced with a new manager on every loadAd call for the item's code id.
     */
    public BaiduNativeManager nativeManager;

    public BaiduBannerAd(Activity activity, AdCallbacks.AdListener loadListener) {
        super(activity, loadListener);
    }

    @Override
    public boolean loadAd(QqjAdItem adItem, final QqjAdConf adConf) {

        nativeManager = new BaiduNativeManager(context, adItem.codeId);

        // Extras sent with the request. downloadAppConfirmPolicy is 1, and page_content_label
        // differs on each call because the current time in milliseconds is appended.
        final RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .addExtra("sex", "1")
                .addExtra("fav_book", "这是小说的名称1/这是小说的名称2/这是小说的名称3")
                .addExtra("page_title", "测试书名")
                .addExtra("page_content_id", "10930484090")
                .addExtra("page_content_category", "一级分类/二级分类")
                .addExtra("page_content_label", "标签" + System.currentTimeMillis())
                .build();

        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int errorCode, String reason) {
                if (callback != null)
                    callback.onError(errorCode, reason);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty list, or a null first entry, ends the load quietly. Neither
                // onError nor onAdLoaded fires, so the caller sees only onRequest.
                if (list == null || list.isEmpty()) {
                    return;
                }
                final NativeResponse nr = list.get(0);
                if (nr == null) {
                    return;
                }

                if (loadListener != null)
                    loadListener.onAdLoad(nr.getTitle());
                // The banner view is built only if the activity from activityRef is still alive.
                // Otherwise the ad is dropped without telling callback, although loadListener has
                // already received the title.
                Activity activity = activityRef.get();
                if(ActivityUtil.isAlive(activity)){
                    NativeBannerView view = new NativeBannerView(context,nr,adConf,callback);
                    applyAdSize(view, adConf);
                    callback.onAdLoaded(view);
                }
            }

            @Override
            public void onNoAd(int errorCode, String reason) {
                if (callback != null)
                    callback.onError(errorCode, reason);
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onLpClosed() {
            }
        });

        if (callback != null)
            callback.onRequest();

        return true;
    }

    /**
     * Replaces the view's layout params with a FrameLayout size from adConf. The WRAP_CONTENT
     * values given to the constructor are overwritten straight away. For example, a config of 600
     * by 150 gives a 600 by 150 layout, and 0 by 0 gives a zero-size view.
     */
    public final void applyAdSize(NativeBannerView view,QqjAdConf adConf) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = adConf.getWidth();
        lp.height = adConf.getHeight();
        view.setLayoutParams(lp);
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
