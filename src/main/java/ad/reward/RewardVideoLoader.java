package ad.reward;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;
import com.renlemex.base.thread.HandlerManager;
import com.renlemex.base.util.SmLog;
import com.renlemex.base.widget.LoadingDialogManager;

import sdk.common.ad.callback.RewardVideoCallback;
import sdk.common.ad.controller.AdController;
import sdk.common.ad.controller.AdLoader;
import sdk.common.ad.manager.AdManager;
import sdk.common.util.ActivityUtil;

/**
 * Loads a reward video and shows it as soon as it is loaded. Show and click reach the callback at
 * most once per loader.
 */
public class RewardVideoLoader extends AdController<RewardVideoCallback> implements RewardVideoAd.RewardVideoAdListener {

    public boolean showPending = true;
    public boolean clicked;
    public RewardVideoAd rewardVideoAd;
    // 1 = playback not completed, 2 = playback completed
    public int playState = 1;

    public RewardVideoLoader(Activity activity, AdLoader.Listener listener){
        super(activity,listener);
    }

    @Override
    public boolean loadAd(QqjAdItem adItem, QqjAdConf adConf) {
        // The loading dialog is only shown for a live activity. It is cleared when the ad shows or
        // fails.
        Activity act = activityRef.get();
        if (ActivityUtil.isAlive(act)) {
            LoadingDialogManager.getInstance().showLoadingDialog(act, "广告加载中...");
        }
        rewardVideoAd = new RewardVideoAd(context, adItem.codeId, this, true);
        rewardVideoAd.load();
        callback.onRequest();
        return true;
    }

    @Override
    public void onAdFailed(String s) {
        SmLog.warn("onAdFailed ..." +s);
        if(callback!=null){
            callback.onError(2000012, s);
        }
        AdManager.getInstance().getCount();
        HandlerManager.getInstance().postUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogManager.getInstance().clearDialog();
            }
        });
    }

    @Override
    public void onAdShow() {
        SmLog.warn("onAdShow ...");
        LoadingDialogManager.getInstance().clearDialog();
        // Keeps onShow and onShown to a single call even if the SDK reports the show again.
        if (showPending) {
            showPending = false;
            callback.onShow();
            AdManager.getInstance().onShown();
        }
    }

    @Override
    public void onAdClick() {
        SmLog.warn("onAdClick ...");
        if (!clicked) {
            clicked = true;
            callback.onClick();
        }
    }

    @Override
    public void onAdClose(float v) {
        SmLog.warn("onAdClose ...");
        int level = AdManager.getInstance().getCount();
        if(callback!=null){
            callback.onClose();
            // onCount only follows a close after playCompletion has set playState to 2. A video
            // closed early reports the close but no count.
            if(playState==2){
                callback.onCount(level);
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
        // Shows straight after loading. The null check skips the show once destroy() has cleared
        // the ad.
        if(rewardVideoAd!=null){
            rewardVideoAd.show();
        }
    }

    @Override
    public void playCompletion() {
        SmLog.warn("playCompletion ...");
        if(callback!=null){
            callback.onReward();
        }
        // Set after onReward so that the later onAdClose knows playback finished.
        playState = 2;
        AdManager.getInstance().getCount();
    }

    @Override
    public void onVideoDownloadSuccess() {
        SmLog.warn("onVideoDownloadSuccess ...");
    }

    @Override
    public void onVideoDownloadFailed() {
        if(callback!=null){
            callback.onError(2000012,  "百青藤广告错误~");
        }
        AdManager.getInstance().getCount();
        SmLog.warn("onVideoDownloadFailed ...");
    }

    @Override
    public void destroy(){
        rewardVideoAd = null;
        super.destroy();
    }
}
