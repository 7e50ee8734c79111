/*
 * Loads a Baidu reward video and shows it as soon as it is loaded, translating SDK events into
 * `RewardVideoCallback` calls. `loadAd` opens a loading dialog and starts the request.
 * `onAdLoaded` then calls `show`, and `onAdShow`, `onAdFailed` or `onVideoDownloadFailed` close
 * the dialog. `showPending` and `clicked` keep `onShow` and `onClick` to one call each.
 * `playCompletion` sets `playState`, which decides whether a later close also grants a reward.
 */
package ad.reward;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;
import com.renlemex.conf.QqjError;
import com.renlemex.base.thread.HandlerManager;
import lib.app.common.util.LogUtils;
import com.renlemex.base.widget.LoadingDialogManager;

import mobile.platform.ad.listener.RewardVideoCallback;
import mobile.platform.ad.core.AdController;
import mobile.platform.ad.core.AdCallbacks;
import shared.sdk.base.util.AdManager;
import mobile.platform.util.ActivityUtil;

public class RewardVideoLoader extends AdController<RewardVideoCallback> implements RewardVideoAd.RewardVideoAdListener {

    public boolean showPending = true;
    public boolean clicked;
    public RewardVideoAd rewardVideoAd;
    // 1 = playback not completed, 2 = playback completed
    public int playState = 1;

    public RewardVideoLoader(Activity activity, AdCallbacks.AdListener listener){
        super(activity,listener);
    }

    @Override
    public boolean loadAd(QqjAdItem adItem, QqjAdConf adConf) {
        // The dialog only appears for a live activity, but the ad request goes ahead either way.
        Activity act = activityRef.get();
        if (ActivityUtil.isAlive(act)) {
            LoadingDialogManager.getInstance().showLoadingDialog(act, "广告加载中...");
        }
        rewardVideoAd = new RewardVideoAd(context, adItem.codeId, this, true);
        rewardVideoAd.load();
        callback.onRequest();
        // Always reports success; load failures arrive later through `onAdFailed`.
        return true;
    }

    @Override
    public void onAdFailed(String s) {
        LogUtils.log("onAdFailed ..." +s);
        if(callback!=null){
            callback.onError(QqjError.CODE_AD_BQT_ERROR, s);
        }
        AdManager.getInstance().getCount();
        // Dismissal is posted to the UI thread, so it runs there whichever thread delivers the
        // failure.
        HandlerManager.getInstance().postUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogManager.getInstance().clearDialog();
            }
        });
    }

    @Override
    public void onAdShow() {
        LogUtils.log("onAdShow ...");
        LoadingDialogManager.getInstance().clearDialog();
        // The SDK may report showing more than once; only the first report reaches the callback
        // and `AdManager.onShown`.
        if (showPending) {
            showPending = false;
            callback.onShow();
            AdManager.getInstance().onShown();
        }
    }

    @Override
    public void onAdClick() {
        LogUtils.log("onAdClick ...");
        if (!clicked) {
            clicked = true;
            callback.onClick();
        }
    }

    @Override
    public void onAdClose(float v) {
        LogUtils.log("onAdClose ...");
        // The count is read before the close callback and is passed to `onReward` as the level.
        int level = AdManager.getInstance().getCount();
        if(callback!=null){
            callback.onClose();
            // onReward(level) only follows a close after playCompletion has set playState to 2. A video
            // closed early reports the close but no reward.
            if(playState==2){
                callback.onReward(level);
            }
        }
    }

    @Override
    public void onAdSkip(float v) {
    }

    @Override
    public void onRewardVerify(boolean b) {
    }

    @Override
    public void onAdLoaded() {
        // Showing happens as soon as loading finishes; after `destroy` the field is null, so a
        // late load is not shown.
        if(rewardVideoAd!=null){
            rewardVideoAd.show();
        }
    }

    @Override
    public void playCompletion() {
        LogUtils.log("playCompletion ...");
        if(callback!=null){
            callback.onComplete();
        }
        // Set after `onComplete`, so `onAdClose` can grant the reward once playback has finished.
        playState = 2;
        AdManager.getInstance().getCount();
    }

    @Override
    public void onVideoDownloadSuccess() {
        LogUtils.log("onVideoDownloadSuccess ...");
    }

    @Override
    public void onVideoDownloadFailed() {
        // A failed video download ends the attempt like a load failure: the dialog is closed and
        // the same error code is reported.
        LoadingDialogManager.getInstance().clearDialog();
        if(callback!=null){
            callback.onError(QqjError.CODE_AD_BQT_ERROR,  "百青藤广告错误~");
        }
        AdManager.getInstance().getCount();
        LogUtils.log("onVideoDownloadFailed ...");
    }

    @Override
    public void destroy(){
        // Dropping the ad reference stops `onAdLoaded` from showing an ad after destruction.
        rewardVideoAd = null;
        super.destroy();
    }
}
