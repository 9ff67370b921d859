/*
 * Reads images from the device media store and groups them into albums by bucket, preceded by one
 * album holding every image. The query keeps JPEG, PNG, WebP and HEIC rows with a positive size,
 * newest first. As a result, each album's paths and the order in which albums appear both follow
 * date added.
 */
package com.landarix.photograph.album.mobel;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.landarix.photograph.R;
import com.landarix.photograph.album.mobel.entity.Album;

import java.util.ArrayList;
import java.util.List;

public class SystemAlbumLoader {
  private static final Uri QUERY_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
  private static final String[] PROJECTION = new String[] {
    MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.BUCKET_ID,
    MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
  };
  /**
   * The four MIME placeholders are filled in order from SELECTION_ARGS, and the size test drops
   * zero-length entries.
   */
  private static final String SELECTION = "(" + MediaStore.MediaColumns.MIME_TYPE + " = ?"
      + " OR " + MediaStore.MediaColumns.MIME_TYPE + " = ?"
      + " OR " + MediaStore.MediaColumns.MIME_TYPE + " = ?"
      + " OR " + MediaStore.MediaColumns.MIME_TYPE + " = ?)"
      + " AND " + MediaStore.MediaColumns.SIZE + " > 0";
  private static final String [] SELECTION_ARGS = new String[] {
    "image/jpeg", "image/png", "image/webp", "image/heic"
  };
  private static final String SORT_ORDER = MediaStore.MediaColumns.DATE_ADDED + " desc";
  private static final String COLUMN_PATH = MediaStore.MediaColumns.DATA;
  private static final String COLUMN_BUCKET_ID = MediaStore.MediaColumns.BUCKET_ID;
  private static final String COLUMN_BUCKET_NAME = MediaStore.MediaColumns.BUCKET_DISPLAY_NAME;

  public static List<Album> query(Context context) {
    List<Album> albumList = new ArrayList<>();
    Cursor cursor =
        context.getContentResolver().query(QUERY_URI, PROJECTION, SELECTION, SELECTION_ARGS,
            SORT_ORDER);
    // A null cursor returns an empty list, without even the combined album.
    if (cursor != null) {
      // Album that collects every image of all buckets
      Album defaultAlbum = new Album(0L, context.getString(R.string.Key_Photos));
      albumList.add(defaultAlbum);
      while (cursor.moveToNext()) {
        long albumId = cursor.getLong(cursor.getColumnIndex(COLUMN_BUCKET_ID));
        Album old = null;
        // Linear search per row over the albums seen so far. For example, rows in buckets 5, 7, 5
        // with paths A, B, C give [combined{A,B,C}, 5{A,C}, 7{B}].
        for (Album album : albumList) {
          if (album.id == albumId) {
            old = album;
            break;
          }
        }
        if (old == null) {
          String name = cursor.getString(cursor.getColumnIndex(COLUMN_BUCKET_NAME));
          if (name == null) {
            name = context.getString(R.string.null_string);
          }
          old = new Album(albumId, name);
          albumList.add(old);
        }
        String path = cursor.getString(cursor.getColumnIndex(COLUMN_PATH));
        // A row without a path adds nothing, though its bucket's album has already been created
        // and can stay empty.
        if (path != null) {
          old.imgPathList.add(path);
          defaultAlbum.imgPathList.add(path);
        }
      }
      cursor.close();
    }

    return albumList;
  }
}
