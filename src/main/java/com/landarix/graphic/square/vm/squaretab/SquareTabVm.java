/*
 * A ViewModel that holds a swappable pager strategy and runs refresh and load-more through it.
 * Each load calls the strategy's requestGraphicList, then writes the returned items into the
 * strategy's LiveData and updates its page number and end-of-list flag. The list and its paging
 * state live in the strategy, not in this class. setPagerStrategy must be called before any other
 * method, because they all dereference the strategy.
 */
package com.landarix.graphic.square.vm.squaretab;

import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.model.api.dto.GraphicItemWrapperDto;
import com.landarix.graphic.square.view.GraphicItemAction;

import java.util.ArrayList;
import java.util.List;

public class SquareTabVm<S extends TabPagerStrategy> extends ViewModel {

    private static final String TAG = "RecommendVm";
    /**
     * Stays null until setPagerStrategy is called; every other method dereferences it.
     */
    S pagerStrategy;

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public S getPagerStrategy() {
        return pagerStrategy;
    }

    public void setPagerStrategy(S pagerStrategy) {
        this.pagerStrategy = pagerStrategy;
    }

    /**
     * Both update methods pass the strategy's live list, so GraphicItemAction works on the same
     * instance that observers hold.
     */
    public void updateAuthor(GraphicItemDto graphic) {
        List<GraphicItemDto> graphics = getCurrentGraphicList();
        GraphicItemAction.updateGraphicAuthor(graphics, graphic);
    }

    public int updateItem(GraphicItemDto graphic) {
        List<GraphicItemDto> graphics = getCurrentGraphicList();
        return GraphicItemAction.updateGraphicItem(graphics, graphic);
    }

    public LiveData<List<GraphicItemDto>> getGraphicData() {
        return pagerStrategy.getGraphicData();
    }

    public List<GraphicItemDto> getCurrentGraphicList() {
        return pagerStrategy.getGraphicList();
    }

    /**
     * Returns the LiveData at once; the new list arrives there later, when the request completes.
     * The callback receives true on success and false on failure.
     */
    public LiveData<List<GraphicItemDto>> refreshData(
            Consumer<Boolean> callback) {
        // The old page number is saved so that a failed refresh leaves load-more paging where it
        // was.
        int nextNum = pagerStrategy.getNextPageNum();
        // Page 1 makes getFirstPageStartTime return 0, so the request starts from the top of the
        // list.
        pagerStrategy.setNextPageNum(1);
        pagerStrategy.requestGraphicList(
                new Consumer<ResultPagerDto<GraphicItemWrapperDto>>() {
                    @Override
                    public void accept(ResultPagerDto<GraphicItemWrapperDto> data) {
                        // On failure the saved number is restored, and the displayed list and
                        // loadFinish are left unchanged.
                        if (data == null) {
                            pagerStrategy.setNextPageNum(nextNum);
                            if (callback != null) {
                                callback.accept(false);
                            }
                        } else {
                            // Moves from 1 to 2, so the next load-more uses the timestamp of the
                            // last item.
                            pagerStrategy.increaseNextPageNum();
                            boolean loadFinish = !data.getData().hasNextPage;
                            pagerStrategy.setLoadFinish(loadFinish);
                            List<GraphicItemDto> graphics;
                            graphics = data.getData().issues;
                            // When issues is null or empty, the author list is shown instead. If
                            // both are null, the list ends up empty.
                            if (graphics == null || graphics.isEmpty()) {
                                graphics = data.getData().author;
                            }
                            List<GraphicItemDto> graphics_cp =
                                    pagerStrategy.getGraphicList();
                            if (graphics_cp == null) {
                                graphics_cp = new ArrayList<>();
                            }
                            // The existing list instance is cleared and refilled, then set again
                            // so that observers are notified.
                            graphics_cp.clear();
                            if (graphics != null) {
                                graphics_cp.addAll(graphics);
                            }
                            pagerStrategy.updateGraphicDataValue(graphics_cp);
                            if (callback != null) {
                                callback.accept(true);
                            }
                        }
                    }
                });
        return getGraphicData();
    }

    /**
     * The callback receives 2 when no more pages remain, 1 when more remain, and 0 on failure. For
     * example, with loadFinish already true, no request is made and 2 is reported.
     */
    public LiveData<List<GraphicItemDto>> loadMoreData(
            Consumer<Integer> callback) {
        if (pagerStrategy.isLoadFinish()) {
            if (callback != null) {
                callback.accept(2);
            }
        } else {
            pagerStrategy.requestGraphicList(
                    new Consumer<ResultPagerDto<GraphicItemWrapperDto>>() {
                        @Override
                        public void accept(ResultPagerDto<GraphicItemWrapperDto> data) {
                            // A failed load-more leaves the page number, list and loadFinish as
                            // they were, so a retry asks for the same page.
                            if (data == null) {
                                if (callback != null) {
                                    callback.accept(0);
                                }
                            } else {
                                // Unlike refresh, the page number is not saved beforehand, because
                                // it only changes after a success.
                                pagerStrategy.increaseNextPageNum();
                                List<GraphicItemDto> graphics;
                                graphics = data.getData().issues;
                                if (graphics == null || graphics.isEmpty()) {
                                    graphics = data.getData().author;
                                }
                                List<GraphicItemDto> graphics_cp =
                                        pagerStrategy.getGraphicList();
                                if (graphics_cp == null) {
                                    graphics_cp = new ArrayList<>();
                                }
                                // New items are appended after the current ones. The last appended
                                // item's timestamp then becomes the start time of the following
                                // request.
                                if (graphics != null) {
                                    graphics_cp.addAll(graphics);
                                }
                                pagerStrategy.updateGraphicDataValue(graphics_cp);
                                // Set after the list is published; the callback code is chosen
                                // from this new value.
                                boolean loadFinish = !data.getData().hasNextPage;
                                pagerStrategy.setLoadFinish(loadFinish);
                                if (loadFinish) {
                                    if (callback != null) {
                                        callback.accept(2);
                                    }
                                } else if (callback != null) {
                                    callback.accept(1);
                                }
                            }
                        }
                    });
        }
        return getGraphicData();
    }
}
