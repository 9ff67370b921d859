/*
 * Keeps the search screen's hot tags and search history in one LiveData, and stores history
 * keywords through GraphicSPUtil. requestData loads both on an io thread and publishes them on the
 * main thread. saveSearchTag and clearAllHistory edit the history list inside the current value
 * and rewrite the stored keywords, without publishing a new value. One static instance is shared,
 * so every screen reads and edits the same cached state.
 */
package com.landarix.graphic.search.vm;

import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.graphic.model.api.GraphicApi;
import com.landarix.graphic.model.api.dto.GraphicTag;
import com.landarix.graphic.util.GraphicSPUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryVm extends ViewModel {
    private static final String TAG = "SearchHistoryVm";

    private static SearchHistoryVm shareInstance = null;

    /**
     * Creates the instance lazily on the first call; later calls return the same object held in
     * the static field.
     */
    public static SearchHistoryVm getShareInstance() {
        if (shareInstance == null) {
            shareInstance = new SearchHistoryVm();
        }
        return shareInstance;
    }

    /**
     * Cap on stored history entries, kept by saveSearchTag dropping the last entry before it
     * inserts.
     */
    private static final int MAX_SEARCH_HISTORY_COUNT = 20;

    private GraphicApi graphicApi = new GraphicApi();

    // 热搜和历史记录
    private MutableLiveData<HotAndHistoryData> historyTagData = new MutableLiveData<>();

    public LiveData<HotAndHistoryData> getHistoryTagData() {
        return historyTagData;
    }

    /**
     * Hot tags are fetched only when the cached value has none, so repeat calls reuse them, while
     * history is always reread from preferences. The returned LiveData is filled later on the main
     * thread, and its value becomes null on any error.
     */
    public LiveData<HotAndHistoryData> requestData() {
        Observable.create((ObservableEmitter<HotAndHistoryData> emitter) -> {
            HotAndHistoryData oldData = getHistoryTagData().getValue();
            List<GraphicTag> hotTagList;
            if (oldData != null && oldData.hotTags != null && oldData.hotTags.size() > 0) {
                hotTagList = oldData.hotTags;
            } else {
                hotTagList = graphicApi.hotSearchListSync();
            }
            List<String> historyKeys = GraphicSPUtil.readSpSearchHistoryList();
            List<GraphicTag> historyTagList = new ArrayList<>();
            for (String historyKey : historyKeys) {
                historyTagList.add(new GraphicTag(historyKey));
            }
            HotAndHistoryData newData = new HotAndHistoryData();
            newData.hotTags = hotTagList;
            newData.historySearch = historyTagList;
            emitter.onNext(newData);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((HotAndHistoryData data) -> {
                    historyTagData.setValue(data);
                }, (Throwable e) -> {
                    e.printStackTrace();
                    historyTagData.setValue(null);
                });
        return historyTagData;
    }

    public Disposable saveSearchText(String text) {
        return saveSearchTag(new GraphicTag(text), null);
    }

    /**
     * Moves tag to the front so a repeated search is stored once. It edits the list inside the
     * current LiveData value in place on an io thread; with no value yet, a detached object is
     * used and only preferences change. The callback, if given, runs on the main thread with the
     * list, or with null on failure.
     */
    public Disposable saveSearchTag(GraphicTag tag, Consumer<List<GraphicTag>> callback) {
        return Observable.create((ObservableEmitter<List<GraphicTag>> emitter) -> {
            HotAndHistoryData oldData = getHistoryTagData().getValue();
            if (oldData == null) {
                oldData = new HotAndHistoryData();
                oldData.historySearch = new ArrayList<>();
            }
            if (oldData.historySearch == null) {
                oldData.historySearch = new ArrayList<>();
            }

            oldData.historySearch.remove(tag);
            // With 20 entries, a new tag drops the last one and the list ends at 20. A tag already
            // present was removed above, leaving 19, so nothing more is dropped.
            if (oldData.historySearch.size() >= MAX_SEARCH_HISTORY_COUNT) {
                oldData.historySearch.remove(oldData.historySearch.size() - 1);
            }
            oldData.historySearch.add(0, tag);

            // Only tag names are stored; requestData rebuilds GraphicTag objects from them.
            List<String> historyKeys = new ArrayList<>();
            for (GraphicTag historyTag : oldData.historySearch) {
                historyKeys.add(historyTag.tagName);
            }
            GraphicSPUtil.writeSpSearchHistoryList(historyKeys);
            emitter.onNext(oldData.historySearch);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<GraphicTag> historyList) -> {
                    if (callback != null) {
                        callback.accept(historyList);
                    }
                }, (Throwable throwable) -> {
                    throwable.printStackTrace();
                    if (callback != null) {
                        callback.accept(null);
                    }
                });
    }

    /**
     * Runs on the caller's thread and replaces the cached list without setting a new LiveData
     * value, so observers are not notified until requestData runs again.
     */
    public void clearAllHistory() {
        HotAndHistoryData oldData = getHistoryTagData().getValue();
        if (oldData != null) {
            oldData.historySearch = new ArrayList<>();
        }
        GraphicSPUtil.writeSpSearchHistoryList(new ArrayList<>());
    }

    public static class HotAndHistoryData {
        public List<GraphicTag> hotTags;
        public List<GraphicTag> historySearch;

        @Override
        public String toString() {
            return "HotAndHistoryData{" +
                    "hotTags=" + hotTags +
                    ", historySearch=" + historySearch +
                    '}';
        }
    }

}
