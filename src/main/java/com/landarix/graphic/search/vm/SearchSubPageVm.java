/*
 * Holds the selected pager index as LiveData so pages sharing this ViewModel can follow it;
 * setPagerIndex uses setValue, so it must be called on the main thread.
 */
package com.landarix.graphic.search.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SearchSubPageVm extends ViewModel {
    private MutableLiveData<Integer> pagerIndexDataLv = new MutableLiveData<>();

    public LiveData<Integer> getPagerIndexDataLv() {
        return pagerIndexDataLv;
    }

    public void setPagerIndex(int index) {
        pagerIndexDataLv.setValue(index);
    }

}
