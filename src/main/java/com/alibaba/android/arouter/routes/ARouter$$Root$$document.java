/*
 * Maps two group names, SmartCrop and Translation, to the classes that hold their routes. The
 * router can then load either group's routes from its class by name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$document implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key must match the group part of the route paths, which here is "/SmartCrop/...".
    routes.put("SmartCrop", ARouter$$Group$$SmartCrop.class);
    routes.put("Translation", ARouter$$Group$$Translation.class);
  }
}
