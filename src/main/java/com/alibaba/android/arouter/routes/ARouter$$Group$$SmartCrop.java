/*
 * Adds one activity route, "/SmartCrop/Preview", to the passed atlas, mapping it to the smart-crop
 * image preview activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.landarix.document.preview.SmartCropImagePreviewActivity;

import java.util.Map;

public class ARouter$$Group$$SmartCrop implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path and group are the lowercased key and "smartcrop".
    atlas.put("/SmartCrop/Preview", RouteMeta.build(RouteType.ACTIVITY, SmartCropImagePreviewActivity.class, "/smartcrop/preview", "smartcrop", null, -1, -2147483648));
  }
}
