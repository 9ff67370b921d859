/*
 * Sends attention requests for an author through GraphicApi.attentionIssue and reports the outcome
 * to the caller. attention also toggles the item's isAttention flag on success and passes the new
 * state to GraphicSPUtil and GraphicItemUpdateVm. attentionByUserId only reports whether the
 * request succeeded.
 */
package com.landarix.graphic.square.vm;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.graphic.model.api.GraphicApi;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.util.GraphicSPUtil;
import com.landarix.graphic.vm.GraphicItemUpdateVm;

public class AuthorVm extends ViewModel {
    private static final String TAG = "AuthorVm";
    public GraphicApi graphicApi;


    public AuthorVm() {
        graphicApi = new GraphicApi();
    }

    public void attention(@NonNull GraphicItemDto authorItem, @NonNull Consumer<Boolean> callback) {
        String userId = authorItem.userId;
        graphicApi.attentionIssue(userId, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // nothing
            }

            @Override
            public void onFinish(boolean isSuccess) {
                if (isSuccess) {
                    // The flag is toggled locally rather than read from the response, so each
                    // successful call flips it and a failed call leaves it unchanged.
                    authorItem.isAttention = !authorItem.isAttention;
                    GraphicSPUtil.handleAttention(authorItem.isAttention);
                    // Runs only after the flag is toggled, so other holders of the list receive
                    // the new isAttention value.
                    GraphicItemUpdateVm.updateAuthor(authorItem);
                }
                // The callback runs whether or not the request succeeded.
                callback.accept(isSuccess);
            }
        });
    }

    public void attentionByUserId(String userId, Consumer<Boolean> callback) {
        graphicApi.attentionIssue(userId, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // nothing
            }

            @Override
            public void onFinish(boolean isSuccess) {
                callback.accept(isSuccess);
            }
        });

    }
}
