/*
 * A RecyclerView holder that only wraps an item view, with no fields or binding of its own.
 */
package com.landarix.basicres;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 作用说明: 简单的ViewHolder
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder {
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
