package mobile.platform.ad.listener;

/**
 * Interstitial ad: shown by the network as soon as it is ready.
 */
public interface InterstitialEventListener extends AdListener {
}
