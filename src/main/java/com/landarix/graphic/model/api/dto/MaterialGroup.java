/*
 * Id and name of one material group returned by getMaterialGroupList.
 */
package com.landarix.graphic.model.api.dto;

/**
 * 成员
 */

public class MaterialGroup {
    public long materialGroupId;
    public String materialGroupName;
}
