/*
 * Registers three activity routes for the App group: loadInto puts one RouteMeta per path into the
 * caller's atlas map, so a lookup with one of these path strings yields the activity class to
 * launch.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.landarix.quickstencil.EventPageActivity;
import com.landarix.quickstencil.MainActivity;
import com.landarix.quickstencil.page.mine.MineCollectManagerActivity;

import java.util.Map;

public class ARouter$$Group$$App implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps its capitals, but the stored path and group are lowercase; each entry
    // passes a null parameter-type map, priority -1 and an extra value of Integer.MIN_VALUE.
    atlas.put("/App/EventPage", RouteMeta.build(RouteType.ACTIVITY, EventPageActivity.class, "/app/eventpage", "app", null, -1, -2147483648));
    atlas.put("/App/Home", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/home", "app", null, -1, -2147483648));
    atlas.put("/App/MineCollect", RouteMeta.build(RouteType.ACTIVITY, MineCollectManagerActivity.class, "/app/minecollect", "app", null, -1, -2147483648));
  }
}
