/*
 * Route group qqjlogin: loadInto adds the single path /qqjlogin/login as an activity route to
 * QqjLoginActivity, with no declared parameter types, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.renlemex.login.ui.QqjLoginActivity;

import java.util.Map;

public class ARouter$$Group$$qqjlogin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/qqjlogin/login", RouteMeta.build(RouteType.ACTIVITY, QqjLoginActivity.class, "/qqjlogin/login", "qqjlogin", null, -1, Integer.MIN_VALUE));
  }
}
