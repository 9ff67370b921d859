/*
 * Holds a photo value and the number of erases remaining.
 */
package com.landarix.basiclib.api.dto;

public class WrittenEraseDataBean {

    public String photo;
    //剩余擦写次数
    public int remainingQuantity;

}
