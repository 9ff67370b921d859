/*
 * Details of one posted material from userMaterialDetails. They include a numeric status, a
 * failCause string, the folder and tag, and photos, and createDatetime is mapped onto createTime.
 */
package com.landarix.graphic.model.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserMateriaDetailsInfo {
    public String failCause;
    public String documentId;
    public String userName;
    public String userPhoto;
    public int tagId;
    public int status;
    @SerializedName("createDatetime")
    public String createTime;
    public String materialDescription;
    public ArrayList<Photo> photos;
    public String tagName;


    public class Photo{
        public String photoUrl;
    }
}
