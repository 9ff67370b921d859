package com.landarix.basiclib.db.dao;

/**
 * CustomCourse table (entity CustomCourseDo). Nothing reads or writes it yet, so it has no
 * queries; AppDatabase only hands it out.
 */
public interface CustomCourseDao {
}
