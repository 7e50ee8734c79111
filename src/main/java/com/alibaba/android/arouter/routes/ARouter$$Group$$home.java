/*
 * Registers three activity routes in the "home" group: loadInto puts one RouteMeta per path into
 * the atlas map it is given, and the key is the same path string stored inside each meta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelsavo.novel.MainActivity;
import com.pelsavo.novel.ui.search.BookWebViewActivity;
import com.pelsavo.novel.ui.splash.SplashActivity;

import java.util.Map;

public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A put on an existing key replaces the earlier entry, so each path must stay unique in the
    // atlas.
    atlas.put("/home/from/web", RouteMeta.build(RouteType.ACTIVITY, BookWebViewActivity.class, "/home/from/web", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/page", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/home/page", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/splash", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/home/splash", "home", null, -1, Integer.MIN_VALUE));
  }
}
