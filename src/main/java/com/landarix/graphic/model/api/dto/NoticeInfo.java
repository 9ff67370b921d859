/*
 * One like, collect or print notice: the acting user, the affected issue, its photos and the
 * createDatetime time. issueStatus starts at 1 when the data leaves it unset.
 */
package com.landarix.graphic.model.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NoticeInfo {
    public String userName;
    public String userPhoto;
    public String userId;
    public String issueId;
    public String id;
    public int issueStatus = 1;
    public ArrayList<Photo> photos;
    @SerializedName("createDatetime")
    public String createTime;


    public class Photo{
        public String photoUrl;
    }



}
