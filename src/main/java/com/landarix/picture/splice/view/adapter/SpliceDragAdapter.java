/*
 * Drives a DragItemAdapter from a list of SpliceItem that it shares with its caller, framing that
 * list with two blank spacer rows. The spacers' pixel height is set from outside. The adapter
 * keeps one selected position. A tap on a picture row goes through select, which moves the
 * highlight through setSelect and then hands the item, or null, to the OnSelectedListener. Calling
 * setSelect alone moves the highlight without any callback.
 */
package com.landarix.picture.splice.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.picture.R;
import com.landarix.picture.model.entity.SpliceItem;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.List;

/**
 * Rows of the list-mode jigsaw. A blank head and foot spacer are put into the given list itself,
 * at 0 and at the end, so whoever reads that list (SpliceModeViewModel) sees them as its first
 * and last entries. Picture rows show the item's own bitmap, else its picture's, at the list
 * width; a tap selects a row.
 */
public class SpliceDragAdapter extends DragItemAdapter<SpliceItem, SpliceDragAdapter.ViewHolder> {

    /**
     * Rows at the first and last position are spacers; every other row is a picture.
     */
    private static final int TYPE_HEAD_FOOT = 0;
    private static final int TYPE_PICTURE = 1;

    /**
     * Pixel height applied to both spacers at bind time. It stays 0 until setHeadFootHeight is
     * called.
     */
    private int mHeadFootHeight;
    private int mSelectedPosition = RecyclerView.NO_POSITION;
    private OnSelectedListener mOnSelectedListener;

    public SpliceDragAdapter(List<SpliceItem> spliceItemList) {
        // The spacers go into the caller's own list, which grows by two; an empty list becomes
        // [head, foot]. Ids -1 and -2 keep the two spacers' unique ids apart.
        spliceItemList.add(0, new SpliceItem(-1, null, null));
        spliceItemList.add(new SpliceItem(-2, null, null));
        setItemList(spliceItemList);
    }

    public void setHeadFootHeight(int headFootHeight) {
        mHeadFootHeight = headFootHeight;
    }

    public void notifyHeadFootItemChanged() {
        // Call this after setHeadFootHeight so that both spacers are rebound with the new height.
        notifyItemChanged(0);
        notifyItemChanged(getItemCount() - 1);
    }

    public void notifySpliceItemChanged(SpliceItem spliceItem) {
        int position = getPositionForItem(spliceItem);
        // An item missing from the list gives NO_POSITION and no row is refreshed.
        if (position != RecyclerView.NO_POSITION) {
            notifyItemChanged(position);
        }
    }

    /**
     * Selects a picture row and tells the listener; a spacer or any other position clears the
     * selection and the listener gets null.
     */
    public void select(int position) {
        // For example, with three pictures the count is 5: positions 0 and 4 are spacers and 5 is
        // past the end. All three become NO_POSITION, as does an incoming NO_POSITION, since -1 is
        // neither a spacer nor past the end.
        if (isHeadFoot(position) || position >= getItemCount()) {
            position = RecyclerView.NO_POSITION;
        }
        setSelect(position);
        if (mOnSelectedListener != null) {
            // The item is read after the highlight moves, from the same list the rows show.
            mOnSelectedListener.onSelected(position == RecyclerView.NO_POSITION ? null : mItemList.get(position));
        }
    }

    /**
     * Moves the highlight only, without telling the listener.
     */
    public void setSelect(int position) {
        // Both the old and the new row are rebound, so the old one loses the selected state and
        // the new one gains it. NO_POSITION on either side is skipped.
        int prev = mSelectedPosition;
        mSelectedPosition = position;
        if (prev != RecyclerView.NO_POSITION) {
            notifyItemChanged(prev);
        }
        if (position != RecyclerView.NO_POSITION) {
            notifyItemChanged(position);
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    private boolean isHeadFoot(int position) {
        // Measured against the current count, so the foot is still found after rows are added or
        // removed.
        return position == 0 || position == getItemCount() - 1;
    }

    @Override
    public long getUniqueItemId(int position) {
        // Spacers answer -1 and -2. Picture rows answer their item's own id, which lets the drag
        // list tell rows apart while they move.
        return mItemList.get(position).id;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeadFoot(position) ? TYPE_HEAD_FOOT : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEAD_FOOT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.splice_mode_list_head_foot_item, parent, false);
        } else {
            ImageView imageView = new ImageView(parent.getContext());
            // Full width with wrap height, plus adjustViewBounds, lets each row take its bitmap's
            // aspect ratio.
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            imageView.setBackgroundResource(R.drawable.matisse_selector_filter_sel);
            view = imageView;
        }
        // The whole row is the grab handle.
        view.setId(View.generateViewId());
        // The view type is stored in the holder, so binding and clicks can branch on it without
        // recomputing it from a position.
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // DragItemAdapter's own binding runs first. The spacer branch then returns before any
        // image is touched.
        super.onBindViewHolder(holder, position);
        if (holder.mViewType == TYPE_HEAD_FOOT) {
            // The height is reapplied on every bind, so a new spacer height shows as soon as the
            // row is rebound.
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.height = mHeadFootHeight;
            holder.itemView.setLayoutParams(lp);
            return;
        }
        SpliceItem item = mItemList.get(position);
        ((ImageView) holder.itemView).setImageBitmap(item.bitmap != null ? item.bitmap : item.picture.bitmap);
        // Drives the selected state of the row's background selector.
        holder.itemView.setSelected(position == mSelectedPosition);
    }

    public class ViewHolder extends DragItemAdapter.ViewHolder {
        final int mViewType;

        ViewHolder(View itemView, int viewType) {
            // Passing the row's own id as the handle and true for drag on long press lets a long
            // press anywhere on the row start a drag.
            super(itemView, itemView.getId(), true);
            mViewType = viewType;
        }

        @Override
        public void onItemClicked(View view) {
            // Spacers ignore taps. While a layout change is in progress getAdapterPosition can
            // return NO_POSITION, which select turns into an empty selection.
            if (mViewType == TYPE_PICTURE) {
                select(getAdapterPosition());
            }
        }
    }

    public interface OnSelectedListener {
        /**
         * Receives the selected item, or null when the selection is cleared.
         */
        void onSelected(SpliceItem spliceItem);
    }
}
