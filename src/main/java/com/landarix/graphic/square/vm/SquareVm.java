/*
 * Holds the tag list in LiveData and fetches it through GraphicApi.getTagList. getShareInstance
 * keeps one lazily created instance in a static field, and SquareVmFactory returns it, so every
 * owner using that factory shares the same tag data.
 */
package com.landarix.graphic.square.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.graphic.model.api.GraphicApi;
import com.landarix.graphic.model.api.dto.GraphicTag;

import java.util.ArrayList;
import java.util.List;

public class SquareVm extends ViewModel {
    private static final String TAG = "SquareVm";
    private GraphicApi graphicApi;
    private MutableLiveData<List<GraphicTag>> tagData;
    private static SquareVm shareInstance;

    public SquareVm() {
        graphicApi = new GraphicApi();
        tagData = new MutableLiveData<>(null);
    }

    /**
     * Creates the instance on the first call and returns the same one after that.
     */
    public static SquareVm getShareInstance() {
        if(shareInstance == null){
            shareInstance = new SquareVm();
        }
        return shareInstance;
    }

    public LiveData<List<GraphicTag>> getTagData() {
        return tagData;
    }

    /**
     * 请求标签列表
     * @return 标签数据
     */
    public LiveData<List<GraphicTag>> requestTagList() {
        // postValue delivers the result on the main thread. A null or empty result becomes an
        // empty list, so observers can tell a finished load from the initial null.
        graphicApi.getTagList(tags -> {
            if (tags == null || tags.size() <= 0) {
                tagData.postValue(new ArrayList<>());
            } else {
                tagData.postValue(tags);
            }
        });
        return tagData;
    }
}
