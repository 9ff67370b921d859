/*
 * Gson model for one sticker, mapping JSON emojiId and emojiPic to id and url.
 */
package com.landarix.editor.api.dto;

import com.google.gson.annotations.SerializedName;

public class Sticker {
    @SerializedName("emojiId")
    public long id;

    @SerializedName("emojiPic")
    public String url;
}
