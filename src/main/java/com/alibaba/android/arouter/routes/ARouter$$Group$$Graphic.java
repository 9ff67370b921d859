/*
 * Adds the Graphic group's two activity routes, the fans tab and the user info screen, to the
 * atlas map the router passes in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.landarix.graphic.mine.view.activity.GraphicMineFansTabActivity;
import com.landarix.graphic.mine.view.activity.GraphicMineInfoActivity;

import java.util.Map;

public class ARouter$$Group$$Graphic implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each RouteMeta stores a lowercased copy of the key as its path, plus the lowercase group
    // "graphic". A lookup must still use the mixed-case key exactly as written here.
    atlas.put("/Graphic/FansTab", RouteMeta.build(RouteType.ACTIVITY, GraphicMineFansTabActivity.class, "/graphic/fanstab", "graphic", null, -1, -2147483648));
    atlas.put("/Graphic/UserInfo", RouteMeta.build(RouteType.ACTIVITY, GraphicMineInfoActivity.class, "/graphic/userinfo", "graphic", null, -1, -2147483648));
  }
}
