// Stand-in for the Baidu reward video (not served by any registry): "plays" for two seconds, then reports completion and closes.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd {

    static final long PLAY_MS = 2000;

    private final String placeId;
    private final RewardVideoAdListener listener;
    private boolean loaded;

    /**
     * The context and useSurfaceView arguments are ignored in this stub; the Baidu SDK uses them
     * to load and render the video.
     */
    public RewardVideoAd(Context context, String placeId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.placeId = placeId;
        this.listener = listener;
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean verify);

        void onAdLoaded();
    }

    public void load() {
        StubAdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (!StubAdNetwork.isKnown(placeId)) {
                    listener.onAdFailed(StubAdNetwork.unknownMessage(placeId));
                    return;
                }
                loaded = true;
                listener.onVideoDownloadSuccess();
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        StubAdNetwork.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                StubAdNetwork.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.playCompletion();
                        listener.onRewardVerify(true);
                        listener.onAdClose(1f);
                    }
                }, PLAY_MS);
            }
        });
    }
}
