/*
 * Supplies the albums for the picker. The media-store albums come through SystemAlbumLoader, and
 * an album with id -1 named "Capture" is built from the image files in the folder FileManager
 * gives for that name.
 */
package com.landarix.photograph.album.mobel.repository;

import android.content.Context;

import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.FileUtil;
import com.landarix.photograph.album.mobel.SystemAlbumLoader;
import com.landarix.photograph.album.mobel.entity.Album;

import java.io.File;
import java.util.List;

public class AlbumRepository {
  private static final String CAPTURE_ALBUM_NAME = "Capture";
  public static final String CAPTURE_ALBUM_PATH = FileManager.getTempImageDirPath(CAPTURE_ALBUM_NAME);

  public static List<Album> getSystemAlbumList(Context context) {
    return SystemAlbumLoader.query(context);
  }

  public static Album getCaptureAlbum() {
    Album album = new Album(-1, CAPTURE_ALBUM_NAME);
    File dir = new File(CAPTURE_ALBUM_PATH);
    File[] files = dir.listFiles();
    if (!dir.exists() || files == null || files.length == 0) {
      return album;
    }
    // Walking backwards while inserting at index 0 keeps the listFiles order. Files [a, b, c] give
    // [c], then [b, c], then [a, b, c], with non-images skipped.
    for (int i = files.length - 1; i > -1; i--) {
      String path = files[i].getPath();
      if (FileUtil.isImageFile(path)) {
        album.imgPathList.add(0, path);
      }
    }
    return album;
  }
}
