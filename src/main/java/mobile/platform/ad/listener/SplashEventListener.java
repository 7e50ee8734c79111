package mobile.platform.ad.listener;

/**
 * Splash ad: ends with onSkip (dismissed or skipped), onTimeOver or onError; it has no close.
 */
public interface SplashEventListener extends AdListener {

    @Override
    default void onClose() {
    }

    void onRetry(int errorCode, String msg);

    void onTimeOver();

    void onSkip();
}
