/*
 * Base RecyclerView adapter that holds a data list, a selection array handed in from outside, and
 * a manage-mode flag. Subclasses supply the view holders and binding.
 */
package com.landarix.basicres.activity.manager;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseManagerAdapter <T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private static final String TAG = "BaseManagerAdapter";
    protected List<T> mData;
    /**
     * Stores the caller's array reference, so changes made on either side are visible to both.
     */
    protected boolean[] mSelectedRecord;
    protected boolean mManagerMode = false;


    public BaseManagerAdapter() {
    }

    public BaseManagerAdapter(List<T> data) {
        mData = data;
    }

    public void setSelectedRecord(boolean[] selectedRecord) {
        mSelectedRecord = selectedRecord;
    }

    public boolean isManagerMode() {
        return mManagerMode;
    }

    public void setManagerMode(boolean managerMode) {
        this.mManagerMode = managerMode;
    }

    /**
     * Only replaces the reference. This method calls no notify method.
     */
    public void setData(List<T> data) {
        mData = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position, boolean isSelect);
    }
}
