/*
 * Builds a horizontally scrolling filter picker inside the given ConstraintLayout and sends the
 * chosen filter id to the image view the panel currently holds. The constructor swaps the layout's
 * children for a RecyclerView whose adapter calls setFilter on the held view when a filter is
 * picked. setImageView then makes the adapter highlight that view's current filter.
 */
package com.landarix.editor.subpanel;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.editor.widget.BaseImageView;
import com.zhihu.matisse.edit.filter.FilterAdapter;

public class FilterSubPanel extends SubPanel
{
    private RecyclerView mRvFilter;
    private FilterAdapter mAdapterFilter;

    @Override
    public void setImageView(BaseImageView imageView) {
        super.setImageView(imageView);
        // This runs after the base assignment so the adapter highlights the filter already applied
        // to the newly attached view; the constructor creates the adapter first.
        mAdapterFilter.setSelectedFilter(imageView.getFilter());
    }

    public FilterSubPanel(ConstraintLayout panel) {
        panel.removeAllViews();

        mRvFilter = new RecyclerView(panel.getContext());
        mRvFilter.setLayoutManager(new LinearLayoutManager(panel.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvFilter.setHorizontalFadingEdgeEnabled(true);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topMargin = ScreenUtil.dp2px(12);
        params.leftMargin = ScreenUtil.dp2px(6);
        params.rightMargin = ScreenUtil.dp2px(6);

        mAdapterFilter = new FilterAdapter() {
            @Override
            public void onFilterSelected(int filterId) {
                // If no view is attached yet, the selection is ignored rather than stored.
                if (FilterSubPanel.this.imageView != null) {
                    FilterSubPanel.this.imageView.setFilter(filterId);
                }
            }
        };
        mRvFilter.setAdapter(mAdapterFilter);

        // mContent points at the panel's root view before that view is added to the layout.
        mContent = mRvFilter;
        panel.addView(mRvFilter, params);
    }
}
