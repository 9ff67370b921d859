/*
 * Holds the notice screen's shared state: whether the clear-notices button is enabled, and the
 * outcome of marking all notices read. clearUnreadInformation publishes that request's success
 * flag. getInformationReddot hands its callback straight to GraphicApi.
 */
package com.landarix.graphic.mine.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.graphic.model.api.GraphicApi;
import com.landarix.graphic.model.api.dto.NoticeReddot;

public class NoticeVM extends ViewModel {

    /**
     * Starts as false, so the button stays disabled until updateClearNoticeEnableStatus sets it.
     */
    private MutableLiveData<Boolean> clearNoticeEnableStatusEnable = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> isClearUnreadInformationSuccess;
    private GraphicApi graphicApi = new GraphicApi();

    public LiveData<Boolean> getClearNoticeEnableStatusEnable() {
        return clearNoticeEnableStatusEnable;
    }

    /**
     * Update notification button status
     */
    public void updateClearNoticeEnableStatus(boolean enable) {
        clearNoticeEnableStatusEnable.setValue(enable);
    }

    /**
     * Created lazily; clearUnreadInformation writes to the field directly, so this getter must run
     * first.
     */
    public MutableLiveData<Boolean> getIsClearUnreadInformationSuccess() {
        if (isClearUnreadInformationSuccess == null)
            isClearUnreadInformationSuccess = new MutableLiveData<>();
        return isClearUnreadInformationSuccess;
    }

    /**
     * 全部已读
     */
    public void clearUnreadInformation() {
        graphicApi.clearUnreadInformation(new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            // Publishes in onFinish so observers get both true and false outcomes.
            @Override
            public void onFinish(boolean success) {
                isClearUnreadInformationSuccess.setValue(success);
            }
        });
    }

    /**
     * 红点检测
     *
     * @param callback 返回callback
     */
    public void getInformationReddot(ApiCallback<NoticeReddot> callback) {
        graphicApi.getInformationReddot(callback);
    }
}
