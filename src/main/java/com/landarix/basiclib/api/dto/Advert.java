/*
 * Holds one advert entry: tag id, image URL, jump URL and store id.
 */
package com.landarix.basiclib.api.dto;

public class Advert {

    public int tagId;
    public String imgUrl;
    public String jumpUrl;
    public String storeId;

}
