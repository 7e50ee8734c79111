/*
 * Sets up the process. It stores itself as a static singleton, gives WebView a per-process data
 * directory on Android 9 and later, turns on debug logging when a stored flag asks for it,
 * initializes routing and saves the social-login app ids. It then registers AppLifeChecker on the
 * process lifecycle and runs StartupInitializer only when this is not the first launch. It also
 * reports moves to the background through ExposureTracker and offers a showToast that drops
 * messages arriving within a second of the previous call.
 */
package com.pelsavo.novel.app;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.utils.AppReadFiled;
import com.pelsavo.novel.R;
import com.pelsavo.novel.utils.AppIdContents;
import com.pelsavo.novel.utils.StateHelper;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import shared.sdk.base.util.ExposureTracker;
import lib.app.common.util.LogUtils;
import lib.module.startup.core.StartupInitializer;

public class MyApplication extends MultiDexApplication {
    /**
     * Assigned in attachBaseContext, before onCreate, so getInstance returns null only when called
     * before the base context is attached.
     */
    public static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Finds this process's name by matching the current pid against ActivityManager's running
     * process list; returns null for a null context or when no entry matches.
     */
    public final String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;

        try {
            // 设置多进程时，WebView需要设置的 支持9.0 与 多进程
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28, WebView cannot share one data directory across processes, so each
                // process whose name differs from the package gets its own suffix, while the main
                // process keeps the default.
                String processName = getProcessName(this);
                if (!getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the stored value 2 enables LogUtils and ARouter debug output; any other value
        // leaves them off.
        if (AppReadFiled.getInstance().getInt(this, "log_tag") == 2) {
            LogUtils.setDebug(true);
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式
        }
        RouteHelper.init(this);
        initBaseInfo();
        // The observer lives as long as the process, so its flag reflects the app as a whole
        // rather than any one activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifeChecker());

        //判断是不是第一次进入
        if (!StateHelper.isFirstStartApp(this)){
            // Skipped on the first launch, as StateHelper decides it.
            new StartupInitializer().init(this,true);
        }


    }

    private void initBaseInfo() {
        // Hands the WeChat, QQ and microblog ids, the flavor tag and the app icon to the shared
        // init helper before anything else reads them.
        QqjInitInfoHelper.getInstance().saveWxAppInfo(this, AppIdContents.WX_APP_ID, AppIdContents.WX_APP_SECRET);
        QqjInitInfoHelper.getInstance().saveQQInfo(this, AppIdContents.QQ_APP_ID);
        QqjInitInfoHelper.getInstance().saveMicroBlogInfo(this, "");
        QqjInitInfoHelper.getInstance().saveFlavorsTag(this, "ff");
        QqjInitInfoHelper.getInstance().setAppIcon(com.pelsavo.novel.R.mipmap.icom);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        RouteHelper.destroy();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI has left the screen, so it acts
        // as a second background signal next to AppLifeChecker; unlike there, the event is not
        // sent on the first launch.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            // 进入后台
            if(ExposureTracker.getInstance().getState() == 3){
                ExposureTracker.getInstance().reset();
            }else {
                ExposureTracker.getInstance().setState(2);
                ExposureTracker.getInstance().setTime(System.currentTimeMillis());
                if (!StateHelper.isFirstStartApp(this))
                    AppEventHttpUtils.event(1,"");
            }
        }
    }

    /**
     * Shared by all showToast calls and written on every call, including calls that show nothing;
     * starting at 0 lets the first call through.
     */
    public long lastToastTime = 0;

    public   void showToast(final String msg) {


        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastToastTime;
        // The stamp moves even when the toast is dropped, so gaps are measured from the previous
        // call, not the previous toast: after a long gap, calls at 0 ms, 600 ms and 1200 ms show
        // only the first, because each later gap is 600 ms.
        lastToastTime = System.currentTimeMillis();


        // 如果距离上次弹窗时间大于1秒，则弹窗
        if ( timeDiff > 1000) {
            // A null or empty message still resets the timer but shows nothing.
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            }
        }
    }

}
