/*
 * Holds the issues of one collection directory and pages them in from graphicApi. A caller sets
 * the directory with setCollectionDir, then calls refreshIssueData to load page one and
 * loadMoreIssueData for each later page. Both go through requestData, which sends nextPageNum and
 * turns any failure into a null result. nextPageNum and isLoadFinish are the shared paging state.
 * issueDataLv keeps one list that is changed in place and set again after each page, so observers
 * are notified.
 */
package com.landarix.graphic.mine.vm;

import android.text.TextUtils;

import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.graphic.model.api.dto.CollectionDir;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.square.view.GraphicItemAction;
import com.landarix.graphic.vm.CollectionVm;

import java.util.ArrayList;
import java.util.List;

public class CollectDetailVm extends CollectionVm {

    private static final String TAG = "CollectDetailVm";
    private MutableLiveData<Boolean> loadingStatusLv = new MutableLiveData<>(false);
    private MutableLiveData<CollectionDir> collectionDir = new MutableLiveData<>();
    /**
     * Starts null; the first successful page creates the backing list, which later pages append to
     * and a refresh clears.
     */
    private MutableLiveData<List<GraphicItemDto>> issueDataLv = new MutableLiveData<>(null);
    /**
     * Page number sent with the next request; after a successful request it is one more than the
     * page just loaded.
     */
    private int nextPageNum = 1;
    /**
     * Set from hasNextPage after each successful request; once true, loadMoreIssueData sends no
     * request.
     */
    private boolean isLoadFinish = false;

    public CollectDetailVm() {
    }

    /**
     * Both update helpers pass the currently loaded list, which is null until the first page
     * arrives.
     */
    public void updateAuthor(GraphicItemDto graphicItemDto) {
        GraphicItemAction.updateGraphicAuthor(issueDataLv.getValue(), graphicItemDto);
    }

    public int updateItem(GraphicItemDto graphicItemDto) {
        return GraphicItemAction.updateGraphicItem(issueDataLv.getValue(), graphicItemDto);
    }

    public LiveData<Boolean> getLoadingStatusLv() {
        return loadingStatusLv;
    }

    public void updateLoadingStatus(boolean status) {
        loadingStatusLv.setValue(status);
    }

    public LiveData<CollectionDir> getCollectionDirLv() {
        return collectionDir;
    }

    public CollectionDir getCollectionDir() {
        return collectionDir.getValue();
    }

    public void setCollectionDir(CollectionDir collectionDir) {
        this.collectionDir.setValue(collectionDir);
    }

    public LiveData<List<GraphicItemDto>> getIssueDataLv() {
        return issueDataLv;
    }

    public boolean isLoadFinish() {
        return isLoadFinish;
    }

    /**
     * Reports through consumer: 2 when no pages remain (with no request sent), 0 when the request
     * fails or the page is rejected, and 1 when more pages remain. Returns issueDataLv at once;
     * the list changes later, when the callback runs.
     */
    public LiveData<List<GraphicItemDto>> loadMoreIssueData(Consumer<Integer> consumer) {
        if (isLoadFinish()) {
            if (consumer != null) consumer.accept(2);
        } else {
            requestData(dto -> {
                if (dto == null) {
                    if (consumer != null) consumer.accept(0);
                } else {
                    // Advanced as soon as any result arrives, before the page is checked.
                    nextPageNum++;
                    List<GraphicItemDto> newDataList = dto.getData();
                    // A non-empty page whose first item has a null or empty createTime is reported
                    // as 0 and not appended.
                    if (newDataList != null && newDataList.size() > 0 && TextUtils.isEmpty(newDataList.get(0).createTime)) {
                        if (consumer != null) consumer.accept(0);
                        return;
                    }
                    List<GraphicItemDto> oldDataList = issueDataLv.getValue();
                    if (oldDataList == null) oldDataList = new ArrayList<>();
                    if (newDataList != null) {
                        oldDataList.addAll(newDataList);
                    }
                    issueDataLv.setValue(oldDataList);

                    // Example: a response with hasNextPage false sets isLoadFinish and reports 2,
                    // and every later call reports 2 without a request.
                    isLoadFinish = !dto.hasNextPage();
                    if (isLoadFinish) {
                        if (consumer != null) consumer.accept(2);
                    } else {
                        if (consumer != null) consumer.accept(1);
                    }
                }
            });
        }
        return issueDataLv;
    }

    /**
     * Reloads from page one and replaces the list contents; consumer gets true on success and
     * false on failure.
     */
    public LiveData<List<GraphicItemDto>> refreshIssueData(Consumer<Boolean> consumer) {
        // Example: with nextPageNum 4 the request asks for page 1; success leaves it at 2, and
        // failure restores 4 so load-more resumes where it was.
        final int backPageNum = nextPageNum;
        nextPageNum = 1;
        requestData(dto -> {
            if (dto == null) {
                nextPageNum = backPageNum;
                if (consumer != null) consumer.accept(false);
            } else {
                nextPageNum++;
                isLoadFinish = !dto.hasNextPage();

                List<GraphicItemDto> newDataList = dto.getData();
                List<GraphicItemDto> oldDataList = issueDataLv.getValue();
                if (oldDataList == null) oldDataList = new ArrayList<>();
                // Clears the same list instance rather than making a new one, so afterwards it
                // holds only page one.
                oldDataList.clear();
                if (newDataList != null) {
                    oldDataList.addAll(newDataList);
                }
                issueDataLv.setValue(oldDataList);
                if (consumer != null) consumer.accept(true);
            }
        });
        return getIssueDataLv();
    }

    /**
     * Precondition: a collection directory must be set, since its id is read here. onFailed and
     * onException both pass null, so callers handle every failure the same way.
     */
    private void requestData(Consumer<ResultPagerDto<List<GraphicItemDto>>> consumer) {
        getFistPageStartTime();
        graphicApi.requestDirIssueList(getCollectionDir().id, nextPageNum, new ApiCallback<ResultPagerDto<List<GraphicItemDto>>>() {
            @Override
            public void onSuccess(ResultPagerDto<List<GraphicItemDto>> listResultPagerDto) {
                consumer.accept(listResultPagerDto);
            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {
                consumer.accept(null);
            }

            @Override
            public void onException(Throwable throwable) {
                consumer.accept(null);
            }
        });
    }


    /**
     * Returns an empty string when nothing is loaded or the next request is for page one;
     * otherwise it returns the createTime of the first loaded item.
     */
    private String getFistPageStartTime() {
        List<GraphicItemDto> list = issueDataLv.getValue();
        String cursor = "";
        if (list == null || list.isEmpty() || nextPageNum == 1) return cursor;
        return list.get(0).createTime;
    }

}
