/*
 * Holds one custom course row with its name and creation time; the constructor leaves id at 0.
 */
package com.landarix.basiclib.db.table;

/**
 * 自定义课程
 */
public class CustomCourseDo {
    public static final String TABLE_NAME = "CustomCourse";

    public long id;
    public String name;
    public long createTime;

    public CustomCourseDo(String name, long createTime) {
        this.name = name;
        this.createTime = createTime;
    }
}
