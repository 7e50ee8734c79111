/*
 * Fills the atlas with the "qqjwelfare" group's three routes, two activities and one fragment,
 * each keyed by its path and carrying the group name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.renlemex.welfare.ui.QqjWelfareActivity;
import com.renlemex.welfare.ui.QqjWelfareWebViewAppActivity;

import app.feature.welfare.ui.WelfareFragment;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$qqjwelfare implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/qqjwelfare/activity", RouteMeta.build(RouteType.ACTIVITY, QqjWelfareActivity.class, "/qqjwelfare/activity", "qqjwelfare", null, -1, Integer.MIN_VALUE));
    // Only this route declares a parameter map, pairing the "type" and "url" keys with integer
    // codes; the map is an anonymous HashMap subclass whose initializer block runs both puts.
    atlas.put("/qqjwelfare/web", RouteMeta.build(RouteType.ACTIVITY, QqjWelfareWebViewAppActivity.class, "/qqjwelfare/web", "qqjwelfare", new HashMap<String, Integer>() {{put("type", 3); put("url", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/qqjwelfare/welfare", RouteMeta.build(RouteType.FRAGMENT, WelfareFragment.class, "/qqjwelfare/welfare", "qqjwelfare", null, -1, Integer.MIN_VALUE));
  }
}
