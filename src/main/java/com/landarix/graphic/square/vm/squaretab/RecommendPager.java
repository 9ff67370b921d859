/*
 * Requests one page of the recommend list, starting from getFirstPageStartTime and adding the
 * recommend flag. A successful response is forwarded to the consumer, and any failure or exception
 * forwards null.
 */
package com.landarix.graphic.square.vm.squaretab;

import androidx.core.util.Consumer;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.graphic.model.api.dto.GraphicItemWrapperDto;

public class RecommendPager extends TabPagerStrategy {

    private static final String TAG = "RecommendPager";

    /**
     * Defaults to false and is read on each request, so setRecommend must be called before the
     * request that should use it.
     */
    private boolean mIsRecommend = false;

    public void setRecommend(boolean isRecommend) {
        mIsRecommend = isRecommend;
    }

    @Override
    public void requestGraphicList(Consumer<ResultPagerDto<GraphicItemWrapperDto>> callback) {
        // The flag is sent with every page, both on refresh and on load-more.
        graphicApi.getRecommendList(getFirstPageStartTime(), mIsRecommend,
                new ApiCallback<ResultPagerDto<GraphicItemWrapperDto>>() {
            @Override
            public void onSuccess(ResultPagerDto<GraphicItemWrapperDto> object) {
                callback.accept(object);
            }

            @Override
            public void onFailed(int code, String message) {
                callback.accept(null);
            }

            @Override
            public void onException(Throwable throwable) {
                callback.accept(null);
            }
        });
    }
}
