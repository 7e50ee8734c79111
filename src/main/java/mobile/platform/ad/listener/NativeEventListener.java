package mobile.platform.ad.listener;

import android.view.View;

/**
 * Native (self-rendered) ad: the rendered ad view arrives in onLoaded.
 */
public interface NativeEventListener extends AdListener {

    void onLoaded(View view);
}
