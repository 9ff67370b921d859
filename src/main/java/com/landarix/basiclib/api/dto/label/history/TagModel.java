/*
 * Pairs a message string with a click flag that stays false unless the two-argument constructor or
 * setClick turns it on.
 */
package com.landarix.basiclib.api.dto.label.history;

public class TagModel {
    private String message;
    /**
     * Starts false, so the one-argument constructor always yields an unclicked tag.
     */
    private boolean isClick = false;

    public TagModel(String message) {
        this.message = message;
    }

    public TagModel(String message,boolean isClick) {
        this.message = message;
        this.isClick = isClick;
    }

    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public boolean isClick() {
        return isClick;
    }
    public void setClick(boolean click) {
        isClick = click;
    }


}
