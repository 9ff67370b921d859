/*
 * Holds a web shortcut icon with its image URL, message and target URL, plus flags for an add
 * entry and whether an image exists.
 */
package com.landarix.basiclib.db.table;

public class WebIconDo {
    public int id;
    public String imgUrl = "";
    public String message = "";
    public String url = "";
    public boolean isAdd = false;
    public boolean hasImg = false;

    /**
     * Fills only the three strings; id stays 0 and both flags stay false.
     */
    public static WebIconDo newInstance(String imgUrl, String message, String url) {
        WebIconDo webIconDo = new WebIconDo();
        webIconDo.imgUrl = imgUrl;
        webIconDo.message = message;
        webIconDo.url = url;
        return webIconDo;
    }
}
