/*
 * Adds list-management state to CollectionVm's directory list: a loading flag, a manage-mode flag
 * that can be toggled, and deletion by position. deleteDirItem asks for the server-side delete,
 * and removeItem then drops the entry locally and emits the list again.
 */
package com.landarix.graphic.mine.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.landarix.graphic.model.api.dto.CollectionDir;
import com.landarix.graphic.vm.CollectionVm;

import java.util.List;

public class CollectManagerVm extends CollectionVm {

    private static final String TAG = "CollectManagerVm";
    MutableLiveData<Boolean> loadingStatusLv = new MutableLiveData<>(false);
    /**
     * Starts false; updateManagerStatus unboxes it, so it must never be set to null.
     */
    MutableLiveData<Boolean> managerStatusLv = new MutableLiveData<>(false);

    public CollectManagerVm() {
    }

    public LiveData<Boolean> getManagerStatusLv() {
        return managerStatusLv;
    }

    public LiveData<Boolean> getLoadingStatusLv() {
        return loadingStatusLv;
    }

    public void updateLoadingStatus(boolean status) {
        loadingStatusLv.setValue(status);
    }

    public boolean hasDir() {
        List<CollectionDir> list = getDirListData().getValue();
        return list != null && !list.isEmpty();
    }

    /**
     * Returns the LiveData from deleteCollectionDir, or a LiveData already holding false when no
     * list is loaded or position is past its end.
     */
    public LiveData<Boolean> deleteDirItem(int position) {
        List<CollectionDir> list = getDirListData().getValue();
        if (list != null && list.size() > position) {
            CollectionDir dir = list.get(position);
            return deleteCollectionDir(dir.id);
        }
        return new MutableLiveData<>(false);
    }

    public void removeItem(int position) {
        List<CollectionDir> list = getDirListData().getValue();
        if (list != null && list.size() > position) {
            list.remove(position);
        }
        // Emits the list again even when nothing was removed, so observers still redraw.
        dirListData.setValue(list);
    }

    public void updateManagerStatus() {
        boolean status = managerStatusLv.getValue();
        managerStatusLv.setValue(!status);
    }

    public void setManagerStatus(boolean status) {
        managerStatusLv.setValue(status);
    }
}
