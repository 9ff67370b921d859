/*
 * Declares insert, update, delete and lookup operations for TextPrintDo records, including
 * selection by device type.
 */
package com.landarix.basiclib.db.dao;

import com.landarix.basiclib.db.table.TextPrintDo;

import java.util.List;

public interface TextPrintDao {
    long insert(TextPrintDo data);

    void update(TextPrintDo data);

    void delete(List<TextPrintDo> data);

    TextPrintDo select(long id);

    List<TextPrintDo> selectByType(int deviceType);
}
