/*
 * Shows tags in a focusable popup that closes on an outside touch, using the same tag adapter and
 * flex layout as the dialog variant. The constructor inflates and binds the layout and wires item
 * clicks; a click dismisses the popup and then hands the tag to the listener. setTagsData refills
 * the shared list and notifies the adapter, so it can be called at any time after construction.
 */
package com.landarix.graphic.widget.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.landarix.basicres.widget.ToolbarPopupWindow;
import com.landarix.graphic.R;
import com.landarix.graphic.databinding.GraphicSquareRecommendTagSelectorDialogBinding;
import com.landarix.graphic.model.api.dto.GraphicTag;
import com.landarix.graphic.square.view.adapter.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class TagSelectorWindow extends ToolbarPopupWindow
{
    private static final String TAG = "TagSelectorDialog";

    public interface OnTagSelectedListener
    {
        void onTagSelected(GraphicTag tag);
    }

    private GraphicSquareRecommendTagSelectorDialogBinding mLayoutBinding;

    private OnTagSelectedListener listenerOnTagSelected;

    private TagAdapter                adapterTags;

    private List<GraphicTag> tagList = new ArrayList<>();

    public TagSelectorWindow(Activity activity)
    {
        super(activity);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 点击弹出窗体外部可关闭
        this.setOutsideTouchable(true);
        // 加载popupWindow的布局文件
        View contentView = LayoutInflater.from(activity).inflate(R.layout.graphic_square_recommend_tag_selector_dialog, null);
        // DataBindingUtil.bind attaches the generated binding to the view inflated above, giving
        // typed access to rvSquareSelectTags.
        mLayoutBinding = DataBindingUtil.bind(contentView);
        // 把布局文件添加到popupWindow
        this.setContentView(contentView);
        this.setAnimationStyle(R.style.popup_tag_selector);

        // The adapter is given tagList, which setTagsData refills in place.
        adapterTags = new TagAdapter(tagList);
        mLayoutBinding.rvSquareSelectTags.setLayoutManager(new FlexboxLayoutManager(activity));
        mLayoutBinding.rvSquareSelectTags.setAdapter(adapterTags);
        adapterTags.setOnItemClickListener((adapter, view, position) -> {
            // Dismisses first, then reports the clicked tag to the listener if one is set.
            dismiss();
            if (listenerOnTagSelected != null) listenerOnTagSelected.onTagSelected(adapter.getItem(position));
        });
    }

    public void setOnTagSelectedListener(OnTagSelectedListener listener)
    {
        this.listenerOnTagSelected = listener;
    }

    public void setTagsData(List<GraphicTag> tags)
    {
        tagList.clear();
        tagList.addAll(tags);
        // Full refresh after the list is replaced; an empty list leaves no tags shown.
        adapterTags.notifyDataSetChanged();
    }

}
