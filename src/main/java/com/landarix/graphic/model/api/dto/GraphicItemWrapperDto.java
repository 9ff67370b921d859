/*
 * One page of feed or search results: the matching issues, an author list returned alongside them,
 * and whether another page exists.
 */
package com.landarix.graphic.model.api.dto;

import java.util.List;

/**
 * 图集列表拿到的数据类型
 */

public class GraphicItemWrapperDto {
    public boolean hasNextPage;
    public List<GraphicItemDto> issues;
    public List<GraphicItemDto> author;

    @Override
    public String toString() {
        return "GraphicItemWrapperDto{" +
                "hasNextPage=" + hasNextPage +
                ", issues=" + issues +
                ", author=" + author +
                '}';
    }
}
