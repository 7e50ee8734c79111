package app.module.common;

import android.content.Context;

import com.renlemex.common.utils.EventHelper;
import com.tencent.smtt.sdk.QbSdk;

import lib.app.common.util.LogUtils;

/**
 * Sets up the X5 web kernel for the welfare pages and reports their tracking events.
 */
public class SdkManager {
    private static SdkManager instance;
    private boolean inited;

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void init(Context context) {
        if (inited) {
            return;
        }
        inited = true;
        try {
            QbSdk.initX5Environment(context.getApplicationContext(), null);
        } catch (Throwable e) {
            // Without the X5 core the pages run on the system web view.
            LogUtils.e("X5 init failed: " + e);
        }
    }

    public void reportEvent(Context context, int type, String eventType) {
        LogUtils.log("reportEvent type=" + type + " eventType=" + eventType);
        EventHelper.EventParam param = new EventHelper.EventParam();
        param.position = eventType;
        param.id = String.valueOf(type);
        EventHelper.eventClickBtn(context, param);
    }
}
