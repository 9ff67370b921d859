/*
 * Tracks multi-selection over CollectionVm's directory list, using a boolean array indexed like
 * the list and a running count. updateSelectAfterChange must run after the list changes, so the
 * array matches the list size and every selection is cleared. getSelectedItem maps the set slots
 * back to directories, and updateAfterDeleteSuccess removes those directories and emits the list
 * again.
 */
package com.landarix.graphic.mine.vm;

import com.landarix.graphic.model.api.dto.CollectionDir;
import com.landarix.graphic.vm.CollectionVm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphicCollectVm extends CollectionVm {

    private final static String TAG = "GraphicCollectVm";
    /**
     * Stays null until updateSelectAfterChange finds a non-empty list; updateSelectedChange needs
     * it to be non-null.
     */
    private boolean[] mSelectRecord;
    private int mSelectedCounter = 0;

    public GraphicCollectVm() {
    }

    public boolean[] getSelectRecord() {
        return mSelectRecord;
    }

    public void updateAfterDeleteSuccess(List<CollectionDir> selectedItem) {
        List<CollectionDir> list = getDirList();
        list.removeAll(selectedItem);
        dirListData.setValue(list);
    }

    /**
     * Positions past the end of the array are ignored. The counter moves by one on each call
     * without reading the old slot, so it stays right only when each call reports a real change.
     */
    public void updateSelectedChange(int position, boolean isSelected) {
        if (mSelectRecord.length > position) {
            mSelectRecord[position] = isSelected;
            if (isSelected) {
                ++mSelectedCounter;
            } else {
                --mSelectedCounter;
            }
        }
    }

    /**
     * Returns null when there is no array or no list, and an empty list when nothing is selected.
     * Example: the record [true, false, true] gives the directories at positions 0 and 2.
     */
    public List<CollectionDir> getSelectedItem() {
        List<CollectionDir> list = getDirListData().getValue();
        if (mSelectRecord == null || mSelectRecord.length <= 0
                || list == null || list.size() <= 0) return null;
        List<CollectionDir> result = new ArrayList<>();
        for (int i = 0; i < mSelectRecord.length; ++i) {
            if (mSelectRecord[i]) {
                result.add(list.get(i));
            }
        }
        return result;
    }

    public void updateSelectAfterChange() {
        List<CollectionDir> list = getDirListData().getValue();
        if (list != null && list.size() > 0) {
            mSelectRecord = new boolean[list.size()];
        } else {
            mSelectRecord = null;
        }
        mSelectedCounter = 0;
    }

    /**
     * Example: select-all on five directories sets every slot to true and the counter to 5; with
     * no array the counter just becomes 0.
     */
    public void updateBySelectedAllChange(boolean status) {
        if (mSelectRecord != null && mSelectRecord.length > 0) {
            Arrays.fill(mSelectRecord, status);
            if (status) {
                mSelectedCounter = mSelectRecord.length;
            } else {
                mSelectedCounter = 0;
            }
        } else {
            mSelectedCounter = 0;
        }
    }

    public int getCurrentDataCount() {
        List<CollectionDir> list = getDirListData().getValue();
        if (list == null) return 0;
        return list.size();
    }

    public int getSelectedCounter() {
        return mSelectedCounter;
    }
}
