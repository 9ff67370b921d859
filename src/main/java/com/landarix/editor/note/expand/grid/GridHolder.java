/*
 * View holder that looks up the item's preview image once, when the holder is built.
 */
package com.landarix.editor.note.expand.grid;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.editor.R;

public class GridHolder extends RecyclerView.ViewHolder {

    public ImageView ivPreview;

    public GridHolder(View itemView) {
        super(itemView);
        ivPreview = itemView.findViewById(R.id.iv_preview);
    }
}
