/*
 * Keeps the database handle it is passed and runs nothing against it, since the interface declares
 * no queries.
 */
package com.landarix.basiclib.db.dao;

import androidx.room.RoomDatabase;

public final class CustomCourseDao_Impl implements CustomCourseDao {
  private final RoomDatabase __db;

  public CustomCourseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
