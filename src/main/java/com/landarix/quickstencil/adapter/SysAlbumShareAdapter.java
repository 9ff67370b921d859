/*
 * Binds a list of share-option entries to rows that show an icon, a title, a count text and an
 * arrow. Each row is styled as enabled or disabled from its entry's isCanShare flag. Row taps go
 * to the listener set through setOnClickListener, along with the row position and the entry's
 * itemId. Each row has a divider under it, which is hidden on the last row.
 */
package com.landarix.quickstencil.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.landarix.basicres.adapter.BindingViewHolder;
import com.landarix.basicres.adapter.ItemClickAdapter;
import com.landarix.quickstencil.R;
import com.landarix.quickstencil.databinding.HomeItemSysAlbumShareBinding;
import com.landarix.quickstencil.entity.SysAlbumShareEntity;

import java.util.List;

public class SysAlbumShareAdapter extends ItemClickAdapter<BindingViewHolder<HomeItemSysAlbumShareBinding>> {

    private final List<SysAlbumShareEntity> mAlbumShareEntityList;

    public SysAlbumShareAdapter(List<SysAlbumShareEntity> albumShareEntityList) {
        mAlbumShareEntityList = albumShareEntityList;
    }

    @NonNull
    @Override
    public BindingViewHolder<HomeItemSysAlbumShareBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BindingViewHolder.create(parent, HomeItemSysAlbumShareBinding.class);
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder<HomeItemSysAlbumShareBinding> holder, int position) {
        // Lets ItemClickAdapter do its own binding before this row is filled in.
        super.onBindViewHolder(holder, position);
        SysAlbumShareEntity albumShareEntity = mAlbumShareEntityList.get(position);

        // Both branches set the icon, the colours, the arrow and the enabled state, so a recycled
        // row never keeps the look of the entry it showed before.
        if (albumShareEntity.isCanShare) {
            holder.mBinding.ivItem.setImageResource(albumShareEntity.imageRId);
            holder.mBinding.tvTitle.setTextColor(Color.rgb(16, 21, 43));
            holder.mBinding.tvCount.setTextColor(Color.rgb(157, 164, 179));
            holder.mBinding.ivRight.setImageResource(R.mipmap.theme_icon_arrow_right);
            holder.itemView.setEnabled(true);
        } else {
            holder.mBinding.ivItem.setImageResource(albumShareEntity.imageDisableRId);
            holder.mBinding.tvTitle.setTextColor(Color.rgb(204, 207, 212));
            holder.mBinding.tvCount.setTextColor(Color.rgb(204, 207, 212));
            holder.mBinding.ivRight.setImageResource(R.mipmap.theme_icon_arrow_right_diasble);
            // A disabled view still gets the click listener below but does not fire it on touch,
            // so greyed-out rows do not reach mOnClickListener.
            holder.itemView.setEnabled(false);
        }

        holder.mBinding.tvTitle.setText(albumShareEntity.title);
        holder.mBinding.tvCount.setText(albumShareEntity.selectCountStr);

        // The lambda captures position as it was at bind time, so the index it reports is the
        // bound position, not a freshly queried adapter position.
        holder.itemView.setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.onItemClick(position, albumShareEntity.itemId);
            }
        });

        // Only the last row hides its divider. For example, with 4 entries position 3 gets
        // INVISIBLE, which keeps its space in the layout, while positions 0 to 2 stay VISIBLE.
        holder.mBinding.vDivide.setVisibility(position == mAlbumShareEntityList.size() - 1 ? View.INVISIBLE : View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return mAlbumShareEntityList == null ? 0 : mAlbumShareEntityList.size();
    }

    /**
     * Null until setOnClickListener is called, and taps are dropped while it is null.
     */
    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Receives the adapter position and the entry's itemId, so the caller can act on the id
     * without holding the list.
     */
    public interface OnClickListener {
        void onItemClick(int adapterPos,int itemId);
    }

}
