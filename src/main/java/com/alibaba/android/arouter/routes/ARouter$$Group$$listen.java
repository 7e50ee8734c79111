/*
 * Route group listen: loadInto maps /listen/book to ListenBookActivity as an activity route in
 * group listen, with no parameter types, priority -1 and extra left at Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelsavo.novel.ui.book.ListenBookActivity;

import java.util.Map;

public class ARouter$$Group$$listen implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The book id comes as the string extra "json".
    atlas.put("/listen/book", RouteMeta.build(RouteType.ACTIVITY, ListenBookActivity.class, "/listen/book", "listen", null, -1, Integer.MIN_VALUE));
  }
}
