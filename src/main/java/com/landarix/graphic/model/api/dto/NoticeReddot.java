/*
 * Separate unread flags for the like, collect and print notice lists.
 */
package com.landarix.graphic.model.api.dto;

public class NoticeReddot {
    public boolean like;
    public boolean collect;
    public boolean print;
}
