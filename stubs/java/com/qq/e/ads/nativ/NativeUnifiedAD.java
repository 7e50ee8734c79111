// Stand-in for the Tencent GDT feed ad loader (not served by any registry): count plain ads per request, an error for an unknown slot.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {

    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * This stub has an empty body, unlike the GDT SDK, which applies the duration bounds when
     * requesting video ads.
     */
    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadData(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId) || !TextUtils.isDigitsOnly(posId)) {
                    listener.onNoAD(new AdError(5004, "unknown ad pos id: " + posId));
                    return;
                }
                String img = "android.resource://" + context.getPackageName() + "/drawable/ads_placeholder";
                List<NativeUnifiedADData> list = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    list.add(new NativeUnifiedADData("优量汇广告 " + posId + "-" + i, img));
                }
                listener.onADLoaded(list);
            }
        });
    }
}
