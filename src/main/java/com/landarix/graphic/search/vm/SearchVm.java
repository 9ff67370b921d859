/*
 * Runs a keyword search for authors and issues, publishes the first page of each in one LiveData,
 * and appends later pages on demand. search resets the paging state, fetches both first pages one
 * after the other on a background thread, and sets the combined SearchResult on the main thread.
 * loadMoreAuthors pages by a counter, while loadMoreIssue passes the timestamp of the last loaded
 * issue. Both append into the SearchResult already held and report through a LoadMoreResult
 * callback. updateAuthor and updateItem patch items in that same object.
 */
package com.landarix.graphic.search.vm;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.graphic.model.api.GraphicApi;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.model.api.dto.GraphicItemWrapperDto;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchVm extends ViewModel {
    private static final String TAG = "SearchVm";

    private GraphicApi graphicApi = new GraphicApi();

    /**
     * Holds the latest search result; load-more and update methods change this value in place, so
     * search must have produced a value first.
     */
    private MutableLiveData<SearchResult> searchResultLv = new MutableLiveData<>();

    /**
     * Page the next author request asks for; search resets it to 1 and each non-null author
     * response moves it on.
     */
    private int nextAuthorPageNum = 1;

    private int nextIssuePageNum = 1;

    /**
     * Keyword of the latest search, reused by both load-more methods, which do nothing while it is
     * null or empty.
     */
    private String searchKeyword;

    public static class SearchResult {
        // 用户和标签搜索
        public List<GraphicItemDto> searchAuthors = new ArrayList<>();
        /**
         * Set from hasNextPage, or to true when a response has no data; load-more reports status 2
         * when it is true.
         */
        public boolean authorLoadFinish = false;
        // Issue搜索
        public List<GraphicItemDto> searchIssue = new ArrayList<>();
        public boolean issueLoadFinish = false;

        @Override
        public String toString() {
            return "SearchResult{" +
                    "searchAuthors=" + searchAuthors +
                    ", authorLoadFinish=" + authorLoadFinish +
                    ", searchIssue=" + searchIssue +
                    ", issueLoadFinish=" + issueLoadFinish +
                    '}';
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public LiveData<SearchResult> getSearchResultLv() {
        return searchResultLv;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    /**
     * The counters are reset before the background work, so the first author page requested is
     * page 1. The LiveData is returned at once; its value arrives later, or becomes null if either
     * request throws.
     */
    public LiveData<SearchResult> search(String keyword) {
        nextAuthorPageNum = 1;
        nextIssuePageNum = 1;

        searchKeyword = keyword;
        Observable.create((ObservableEmitter<SearchResult> emitter) -> {
            SearchResult searchResult = new SearchResult();
            // 搜索作者和标签
            searchAuthorSync(keyword, searchResult);
            // 全部搜索
            searchIssueSync(keyword, searchResult);
            emitter.onNext(searchResult);
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((SearchResult data) -> {
                    searchResultLv.setValue(data);
                }, (Throwable e) -> {
                    e.printStackTrace();
                    searchResultLv.setValue(null);
                });
        return searchResultLv;
    }

    /**
     * 加载更多Author
     */
    public void loadMoreAuthors(@NonNull final Consumer<LoadMoreResult> callback) {
        // Returns without calling the callback when there is no keyword, so callers get no reply
        // in that case.
        if (TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        final SearchResult searchResult = getSearchResultLv().getValue();
        // Status is 1 when more pages remain, 2 when the last page came or the data was empty, and
        // 0 on a null response, failure or exception. On 0 the counter stays, so a retry asks for
        // the same page.
        graphicApi.keywordSearchByAuthor(searchKeyword, nextAuthorPageNum, new ApiCallback<ResultPagerDto<List<GraphicItemDto>>>() {
            @Override
            public void onSuccess(ResultPagerDto<List<GraphicItemDto>> dto) {
                if (dto != null) {
                    if (dto.getData() != null) {
                        searchResult.searchAuthors.addAll(dto.getData());
                        searchResult.authorLoadFinish = !dto.hasNextPage();
                    } else {
                        searchResult.authorLoadFinish = true;
                    }
                    nextAuthorPageNum++;
                    callback.accept(new LoadMoreResult<>(
                            searchResult.authorLoadFinish ? 2 : 1, dto));
                } else {
                    callback.accept(new LoadMoreResult<>(0, null)); // 加载失败
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.accept(new LoadMoreResult<>(0, null)); // 加载失败
            }

            @Override
            public void onException(Throwable e) {
                callback.accept(new LoadMoreResult<>(0, null)); // 加载失败
            }
        });
    }


    public void loadMoreIssue(@NonNull final Consumer<LoadMoreResult> callback) {
        if (TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        final SearchResult searchResult = getSearchResultLv().getValue();
        // Issues are paged by time, not by number: the request starts from the last issue already
        // loaded. Statuses are chosen the same way as in loadMoreAuthors.
        long startTimeMs = getIssueFistPageStartTime();
        graphicApi.keywordSearchByIssue(startTimeMs, searchKeyword, new ApiCallback<ResultPagerDto<GraphicItemWrapperDto>>() {
            @Override
            public void onSuccess(ResultPagerDto<GraphicItemWrapperDto> dto) {
                if (dto != null) {
                    if (dto.getData() != null) {
                        // Here hasNextPage is read from the wrapper inside data, not from the page
                        // object.
                        searchResult.searchIssue.addAll(dto.getData().issues);
                        searchResult.issueLoadFinish = !dto.getData().hasNextPage;
                    } else {
                        searchResult.issueLoadFinish = true;
                    }
                    nextIssuePageNum++;
                    callback.accept(new LoadMoreResult<>(
                            searchResult.issueLoadFinish ? 2 : 1, dto));
                } else {
                    callback.accept(new LoadMoreResult<>(0, null)); // 加载失败
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.accept(new LoadMoreResult<>(0, null)); // 加载失败
            }

            @Override
            public void onException(Throwable e) {
                callback.accept(new LoadMoreResult<>(0, null)); // 加载失败
            }
        });
    }

    /**
     * 同步搜索作者（和标签）
     */
    private SearchResult searchAuthorSync(String keyword, SearchResult searchResult) {
        if (searchResult == null) {
            searchResult = new SearchResult();
        }
        // 获取初始作者数据
        ResultPagerDto<List<GraphicItemDto>> dto = graphicApi.keywordSearchByAuthorSync(keyword, nextAuthorPageNum);
        if (dto != null) {
            if (dto.getData() != null) {
                searchResult.searchAuthors.addAll(dto.getData());
                searchResult.authorLoadFinish = !dto.hasNextPage();
            } else {
                searchResult.authorLoadFinish = true;
            }
            nextAuthorPageNum++;
        }
        return searchResult;
    }

    /**
     * 同步搜索issue
     */
    private SearchResult searchIssueSync(String keyword, SearchResult searchResult) {
        if (searchResult == null) {
            searchResult = new SearchResult();
        }
        // The first issue page starts at time 0, the same value the cursor falls back to when no
        // issues are loaded.
        ResultPagerDto<GraphicItemWrapperDto> dto = graphicApi.keywordSearchByIssueSync(0L, keyword);
        if (dto != null) {
            if (dto.getData() != null) {
                searchResult.searchIssue.addAll(dto.getData().issues);
                searchResult.issueLoadFinish = !dto.getData().hasNextPage;
            } else {
                searchResult.issueLoadFinish = true;
            }
            nextIssuePageNum++;
        }
        return searchResult;
    }

    /**
     * Example: if the loaded issues end with an item whose timestamp is 500, the next request
     * passes 500; with no result or no issues it returns 0.
     */
    private long getIssueFistPageStartTime() {
        SearchResult firstPageData = searchResultLv.getValue();
        if (firstPageData == null) {
            return 0;
        }
        List<GraphicItemDto> items = firstPageData.searchIssue;
        if (items == null || items.isEmpty()) {
            return 0;
        }
        GraphicItemDto last = items.get(items.size() - 1);
        return last.timestamp;
    }

    /**
     * Carries one load-more outcome to the caller together with the raw page, which is null on
     * failure.
     */
    public static class LoadMoreResult<T> {
        public int status; // 0:失败，1:输出完成，显示加载更多，2:输出完成，不再显示加载更多
        public ResultPagerDto<T> pageList;

        public LoadMoreResult(int status, ResultPagerDto<T> pageList) {
            this.status = status;
            this.pageList = pageList;
        }

        @Override
        public String toString() {
            return "LoadMoreResult{" +
                    "status=" + status +
                    ", pageList=" + pageList +
                    '}';
        }
    }


    /**
     * Copies the follow state onto every item in both lists that equals item by
     * GraphicItemDto.equals; no new LiveData value is set, so the caller must refresh its views.
     */
    public void updateAuthor(GraphicItemDto item) {
        SearchResult result = getSearchResultLv().getValue();
        if (result == null) {
            return;
        }
        List<GraphicItemDto> authors = result.searchAuthors;
        if (authors != null && !authors.isEmpty()) {
            for (GraphicItemDto i : authors) {
                if (i.equals(item)) {
                    i.isAttention = item.isAttention;
                }
            }
        }
        List<GraphicItemDto> items = result.searchIssue;
        if (items != null && !items.isEmpty()) {
            for (GraphicItemDto i : items) {
                if (i.equals(item)) {
                    i.isAttention = item.isAttention;
                }
            }
        }
    }


    /**
     * Copies the print, like and collect fields onto the first equal issue and returns its index
     * in searchIssue so the caller can refresh that row. It returns -1 when there is no result,
     * the list is empty or nothing matches.
     */
    public int updateItem(GraphicItemDto item) {
        SearchResult result = getSearchResultLv().getValue();
        if (result == null) {
            return -1;
        }
        List<GraphicItemDto> items = result.searchIssue;
        if (items == null || items.isEmpty()) {
            return -1;
        }
        int changeIndex = items.indexOf(item);
        if (changeIndex != -1) {
            GraphicItemDto oldItem = items.get(changeIndex);
            oldItem.printNumber = item.printNumber;
            oldItem.isLike = item.isLike;
            oldItem.isCollection = item.isCollection;
            oldItem.likeNumber = item.likeNumber;
            oldItem.collectNumber = item.collectNumber;
        }
        return changeIndex;
    }

}
