/*
 * Loads one status of the user's postings page by page and keeps a boolean array of selection
 * flags parallel to postingList. firstPage and nextPage set currentPage and call
 * getUserPostingList, and isLoading blocks overlapping requests. Page 1 rebuilds the list with a
 * fresh all-false array, while later pages append and extend it. The selection helpers set, count
 * and read flags by position. deleteIssues sends all selected ids in one request, then drops those
 * postings and resets the flags.
 */
package com.landarix.graphic.mine.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.graphic.model.api.dto.UserPostingInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PostingFragmentVM extends GraphicMinePageBasicVM {

    /**
     * Passed as the filter on every list request, so set it before firstPage.
     */
    private int status = 0;
    private int currentPage = 1;
    private boolean isLoading = false;
    private ArrayList<UserPostingInfo> postingList = new ArrayList<>();
    /**
     * Index i holds whether postingList item i is selected; the methods below index both by the
     * same position.
     */
    private volatile boolean[] postingSelectStatus;


    public void setStatus(int status) {
        this.status = status;
    }


    public ArrayList<UserPostingInfo> getPostingList() {
        return postingList;
    }

    /**
     * 获取审核列表
     *
     * @param page
     */
    private void getUserPostingList(int page) {
        isLoading = true;
        graphicApi.getUserPostingList(status, page, new ApiCallback<ResultPagerDto<List<UserPostingInfo>>>() {
            @Override
            public void onSuccess(ResultPagerDto<List<UserPostingInfo>> resultPagerDto) {
                if (currentPage == 1) {
                    postingList.clear();
                    if (resultPagerDto.getData() != null) {
                        postingList.addAll(resultPagerDto.getData());
                        postingSelectStatus = new boolean[postingList.size()];
                    }
                    if (resultPagerDto.hasNextPage()) {
                        refreshDataListener.onRefreshSuccess(true);
                    } else {
                        refreshDataListener.onRefreshSuccess(false);
                    }
                } else {
                    // Arrays.copyOf grows the flags to the new list length and pads with false, so
                    // earlier selections survive. For example, 20 flags plus 10 new postings give
                    // 30 flags, the last 10 false.
                    postingList.addAll(resultPagerDto.getData());
                    int oldSize = postingList.size();
                    postingSelectStatus = Arrays.copyOf(postingSelectStatus, oldSize);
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
                    // Rolls the page back after a failed load so the next nextPage retries it.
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
            getUserPostingList(1);
        }
    }

    public void nextPage() {
        if (!isLoading) {
            getUserPostingList(++currentPage);
        }
    }

    public boolean[] getPostingSelectStatus() {
        return postingSelectStatus;
    }

    public void updateSelectStatus(int position,boolean isSelected){
        if(postingSelectStatus!=null){
            // Positions outside the array are ignored rather than throwing.
            if(position >= 0 && position < postingSelectStatus.length){
                postingSelectStatus[position] = isSelected;
            }
        }
    }

    /**
     * Compares the count of true flags with the list size, so an empty list counts as all selected
     * (0 equals 0).
     */
    public boolean isSelectedAll(){
        return getSelectedCount() == postingList.size();
    }

    public int getSelectedCount(){
        if(postingSelectStatus!=null && postingSelectStatus.length!=0){
            int counter = 0;
            for (int i=0;i  < postingSelectStatus.length;i++){
                if(postingSelectStatus[i]){
                    counter++;
                }
            }
            return counter;
        }
        return 0;
    }

    public void selectAll(boolean isSelected){
        if(postingSelectStatus!=null && postingSelectStatus.length!=0){
            for (int i=0;i  < postingSelectStatus.length;i++){
                postingSelectStatus[i] = isSelected;
            }
        }
    }

    /**
     * Clears every selection by allocating a new all-false array sized to the current list.
     */
    public void resetSelectStatus(){
        postingSelectStatus = new boolean[postingList.size()];
    }

    public List<UserPostingInfo> getDeleteItems(){
        List<UserPostingInfo> deleteList = new ArrayList<>();
        // Collects the postings whose flag is set, in list order.
        for (int i=0;i < postingSelectStatus.length;i++){
            if(postingSelectStatus[i]){
                deleteList.add(postingList.get(i));
            }
        }
        return deleteList;
    }

    public LiveData<Boolean> deleteIssues(){
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        List<UserPostingInfo> selectedItem = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<postingSelectStatus.length;i++){
            if(postingSelectStatus[i]){
                UserPostingInfo item = postingList.get(i);
                sb.append(item.id).append(",");
                selectedItem.add(item);
            }
        }
        // Drops the trailing comma, so selected ids 7 and 9 build "7,9," and send "7,9".
        String idStr = sb.substring(0,sb.length()-1);
        graphicApi.deleteIssue(idStr, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // Postings are removed only after the server confirms. The array is then rebuilt
                // at the smaller size, which clears every selection.
                for(UserPostingInfo item:selectedItem){
                    postingList.remove(item);
                }

               postingSelectStatus = new boolean[postingList.size()];
            }

            @Override
            public void onFinish(boolean success) {
                // The returned LiveData receives the success flag when the request ends, whether
                // it succeeded or failed.
                result.setValue(success);
            }
        });
        return result;
    }
}
