/*
 * Loads paged notices of one type into noticeList and marks where previously seen notices start
 * with a divider item. firstPage and nextPage move currentPage and call getNoticeDate, and
 * isLoading keeps one request in flight. Page 1 replaces the list and other pages append. On page
 * 1, saveLastTime builds the divider from the createTime stored for this type, then stores the
 * first notice's time. checkAndAppendDividerItem places the divider, and it is retried after each
 * appended page.
 */
package com.landarix.graphic.mine.vm;

import android.text.TextUtils;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.graphic.model.api.dto.NoticeInfo;
import com.landarix.graphic.util.GraphicSPUtil;
import com.landarix.graphic.util.GraphicTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticePageVm extends GraphicMinePageBasicVM {

    /**
     * Selects which notice list is fetched and also keys the stored last-seen time, so each type
     * keeps its own divider.
     */
    private int noticeType = 4;
    private int currentPage = 1;
    private boolean isLoading = false;
    private ArrayList<NoticeInfo> noticeList = new ArrayList<>();
    private NoticeInfo dividerItem;

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public ArrayList<NoticeInfo> getNoticeList() {
        return noticeList;
    }

    /**
     * 获取数据
     */
    private void getNoticeDate(int page) {
        isLoading = true;
        graphicApi.getNoticeList(noticeType, currentPage, new ApiCallback<ResultPagerDto<List<NoticeInfo>>>() {
            @Override
            public void onSuccess(ResultPagerDto<List<NoticeInfo>> resultPagerDto) {
                if (currentPage == 1) {
                    noticeList.clear();
                    // Cleared before saveLastTime, so a refresh with no stored time shows no
                    // divider left over from an earlier load.
                    dividerItem = null;
                    if (resultPagerDto.getData() != null) {
                        noticeList.addAll(resultPagerDto.getData());
                        saveLastTime();
                        checkAndAppendDividerItem();
                    }
                    if (resultPagerDto.hasNextPage()) {
                        refreshDataListener.onRefreshSuccess(true);
                    } else {
                        refreshDataListener.onRefreshSuccess(false);
                    }
                } else {
                    noticeList.addAll(resultPagerDto.getData());
                    checkAndAppendDividerItem();
                    if (resultPagerDto.hasNextPage()) {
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
                    // Rolls the page back after a failed load so a later nextPage asks for the
                    // same page again.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
            }
        });
    }

    public void firstPage() {
        if (!isLoading) {
            currentPage = 1;
            getNoticeDate(1);
        }
    }

    public void nextPage() {
        if (!isLoading) {
            getNoticeDate(++currentPage);
        }
    }

    /**
     * Creates the divider from the previously saved time and saves the first item's time
     */

    private void saveLastTime() {
        // The stored value is read before it is overwritten. Otherwise the divider would carry
        // this load's first time instead of the time saved at the previous load.
        String keyLastTime = "keyLastTime_" + noticeType;
        String lastTime = GraphicSPUtil.getNoticeLastTime(keyLastTime);
        if (!TextUtils.isEmpty(lastTime)) {
            dividerItem = new NoticeInfo();
            dividerItem.createTime = lastTime;
        }
        if (noticeList != null && !noticeList.isEmpty()) {
            GraphicSPUtil.saveNoticeLastTime(keyLastTime, noticeList.get(0).createTime);
        }
    }

    /**
     * Inserts the divider item into the list according to its time
     */

    private void checkAndAppendDividerItem() {
        // The contains check stops a second insertion when later pages arrive after the divider is
        // already in the list.
        if (!noticeList.contains(dividerItem) && dividerItem != null) {
            if (noticeList != null && !noticeList.isEmpty() && !TextUtils.isEmpty(dividerItem.createTime)) {
                if (noticeList != null && noticeList.size() > 0) {
                    int index = noticeList.size() - 1;
                    long divider = GraphicTimeUtil.stringToLong(dividerItem.createTime);
                    // If the divider time is at or before the last item's time, this page gets no
                    // divider. For example, divider 10 against a last item of 20 returns, and a
                    // later page may place it.
                    if (divider <= GraphicTimeUtil.stringToLong(noticeList.get(index).createTime)) {
                        return;
                    } else {
                        index = noticeList.size() - 1;
                        index--;
                        // Scans from the second-to-last item down to index 1 and inserts at the
                        // first index whose time is at or after the divider, shifting that item
                        // down; index 0 is not checked.
                        while (index > 0) {
                            if (divider <= GraphicTimeUtil.stringToLong(noticeList.get(index).createTime)) {
                                noticeList.add(index, dividerItem);
                                return;
                            }
                            index--;
                        }
                    }
                }
            }
        }
    }
}
