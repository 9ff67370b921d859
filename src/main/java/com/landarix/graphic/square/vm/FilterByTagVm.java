/*
 * Loads graphic items filtered by one tag into LiveData, page after page, and lets other screens
 * patch items that are already shown. refreshFilterData resets to the first page and replaces the
 * list, while loadMoreFilterData appends. Paging uses a time cursor: after the first page, each
 * request sends the timestamp of the last item held. nextPageNum and isLoadFinish are shared by
 * both paths, and updateAuthor and updateItem edit the current list through GraphicItemAction.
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
import com.landarix.graphic.model.api.dto.GraphicTag;
import com.landarix.graphic.square.view.GraphicItemAction;

import java.util.ArrayList;
import java.util.List;

public class FilterByTagVm extends ViewModel {
    private static final String TAG = "FilterByTagVm";
    private GraphicApi graphicApi;
    /**
     * Starts as null; the first successful request creates the list.
     */
    private MutableLiveData<List<GraphicItemDto>> filterDataLv;
    private int nextPageNum;
    /**
     * Set from hasNextPage on each successful page.
     */
    private boolean isLoadFinish;

    public FilterByTagVm() {
        graphicApi = new GraphicApi();
        filterDataLv = new MutableLiveData<>(null);
        nextPageNum = 1;
        isLoadFinish = false;
    }

    @Override
    protected void onCleared() {
    }

    /**
     * 通知更新作者信息
     * @param authorItem
     */
    public void updateAuthor(GraphicItemDto authorItem) {
        // Edits the current list through GraphicItemAction; the LiveData is not set again here.
        GraphicItemAction.updateGraphicAuthor(filterDataLv.getValue(), authorItem);
    }

    /**
     * 更新主题的相关信息
     * @param updateItem
     */
    public int updateItem(GraphicItemDto updateItem) {
        return GraphicItemAction.updateGraphicItem(filterDataLv.getValue(), updateItem);
    }

    public LiveData<List<GraphicItemDto>> getFilterDataLv() {
        return filterDataLv;
    }

    public boolean isLoadFinish() {
        return isLoadFinish;
    }

    /**
     * 加载更多
     *
     * @param graphicTag
     * @param callback   请求完成回调(int 请求状态)
     * @return 筛选数据
     */
    public LiveData<List<GraphicItemDto>> loadMoreFilterData(GraphicTag graphicTag, Consumer<Integer> callback) {
        // Callback codes: 0 means the request failed, 1 means more pages remain, and 2 means the
        // last page was reached.
        requestData(false, graphicTag.id, nextPageNum, callback);
        return filterDataLv;
    }

    /**
     * 刷新数据
     *
     * @param graphicTag
     * @param callback   请求完成回调
     * @return 筛选数据
     */
    public LiveData<List<GraphicItemDto>> refreshFilterData(GraphicTag graphicTag, Consumer<Integer> callback) {
        // Resetting to 1 makes getFistPageStartTime return 0, so the request starts from the
        // beginning.
        nextPageNum = 1;
        requestData(true, graphicTag.id, nextPageNum, callback);
        return filterDataLv;
    }

    private void requestData(boolean isRefresh, int filterTagId, int requestPage, Consumer<Integer> callback) {
        // The cursor is computed before the request: 0 for the first page or an empty list,
        // otherwise the last item's timestamp.
        final long fistPageStartTime = getFistPageStartTime();
        graphicApi.requestIssuesByTagId(fistPageStartTime, filterTagId, new ApiCallback<ResultPagerDto<GraphicItemWrapperDto>>() {
            @Override
            public void onSuccess(ResultPagerDto<GraphicItemWrapperDto> data) {
                if (data == null) {
                    if (callback != null) {
                        callback.accept(0);
                    }
                    return;
                }
                // Counts up on each non-null result, so getFistPageStartTime stops returning 0
                // after the first page.
                nextPageNum++;
                List<GraphicItemDto> filterList = data.getData().issues;
                List<GraphicItemDto> currentList = filterDataLv.getValue();
                if (currentList == null) {
                    currentList = new ArrayList<>();
                }
                if (isRefresh) {
                    // A refresh clears the same list object in place before the new page is added.
                    currentList.clear();
                }
                if (filterList != null) {
                    currentList.addAll(filterList);
                }
                filterDataLv.setValue(currentList);
                // Only hasNextPage decides the end here, so an empty page with hasNextPage true
                // still reports 1.
                boolean isLoadFinish = !data.getData().hasNextPage;
                FilterByTagVm.this.isLoadFinish = isLoadFinish;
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

            @Override
            public void onFailed(int code, String msg) {
                callback.accept(0);
            }

            @Override
            public void onException(Throwable throwable) {
                callback.accept(0);
            }
        });
    }

    private long getFistPageStartTime() {
        final List<GraphicItemDto> graphicItemDtoList = filterDataLv.getValue();
        // Example: right after a refresh, nextPageNum is 1 and the cursor is 0. After one
        // successful page it is 2, and the cursor becomes the last item's timestamp.
        if (graphicItemDtoList == null || graphicItemDtoList.isEmpty() || this.nextPageNum == 1) {
            return 0;
        }
        return graphicItemDtoList.get(graphicItemDtoList.size() - 1).timestamp;
    }
}
