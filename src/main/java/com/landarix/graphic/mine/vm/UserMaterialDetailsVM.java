/*
 * Loads one posting's detail into a LiveData and deletes a posting by id, reporting each outcome
 * through its own lazily created LiveData.
 */
package com.landarix.graphic.mine.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.graphic.model.api.GraphicApi;
import com.landarix.graphic.model.api.dto.UserMateriaDetailsInfo;

public class UserMaterialDetailsVM extends ViewModel {
    private MutableLiveData<UserMateriaDetailsInfo> detailsInfoMutableLiveData;
    private MutableLiveData<Boolean> isDeleteIsuss;

    private GraphicApi graphicApi = new GraphicApi();

    /**
     * Created lazily; getDetail and getIssueStatus use the field directly, so this getter must run
     * first.
     */
    public MutableLiveData<UserMateriaDetailsInfo> getDetailsInfoMutableLiveData() {
        if (detailsInfoMutableLiveData == null)
            detailsInfoMutableLiveData = new MutableLiveData<>();
        return detailsInfoMutableLiveData;
    }

    /**
     * Returns the loaded posting's status, or -1 when no detail is set, including after a failed
     * load.
     */
    public int getIssueStatus(){
            UserMateriaDetailsInfo value = detailsInfoMutableLiveData.getValue();
            if(value!=null){
                return value.status;
            }
            return -1;
    }

    /**
     * Created lazily; deleteIssue writes the field directly, so this getter must run first.
     */
    public MutableLiveData<Boolean> isDeleteIsuss() {
        if (isDeleteIsuss == null)
            isDeleteIsuss = new MutableLiveData<>();
        return isDeleteIsuss;
    }

    public void getDetail(String id) {
        graphicApi.getUserMaterialDetails(id, new ApiCallback<UserMateriaDetailsInfo>() {
            @Override
            public void onSuccess(UserMateriaDetailsInfo userMateriaDetailsInfo) {
                detailsInfoMutableLiveData.setValue(userMateriaDetailsInfo);
            }

            @Override
            public void onFinish(boolean success) {
                // Failure publishes null so observers are still called and can show that the load
                // failed.
                if (!success) {
                    detailsInfoMutableLiveData.setValue(null);
                }
            }
        });
    }

    public void deleteIssue(String id) {
        graphicApi.deleteIssue(id, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onFinish(boolean success) {
                // Publishes success or failure once the delete request ends.
                isDeleteIsuss.setValue(success);
            }
        });
    }
}
