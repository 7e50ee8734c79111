/*
 * Builds the body maps of the sign-in service's init, page-view and log calls from one shared
 * instance. Each body carries the device's ANDROID_ID as duid.
 */
package sec.verify.core;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;

import mob.MobSdk;
import sec.verify.sdk.event.LogEvent;

/**
 * Bodies of the sign-in service's calls.
 */
public class RequestParams {

    private static final RequestParams instance = new RequestParams();
    private boolean initSent;

    public static RequestParams getInstance() {
        return instance;
    }

    public String getDuid() {
        Context context = MobSdk.getContext();
        // Gives an empty string when MobSdk has no context yet, so the body still gets a duid key.
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public HashMap<String, Object> getInitParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("duid", getDuid());
        params.put("plat", 1);
        // Building the init body marks init as sent; setInitSent can set the mark back.
        initSent = true;
        return params;
    }

    public void setInitSent(boolean sent) {
        initSent = sent;
    }

    public HashMap<String, Object> getPvParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("duid", getDuid());
        return params;
    }

    public boolean isPvReported() {
        return false;
    }

    public HashMap<String, Object> getLogParams(LogEvent event) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("duid", getDuid());
        // The event object is put in as is under "list", not converted to text here.
        params.put("list", event);
        return params;
    }
}
