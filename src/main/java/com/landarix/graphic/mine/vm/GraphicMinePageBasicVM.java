/*
 * Base class for the profile-page view models. It creates a GraphicApi for each instance and holds
 * a RefreshDataListener that subclasses call with the outcome of each page request.
 */
package com.landarix.graphic.mine.vm;

import androidx.lifecycle.ViewModel;

import com.landarix.graphic.model.api.GraphicApi;

public class GraphicMinePageBasicVM extends ViewModel {

    protected GraphicApi graphicApi;
    /**
     * The constructor does not set this; it must be supplied with setRefreshDataListener before
     * any request that reports to it.
     */
    protected RefreshDataListener refreshDataListener;

    public GraphicMinePageBasicVM() {
        graphicApi = new GraphicApi();
    }

    public void setRefreshDataListener(RefreshDataListener refreshDataListener) {
        this.refreshDataListener = refreshDataListener;
    }

    /**
     * The refresh callbacks report page one and the load callbacks report later pages; reFreshView
     * asks for a redraw without new data.
     */
    public interface RefreshDataListener {
        /**
         * 刷新成功
         *
         * @param hasNextPage 是否有下一页
         */
        void onRefreshSuccess(boolean hasNextPage);

        /**
         * 刷新失败
         */
        void onRefreshFailed();

        /**
         * 加载更多成功
         *
         * @param hasNextPage 是否有下一页
         */
        void onLoadSuccess(boolean hasNextPage);

        /**
         * 加载更多失败
         */
        void onLoadFailed();

        /**
         * 刷新视图
         */
        void reFreshView();
    }
}
