/*
 * Stand-in for the sign-in module's route table (the module is not part of this source): /Login/Home
 * opens the stand-in sign-in screen. Same form as the generated tables: the key keeps its case,
 * the stored path and group are lowercase.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import standin.login.LoginActivity;

public class ARouter$$Group$$Login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/Login/Home", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/home", "login", null, -1, -2147483648));
  }
}
