/*
 * Supplies the four fixed pages of the text panel's pager: a blank page, the bubble grid, the
 * style controls and the typeface grid. getItemViewType returns the position, so each page gets
 * its own view type and holder. On every bind, a BaseHolder page receives the current element.
 */
package com.landarix.editor.note.expand.text.sub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.editor.R;
import com.landarix.editor.note.element.TextElement;

/**
 * 适配器，加载四个页面内容
 */
public class SubAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private TextElement mElementText;
    /**
     * The last bound BaseHolder; it is null after page 0 is bound.
     */
    private BaseHolder mCurrentHolder;

    public SubAdapter(Context context, TextElement element) {
        mContext = context;
        mElementText = element;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        RecyclerView.ViewHolder viewHolder;
        // This parameter receives the view type, which equals the position, so 0 to 2 pick pages
        // directly and every other value builds the typeface page.
        switch (position){
            case 0:
                // Page 0 has no controls; in TextPanel, tab 0 is the typing tab that brings up the
                // keyboard.
                View view1 = new View(mContext);
                view1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder = new RecyclerView.ViewHolder(view1) {
                };
                break;
            case 1:
                RecyclerView recyclerView = new RecyclerView(mContext);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The grid pages get a 7.5dp margin on all four sides.
                int halfDp = ScreenUtil.dp2px(7.5f);
                params.setMargins(halfDp, halfDp, halfDp, halfDp);
                recyclerView.setLayoutParams(params);
                viewHolder = new BubbleHolder(recyclerView);
                break;
            case 2:
                View view = LayoutInflater.from(mContext).inflate(R.layout.note_include_property, viewGroup, false);
                // The style and typeface holders read the element as soon as they are built, so
                // they take it here; the bubble holder first reads it at bind time.
                viewHolder = new PropertyHolder(view, mElementText);
                break;
            default:
                recyclerView = new RecyclerView(mContext);
                params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                halfDp = ScreenUtil.dp2px(7.5f);
                params.setMargins(halfDp, halfDp, halfDp, halfDp);
                recyclerView.setLayoutParams(params);
                viewHolder = new TypefaceHolder(recyclerView, mElementText);
                break;
        }
        return viewHolder;
    }

    public void setElement(TextElement textElement) {
        // Only stores the element; callers must notify the adapter for a page to rebind, as
        // TextPanel does for the current page.
        mElementText = textElement;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseHolder){
            mCurrentHolder = (BaseHolder) holder;
            mCurrentHolder.setTextElement(mElementText);
        } else {
            mCurrentHolder = null;
        }
    }

    @Override
    public int getItemViewType(final int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The page count is fixed at four and must match the number of tab titles.
        return 4;
    }
}
