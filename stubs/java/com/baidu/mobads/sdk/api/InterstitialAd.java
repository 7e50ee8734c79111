// Stand-in for the Baidu interstitial ad (not served by any registry): a plain ad in a dialog.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public class InterstitialAd {

    private final Context context;
    private final String placeId;
    private InterstitialAdListener listener;
    private Dialog dialog;

    public InterstitialAd(Context context, String placeId) {
        this.context = context;
        this.placeId = placeId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Decides readiness locally from the id alone and posts the answer to the main thread with no
     * network request, unlike the Baidu SDK, which fetches the ad from its servers.
     */
    public void loadAd() {
        StubAdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (StubAdNetwork.isKnown(placeId)) {
                    listener.onAdReady();
                } else {
                    listener.onAdFailed(StubAdNetwork.unknownMessage(placeId));
                }
            }
        });
    }

    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        TextView view = new TextView(activity);
        view.setText(StubAdNetwork.title(placeId, 1) + "\n" + StubAdNetwork.desc(placeId, 1));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClick(InterstitialAd.this);
            }
        });
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) listener.onAdDismissed();
            }
        });
        dialog.show();
        if (listener != null) listener.onAdPresent();
    }

    public void destroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        listener = null;
    }
}
