/*
 * Registers a single fragment route, "/mine/fragment", in the "mine" group by putting its
 * RouteMeta into the atlas map passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import app.mine.fragment.MineFragment;

import java.util.Map;

public class ARouter$$Group$$mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Typed FRAGMENT, so the destination is a fragment class; no parameter map is given.
    atlas.put("/mine/fragment", RouteMeta.build(RouteType.FRAGMENT, MineFragment.class, "/mine/fragment", "mine", null, -1, Integer.MIN_VALUE));
  }
}
