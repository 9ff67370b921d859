/*
 * Header data for an author page from homepageByInfo. Unlike FansUserInfo, its counters are
 * strings, and userName starts as an empty string.
 */
package com.landarix.graphic.model.api.dto;

import com.landarix.graphic.model.api.annotation.UserLevel;

public class UserHeadInfo {
    public String userName = "";
    public String collectNumber;
    public String printNumber;
    public String userId;
    public boolean isAttention;
    public String userPhoto;
    public String fansNumber;
    public String attentionCount;
    @UserLevel
    public int userLevel = UserLevel.NORMAL;
    public String userDesc;
    public boolean isShow;
    public boolean logoutUser = false;

    /**
     * Same stub as FansUserInfo.toAuthor: only userId and isAttention are set and the id is null,
     * so equals matches the stub by userId.
     */
    public GraphicItemDto toAuthor() {
        GraphicItemDto graphicItemDto = new GraphicItemDto();
        graphicItemDto.userId = userId;
        graphicItemDto.isAttention = isAttention;
        return graphicItemDto;
    }
}
