/*
 * Backs the note grid: it binds each note's preview and update time, shows checkboxes in manage
 * mode and keeps a running count of selected notes, reporting each change through
 * onSelectedChange. Selection lives in each NoteDo's isSelected flag, with mSelectedNum updated
 * alongside it. A helper holds weak references to the holders created so far, so select-all and
 * mode changes restyle rows without a full rebind. Subclasses supply the click and selection
 * callbacks.
 */
package com.landarix.editor.note.notelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.landarix.basiclib.db.table.NoteDo;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basicres.LibraryKit;
import com.landarix.editor.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 记录列表的adapter
 */

public abstract class NoteListAdapter extends RecyclerView.Adapter<NoteListAdapter.NoteHolder> {

    /**
     * Replaced wholesale by setNotes; null until then, which getItemCount treats as empty.
     */
    public List<NoteDo> mNotes;
    private boolean mIsManageMode;
    /**
     * Count of notes flagged as selected; compared with the list size to decide whether all are
     * selected.
     */
    private int mSelectedNum;
    private final SelectViewHolderHelper mSelectViewHolderHelper = new SelectViewHolderHelper();

    /**
     * The manage flag is turned off directly; the full rebind that follows hides every checkbox.
     */
    public void setNotes(List<NoteDo> notes) {
        mNotes = notes;
        mIsManageMode = false;
        notifyDataSetChanged();
    }

    @Override
    public NoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.note_list_item, parent, false);
        return new NoteHolder(view);
    }

    @Override
    public void onBindViewHolder(NoteHolder holder, int position) {
        String previewPath = FileManager.getNotePreview(mNotes.get(position).id);
        // Both caches are skipped, so the image is read from the preview file on each bind.
        Glide.with(LibraryKit.getContext())
                .load(previewPath)
                .apply(new RequestOptions()
                        .error(com.landarix.basiclib.R.mipmap.placeholder_error)        // 错误图
                        .skipMemoryCache(true)          // 跳过内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.NONE))    // 不做磁盘缓存
                .into(holder.ivPreview);
        // Uses the default locale and time zone; month and day are not zero-padded, so 9 March at
        // 08:05:07 shows as year-3-9 08:05:07.
        String text = new SimpleDateFormat("yyyy-M-d HH:mm:ss").format(new Date(mNotes.get(position).updateTimeMillis));
        holder.tvDateTime.setText(text);
        if (mIsManageMode) {
            holder.cbSelect.setVisibility(View.VISIBLE);
        } else {
            holder.cbSelect.setVisibility(View.GONE);
        }
        // Checked state comes from the note, not the holder, since a recycled holder keeps its
        // last value.
        holder.cbSelect.setChecked(mNotes.get(position).isSelected);
        // Taps on the preview toggle selection in manage mode and open the note otherwise.
        holder.ivPreview.setOnClickListener(v -> {
            if (mIsManageMode) {
                onSelected(holder, position);
            } else {
                onItemClick(mNotes.get(position));
            }
        });
    }

    private void onSelected(NoteHolder holder, int position) {
        mNotes.get(position).isSelected = !mNotes.get(position).isSelected;
        holder.cbSelect.setChecked(mNotes.get(position).isSelected);
        if (mNotes.get(position).isSelected) {
            mSelectedNum++;
        } else {
            mSelectedNum--;
        }
        // isAll needs a nonzero count, so an empty list never reports all selected; with 2 notes,
        // selecting both gives (2, true) and then deselecting one gives (1, false).
        onSelectedChange(mSelectedNum, mSelectedNum != 0 && mSelectedNum == mNotes.size());
    }

    @Override
    public int getItemCount() {
        return mNotes == null ? 0 : mNotes.size();
    }

    /**
     * The helper updates holders already created, while onBindViewHolder reads the flag for rows
     * bound later; leaving the mode also clears every selection.
     */
    public void setManageMode(boolean manageMode) {
        mIsManageMode = manageMode;
        if (!manageMode) {
            selectAll(false);
            mSelectViewHolderHelper.setVisibleAll(false);
        } else {
            mSelectViewHolderHelper.setVisibleAll(true);
        }
    }

    /**
     * Sets every note's flag and the count, then updates checkboxes through the helper without a
     * rebind.
     */
    public void selectAll(boolean selected) {
        for (int i = mNotes.size() - 1; i >= 0; i--) {
            mNotes.get(i).isSelected = selected;
        }
        if (selected) {
            mSelectedNum = mNotes.size();
        } else {
            mSelectedNum = 0;
        }
        onSelectedChange(mSelectedNum, mSelectedNum != 0 && mSelectedNum == mNotes.size());
        mSelectViewHolderHelper.selectAll(selected);
    }

    /**
     * Scanning from the end leaves tempItem at the lowest selected index. With 5 notes and only
     * index 2 selected, the removal at 2 is animated and the 2 rows after it, now at 2 and 3, are
     * rebound so their click listeners get new positions; any other count rebinds the whole list.
     */
    public List<NoteDo> deleteSelected() {
        List<NoteDo> deleteItems = new ArrayList<>();
        int tempItem = -1;
        for (int i = mNotes.size() - 1; i >= 0; i--) {
            if (mNotes.get(i).isSelected) {
                deleteItems.add(mNotes.get(i));
                tempItem = i;
            }
        }
        mNotes.removeAll(deleteItems);
        if (deleteItems.size() == 1) {
            notifyItemRemoved(tempItem);
            notifyItemRangeChanged(tempItem, mNotes.size() - tempItem);
        } else {
            notifyDataSetChanged();
        }
        onSelectedChange(0, false);
        return deleteItems;
    }

    abstract void onItemClick(NoteDo noteDo);

    abstract void onSelectedChange(int selectedNum, boolean isAll);

    public class NoteHolder extends SelectableViewHolder {

        public ImageView ivPreview;
        public TextView tvDateTime;
        private CheckBox cbSelect;

        public NoteHolder(View itemView) {
            super(itemView);
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_datetime);
            ivPreview = (ImageView) itemView.findViewById(R.id.iv_preview);
            cbSelect = (CheckBox) itemView.findViewById(R.id.cb_select);
        }

        @Override
        protected void onSelected(boolean isSelected) {
            cbSelect.setChecked(isSelected);
        }

        @Override
        protected void onVisibleChanged(boolean visible) {
            cbSelect.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each holder registers itself with the helper when created, so the helper reaches every
     * holder this adapter makes.
     */
    private abstract class SelectableViewHolder extends RecyclerView.ViewHolder {

        public SelectableViewHolder(View itemView) {
            super(itemView);
            mSelectViewHolderHelper.addViewHolderRef(this);
        }

        protected abstract void onSelected(boolean isSelected);

        protected abstract void onVisibleChanged(boolean visible);
    }

    private static class SelectViewHolderHelper {

        private final List<WeakReference<SelectableViewHolder>> selectableViewHolderRefs = new ArrayList<>();

        /**
         * Adds a holder at most once, pruning cleared references while scanning; a holder already
         * registered returns early.
         */
        void addViewHolderRef(SelectableViewHolder holder) {
            int i = 0;
            while (i < selectableViewHolderRefs.size()) {
                SelectableViewHolder vh = selectableViewHolderRefs.get(i).get();
                if (vh == null) {
                    selectableViewHolderRefs.remove(i);
                } else {
                    if (holder == vh) {
                        return;
                    }
                    i++;
                }
            }
            selectableViewHolderRefs.add(new WeakReference<SelectableViewHolder>(holder));
        }

        void selectAll(boolean selected) {
            // The index advances only when nothing is removed, since removal shifts later entries
            // down.
            for (int i = 0; i < selectableViewHolderRefs.size(); ) {
                WeakReference<SelectableViewHolder> ref = selectableViewHolderRefs.get(i);
                SelectableViewHolder vh = ref.get();
                if (vh == null) {
                    selectableViewHolderRefs.remove(i);
                } else {
                    vh.onSelected(selected);
                    i++;
                }
            }
        }

        void setVisibleAll(boolean visible) {
            for (int i = 0; i < selectableViewHolderRefs.size(); ) {
                WeakReference<SelectableViewHolder> ref = selectableViewHolderRefs.get(i);
                SelectableViewHolder vh = ref.get();
                if (vh == null) {
                    selectableViewHolderRefs.remove(i);
                } else {
                    vh.onVisibleChanged(visible);
                    i++;
                }
            }
        }
    }
}
