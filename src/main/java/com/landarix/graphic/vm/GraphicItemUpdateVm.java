/*
 * Relays graphic item and author updates between screens through one process-wide instance that
 * holds two LiveData channels. Senders call the static update methods, which create the instance
 * on first use, and observers obtain it from getInstance.
 */
package com.landarix.graphic.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.graphic.model.api.dto.GraphicItemDto;

/**
 * 全局单例，用来在各页面之间同步图文条目和作者数据
 * <p>
 * 数据源端发送：GraphicItemUpdateVm.updateGraphic(item);
 * 观察端：GraphicItemUpdateVm.getInstance().getGraphicItemLv().observe(...)
 */
public class GraphicItemUpdateVm extends ViewModel {
    private static final String TAG = "GraphicItemStatusVm";

    private static GraphicItemUpdateVm instance;

    private MutableLiveData<GraphicItemDto> graphicItemLv = new MutableLiveData<>();
    private MutableLiveData<GraphicItemDto> authorLv = new MutableLiveData<>();

    /**
     * Creates the instance on the first call outside any ViewModelProvider. It is therefore not
     * tied to a screen's lifecycle, and the static field keeps it, with its last values, for the
     * life of the process.
     */
    public static GraphicItemUpdateVm getInstance() {
        if (instance == null) {
            instance = new GraphicItemUpdateVm();
        }
        return instance;
    }

    public static void updateGraphic(GraphicItemDto graphicItem){
        getInstance().graphicItemLv.setValue(graphicItem);
    }

    public static void updateAuthor(GraphicItemDto data){
        getInstance().authorLv.setValue(data);
    }


    public LiveData<GraphicItemDto> getGraphicItemLv() {
        return graphicItemLv;
    }

    public LiveData<GraphicItemDto> getAuthorLv() {
        return authorLv;
    }
}
