/*
 * Requests one page of the attention list, starting from the time given by getFirstPageStartTime.
 * A successful response goes straight to the caller's consumer. Both failure paths pass null
 * instead, and SquareTabVm treats null as a failed load.
 */
package com.landarix.graphic.square.vm.squaretab;

import androidx.core.util.Consumer;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.graphic.model.api.dto.GraphicItemWrapperDto;

public class AttentionPager extends TabPagerStrategy {

    private static final String TAG = "AttentionPager";

    @Override
    public void requestGraphicList(Consumer<ResultPagerDto<GraphicItemWrapperDto>> callback) {
        graphicApi.getAttentionList(getFirstPageStartTime(),
                new ApiCallback<ResultPagerDto<GraphicItemWrapperDto>>() {
            @Override
            public void onSuccess(ResultPagerDto<GraphicItemWrapperDto> object) {
                callback.accept(object);
            }

            // A server error code and a thrown exception both become null, so the consumer cannot
            // tell them apart.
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
