/*
 * Holds one print history record: offsets and edit size, image data as strings, function, paper
 * and paper-size codes, creation time, device model, delete and select flags, and an image count.
 */
package com.landarix.basiclib.db.table.history;

public class PrintHistoryModel {
    public int id;
    public float offsetWidth;
    public float offsetHeight;
    public float editWidth;
    public float editHeight;
    public String imgJson;
    public String imgSelectJson;
    public int funcType = 0;
    public int paperType = 0;
    public int paperSizeType = 0;
    public long createTime;
    public boolean isDelete;
    public String deviceModel;
    public boolean isSelect;
    public int imgCount;
}
