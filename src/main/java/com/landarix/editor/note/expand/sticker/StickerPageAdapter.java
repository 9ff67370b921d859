/*
 * Pager adapter with one page per StickerGroup; each page is a four-column grid RecyclerView. On
 * every bind it requests that group's stickers from ResourceApi and hands the list to the page's
 * StickerItemAdapter. Sticker taps pass up through the abstract onItemClick.
 */
package com.landarix.editor.note.expand.sticker;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.editor.api.ResourceApi;
import com.landarix.editor.api.dto.Sticker;
import com.landarix.editor.api.dto.StickerGroup;

import java.util.List;

/**
 * @desc: 贴纸组Adapter
 */
public abstract class StickerPageAdapter extends RecyclerView.Adapter<StickerPageAdapter.StickerPageHolder> {

    private ResourceApi mApi;
    private List<StickerGroup> mPages;

    public StickerPageAdapter(ResourceApi api, List<StickerGroup> pages) {
        mApi = api;
        mPages = pages;
    }

    @Override
    public StickerPageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both -1 values mean MATCH_PARENT; margins are 7.5dp left, right and bottom.
        RecyclerView recyclerView = new RecyclerView(parent.getContext());
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(-1, -1);
        int margin = ScreenUtil.dp2px(7.5f);
        lp.setMargins(margin, 0, margin, margin);
        recyclerView.setLayoutParams(lp);
        recyclerView.setLayoutManager(new GridLayoutManager(parent.getContext(), 4));
        return new StickerPageHolder(recyclerView);
    }

    @Override
    public void onBindViewHolder(StickerPageHolder holder, int position) {
        StickerItemAdapter adapter;
        RecyclerView recyclerView = (RecyclerView) holder.itemView;
        // A recycled page keeps its item adapter; only a fresh page gets a new one.
        if (recyclerView.getAdapter() != null) {
            adapter = (StickerItemAdapter) recyclerView.getAdapter();
        } else {
            adapter = new StickerItemAdapter() {
                @Override
                void onItemClick(Sticker sticker) {
                    StickerPageAdapter.this.onItemClick(sticker);

                }
            };
            recyclerView.setAdapter(adapter);
        }

        // Stickers are fetched again on every bind, and the result replaces the grid's list.
        mApi.getStickerByGroupId(mPages.get(position).id,
                stickers -> adapter.setStickers(stickers));
    }

    @Override
    public int getItemCount() {
        // mPages must be non-null, as given to the constructor.
        return mPages.size();
    }

    public abstract void onItemClick(Sticker sticker);

    public class StickerPageHolder extends RecyclerView.ViewHolder {
        public StickerPageHolder(View itemView) {
            super(itemView);
        }
    }
}
