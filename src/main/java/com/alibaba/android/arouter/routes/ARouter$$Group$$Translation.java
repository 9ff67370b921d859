/*
 * Registers two activity routes under the Translation group in the caller's atlas: the document
 * home screen and the A4 photograph scan screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.landarix.document.A4PhotographScanActivity;
import com.landarix.document.DocumentActivity;

import java.util.Map;

public class ARouter$$Group$$Translation implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/Translation/Home", RouteMeta.build(RouteType.ACTIVITY, DocumentActivity.class, "/translation/home", "translation", null, -1, -2147483648));
    // Lowercasing applies to the whole key, so "/Translation/PHOTOGRAPH_SCAN_A4" is stored with
    // path "/translation/photograph_scan_a4".
    atlas.put("/Translation/PHOTOGRAPH_SCAN_A4", RouteMeta.build(RouteType.ACTIVITY, A4PhotographScanActivity.class, "/translation/photograph_scan_a4", "translation", null, -1, -2147483648));
  }
}
