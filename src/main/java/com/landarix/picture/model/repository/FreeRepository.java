/*
 * Wraps pictures into FreeItem objects for a free-form arrangement. A single picture gets one
 * FreeItem built with .5f, .5f and 0. A list gets up to nine FreeItems at fixed positions, which
 * are filled with pictures in input order.
 */
package com.landarix.picture.model.repository;

import android.graphics.Bitmap;

import com.landarix.picture.model.entity.FreeItem;
import com.landarix.picture.model.entity.Picture;

import java.util.ArrayList;
import java.util.List;

public class FreeRepository {


  public FreeItem getFreeItem(String path, Bitmap bitmap) {
    FreeItem freeItem = new FreeItem(.5f, .5f, 0);
    // The Picture is built with an empty string, and then its path and bitmap fields are assigned
    // directly from the arguments.
    Picture picture = new Picture("");
    picture.path = path;
    picture.bitmap = bitmap;
    freeItem.picture = picture;
    return freeItem;
  }

  //每个item指定分辨率为456X456的情况
  public List<FreeItem> getFreeItemList(List<Picture> pictures, float smallItemLength) {
    // A null list throws here. An empty list still yields one item, because the first FreeItem is
    // added unconditionally, and the loop below leaves its picture unassigned.
    int sizeCount = pictures.size();
    List<FreeItem> freeItems = new ArrayList<>(sizeCount);
    float initialX = 0.1971831f;
    // Second arguments are values on a 456 scale, converted to smallItemLength, while first
    // arguments are fixed and never scaled. For example, smallItemLength 228 gives initialY = 80 *
    // 228 / 456 = 40.
    float initialY = 80 * smallItemLength / 456;
    freeItems.add(new FreeItem(initialX, initialY, 10));
    if (sizeCount > 1) {
      freeItems.add(
          new FreeItem(0.49014086f, 83 * smallItemLength / 456,
              355));
    }
    if (sizeCount > 2) {
      freeItems.add(new FreeItem(0.7830986f, initialY, 10));
    }
    if (sizeCount > 3) {
      freeItems.add(new FreeItem(initialX, 234 * smallItemLength / 456, 0));
    }
    if (sizeCount > 4) {
      freeItems.add(new FreeItem(0.48450705f,
          214 * smallItemLength / 456, 345));
    }
    if (sizeCount > 5) {
      freeItems.add(new FreeItem(0.7830986f,
          214 * smallItemLength / 456, 355));
    }
    if (sizeCount > 6) {
      freeItems.add(new FreeItem(0.2140845f,
          383 * smallItemLength / 456, 350));
    }
    if (sizeCount > 7) {
      freeItems.add(new FreeItem(0.5042254f,
          348 * smallItemLength / 456, 10));
    }
    if (sizeCount > 8) {
      freeItems.add(new FreeItem(0.771831f,
          385 * smallItemLength / 456, 15));
    }
    // At most nine items are ever created, so pictures past the ninth are dropped. The i <
    // pictures.size() check only matters for an empty list.
    for (int i = 0; i < freeItems.size(); i++) {
      if (i < pictures.size()) {
        freeItems.get(i).picture = pictures.get(i);
      }
    }
    return freeItems;
  }
}
