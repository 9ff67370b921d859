/*
 * Request body carrying a single media_id value.
 */
package com.landarix.basiclib.api.dto;

public class WrittenErasePostBody {

    public WrittenErasePostBody(String media_id) {
        this.media_id = media_id;
    }

    public String media_id;

}
