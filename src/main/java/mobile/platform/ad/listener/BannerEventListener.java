package mobile.platform.ad.listener;

import android.view.View;

/**
 * Banner ad: the built banner view arrives in onAdLoaded.
 */
public interface BannerEventListener extends AdListener {

    void onAdLoaded(View view);
}
