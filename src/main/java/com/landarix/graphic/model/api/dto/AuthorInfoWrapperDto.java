/*
 * One page of authors from the fans list endpoint; hasNextPage tells the caller whether to ask for
 * another page.
 */
package com.landarix.graphic.model.api.dto;

import java.util.List;

public class AuthorInfoWrapperDto {
    public boolean hasNextPage;
    public List<FansUserInfo> author;

    @Override
    public String toString() {
        return "AuthorInfoWrapperDto{" +
                "hasNextPage=" + hasNextPage +
                ", author=" + author +
                '}';
    }
}
