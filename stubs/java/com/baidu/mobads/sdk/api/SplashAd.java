// Stand-in for the Baidu splash ad (not served by any registry): shows a plain ad in the container for three seconds.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {

    static final long SHOW_MS = 3000;

    private final Context context;
    private final String placeId;
    private final SplashInteractionListener listener;
    private TextView adView;
    private ViewGroup container;

    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            removeView();
            listener.onAdDismissed();
        }
    };

    public SplashAd(Context context, String placeId, SplashInteractionListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
    }

    /**
     * Answers locally on the main thread with no network request, unlike the Baidu SDK, which
     * loads the splash ad from its servers. An all-digits id always gets a plain text ad,
     * dismissed after SHOW_MS.
     */
    public void loadAndShow(final ViewGroup container) {
        StubAdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (!StubAdNetwork.isKnown(placeId) || container == null) {
                    listener.onAdFailed(StubAdNetwork.unknownMessage(placeId));
                    return;
                }
                listener.onADLoaded();
                SplashAd.this.container = container;
                adView = new TextView(context);
                adView.setText(StubAdNetwork.title(placeId, 1) + "\n" + StubAdNetwork.desc(placeId, 1));
                adView.setGravity(Gravity.CENTER);
                adView.setTextColor(Color.WHITE);
                adView.setBackgroundColor(Color.DKGRAY);
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                });
                container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdPresent();
                StubAdNetwork.postDelayed(dismiss, SHOW_MS);
            }
        });
    }

    private void removeView() {
        if (container != null && adView != null) {
            container.removeView(adView);
        }
        adView = null;
    }

    public void destroy() {
        StubAdNetwork.cancel(dismiss);
        removeView();
    }
}
