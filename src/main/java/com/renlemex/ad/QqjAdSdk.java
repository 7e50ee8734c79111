/*
 * Routes every ad request through the server's per-slot config. getProvider checks that the slot
 * is enabled and has an ad id, then picks the registered provider for the slot's network type. It
 * initialises that network once and attaches a QqjAdItem describing the unit. load then destroys
 * any ad still held for the same position, wraps the caller's listener in a proxy that reports
 * clicks, and starts the load. The state lives in static maps keyed by network type and position,
 * so it spans all screens.
 */
package com.renlemex.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.renlemex.ad.api.AdConfigApi;
import com.renlemex.ad.bean.TheData;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;

import ad.reward.BaiduAdProvider;
import lib.client.common.callback.ApiCallback;
import mobile.platform.ad.core.AdCallbacks;
import mobile.platform.ad.core.AdHandle;
import mobile.platform.ad.listener.AdListener;
import mobile.platform.ad.listener.BannerEventListener;
import mobile.platform.ad.listener.InterstitialEventListener;
import mobile.platform.ad.listener.NativeEventListener;
import mobile.platform.ad.listener.RewardVideoCallback;
import mobile.platform.ad.listener.SplashEventListener;
import shared.sdk.base.util.ConfigUtils;
import shared.sdk.base.util.ExposureTracker;

/**
 * The app's ad entry: per slot the server's ad config decides whether an ad loads, from which
 * network and with which ad id; the network's provider creates the controller for the format.
 */
public class QqjAdSdk {

    /**
     * These codes go to listener.onError when no ad can be requested: the slot is closed, it has
     * no ad id, or there is no provider for its network type.
     */
    public static final int ERR_CLOSED = 2000001;
    public static final int ERR_NO_ID = 2000002;
    public static final int ERR_NO_NETWORK = 2000003;

    private static Context appContext;
    /**
     * Maps a network type from the config to its provider. There is one provider object per type,
     * reused for every slot of that network.
     */
    private static final HashMap<String, AdCallbacks> providers = new HashMap<>();
    /**
     * Network types whose SDK has been initialised in this process.
     */
    private static final HashSet<String> started = new HashSet<>();
    /**
     * Maps a position to the handle of its current ad, so a new load or a release can destroy it.
     */
    private static final HashMap<String, AdHandle> loaded = new HashMap<>();

    static {
        // Runs when the class loads, so "bqt" is available before any call. Other types can be
        // added with registerProvider.
        registerProvider("bqt", new BaiduAdProvider());
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Fetches the ad config (the networks are registered above).
     */
    public static void init(Context context) {
        // Keeping the application context avoids holding an activity past its life.
        appContext = context.getApplicationContext();
        loadConfig(appContext, null);
    }

    public static void registerProvider(String type, AdCallbacks provider) {
        providers.put(type, provider);
    }

    /**
     * Fetches the ad config from the server and keeps it; done runs after success or failure.
     */
    public static void loadConfig(final Context context, final Runnable done) {
        // Also set here, so calling loadConfig before init still leaves getContext non-null.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        new AdConfigApi().send(context, new AdConfigApi.Params(), new ApiCallback<AdConfigApi.Results>() {
            @Override
            public void onSuccess(AdConfigApi.Results results) {
                // A success without data keeps the config saved earlier. done runs either way.
                if (results.data != null) {
                    ConfigUtils.saveConfig(context, results.data);
                }
                if (done != null) done.run();
            }

            @Override
            public void onError(int code, String msg) {
                if (done != null) done.run();
            }
        });
    }

    /**
     * Every show method follows the same path. The provider lookup may already have called onError
     * and returned null. Otherwise load runs with the format-specific handle from that provider.
     */
    public static void showBannerAd(QqjAdConf conf, Activity activity, BannerEventListener listener) {
        AdCallbacks provider = getProvider(conf, activity, listener);
        if (provider != null) {
            load(conf, provider, provider.createQqjBannerAdType(activity), BannerEventListener.class, listener, null);
        }
    }

    public static void showNativeAd(QqjAdConf conf, Activity activity, NativeEventListener listener) {
        AdCallbacks provider = getProvider(conf, activity, listener);
        if (provider != null) {
            load(conf, provider, provider.createQqjNativeAdType(activity), NativeEventListener.class, listener, null);
        }
    }

    public static void showInterstitialAd(QqjAdConf conf, Activity activity, InterstitialEventListener listener) {
        AdCallbacks provider = getProvider(conf, activity, listener);
        if (provider != null) {
            load(conf, provider, provider.createQqjInterstitialAdType(activity), InterstitialEventListener.class, listener, null);
        }
    }

    /**
     * Splash is the only format that passes a container. The others pass null to setContainer.
     */
    public static void showSplashAd(QqjAdConf conf, Activity activity, ViewGroup container, SplashEventListener listener) {
        AdCallbacks provider = getProvider(conf, activity, listener);
        if (provider != null) {
            load(conf, provider, provider.createQqjSplashAdType(activity), SplashEventListener.class, listener, container);
        }
    }

    public static void showVideoAd(QqjAdConf conf, Activity activity, RewardVideoCallback listener) {
        AdCallbacks provider = getProvider(conf, activity, listener);
        if (provider != null) {
            load(conf, provider, provider.createQqjVideoAdType(activity), RewardVideoCallback.class, listener, null);
        }
    }

    /**
     * Destroys the ad last loaded for this slot.
     */
    public static void release(String position) {
        // Removing before destroying means a second release for the same position does nothing.
        AdHandle handle = loaded.remove(position);
        if (handle != null) {
            handle.destroy();
        }
    }

    /**
     * The slot's provider with its ad unit set, or null after telling the listener why not.
     */
    private static AdCallbacks getProvider(QqjAdConf conf, Activity activity, AdListener listener) {
        String position = conf.getPosition();
        // Every failure path reports to the listener and returns null, so the show methods simply
        // stop.
        if (!ConfigUtils.isAdEnabled(activity, position)) {
            listener.onError(ERR_CLOSED, "广告位未开启");
            return null;
        }
        AdConfigApi.Slot slot = ConfigUtils.getSlot(activity, position);
        // TextUtils.isEmpty treats a null ad_id and an empty one alike as missing.
        if (TextUtils.isEmpty(slot.ad_id)) {
            listener.onError(ERR_NO_ID, "获取不到广告id");
            return null;
        }
        AdCallbacks provider = providers.get(slot.type);
        if (provider == null) {
            listener.onError(ERR_NO_NETWORK, "不支持的广告类型 " + slot.type);
            return null;
        }
        // add returns true only the first time a type is seen. So each network is initialised once
        // per process, with the app id of the first slot that uses it.
        if (started.add(slot.type)) {
            provider.init(activity.getApplicationContext(), slot.app_id);
        }
        QqjAdItem item = new QqjAdItem();
        item.position = position;
        item.type = slot.type;
        item.appId = slot.app_id;
        item.codeId = slot.ad_id;
        item.url = slot.url;
        // The item is stored on the shared provider, so it describes only the latest request for
        // that network. load reads it straight away.
        provider.adItem = item;
        return provider;
    }

    private static <T extends AdListener> void load(QqjAdConf conf, AdCallbacks provider, AdHandle<T> handle,
                                                    Class<T> type, T listener, ViewGroup container) {
        // Destroys any ad still loaded for this position before the new handle takes its place.
        release(conf.getPosition());
        QqjAdItem item = provider.adItem;
        // The handle gets the proxy, not the raw listener, so a click is reported before the
        // listener sees it.
        handle.setCallback(reportClicks(type, listener, item));
        handle.setContainer(container);
        // Stored before loadAd, so a release during loading still finds and destroys the handle.
        loaded.put(conf.getPosition(), handle);
        handle.loadAd(item, conf);
    }

    /**
     * Passes every callback on to the listener; a click is also posted as TheData
     * "novel_callback_ad_click" with the ad's JSON, which the app opens.
     */
    @SuppressWarnings("unchecked")
    private static <T> T reportClicks(Class<T> type, final T listener, final QqjAdItem item) {
        // A dynamic proxy needs type to be an interface. type's class loader defines the proxy
        // class.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if ("onClick".equals(method.getName())) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("position", item.position);
                    data.put("type", item.type);
                    data.put("ad_id", item.codeId);
                    // flag is read at click time, so it holds whatever title has been set on the
                    // item by then, possibly null.
                    data.put("title", item.flag);
                    data.put("url", item.url);
                    // The user leaves through the ad: its move to the background is not an exit.
                    ExposureTracker.getInstance().setState(3);
                    EventBus.getDefault().post(new TheData("novel_callback_ad_click", new Gson().toJson(data)));
                }
                try {
                    // Every method, including toString, equals and hashCode, goes on to the
                    // listener. onClick reaches it only after the report has been posted.
                    return method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the listener's own exception, so the caller sees what the listener
                    // threw and not an InvocationTargetException.
                    throw e.getCause();
                }
            }
        });
    }
}
