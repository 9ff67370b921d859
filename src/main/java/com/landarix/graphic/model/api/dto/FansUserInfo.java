/*
 * User entry in the fans, followed and recommended author lists. Names, ids and descriptions start
 * as empty strings and the level starts as normal, so these values remain for any field the data
 * leaves unset.
 */
package com.landarix.graphic.model.api.dto;

import com.landarix.graphic.model.api.annotation.UserLevel;

/**
 * 获取用户信息
 */

public class FansUserInfo {
    public String userName = "";
    public int collectNumber;
    public int printNumber;
    public String userId = "";
    public boolean isAttention;
    public String userPhoto;
    public int fansNumber;
    @UserLevel
    public int userLevel = UserLevel.NORMAL;
    public String userDesc = "";
    public boolean isShow;
    public long timestamp;
    public boolean logoutUser = false;

    /**
     * Builds a GraphicItemDto that holds only userId and isAttention. Its id stays null, so
     * GraphicItemDto.equals compares it with other items by userId alone.
     */
    public GraphicItemDto toAuthor() {
        GraphicItemDto graphicItemDto = new GraphicItemDto();
        graphicItemDto.userId = userId;
        graphicItemDto.isAttention = isAttention;
        return graphicItemDto;
    }
}
