/*
 * Pages a list of users for a profile screen and toggles following them. firstPage and nextPage
 * set currentPage and call getFansDate. For userListType 1 it asks for fans starting from the
 * timestamp of the last loaded user; for any other type it asks getUserList by page number.
 * Results go into userInfos, and outcomes go to the inherited refreshDataListener, which must be
 * set first. isLoading blocks overlapping requests until onFinish clears it.
 */
package com.landarix.graphic.mine.vm;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.graphic.model.api.dto.AuthorInfoWrapperDto;
import com.landarix.graphic.model.api.dto.FansUserInfo;
import com.landarix.graphic.util.GraphicSPUtil;
import com.landarix.graphic.vm.GraphicItemUpdateVm;

import java.util.ArrayList;
import java.util.List;

public class FansPageVm extends GraphicMinePageBasicVM {
    /**
     * Defaults to 3; only the value 1 selects the timestamp branch.
     */
    private int userListType = 3;
    /**
     * Stays the same list instance; a refresh clears and refills it, so a caller holding
     * getUserInfos sees every update.
     */
    private List<FansUserInfo> userInfos = new ArrayList<>();
    private int currentPage = 1;

    /**
     * Set when a request starts and cleared in onFinish; firstPage and nextPage do nothing while
     * it is true.
     */
    private boolean isLoading = false;

    public FansPageVm() {

    }

    public List<FansUserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserListType(int userListType) {
        this.userListType = userListType;
    }

    /**
     * 获取粉丝数据
     */
    private void getFansDate(int page) {
        isLoading = true;
        long timestamp;
        // The page argument is used only in the else branch; this branch pages by timestamp
        // instead.
        if (1 == userListType) {
            // Timestamp 0 asks for the first batch; a later batch starts from the timestamp of the
            // last user already loaded.
            if (currentPage == 1 || userInfos == null || userInfos.isEmpty()) {
                timestamp = 0;
            } else {
                timestamp = userInfos.get(userInfos.size() - 1).timestamp;
            }
            graphicApi.getFansList(timestamp, new ApiCallback<ResultPagerDto<AuthorInfoWrapperDto>>() {
                @Override
                public void onSuccess(ResultPagerDto<AuthorInfoWrapperDto> authorInfoDto) {
                    // currentPage 1 means a refresh, which replaces the list and fires
                    // onRefreshSuccess; any higher page appends and fires onLoadSuccess.
                    if (currentPage == 1) {
                        userInfos.clear();
                        userInfos.addAll(authorInfoDto.getData().author);
                        if (authorInfoDto.getData().hasNextPage) {
                            refreshDataListener.onRefreshSuccess(true);
                        } else {
                            refreshDataListener.onRefreshSuccess(false);
                        }

                    } else {
                        userInfos.addAll(authorInfoDto.getData().author);
                        if (authorInfoDto.getData().hasNextPage) {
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
                        // Example: a failure on page 3 steps back to 2, so the next nextPage call
                        // asks for page 3 again. Page 1 is never decremented.
                        if (currentPage > 1) {
                            --currentPage;
                        }
                    }
                }
            });
        } else {
            graphicApi.getUserList(userListType, page, new ApiCallback<ResultPagerDto<List<FansUserInfo>>>() {
                @Override
                public void onSuccess(ResultPagerDto<List<FansUserInfo>> listResultPagerDto) {
                    if (currentPage == 1) {
                        userInfos.clear();
                        userInfos.addAll(listResultPagerDto.getData());
                        if (listResultPagerDto.hasNextPage()) {
                            refreshDataListener.onRefreshSuccess(true);
                        } else {
                            refreshDataListener.onRefreshSuccess(false);
                        }
                    } else {
                        userInfos.addAll(listResultPagerDto.getData());
                        if (listResultPagerDto.hasNextPage()) {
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
                        if (currentPage > 1) {
                            --currentPage;
                        }
                    }
                }
            });
        }
    }

    public void firstPage() {
        if (!isLoading) {
            currentPage = 1;
            getFansDate(1);
        }
    }

    public void nextPage() {
        if (!isLoading) {
            // Incremented before the request; the failure path in onFinish undoes it.
            ++currentPage;
            getFansDate(currentPage);
        }
    }

    /**
     * 关注或取消关注
     */
    public void attention(FansUserInfo fansUserInfo) {
        // Changes the flag and redraws before the server answers, so the toggle shows at once;
        // AttentionCallback flips it back if the request fails.
        fansUserInfo.isAttention = !fansUserInfo.isAttention;
        refreshDataListener.reFreshView();
        graphicApi.attentionIssue(fansUserInfo.userId, new AttentionCallback(fansUserInfo));
    }

    /**
     * Acts only in onFinish. On failure it flips isAttention back and redraws; on success it
     * passes the new state to GraphicSPUtil.handleAttention and sends the author to
     * GraphicItemUpdateVm.updateAuthor. onSuccess is left empty.
     */
    public class AttentionCallback implements ApiCallback<String> {
        FansUserInfo fansUserInfo;

        public AttentionCallback(FansUserInfo fansUserInfo) {
            this.fansUserInfo = fansUserInfo;
        }

        @Override
        public void onFinish(boolean success) {
            if (!success) {
                fansUserInfo.isAttention = !fansUserInfo.isAttention;
                refreshDataListener.reFreshView();
            } else {
                GraphicSPUtil.handleAttention(fansUserInfo.isAttention);
                GraphicItemUpdateVm.updateAuthor(fansUserInfo.toAuthor());
            }
        }

        @Override
        public void onSuccess(String s) {
        }
    }
}
