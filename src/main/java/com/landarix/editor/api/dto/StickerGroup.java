/*
 * Gson model for a sticker group, mapping JSON emojiGroupId and emojiGroupName to id and name.
 */
package com.landarix.editor.api.dto;

import com.google.gson.annotations.SerializedName;

public class StickerGroup {
    @SerializedName("emojiGroupId")
    public long id;

    @SerializedName("emojiGroupName")
    public String name;
}
