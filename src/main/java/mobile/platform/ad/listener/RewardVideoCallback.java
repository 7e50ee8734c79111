package mobile.platform.ad.listener;

/**
 * Reward video: onComplete when playback reaches the end, onReward(amount) when a completed video
 * is closed, onSkip when it is skipped.
 */
public interface RewardVideoCallback extends AdListener {

    void onReward(int amount);

    void onComplete();

    void onSkip();
}
