/*
 * Fetches sticker groups and the stickers in one group from the server. The constructor builds a
 * ResourceService for ServerRepository.HOST through RetrofitKit. Each method passes the service's
 * Observable and the caller's ApiCallback to RetrofitKit.subscribe, which delivers the result.
 */
package com.landarix.editor.api;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.RetrofitKit;
import com.landarix.basiclib.http.ServerRepository;
import com.landarix.editor.api.dto.Sticker;
import com.landarix.editor.api.dto.StickerGroup;

import java.util.List;

public class ResourceApi {

    private ResourceService mService;

    public ResourceApi() {
        mService = RetrofitKit.getService(ServerRepository.HOST, ResourceService.class, true);
    }

    public void getStickerGroup(ApiCallback<List<StickerGroup>> callback) {
        RetrofitKit.subscribe(mService.getStickerGroup(), callback);
    }

    /**
     * The id is sent as the groupId query parameter of the sticker list request.
     */
    public void getStickerByGroupId(long id, ApiCallback<List<Sticker>> callback) {
        RetrofitKit.subscribe(mService.getStickerByGroupId(id), callback);
    }
}
