package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Maps the group name "Graphic" to its group class, so the router can find where the
 * "/Graphic/..." routes are defined.
 */
public class ARouter$$Root$$graphic implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("Graphic", ARouter$$Group$$Graphic.class);
  }
}
