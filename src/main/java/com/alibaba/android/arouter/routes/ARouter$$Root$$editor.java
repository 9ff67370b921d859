package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Maps the group name "Editor" to the Editor group class, so routes beginning "/Editor/" can be
 * loaded from that class.
 */
public class ARouter$$Root$$editor implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("Editor", ARouter$$Group$$Editor.class);
  }
}
