/*
 * Declares data operations on HisLabelModel records: single insert, update and
 * delectHisLabelModel, batch insertAll and delectHisLabelModelList, and a set of list-returning
 * queries. The queries come in Draf and His pairs for each prefix, such as
 * selectM02SDrafLabelModel and selectM02SHisLabelModel. Callers pick a query by its name, since
 * none takes an argument.
 */
package com.landarix.basiclib.db.dao;

import com.landarix.basiclib.db.table.history.HisLabelModel;

import java.util.List;

public interface BoxLabelDao {

    void insertHisLabelModel(HisLabelModel hisLabelModel);

    void delectHisLabelModel(HisLabelModel hisLabelModel);

    void updateHisLabelModel(HisLabelModel hisLabelModel);

    void delectHisLabelModelList(List<HisLabelModel> hisLabelModels);

    /**
     * Each select takes no parameter, so whatever filter it applies is fixed in its
     * implementation.
     */
    List<HisLabelModel> selectM02SDrafLabelModel();

    List<HisLabelModel> selectM02SHisLabelModel();

    List<HisLabelModel> selectM02SProDrafLabelModel();

    List<HisLabelModel> selectM02SProHisLabelModel();

    List<HisLabelModel> selectM02HDrafLabelModel();

    List<HisLabelModel> selectM02HHisLabelModel();

    List<HisLabelModel> selectY02SDrafLabelModel();

    List<HisLabelModel> selectY02SHisLabelModel();

    List<HisLabelModel> selectY04SDrafLabelModel();

    List<HisLabelModel> selectY04SHisLabelModel();

    List<HisLabelModel> selectM04ASDrafLabelModel();

    List<HisLabelModel> selectM04ASHisLabelModel();

    List<HisLabelModel> selectM03ASDrafLabelModel();

    List<HisLabelModel> selectM03ASHisLabelModel();

    List<HisLabelModel> selectM03SDrafLabelModel();

    List<HisLabelModel> selectM03SHisLabelModel();

    /**
     * P1000S declares its His query before its Draf query, unlike the pairs above.
     */
    List<HisLabelModel> selectP1000SHisLabelModel();

    List<HisLabelModel> selectP1000SDrafLabelModel();

    /**
     * Takes a whole list in one call, unlike insertHisLabelModel, which takes a single record.
     */
    void insertAll(List<HisLabelModel> hisLabelModels);
}
