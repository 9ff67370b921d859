/*
 * Keeps a flat list of image URLs and the subset the user has selected, bounded by a maximum
 * count. loadUrls publishes the list through LiveData, and the positions given to selectImage and
 * getCurrentAlbumImagePath index into its latest value.
 */
package com.landarix.photograph.album.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.landarix.basicres.vm.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class SelectNetworkImageViewModel extends BaseViewModel {

    private final MutableLiveData<List<String>> mUrlListData = new MutableLiveData<>();

    private final ArrayList<String> mSelectedList = new ArrayList<>();

    private int mMaxSelectCount;

    public SelectNetworkImageViewModel(SavedStateHandle handle) {
        super(handle);
    }

    public LiveData<List<String>> getUrlListData() {
        return mUrlListData;
    }

    public ArrayList<String> getSelectedList() {
        return mSelectedList;
    }

    public int getMaxSelectCount() {
        return mMaxSelectCount;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        mMaxSelectCount = maxSelectCount;
    }

    /**
     * The selection is full once it reaches mMaxSelectCount, so with the default of 0 it is full
     * from the start.
     */
    public boolean isSelectedFull() {
        return mSelectedList.size() >= mMaxSelectCount;
    }

    public void selectImage(int position) {
        // Throws while the LiveData has no value. Because loadUrls posts the list, it becomes
        // visible here only after the main thread handles the post. A null entry is skipped rather
        // than selected.
        String path = mUrlListData.getValue().get(position);
        if (path == null) {
            return;
        }
        mSelectedList.add(path);
    }

    public String getCurrentAlbumImagePath(int position) {
        return mUrlListData.getValue().get(position);
    }

    public void removeImage(int position) {
        // remove(int) removes by index, so an out-of-range position throws.
        mSelectedList.remove(position);
    }

    public void defaultSelect(List<String> selectedList) {
        mSelectedList.addAll(selectedList);
    }

    public void loadUrls(ArrayList<String> urlList) {
        // postValue may be called from any thread, and observers receive the list on the main
        // thread.
        mUrlListData.postValue(urlList);
    }

}
