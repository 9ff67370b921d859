/*
 * Typeface page: the constructor asks CommonApi for the typeface list. On success, a
 * TypefaceAdapter is built with the element's typeface preselected, and its selection listener
 * writes each choice back to the element. The grid has no adapter until that callback, and on
 * failure or exception it stays empty. setTextElement updates the preselection once the adapter
 * exists.
 */
package com.landarix.editor.note.expand.text.sub;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.api.CommonApi;
import com.landarix.basiclib.api.dto.TypefaceInfo;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basicres.adapter.TypefaceAdapter;
import com.landarix.editor.note.element.TextElement;

import java.util.List;

/**
 * 字体选择ViewHolder
 */
public class TypefaceHolder extends BaseHolder {

    private TextElement mElement;
    private TypefaceAdapter mAdapterTypeface;
    private RecyclerView mRvTypeface;

    public TypefaceHolder(@NonNull View itemView, TextElement elementText) {
        super(itemView);
        mElement = elementText;
        mRvTypeface = (RecyclerView) itemView;
        mRvTypeface.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
        CommonApi commonApi = new CommonApi();
        commonApi.getTypefaceList(new ApiCallback<List<TypefaceInfo>>() {
            @Override
            public void onSuccess(List<TypefaceInfo> typefaceInfos) {
                // mElement is read when the response arrives, so an element set meanwhile through
                // setTextElement is the one used.
                mAdapterTypeface = new TypefaceAdapter(typefaceInfos);
                mAdapterTypeface.setTypefaceId(mElement.getTypefaceId());
                mAdapterTypeface.setOnTypefaceSelectListener(typefaceId -> mElement.setTypefaceId(typefaceId));
                mRvTypeface.setAdapter(mAdapterTypeface);
            }

            @Override
            public void onFailed(int code, String msg) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    @Override
    public void setTextElement(TextElement textElement) {
        mElement = textElement;
        // Before the list loads there is nothing to update; onSuccess will read the new mElement
        // itself.
        if (mAdapterTypeface != null) {
            mAdapterTypeface.setTypefaceId(mElement.getTypefaceId());
        }
    }
}
