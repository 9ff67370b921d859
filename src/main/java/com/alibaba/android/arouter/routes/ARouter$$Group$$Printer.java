/*
 * Puts the Printer group's two activity routes, the printer list and the Wi-Fi setting screen,
 * into the atlas map passed in by the router.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.landarix.print.list.PrinterListActivity;
import com.landarix.print.setting.SettingPrintWifiActivity;

import java.util.Map;

public class ARouter$$Group$$Printer implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both entries are plain activity routes with no declared parameter types and priority -1.
    atlas.put("/Printer/PrinterList", RouteMeta.build(RouteType.ACTIVITY, PrinterListActivity.class, "/printer/printerlist", "printer", null, -1, -2147483648));
    atlas.put("/Printer/SettingWifi", RouteMeta.build(RouteType.ACTIVITY, SettingPrintWifiActivity.class, "/printer/settingwifi", "printer", null, -1, -2147483648));
  }
}
