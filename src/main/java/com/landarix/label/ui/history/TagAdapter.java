/*
 * Shows filter tags as rounded chips that are not stretched in a flexbox list. Tapping a chip
 * toggles its model's click flag. The chip colours follow that flag and are applied both on bind
 * and on each tap, without refreshing the list.
 */
package com.landarix.label.ui.history;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.landarix.basiclib.api.dto.label.history.TagModel;
import com.landarix.label.R;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<TagModel, BaseViewHolder> {

    public TagAdapter(List<TagModel> data) {
        super(R.layout.item_filter_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagModel item) {
        helper.setText(R.id.tv_view, item.getMessage());
        bindTo(helper);
        cutView(helper);
        addListener(helper, item);
    }

    /**
     * 设置flexGrow为0，使标签不被拉伸
     */
    private void bindTo(BaseViewHolder helper) {
        View view = helper.getView(R.id.tv_view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only applies when the row is laid out by FlexboxLayoutManager; with other layout
        // managers the params are left as they are.
        if (lp instanceof FlexboxLayoutManager.LayoutParams) {
            FlexboxLayoutManager.LayoutParams flexboxLp = (FlexboxLayoutManager.LayoutParams) lp;
            flexboxLp.setFlexGrow(0.0f);
            view.setLayoutParams(lp);
        }
    }

    /**
     * 裁剪某个View，使它的四个角变圆滑
     */
    private void cutView(BaseViewHolder helper) {
        View view = helper.getView(R.id.tv_view);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 15);
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * 添加监听
     */
    private void addListener(BaseViewHolder helper, TagModel item) {
        TextView textView = helper.getView(R.id.tv_view);
        setSelectedViewState(textView, item);
        textView.setOnClickListener(view -> {
            // The flag is stored on the model so a recycled row shows the right state when it is
            // bound again. The colours match setSelectedViewState.
            item.setClick(!item.isClick());
            if (item.isClick()) {
                textView.setBackgroundColor(0xFFFE6D7C);
                textView.setTextColor(0xFFFFFFFF);
            } else {
                textView.setBackgroundColor(0xFFF2F2F2);
                textView.setTextColor(0xFFC1C1C1);
            }
        });
    }
    /**
     * 设置view的选中状态
     */
    private void setSelectedViewState(TextView tv, TagModel item) {
        // Restores the colours from the model's flag on every bind, because a recycled view may
        // still carry the previous item's colours.
        if (item.isClick()) {
            tv.setBackgroundColor(0xFFFE6D7C);
            tv.setTextColor(0xFFFFFFFF);
        } else {
            tv.setBackgroundColor(0xFFF2F2F2);
            tv.setTextColor(0xFFC1C1C1);
        }
    }
}
