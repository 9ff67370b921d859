/*
 * Wraps the collection-folder requests of GraphicApi for the UI: listing folders, creating or
 * renaming a folder, adding an issue to a folder and deleting folders. The folder list lives in
 * one LiveData that each fetch overwrites. Each write operation instead returns a fresh LiveData
 * that receives a single Boolean or EmptyResult when its request ends. Callers observe the
 * returned LiveData rather than getting values directly.
 */
package com.landarix.graphic.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.graphic.model.api.GraphicApi;
import com.landarix.graphic.model.api.dto.CollectionDir;
import com.landarix.graphic.square.vo.EmptyResult;

import java.util.List;

public class CollectionVm extends ViewModel {
    private static final String TAG = "CollectionListVm";
    protected GraphicApi graphicApi = new GraphicApi();


    /**
     * Holds the latest folder list. It stays unset until getCollectionDirList is first called, and
     * it becomes null after a failed fetch or a null body.
     */
    protected MutableLiveData<List<CollectionDir>> dirListData = new MutableLiveData<>();


    public LiveData<List<CollectionDir>> getDirListData() {
        return dirListData;
    }


    /**
     * Returns a snapshot of the current value, so it is null before any fetch and after a failed
     * one.
     */
    public List<CollectionDir> getDirList() {
        return dirListData.getValue();
    }

    /**
     * 获取收藏夹
     */
    public LiveData<List<CollectionDir>> getCollectionDirList() {
        // The shared LiveData is returned at once and filled later by this callback. Observers see
        // null both for a success with a null body and for a failed request.
        graphicApi.getCollectionList(new ApiCallback<List<CollectionDir>>() {
            @Override
            public void onSuccess(List<CollectionDir> data) {
                if (data != null) {
                    dirListData.setValue(data);
                } else {
                    dirListData.setValue(null);
                }
            }

            @Override
            public void onFinish(boolean success) {
                if (!success) {
                    dirListData.setValue(null);
                }
            }
        });

        return dirListData;
    }

    /**
     * 创建或者编辑收藏夹
     */
    public LiveData<EmptyResult> createOrModifyDir(String id, String name) {
        // A new LiveData is made for each call, so the results of separate create or edit requests
        // never overwrite each other.
        MutableLiveData<EmptyResult> resultLv = new MutableLiveData<>();

        graphicApi.createOrModifyCollectDir(id, name, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {

                EmptyResult result = new EmptyResult(true, null);
                resultLv.setValue(result);
            }

            @Override
            public void onFailed(int code, String message) {
                // The server message is passed on only from onFailed. An exception yields a
                // failure result with a null message.
                EmptyResult result = new EmptyResult(false, message);
                resultLv.setValue(result);
            }

            @Override
            public void onException(Throwable error) {
                EmptyResult result = new EmptyResult(false, null);
                resultLv.setValue(result);
            }
        });

        return resultLv;
    }

    /**
     * 将图文添加到目标收藏夹
     */
    public LiveData<Boolean> collectIssue(String dirId, String issueId) {
        // The published result is the success flag from onFinish, not the Boolean body.
        MutableLiveData<Boolean> result = new MutableLiveData<>();

        graphicApi.collectIssue(dirId, issueId, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {

            }

            @Override
            public void onFailed(int code, String message) {

            }

            @Override
            public void onFinish(boolean success) {
                result.setValue(success);
            }
        });

        return result;
    }

    /**
     * 删除收藏夹
     */
    public LiveData<Boolean> deleteCollectionDir(String ids) {
        // ids is sent as given; deleteCollectionDirs builds it as a comma-separated string.
        MutableLiveData<Boolean> result = new MutableLiveData<>();

        graphicApi.deleteCollectionDir(ids, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {

            }

            @Override
            public void onFinish(boolean success) {
                result.setValue(success);
            }
        });

        return result;
    }

    /**
     * 删除收藏夹
     */
    public LiveData<Boolean> deleteCollectionDirs(List<CollectionDir> items) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        // With nothing to delete, true is published right away and no request is sent.
        if (items == null || items.isEmpty()) {
            result.setValue(true);
            return result;
        }
        // Joins the folder ids with commas. For example, ids a, b and c become "a,b,c", and a
        // single item yields just its own id.
        StringBuilder idStr = new StringBuilder(items.get(0).id);
        if (items.size() > 1) {
            for (int i = 1; i < items.size(); i++) {
                idStr.append(",");
                idStr.append(items.get(i).id);
            }
        }


        graphicApi.deleteCollectionDir(idStr.toString(), new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {

            }

            @Override
            public void onFinish(boolean success) {
                result.setValue(success);
            }
        });

        return result;
    }

}
