/*
 * Shared state for manage mode, kept as four LiveData values that the manager activity and its
 * fragments observe. Each update method compares the new value with the current one and calls
 * setValue only when it differs, so observers never get a repeated value. Reads treat a value that
 * was never set as false or 0. setValue is a main-thread LiveData call, so every update method
 * must run on the main thread.
 */
package com.landarix.basicres.activity.manager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BaseManagerVm extends ViewModel {
    private static final String TAG = "BaseManagerVm";

    /**
     * Only select-all starts with a value, false and not by user. The other three have no value,
     * so their observers are not called until the first real change.
     */
    private MutableLiveData<SelectAllStatus> mLvSelectAllStatus = new MutableLiveData<>(new SelectAllStatus());
    private MutableLiveData<Integer> mLvSelectedCount = new MutableLiveData<>();
    private MutableLiveData<Boolean> mLvManagerStatus = new MutableLiveData<>();
    private MutableLiveData<Boolean> mLvManagerEnable = new MutableLiveData<>();

    public LiveData<SelectAllStatus> getSelectAllStatusLv() {
        return mLvSelectAllStatus;
    }

    public LiveData<Integer> getSelectedCountLv() {
        return mLvSelectedCount;
    }

    public LiveData<Boolean> getManagerStatusLv() {
        return mLvManagerStatus;
    }

    public LiveData<Boolean> getManagerEnableLv() {
        return mLvManagerEnable;
    }

    public int getSelectedCount() {
        Integer count = mLvSelectedCount.getValue();
        return count == null ? 0 : count;
    }

    public boolean getManagerStatus() {
        Boolean ret = mLvManagerStatus.getValue();
        return ret == null ? false : ret;
    }

    public boolean getManagerEnable() {
        Boolean ret = mLvManagerEnable.getValue();
        return ret == null ? false : ret;
    }

    public void updateSelectAllStatus(boolean selectAll, boolean fromUser) {
        SelectAllStatus last = mLvSelectAllStatus.getValue();
        // For example, if the current state is selectAll true and byUser true, a call with true
        // and false still counts as a change because the source differs.
        if (last != null && selectAll == last.selectAll && fromUser == last.byUser) {
            return;
        }

        if (last == null) {
            last = new SelectAllStatus();
        }
        // Changes the existing object in place and sets it again, so anyone holding an earlier
        // reference sees the new fields.
        last.selectAll = selectAll;
        last.byUser = fromUser;
        mLvSelectAllStatus.setValue(last);
    }

    public void updateSelectedCount(int selectedCount) {
        int lastSelectedCount = getSelectedCount();
        // A count that was never set reads as 0. On a fresh instance, updateSelectedCount(0)
        // returns early and the count observer is not called.
        if (selectedCount == lastSelectedCount) {
            return;
        }

        mLvSelectedCount.setValue(selectedCount);
    }

    public void updateManagerStatus(boolean isEnable) {
        boolean lastStatus = getManagerStatus();
        // A status that was never set reads as false, so an initial updateManagerStatus(false)
        // sends nothing to observers.
        if (isEnable == lastStatus) {
            return;
        }

        mLvManagerStatus.setValue(isEnable);
    }

    public void updateManagerEnable(boolean isEnable) {
        boolean lastStatus = getManagerEnable();
        if (isEnable == lastStatus) {
            return;
        }

        mLvManagerEnable.setValue(isEnable);
    }

    public void resetStatus() {
        updateManagerStatus(false);
        // byUser is false here, so BaseManagerFragment observers ignore this select-all reset.
        updateSelectAllStatus(false, false);
        updateSelectedCount(0);
    }

    public static class SelectAllStatus {
        public boolean selectAll = false;
        public boolean byUser = false;
    }
}
