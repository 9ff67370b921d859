package com.landarix.yxslib.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// 简单 ViewHolder，可代替 RecyclerView.ViewHolder
// 通过 ViewHolder.itemView 访问视图，不需要另外去 findViewById 了
public class SimpleViewHolder extends RecyclerView.ViewHolder {
  /**
   * Rows are reached through itemView, so no view lookups are cached here.
   */
  public SimpleViewHolder(final View itemView) {
    super(itemView);
  }
}
