/*
 * Reports a print of an issue to the server to raise its print count. The static helpers skip
 * empty ids and create a separate PrintVm for each call, with or without an observer for the
 * result.
 */
package com.landarix.graphic.vm;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.graphic.model.api.GraphicApi;

public class PrintVm extends ViewModel {
    private static final String TAG = "PrintVm";

    private GraphicApi graphicApi = new GraphicApi();
    private MutableLiveData<Boolean> addPrintDataLv = new MutableLiveData<>();

    /**
     * 直接增加打印次数，不处理结果
     */
    public static void printCountIncrease(String issueId) {
        if (TextUtils.isEmpty(issueId)) {
            return;
        }

        new PrintVm().addPrintCount(issueId);
    }

    public static void printCountIncrease(String issueId, LifecycleOwner lifecycleOwner, Observer<Boolean> observer) {
        if (TextUtils.isEmpty(issueId)) {
            return;
        }

        // The observer is bound to lifecycleOwner, so it stops receiving the success flag once
        // that owner is destroyed.
        new PrintVm().addPrintCount(issueId).observe(lifecycleOwner, observer);
    }

    public LiveData<Boolean> getAddPrintDataLv() {
        return addPrintDataLv;
    }

    /**
     * Each call publishes into the same addPrintDataLv, so when one instance is reused, only the
     * latest outcome stays visible.
     */
    public LiveData<Boolean> addPrintCount(String issueId) {
        graphicApi.addPrint(issueId, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
            }

            @Override
            public void onFinish(boolean success) {
                addPrintDataLv.setValue(success);
            }
        });

        return addPrintDataLv;
    }
}
