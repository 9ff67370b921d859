/*
 * Retrofit endpoint declarations for sticker resources; each returns an RxJava Observable of a
 * ResultDto-wrapped list.
 */
package com.landarix.editor.api;

import com.landarix.basiclib.http.dto.ResultDto;
import com.landarix.editor.api.dto.Sticker;
import com.landarix.editor.api.dto.StickerGroup;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ResourceService {
    @GET("/newApi/material/v1/emojiGroup")
    Observable<ResultDto<List<StickerGroup>>> getStickerGroup();

    /**
     * Requests page 0 with up to 500 stickers; Retrofit appends groupId to the fixed query string.
     */
    @GET("/newApi/material/v1/emojis?pageNum=0&pageSize=500")
    Observable<ResultDto<List<Sticker>>> getStickerByGroupId(@Query("groupId") long id);
}
