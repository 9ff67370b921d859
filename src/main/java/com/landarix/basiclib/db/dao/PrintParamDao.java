/*
 * Declares PrintParam access: insert returning id, update by id, and lookup by module and model.
 */
package com.landarix.basiclib.db.dao;

import com.landarix.basiclib.db.table.PrintParamDo;

public interface PrintParamDao {
    long insert(PrintParamDo printParamDo);

    void update(PrintParamDo printParamDo);

    PrintParamDo get(int moduleID, String model);
}
