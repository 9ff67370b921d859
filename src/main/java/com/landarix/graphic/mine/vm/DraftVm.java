/*
 * Holds UI state for a draft list screen as LiveData: loading, manage mode, select-all, a selected
 * count, and a per-position enabled map. It holds no draft data itself; the screen writes each
 * value through a setter and observes it through the matching getter.
 */
package com.landarix.graphic.mine.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

public class DraftVm extends ViewModel {

    private static final String TAG = "DraftVm";
    MutableLiveData<Boolean> loadingStatusLv = new MutableLiveData<>(false);
    /**
     * Maps a list position to its enabled flag; a position never written reads as false.
     */
    MutableLiveData<Map<Integer, Boolean>> managerEnableStatusLv = new MutableLiveData<>(new HashMap<>());
    MutableLiveData<Boolean> managerStatusLv = new MutableLiveData<>(false);
    MutableLiveData<Boolean> selectAllStatusLv = new MutableLiveData<>(false);
    MutableLiveData<Integer> selectedCountLv = new MutableLiveData<>(0);

    public DraftVm() {
    }

    public LiveData<Boolean> getLoadingStatusLv() {
        return loadingStatusLv;
    }

    public void setLoadingStatus(boolean status) {
        loadingStatusLv.setValue(status);
    }

    public LiveData<Boolean> getManagerStatusLv() {
        return managerStatusLv;
    }

    public void updateManagerStatus() {
        // Unboxes the current value, which starts false, so the value must never be set to null.
        boolean status = managerStatusLv.getValue();
        managerStatusLv.setValue(!status);
    }

    public void setManagerStatus(boolean status) {
        managerStatusLv.setValue(status);
    }

    public LiveData<Map<Integer, Boolean>> getManagerEnableStatusLv() {
        return managerEnableStatusLv;
    }

    /**
     * Changes the map in place, so getManagerEnableStatusByPosition sees the change at once, while
     * postValue notifies observers later and may be called off the main thread. Example:
     * updateManagerEnableStatus(2, true) followed by getManagerEnableStatusByPosition(2) returns
     * true.
     */
    public void updateManagerEnableStatus(int position, boolean enable) {
        Map<Integer, Boolean> list = managerEnableStatusLv.getValue();
        if (list == null) list = new HashMap<>();
        list.remove(position);
        list.put(position, enable);
        managerEnableStatusLv.postValue(list);
    }

    public boolean getManagerEnableStatusByPosition(int position) {
        Map<Integer, Boolean> list = managerEnableStatusLv.getValue();
        if (list == null) return false;
        boolean status = false;
        if (list.containsKey(position)) {
            status = list.get(position);
        }
        return status;
    }

    public LiveData<Boolean> getSelectAllStatusLv() {
        return selectAllStatusLv;
    }

    public void updateSelectAllStatus(boolean status) {
        selectAllStatusLv.setValue(status);
    }

    /**
     * Exposes selectedCountLv, the number of selected drafts, which setDeleteBtnStatusLv writes.
     */
    public MutableLiveData<Integer> getDeleteBtnStatusLv() {
        return selectedCountLv;
    }

    public void setDeleteBtnStatusLv(int count) {
        selectedCountLv.setValue(count);
    }
}
