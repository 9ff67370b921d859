/*
 * Holds one print history row: a name, an image path, a phone, a date kept as a long, and the id
 * that identifies the row. Equality and hashing use only the id, so two entities with the same id
 * are equal whatever their other fields. Entities that have not been saved all share id 0 and so
 * compare equal to each other.
 */
package com.landarix.document.database.entity;

import java.util.Objects;

/**
 * 打印历史
 *
 */
public class PrintHistoryEntity {

    /**
     * Same table name as the one used in the DAO's SQL.
     */
    public static final String TABLE_NAME = "PrintHistoryEntity";

    public long id;

    public String name;
    public String imgPath;
    public String phone;
    public long date;

    public PrintHistoryEntity() {

    }

    public PrintHistoryEntity(String name, String imgPath, String phone, long date) {
        this.name = name;
        this.imgPath = imgPath;
        this.phone = phone;
        this.date = date;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PrintHistoryEntity printHistoryEntity = (PrintHistoryEntity) o;
        return id == printHistoryEntity.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "PrintHistoryEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", phone='" + phone + '\'' +
                ", date=" + date +
                '}';
    }
}
