/*
 * Stand-in for the sign-in module's root route table (the module is not part of this source): the
 * group "Login" of ARouter$$Group$$Login.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$login implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("Login", ARouter$$Group$$Login.class);
  }
}
