/*
 * Grid adapter that loads each sticker's image by URL into a GridHolder and passes the tapped
 * Sticker to the subclass's onItemClick.
 */
package com.landarix.editor.note.expand.sticker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.GlideUtil;
import com.landarix.editor.R;
import com.landarix.editor.api.dto.Sticker;
import com.landarix.editor.note.expand.grid.GridHolder;

import java.util.List;

/**
 * @desc: 贴纸Adapter
 */
public abstract class StickerItemAdapter extends RecyclerView.Adapter<GridHolder> {

    /**
     * Null until setStickers runs; getItemCount then reports 0 rows.
     */
    private List<Sticker> mStickers;

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setStickers(List<Sticker> stickers) {
        mStickers = stickers;
        notifyDataSetChanged();
    }

    @Override
    public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.note_recycle_gridlayout, parent, false));
    }

    @Override
    public void onBindViewHolder(GridHolder holder, int position) {
        GlideUtil.load(mStickers.get(position).url, holder.ivPreview);
        // The listener captures the position from bind time and looks the sticker up when tapped.
        holder.itemView.setOnClickListener(v -> onItemClick(mStickers.get(position)));
    }

    @Override
    public int getItemCount() {
        return null == mStickers ? 0 : mStickers.size();
    }

    abstract void onItemClick(Sticker sticker);
}
