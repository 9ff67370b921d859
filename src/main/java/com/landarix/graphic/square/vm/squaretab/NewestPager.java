/*
 * Requests one page of the newest list, starting from the time given by getFirstPageStartTime. A
 * successful response goes to the caller's consumer. A failure or exception passes null, which
 * SquareTabVm reads as a failed load and, on refresh, as a reason to restore the previous page
 * number.
 */
package com.landarix.graphic.square.vm.squaretab;

import androidx.core.util.Consumer;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.graphic.model.api.dto.GraphicItemWrapperDto;

public class NewestPager extends TabPagerStrategy {

    private static final String TAG = "NewestPager";

    @Override
    public void requestGraphicList(final Consumer<ResultPagerDto<GraphicItemWrapperDto>> callback) {
        graphicApi.getNewestList(getFirstPageStartTime(),
                new ApiCallback<ResultPagerDto<GraphicItemWrapperDto>>() {
            @Override
            public void onSuccess(ResultPagerDto<GraphicItemWrapperDto> object) {
                callback.accept(object);
            }

            // The code and message are dropped here; only null reaches the consumer.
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
