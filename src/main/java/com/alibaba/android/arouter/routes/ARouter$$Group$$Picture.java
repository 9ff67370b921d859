/*
 * Registers four activity routes for the Picture group in the caller's atlas: print home, large
 * image selection, splice preview and A4 picture editing. Every entry uses the same RouteMeta
 * settings and differs only in its path and target class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.landarix.picture.PicturePrintActivity;
import com.landarix.picture.edit.view.activity.PictureEditForA4Activity;
import com.landarix.picture.splice.view.activity.SplicePicturePreviewActivity;
import com.landarix.picture.split.view.LargeImageSelectActivity;

import java.util.Map;

public class ARouter$$Group$$Picture implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/Picture/Home", RouteMeta.build(RouteType.ACTIVITY, PicturePrintActivity.class, "/picture/home", "picture", null, -1, -2147483648));
    // Paths are keyed as written, and each RouteMeta stores a lowercased path. For example,
    // "/Picture/LargeImageSelect" is stored with path "/picture/largeimageselect" and group
    // "picture".
    atlas.put("/Picture/LargeImageSelect", RouteMeta.build(RouteType.ACTIVITY, LargeImageSelectActivity.class, "/picture/largeimageselect", "picture", null, -1, -2147483648));
    atlas.put("/Picture/SplicePreview", RouteMeta.build(RouteType.ACTIVITY, SplicePicturePreviewActivity.class, "/picture/splicepreview", "picture", null, -1, -2147483648));
    // The key keeps the lowercase "p" of "pictureEditForA4", so callers must use exactly this
    // spelling for the map lookup to match.
    atlas.put("/Picture/pictureEditForA4", RouteMeta.build(RouteType.ACTIVITY, PictureEditForA4Activity.class, "/picture/pictureeditfora4", "picture", null, -1, -2147483648));
  }
}
