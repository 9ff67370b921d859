/*
 * Mutable holder for one share option: an item id, a selected-count string, a title, enabled and
 * disabled image resource ids, and a flag for whether sharing is possible. The constructor copies
 * each argument into a public field.
 */
package com.landarix.quickstencil.entity;

public class SysAlbumShareEntity {
    public int itemId ;
    public String selectCountStr;
    public String title;
    public int imageRId;
    public int imageDisableRId;
    public boolean isCanShare;
    public SysAlbumShareEntity(int itemId,String selectCountStr,String title,int imageRId,int imageDisableRId,boolean isCanShare){
        this.itemId = itemId;
        this.selectCountStr = selectCountStr;
        this.title = title;
        this.imageRId = imageRId;
        this.imageDisableRId = imageDisableRId;
        this.isCanShare = isCanShare;
    }
}
