/*
 * Holds the paging state shared by all tab pagers: the displayed list as LiveData, the next page
 * number and an end-of-list flag. Subclasses supply requestGraphicList. The start time for each
 * request comes from the page number and the last item in the current list. SquareTabVm drives
 * these setters in order around each request.
 */
package com.landarix.graphic.square.vm.squaretab;

import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.graphic.model.api.GraphicApi;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.model.api.dto.GraphicItemWrapperDto;

import java.util.ArrayList;
import java.util.List;

public abstract class TabPagerStrategy {

    private static final String TAG = "TabStrategy";

    public GraphicApi graphicApi = new GraphicApi();
    /**
     * Starts as an empty list rather than null, so getGraphicList returns a list until a null
     * value is set.
     */
    public MutableLiveData<List<GraphicItemDto>> graphicData =
            new MutableLiveData<>(new ArrayList<>());
    /**
     * 1 means the next request is the first page. A successful load raises the number by one each
     * time.
     */
    public int nexPageNum = 1;
    /**
     * Once true, SquareTabVm.loadMoreData makes no more requests until a refresh resets it.
     */
    public boolean loadFinish = false;

    public void setNextPageNum(int num) {
        nexPageNum = num;
    }

    public void increaseNextPageNum() {
        nexPageNum++;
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

    public List<GraphicItemDto> getGraphicList() {
        return graphicData.getValue();
    }

    public LiveData<List<GraphicItemDto>> getGraphicData() {
        return graphicData;
    }

    /**
     * Uses setValue, which LiveData allows only on the main thread.
     */
    public void updateGraphicDataValue(List<GraphicItemDto> graphicList) {
        graphicData.setValue(graphicList);
    }

    /**
     * Example: when the next page number is 3 and the list's last item has timestamp T, the method
     * returns T. Page 1 always returns 0.
     */
    public long getFirstPageStartTime() {
        // 首页请求, startTime 传入 0
        if (getNextPageNum() == 1) {
            return 0;
        } else {
            // 加载更多, 由当前最后一个数据的 timestamp 决定
            List<GraphicItemDto> graphics = graphicData.getValue();
            // A null or empty list also gives 0, the same start time as a first page.
            if (graphics != null && !graphics.isEmpty()) {
                GraphicItemDto graphic = graphics.get(graphics.size() - 1);
                return graphic.timestamp;
            }
            return 0;
        }
    }

    public abstract void requestGraphicList(Consumer<ResultPagerDto<GraphicItemWrapperDto>> callback);
}
