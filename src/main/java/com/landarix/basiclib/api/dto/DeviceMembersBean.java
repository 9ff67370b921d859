/*
 * Describes one member of a device's user list, with 1/0 flags for the administrator role and for
 * whether the member is the current user; the helpers treat only 1 as true.
 */
package com.landarix.basiclib.api.dto;

public class DeviceMembersBean {

    public String userId;
    public String userName;
    public String userPhone;
    public String userImg;
    //1-管理员，0-成员
    public int administrator;
    //是否是本人  1-是
    public int isSelf;

    public boolean isAdministrator() {
        return administrator == 1;
    }

    public boolean isMe() {
        return isSelf == 1;
    }

}
