/*
 * Adds a single activity route to the passed atlas map, pointing "/Label/Home" at the label
 * template activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.landarix.label.ui.template.m02s.TemplateActivity;

import java.util.Map;

public class ARouter$$Group$$Label implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The RouteMeta records group "label" in lowercase, while the key keeps its capitals.
    atlas.put("/Label/Home", RouteMeta.build(RouteType.ACTIVITY, TemplateActivity.class, "/label/home", "label", null, -1, -2147483648));
  }
}
