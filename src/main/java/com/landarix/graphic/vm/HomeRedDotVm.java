/*
 * Holds whether the home red dot is shown. The value is filled either from the server through
 * requestHomeRedDot or set locally through updateRedDotStatus, and both write the same LiveData.
 */
package com.landarix.graphic.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.graphic.model.api.GraphicApi;
import com.landarix.graphic.model.api.dto.HomeRedDot;

public class HomeRedDotVm extends ViewModel {
    private static final String TAG = "HomeRedDotVm";

    private GraphicApi graphicApi = new GraphicApi();

    private MutableLiveData<HomeRedDot> homeRedDotLv = new MutableLiveData<>();


    public LiveData<HomeRedDot> getRedDotLv() {
        return homeRedDotLv;
    }

    /**
     * Returns false before any value arrives, so callers need no null check.
     */
    public boolean getRedDotStatus() {
        HomeRedDot dot = homeRedDotLv.getValue();
        if (dot != null) {
            return dot.show;
        }
        return false;
    }

    public void updateRedDotStatus(boolean show) {
        homeRedDotLv.setValue(new HomeRedDot(show));
    }

    public void requestHomeRedDot() {
        graphicApi.materialSquareRedDot(new ApiCallback<HomeRedDot>() {
            @Override
            public void onSuccess(HomeRedDot data) {
                // A null body and a failed request both publish a default HomeRedDot from its
                // no-argument constructor rather than null. Observers of a finished request
                // therefore always receive an object.
                if (data != null) {
                    homeRedDotLv.setValue(data);
                } else {
                    homeRedDotLv.setValue(new HomeRedDot());
                }
            }

            @Override
            public void onFinish(boolean success) {
                if (!success) {
                    homeRedDotLv.setValue(new HomeRedDot());
                }
            }
        });
    }
}
