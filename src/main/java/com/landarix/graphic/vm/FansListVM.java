/*
 * Pages through an author list from GraphicApi, keeping the next page number and a loading flag so
 * that nextPage starts at most one request at a time.
 */
package com.landarix.graphic.vm;

import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.graphic.model.api.GraphicApi;
import com.landarix.graphic.model.api.dto.FansUserInfo;

import java.util.List;

public class FansListVM extends ViewModel {
    private int currentPage = 1;
    private boolean isLoading = false;
    private GraphicApi graphicApi = new GraphicApi();

    private void getFansDate(int page) {
        isLoading = true;
        graphicApi.getrecommendAuthorList(page, new ApiCallback<ResultPagerDto<List<FansUserInfo>>>() {
            @Override
            public void onSuccess(ResultPagerDto<List<FansUserInfo>> data) {

            }

            @Override
            public void onFinish(boolean success) {
                // Clearing the flag here lets the next nextPage call through. Success moves
                // currentPage up by one and failure moves it down by one, so a failed request for
                // page 3 leaves currentPage at 2.
                isLoading = false;
                if (success){
                    currentPage ++;
                }else {
                    currentPage --;
                }
            }
        });
    }

    public void nextPage(){
        if (!isLoading){
            getFansDate(currentPage);
        }
    }
}
