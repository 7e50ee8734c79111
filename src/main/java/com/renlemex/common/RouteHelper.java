package com.renlemex.common;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Front of ARouter. ARouter's class scan finds no route tables here, so init registers the route
 * groups by name; activity routes go on the green channel (no interceptor service is loaded).
 */
public class RouteHelper {
    private static final String[] GROUPS = {"arouter", "home", "mine", "qqjwelfare", "listen", "qqjlogin"};

    public static void init(Application application) {
        ARouter.init(application);
        for (String group : GROUPS) {
            try {
                Class<?> cls = Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$" + group);
                ARouter.getInstance().addRouteGroup((IRouteGroup) cls.newInstance());
            } catch (ClassNotFoundException e) {
                // that module's routes are not in this build
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void destroy() {
        ARouter.getInstance().destroy();
    }

    public static void jumpPage(String path) {
        ARouter.getInstance().build(path).greenChannel().navigation();
    }

    /**
     * Opens the web screen for a page type (3 customer service, 5 VIP, 6 messages, 8 cash,
     * 10 app centre, ...); types 1 and 2 (agreement, privacy) take their URL from the app config there.
     * Pages under "/h5/" draw their own title (the screen hides its bar for them); "/web/" pages use the screen's.
     */
    public static void jumpWeb(Context context, int type) {
        ARouter.getInstance().build("/qqjwelfare/web")
                .withInt("type", type)
                .withString("url", QqjInitInfoHelper.getInstance().getH5BaseUrl(context) + pagePath(type))
                .greenChannel()
                .navigation(context);
    }

    public static void jumpWebCustomerService(Context context) {
        jumpWeb(context, 3);
    }

    /**
     * The fragment of route /qqjwelfare/welfare, made from the route table here (ARouter's own
     * fragment navigation also checks the old support Fragment class, which this app does not use).
     */
    public static Fragment getWelfareFragment() {
        Postcard postcard = ARouter.getInstance().build("/qqjwelfare/welfare");
        LogisticsCenter.completion(postcard);
        try {
            Fragment fragment = (Fragment) postcard.getDestination().newInstance();
            fragment.setArguments(postcard.getExtras());
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException("route /qqjwelfare/welfare", e);
        }
    }

    private static String pagePath(int type) {
        switch (type) {
            case 3:
                return "/web/kefu";
            case 5:
                return "/h5/vip";
            case 6:
                return "/web/message";
            case 8:
                return "/h5/cash";
            case 10:
                return "/h5/appcenter";
            default:
                return "/h5/page" + type;
        }
    }
}
