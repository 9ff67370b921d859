/*
 * Base class for paged list ViewModels. A subclass calls changePageNum, fetches that page, then
 * passes the items to handleMoreData. That call replaces or appends the LiveData list and decides
 * whether more pages remain. Pages are 1-based: a first-page request resets the counter to 0 and
 * then increments it.
 */
package com.landarix.basiclib.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class LoadMoreViewModel<T> extends ViewModel {
    protected int mPageNum = 0;

    protected final MutableLiveData<Boolean> mHasMoreData = new MutableLiveData<>();
    protected final MutableLiveData<List<T>> mLoadData = new MutableLiveData<>();
    protected final MutableLiveData<Boolean> mIsErrorData = new MutableLiveData<>(false);

    public LiveData<List<T>> getLoadData() {
        return mLoadData;
    }

    public LiveData<Boolean> getHasMoreData() {
        return mHasMoreData;
    }

    public LiveData<Boolean> getIsErrorData() { return mIsErrorData; }

    protected void changePageNum(boolean isFirstPage){
        if (isFirstPage) {
            mPageNum = 0;
        }
        mPageNum++;
    }

    protected void handleMoreData(List<T> data, boolean isFirstPage){
        if (data != null && !data.isEmpty()) {
            if (isFirstPage) {
                mLoadData.setValue(data);
            } else {
                // Appending copies the current list into a new instance for observers. It needs a
                // first page to have been set, because new ArrayList(null) throws.
                List<T> oldData = new ArrayList<>(mLoadData.getValue());
                oldData.addAll(data);
                mLoadData.setValue(oldData);
            }
            // A full page means more may follow. With a page size of 10, a page of 10 items gives
            // true and a page of 7 gives false. An empty or null page gives false and leaves the
            // list unchanged.
            mHasMoreData.setValue(data.size() >= getPageSize());
        } else {
            mHasMoreData.setValue(false);
        }
    }

    protected void changeErrorData(List<T> data, boolean isFirstPage){
        // Only an empty first page counts as an error. An empty later page just ends paging.
        if (isFirstPage && (data ==null || data.isEmpty())){
            mIsErrorData.setValue(true);
        } else {
            mIsErrorData.setValue(false);
        }
    }

    protected void changeErrorData(boolean success){
        if (!success){
            mIsErrorData.setValue(false);
        }
    }

    /**
     * Subclasses override this to match their request size, since handleMoreData compares each
     * page against it.
     */
    protected int getPageSize() {
        return 10;
    }
}
