// Stand-in for the Baidu feed ad loader (not served by any registry): one plain ad per request, an error for an unknown slot.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeManager {

    private final Context context;
    private final String placeId;
    private int requests;

    public BaiduNativeManager(Context context, String placeId) {
        this.context = context;
        this.placeId = placeId;
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int errorCode, String message);

        void onNoAd(int errorCode, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    /**
     * The request parameters are ignored in this stub, while the Baidu SDK sends them with the ad
     * request.
     */
    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        final int index = ++requests;
        StubAdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (!StubAdNetwork.isKnown(placeId)) {
                    listener.onNoAd(StubAdNetwork.ERROR_UNKNOWN_SLOT, StubAdNetwork.unknownMessage(placeId));
                    return;
                }
                List<NativeResponse> list = new ArrayList<>();
                list.add(new NativeResponse(StubAdNetwork.title(placeId, index), StubAdNetwork.desc(placeId, index),
                        StubAdNetwork.image(context)));
                listener.onNativeLoad(list);
            }
        });
    }
}
