/*
 * Keeps a paged list of author items in LiveData and loads it through GraphicApi: refreshData
 * replaces the list and loadMoreData appends to it. showType chooses which remote request
 * requestRemoteList makes. nexPageNum is the page sent next, and loadFinish records whether more
 * pages exist. Both load paths change the current list in place and then set it back on the
 * LiveData so observers are notified. Callers get results twice: through the returned LiveData and
 * through a status callback.
 */
package com.landarix.graphic.square.vm;

import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.graphic.model.api.GraphicApi;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.model.api.dto.GraphicItemWrapperDto;

import java.util.ArrayList;
import java.util.List;

public class AuthorPageVm extends ViewModel {
    private static final String TAG = "AuthorPageVm";
    public GraphicApi graphicApi;
    public MutableLiveData<List<GraphicItemDto>> graphicData;
    /**
     * Page to request next, starting at 1; it is public alongside its getter and setter.
     */
    public int nexPageNum;
    /**
     * Set once a page reports no next page or brings no authors; after that, loadMoreData sends no
     * request and only reports 2.
     */
    public boolean loadFinish;
    public static final int SHOW_TYPE_SEARCH = 0;
    public static final int SHOW_TYPE_RECOMMEND_AUTHOR = 1;
    /**
     * Read by requestRemoteList. A value other than the two constants matches no case, so no
     * request is made and the callback is never called.
     */
    private int showType;

    public AuthorPageVm() {
        graphicApi = new GraphicApi();
        graphicData = new MutableLiveData<>(new ArrayList<>());
        nexPageNum = 1;
        loadFinish = false;
        showType = SHOW_TYPE_SEARCH;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * Copies only isAttention onto each list entry that GraphicItemDto.equals matches with
     * authorItem. The items change in place and the LiveData is not set again.
     */
    public void updateAuthor(GraphicItemDto authorItem) {
        final List<GraphicItemDto> list = this.graphicData.getValue();
        if (list == null || authorItem == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            GraphicItemDto itemDto = list.get(i);
            if (itemDto.equals(authorItem)) {
                itemDto.isAttention = authorItem.isAttention;
            }
        }
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setNextPageNum(int nextPageNum) {
        this.nexPageNum = nextPageNum;
    }

    public void increaseNextPageNum() {
        this.nexPageNum++;
    }

    public int getNextPageNum() {
        return nexPageNum;
    }

    public boolean isLoadFinish() {
        return loadFinish;
    }

    public void setLoadFinish(boolean loadFinish) {
        this.loadFinish = loadFinish;
    }

    public List<GraphicItemDto> getAuthorList() {
        return graphicData.getValue();
    }

    public LiveData<List<GraphicItemDto>> getAuthorData() {
        return graphicData;
    }

    public void updateGraphicDataValue(List<GraphicItemDto> list) {
        graphicData.setValue(list);
    }

    /**
     * Dispatches on showType. The chosen request hands the callback either a page result or null.
     */
    public void requestRemoteList(Consumer<ResultPagerDto<GraphicItemWrapperDto>> callback) {
        switch (showType) {
            case SHOW_TYPE_SEARCH:
                this.requestAuthorList(callback);
                break;
            case SHOW_TYPE_RECOMMEND_AUTHOR:
                this.requestRecommendAuthorList(callback);
                break;
        }
    }

    /**
     * Sends the current nexPageNum. Failure and exception both pass null to the callback, which
     * both load methods treat as a failed request.
     */
    public void requestRecommendAuthorList(Consumer<ResultPagerDto<GraphicItemWrapperDto>> callback) {
        graphicApi.getAuthorList(getNextPageNum(), new ApiCallback<ResultPagerDto<GraphicItemWrapperDto>>() {
            @Override
            public void onSuccess(ResultPagerDto<GraphicItemWrapperDto> data) {
                callback.accept(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.accept(null);
            }

            @Override
            public void onException(Throwable throwable) {
                callback.accept(null);
            }
        });
    }

    /**
     * 请求搜索作者列表
     *
     * @param callback 请求完成时的回调
     */
    public void requestAuthorList(Consumer<ResultPagerDto<GraphicItemWrapperDto>> callback) {
    }

    /**
     * Sets the page to 1 before requesting, and puts the old page back if the request fails, so a
     * failed refresh leaves load-more where it was. On success the page becomes 2 and the list is
     * refilled with page 1. Example: at page 4 a failed refresh restores 4.
     */
    public LiveData<List<GraphicItemDto>> refreshData(Consumer<Boolean> callback) {
        int oldPage = getNextPageNum();
        setNextPageNum(1);
        requestRemoteList(data -> {
            if (data == null) {
                setNextPageNum(oldPage);
                if (callback != null) {
                    callback.accept(false);
                }
                return;
            }
            increaseNextPageNum();
            List<GraphicItemDto> userList = data.getData().author;
            // The end is reached when the server reports no next page or the page holds no
            // authors.
            setLoadFinish(!data.getData().hasNextPage || userList == null || userList.isEmpty());
            List<GraphicItemDto> currentList = getAuthorList();
            if (currentList == null) {
                currentList = new ArrayList<>();
            }
            // The existing list object is reused, so anyone already holding it sees the new
            // contents.
            currentList.clear();
            if (userList != null) {
                currentList.addAll(userList);
            }
            updateGraphicDataValue(currentList);
            if (callback != null) {
                callback.accept(true);
            }
        });
        // Returned at once; the data arrives later through the LiveData.
        return getAuthorData();
    }

    /**
     * Callback codes: 0 means the request failed, 1 means more pages remain, and 2 means no more
     * data. Code 2 is also reported at once, without a request, when loading has already finished.
     */
    public LiveData<List<GraphicItemDto>> loadMoreData(Consumer<Integer> callback) {
        if (isLoadFinish()) {
            if (callback != null) {
                callback.accept(2);
            }
        } else {
            requestRemoteList(data -> {
                if (data == null) {
                    if (callback != null) {
                        callback.accept(0);
                    }
                } else {
                    // The page advances only after a non-null result, so a failure retries the
                    // same page.
                    increaseNextPageNum();
                    List<GraphicItemDto> userList = data.getData().author;
                    List<GraphicItemDto> currentList = getAuthorList();
                    if (currentList == null) {
                        currentList = new ArrayList<>();
                    }
                    if (userList != null) {
                        currentList.addAll(userList);
                    }
                    updateGraphicDataValue(currentList);
                    boolean isLoadFinish = !data.getData().hasNextPage || userList == null || userList.isEmpty();
                    setLoadFinish(isLoadFinish);
                    if (isLoadFinish) {
                        if (callback != null) {
                            callback.accept(2);
                        }
                    } else {
                        if (callback != null) {
                            callback.accept(1);
                        }
                    }

                }
            });
        }
        return getAuthorData();
    }
}
