/*
 * Holds a single image URL.
 */
package com.landarix.basiclib.api.dto;

public class AdImageBean {

    public String imgUrl;

}
