/*
 * Holds a template group name, read from the key templateGroupName.
 */
package com.landarix.basiclib.api.dto;

import com.google.gson.annotations.SerializedName;

public class TempletGroup {

    @SerializedName("templateGroupName")
    public String groupName;

}
