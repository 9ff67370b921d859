/*
 * Wraps another RecyclerView adapter and, while the no-more-data flag is set, adds one footer row
 * after the wrapped items. Every call that is not about the footer goes to the wrapped adapter
 * with the same position, since the footer only sits after those items. ThemeLoadMoreFooter flips
 * the flag through setNoMordData, which notifies the insert or removal. setToRecyclerView attaches
 * this adapter and, for grids, makes the footer span the full row.
 */
package com.landarix.basicres.widget.refreshlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basicres.R;

import java.util.List;

public class ThemeAdapterDecorator<T extends RecyclerView.Adapter> extends RecyclerView.Adapter {

    /**
     * View type and stable id of the footer; the wrapped adapter must not use this value for
     * either.
     */
    public static final int VIEW_TYPE_NO_MORE = Integer.MIN_VALUE;

    private T mAdapter;
    private boolean mNoMordData = false;
    private int mNoMoreDataTextId = R.string.no_more_data;

    public ThemeAdapterDecorator(T adapter) {
        mAdapter = adapter;
        // Copied before the adapter is attached, since RecyclerView does not allow changing stable
        // ids once observers are registered.
        if (adapter.hasStableIds()) {
            setHasStableIds(true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public long getItemId(int position) {
        if (hasStableIds()) {
            int type = getItemViewType(position);
            return type == VIEW_TYPE_NO_MORE ? VIEW_TYPE_NO_MORE : mAdapter.getItemId(position);
        } else {
            return super.getItemId(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the wrapped count: with 10 items, positions 0 to 9 are wrapped and 10
        // is the footer.
        if (mNoMordData && (position == mAdapter.getItemCount())) {
            return VIEW_TYPE_NO_MORE;
        } else {
            return mAdapter.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_NO_MORE) {
            // Reuses the load-more footer layout, hiding its animation and text and showing only
            // the bottom logo.
            View commonFooter = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_load_more_footer, parent, false);
            commonFooter.findViewById(R.id.lav_load_more).setVisibility(View.GONE);
            ((TextView) commonFooter.findViewById(R.id.tv_state)).setText(mNoMoreDataTextId);
            commonFooter.findViewById(R.id.tv_state).setVisibility(View.GONE);
            commonFooter.findViewById(R.id.iv_bottom_logo).setVisibility(View.VISIBLE);
            return new NoMoreViewHolder(commonFooter);
        } else {
            return mAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // The footer has nothing to bind.
        if (holder instanceof NoMoreViewHolder) {
        } else {
            mAdapter.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoMoreViewHolder) {
        } else {
            mAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mNoMordData ? (mAdapter.getItemCount() + 1) : mAdapter.getItemCount();
    }

    /**
     * The layout manager must already be set before this call, or the grid span rule is not
     * installed.
     */
    public void setToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer takes all columns; other positions keep the previous lookup's
                    // span.
                    if (getItemViewType(position) == VIEW_TYPE_NO_MORE) {
                        return ((GridLayoutManager)(layoutManager)).getSpanCount();
                    }
                    return spanSizeLookup.getSpanSize(position);
                }
            });
        }
    }

    public T getAdapter() {
        return mAdapter;
    }

    void setNoMordData(boolean noMordData) {
        // Ignoring an unchanged value avoids notifying an insert or removal that did not happen.
        if (mNoMordData == noMordData) {
            return;
        }
        mNoMordData = noMordData;
        if (noMordData) {
            // With the flag now on, the count is n + 1, so the footer is inserted at n.
            notifyItemInserted(getItemCount() - 1);
        } else {
            // With the flag now off, the count is n again, the position the footer just left.
            notifyItemRemoved(getItemCount());
        }
    }

    public void setNoMoreDataTextId(int noMoreDataTextId) {
        mNoMoreDataTextId = noMoreDataTextId;
    }

    private static class NoMoreViewHolder extends RecyclerView.ViewHolder {

        private NoMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

}
