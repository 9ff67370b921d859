/*
 * Fills the caller's atlas with the Editor group's three activity routes, each keyed by its path
 * string and described by a RouteMeta naming the target activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.landarix.editor.note.NoteActivity;
import com.landarix.editor.picture.PictureActivity;
import com.landarix.editor.picture.PictureForA4Activity;

import java.util.Map;

public class ARouter$$Group$$Editor implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces any earlier entry with an equal key, so no other registration in the same
    // atlas may reuse a path string. Keys compare case-sensitively, so "/Editor/note" and
    // "/Editor/Note" would be different keys.
    atlas.put("/Editor/PictureForA4", RouteMeta.build(RouteType.ACTIVITY, PictureForA4Activity.class, "/editor/picturefora4", "editor", null, -1, -2147483648));
    atlas.put("/Editor/note", RouteMeta.build(RouteType.ACTIVITY, NoteActivity.class, "/editor/note", "editor", null, -1, -2147483648));
    atlas.put("/Editor/picture", RouteMeta.build(RouteType.ACTIVITY, PictureActivity.class, "/editor/picture", "editor", null, -1, -2147483648));
  }
}
