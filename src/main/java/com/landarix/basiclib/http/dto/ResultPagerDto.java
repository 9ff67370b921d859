/*
 * Adds paging data to the response envelope: a total item count and whether another page follows,
 * set by the constructor or read by Gson.
 */
package com.landarix.basiclib.http.dto;

import com.google.gson.annotations.SerializedName;

public class ResultPagerDto<T> extends ResultDto<T> {

    private int totalNum;
    @SerializedName("hasNextPage")
    private boolean hasNextPage;

    public ResultPagerDto(int st, String msg, T dt, int tn, boolean has) {
        super(st, msg, dt);
        totalNum = tn;
        hasNextPage = has;
    }

    public int getTotalNum() {  return totalNum; }

    public boolean hasNextPage() {  return hasNextPage; }
}
