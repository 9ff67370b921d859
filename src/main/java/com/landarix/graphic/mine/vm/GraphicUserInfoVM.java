/*
 * Backs a user's profile page by loading the header info into a LiveData and paging the user's
 * posts into a shared list. firstPage and nextPage set currentPage and call getGraphic, and
 * isLoading keeps it to one request at a time. Later pages are requested by the timestamp of the
 * last loaded post, not by page number. Results and failures go to the inherited
 * refreshDataListener, while attentionIssue flips the follow state and spreads it to stored
 * preferences and other item lists.
 */
package com.landarix.graphic.mine.vm;

import androidx.lifecycle.MutableLiveData;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.model.api.dto.GraphicItemWrapperDto;
import com.landarix.graphic.model.api.dto.UserHeadInfo;
import com.landarix.graphic.square.view.GraphicItemAction;
import com.landarix.graphic.util.GraphicSPUtil;
import com.landarix.graphic.vm.GraphicItemUpdateVm;

import java.util.ArrayList;
import java.util.List;

public class GraphicUserInfoVM extends GraphicMinePageBasicVM {

    /**
     * Sent with both the posts request and the header request, so set it before either load.
     */
    private String userID = null;
    /**
     * Only decides between refreshing and appending, and whether a cursor is sent; the request
     * itself carries a timestamp.
     */
    private int currentPage = 1;
    /**
     * Set when a posts request starts and cleared in onFinish; firstPage and nextPage do nothing
     * while it is true.
     */
    private boolean isLoading = false;
    private ArrayList<GraphicItemDto> graphicItemList = new ArrayList<>();
    private MutableLiveData<UserHeadInfo> userHeadInfoMutableLiveData;

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * 更新用户个人信息
     *
     */
    public void updateAuthor(GraphicItemDto dto) {
        GraphicItemAction.updateGraphicAuthor(getGraphicItemList(),dto);
    }

    /**
     * 更新单个item
     *
     */
    public int updateItem(GraphicItemDto dto) {
        return GraphicItemAction.updateGraphicItem(getGraphicItemList(),dto);
    }

    /**
     * Returns the backing list itself, so updateAuthor, updateItem and any adapter all work on the
     * same instance.
     */
    public List<GraphicItemDto> getGraphicItemList() {
        return graphicItemList;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Created lazily here; getHomePageByInfo and attentionIssue use the field directly, so this
     * getter must run first.
     */
    public MutableLiveData<UserHeadInfo> getUserHeadInfoMutableLiveData() {
        if (userHeadInfoMutableLiveData == null)
            userHeadInfoMutableLiveData = new MutableLiveData<>();
        return userHeadInfoMutableLiveData;
    }

    private void getGraphic() {
        isLoading = true;
        // Page 1 sends 0, and any later page sends the last post's timestamp; for example, a list
        // ending with timestamp 1700 asks for the posts after cursor 1700.
        long timestamp = 0;
        if (currentPage != 1 && graphicItemList != null && !graphicItemList.isEmpty()) {
            timestamp = graphicItemList.get(graphicItemList.size() - 1).timestamp;
        }
        graphicApi.getHomePageByIssuet(userID, timestamp, new ApiCallback<ResultPagerDto<GraphicItemWrapperDto>>() {
            @Override
            public void onSuccess(ResultPagerDto<GraphicItemWrapperDto> dto) {
                // A first page replaces the list and reports a refresh, while later pages append
                // and report a load; both pass hasNextPage on.
                if (currentPage == 1) {
                    graphicItemList.clear();
                    graphicItemList.addAll(dto.getData().issues);
                    if (dto.getData().hasNextPage) {
                        refreshDataListener.onRefreshSuccess(true);
                    } else {
                        refreshDataListener.onRefreshSuccess(false);
                    }
                } else {
                    graphicItemList.addAll(dto.getData().issues);
                    if (dto.getData().hasNextPage) {
                        refreshDataListener.onLoadSuccess(true);
                    } else {
                        refreshDataListener.onLoadSuccess(false);
                    }
                }
            }

            @Override
            public void onFinish(boolean success) {
                isLoading = false;
                if (!success) {
                    if (currentPage == 1) {
                        refreshDataListener.onRefreshFailed();
                    } else {
                        refreshDataListener.onLoadFailed();
                    }
                    // Stepping back keeps currentPage in line with the list, so the next nextPage
                    // asks for the same page again.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
            }
        });
    }

    /**
     * 获取个人信息
     */
    public void getHomePageByInfo() {
        graphicApi.getHomepageByInfo(userID, new ApiCallback<UserHeadInfo>() {
            @Override
            public void onSuccess(UserHeadInfo userHeadInfo) {
                userHeadInfoMutableLiveData.setValue(userHeadInfo);
            }
        });
    }

    /**
     * 关注
     */
    public void attentionIssue() {
        // Reads the current header value, so the header must be loaded first; with no userId
        // nothing is sent.
        if (userHeadInfoMutableLiveData.getValue().userId != null) {
            graphicApi.attentionIssue(userHeadInfoMutableLiveData.getValue().userId, new ApiCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // On success the local flag is flipped, and the same object is set again so
                    // observers fire. The new state is then saved through GraphicSPUtil and the
                    // author copy is pushed through GraphicItemUpdateVm.
                    userHeadInfoMutableLiveData.getValue().isAttention = !userHeadInfoMutableLiveData.getValue().isAttention;
                    userHeadInfoMutableLiveData.setValue(userHeadInfoMutableLiveData.getValue());
                    GraphicSPUtil.handleAttention(userHeadInfoMutableLiveData.getValue().isAttention);
                    GraphicItemUpdateVm.updateAuthor(userHeadInfoMutableLiveData.getValue().toAuthor());
                }
            });
        }
    }



    public void firstPage() {
     if(!isLoading){
         currentPage = 1;
         getGraphic();
     }
    }

    public void nextPage() {
        if(!isLoading){
            currentPage++;
            getGraphic();
        }

    }
}
