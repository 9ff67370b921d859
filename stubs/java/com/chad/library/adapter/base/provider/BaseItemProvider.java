/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served in that version):
 * one view type of a MultipleItemRvAdapter, with its layout and binding.
 */
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {
    /** Set by the adapter before each convert. */
    public Context mContext;
    public List<T> mData;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);
}
