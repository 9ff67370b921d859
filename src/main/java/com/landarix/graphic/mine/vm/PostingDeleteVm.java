/*
 * Carries the postings picked for deletion between screens through a LiveData and removes them
 * from another list on request.
 */
package com.landarix.graphic.mine.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.graphic.model.api.dto.UserPostingInfo;

import java.util.List;

public class PostingDeleteVm extends ViewModel {

    private static final String TAG = "PostingDeleteVm";

    private MutableLiveData<List<UserPostingInfo>> deleteListLv = new MutableLiveData<>();

    public MutableLiveData<List<UserPostingInfo>> getDeleteListLv() {
        return deleteListLv;
    }

    public void setDeleteList(List<UserPostingInfo> list){
        deleteListLv.setValue(list);
    }

    /**
     * Removes the pending items from currentList by equals, then sets null so the same deletion is
     * not applied twice. A null or empty pending list changes nothing.
     */
    public void removeAndResetDelList(List<UserPostingInfo> currentList){
        List<UserPostingInfo> delList = deleteListLv.getValue();
        if(delList!=null && delList.size()>0){
            currentList.removeAll(delList);
            deleteListLv.setValue(null);
        }
    }
}
