/*
 * Observes the process lifecycle and keeps an inBackground flag, as MyApplication registers it on
 * ProcessLifecycleOwner. On ON_STOP it asks ActivityManager whether this app's process still has
 * foreground importance. If it does not, it sets the flag, then either resets ExposureTracker when
 * its state is 3 or sets the state to 2 with a timestamp and sends an app event. ON_START clears
 * the flag, so the first start after a background stop is logged as a return.
 */
package com.pelsavo.novel.app;

import android.app.ActivityManager;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import shared.sdk.base.util.ExposureTracker;
import lib.app.common.util.LogUtils;

import java.util.List;

public class AppLifeChecker implements LifecycleObserver {

    /**
     * Set by checkBackground and cleared by onAppForeground.
     */
    public boolean inBackground;

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
        LogUtils.log("onAppBackground...");
        checkBackground(MyApplication.getInstance().getApplicationContext());
    }

    //app从后台回到前台需要的操作。根据标志位来区分前后台
    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    private void onAppForeground() {
        if(inBackground){
            inBackground = false;
            LogUtils.log("from background to foreground!");
        }
        LogUtils.log("onAppForeground");
    }

    /**
     * Returns true only when this app's process is listed with an importance other than
     * IMPORTANCE_FOREGROUND. A null process list, or no entry named after the package, returns
     * false and leaves the flag and the tracker untouched.
     */
    public boolean checkBackground(Context context){

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        if (appProcessInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : appProcessInfos) {
            // Matching on the package name finds the main process only; a secondary process named
            // with a colon suffix never matches.
            if (processInfo.processName.equals(context.getPackageName())) {
                if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    inBackground = true;
                    LogUtils.log(">>> 后台 "+ processInfo.processName);
                    // State 3 is reset; any other state is set to 2 with the current time and an
                    // event is sent. MyApplication.onTrimMemory does the same on
                    // TRIM_MEMORY_UI_HIDDEN, so both paths can run for one move to the background.
                    if(ExposureTracker.getInstance().getState() == 3){
                        ExposureTracker.getInstance().reset();
                    }else {
                        ExposureTracker.getInstance().setState(2);
                        ExposureTracker.getInstance().setTime(System.currentTimeMillis());
                        AppEventHttpUtils.event(1,"");
                    }
                    return true;
                } else {
                    inBackground = false;
                    LogUtils.log(">>> 前台 " + processInfo.processName);
                    return false;
                }
            }
        }
        return false;
    }

}
