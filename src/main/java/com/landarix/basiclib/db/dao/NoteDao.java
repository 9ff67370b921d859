/*
 * Declares Note table access: insert returning the row id, set one note's update time, list by
 * type, delete many, fetch by id.
 */
package com.landarix.basiclib.db.dao;

import com.landarix.basiclib.db.table.NoteDo;

import java.util.List;

public interface NoteDao {
    long insert(final NoteDo noteDo);

    void updateTimemillis(final long noteid, final long updateTimemillis);

    List<NoteDo> getAll(final int type);

    void delete(List<NoteDo> noteDos);

    NoteDo get(final long id);
}
