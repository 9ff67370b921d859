/*
 * Shows eight bubble styles in a four-column grid inside the pager page. setTextElement moves the
 * highlight to the element's current bubble. Tapping a cell writes that bubble to the element and
 * moves the highlight. The inner adapter and setBubbleId share mSelectedIndex to decide which cell
 * is drawn as selected.
 */
package com.landarix.editor.note.expand.text.sub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.editor.R;
import com.landarix.editor.note.element.TextElement;
import com.landarix.editor.note.expand.grid.GridHolder;

import java.util.ArrayList;
import java.util.List;

public class BubbleHolder extends BaseHolder {

    private TextElement mElementText;
    /**
     * -1 means no cell is highlighted yet.
     */
    private int mSelectedIndex = -1;
    private BubbleAdapter mAdapterBubble;
    private RecyclerView mRvBubble;
    private List<Integer> mListIds;

    public BubbleHolder(@NonNull View itemView) {
        super(itemView);
        mRvBubble = (RecyclerView) itemView;
        mListIds = new ArrayList<>();
        // List order is grid order; each id is handed to TextElement both for its preview drawable
        // and as the stored bubble.
        mListIds.add(1048576);
        mListIds.add(1048577);
        mListIds.add(1048578);
        mListIds.add(1048579);
        mListIds.add(1048580);
        mListIds.add(1048581);
        mListIds.add(1048582);
        mListIds.add(1048583);
        // Eight ids over four columns gives two rows.
        mRvBubble.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
        mAdapterBubble = new BubbleAdapter();
        mRvBubble.setAdapter(mAdapterBubble);
    }

    @Override
    public void setTextElement(TextElement textElement) {
        mElementText = textElement;
        setBubbleId(mElementText.getBubbleId());
    }

    public void setBubbleId(int bubbleId) {
        // Scans for the id and, on a match, rebinds both the new and the old cell. If the id is
        // not in the list, the old highlight stays. Example: with index 1 selected and the id
        // found at index 3, cells 3 and 1 are rebound.
        for (int i = mListIds.size() - 1; i >= 0; i--) {
            if (mListIds.get(i) == bubbleId) {
                int tmp = mSelectedIndex;
                mSelectedIndex = i;
                mAdapterBubble.notifyItemChanged(i);
                mAdapterBubble.notifyItemChanged(tmp);
                break;
            }
        }
    }

    private class BubbleAdapter extends RecyclerView.Adapter<GridHolder> {

        @NonNull
        @Override
        public GridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GridHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.note_recycle_gridlayout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GridHolder holder, int position) {
            holder.ivPreview.setImageResource(TextElement.getBubbleDrawable(mListIds.get(position)));
            holder.itemView.setOnClickListener(view -> {
                // The tapped cell is marked selected at once, so only the old index needs a
                // rebind; later binds keep it selected through mSelectedIndex.
                holder.itemView.setSelected(true);
                mElementText.setBubble(mListIds.get(position));
                // 更新选中图标
                final int tmp = mSelectedIndex;
                mSelectedIndex = position;
                mAdapterBubble.notifyItemChanged(tmp);
            });
            // Selection is set on every bind because cell views are reused for other positions.
            if (position == mSelectedIndex) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
        }

        @Override
        public int getItemCount() {
            return mListIds.size();
        }
    }
}
