/*
 * Bottom dialog showing two flex-wrapped tag lists, history tags and selectable tags, each in its
 * own TagAdapter. Tapping a tag in either list passes the tapped item view to one shared
 * View.OnClickListener and then dismisses the dialog. setShowData feeds both lists. The history
 * section is made visible only when its list is non-empty. setTitle switches the heading between
 * the edit and select texts.
 */
package com.landarix.graphic.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.landarix.basicres.dialog.BottomDialog;
import com.landarix.graphic.R;
import com.landarix.graphic.databinding.GraphicSquarePublicTagSelectDialogBinding;
import com.landarix.graphic.model.api.dto.GraphicTag;
import com.landarix.graphic.square.view.adapter.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class PublicTagSelectDialog extends BottomDialog {

    private static final String TAG = "PublicTagSelectDialog";

    private GraphicSquarePublicTagSelectDialogBinding mLayoutBinding;
    private TagAdapter adapterHistoryTag;
    private TagAdapter adapterSelectTag;
    private List<GraphicTag> historyTags = new ArrayList<>();
    private List<GraphicTag> selectTags = new ArrayList<>();
    /**
     * Receives only the tapped item view, not the position or the GraphicTag.
     */
    private View.OnClickListener selectListener;

    public PublicTagSelectDialog(@NonNull Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.graphic_square_public_tag_select_dialog, null);
        setContentView(view);
        mLayoutBinding = DataBindingUtil.bind(view);
        initView();
        initEvent();
    }

    @Override
    public void show() {
        super.show();
    }

    private void initView() {
        initHistoryTagList();
        initSelectTagList();
    }

    private void initHistoryTagList() {
        // FlexboxLayoutManager wraps tags onto new lines as widths require.
        mLayoutBinding.rvSquareHistoryTags.setLayoutManager(new FlexboxLayoutManager(getContext()));
        adapterHistoryTag = new TagAdapter(new ArrayList<>());
        // Calls the listener before dismissing; with no listener set, a tap only dismisses.
        adapterHistoryTag.setOnItemClickListener((adapter, view, position) -> {
            if (selectListener != null) selectListener.onClick(view);
            dismiss();
        });
        mLayoutBinding.rvSquareHistoryTags.setAdapter(adapterHistoryTag);
    }

    private void initSelectTagList() {
        mLayoutBinding.rvSquareSelectTags.setLayoutManager(new FlexboxLayoutManager(getContext()));
        adapterSelectTag = new TagAdapter(new ArrayList<>());
        adapterSelectTag.setOnItemClickListener((adapter, view, position) -> {
            if (selectListener != null) selectListener.onClick(view);
            dismiss();
        });
        mLayoutBinding.rvSquareSelectTags.setAdapter(adapterSelectTag);
    }

    private void initEvent() {
        mLayoutBinding.ivSquareTagSelectClose.setOnClickListener(v -> dismiss());
    }

    /**
     * For a null or empty list, visibility and adapter contents stay as they were. If the same
     * list instance is passed again, it is refreshed in place instead of replaced.
     */
    private void updateHistoryVisibility(List<GraphicTag> data) {
        this.historyTags = data;
        if (data != null && data.size() > 0) {
            mLayoutBinding.tvSquareTagHistory.setVisibility(View.VISIBLE);
            mLayoutBinding.rvSquareHistoryTags.setVisibility(View.VISIBLE);
            if (data != adapterHistoryTag.getData()) {
                adapterHistoryTag.setNewData(data);
            } else {
                adapterHistoryTag.notifyDataSetChanged();
            }
        }
    }

    /**
     * Keeps a reference to the caller's list and gives it to the adapter directly, so it is not
     * copied.
     */
    private void updateSelectData(List<GraphicTag> data) {
        this.selectTags = data;
        if (data != adapterSelectTag.getData()) {
            adapterSelectTag.setNewData(data);
        } else {
            adapterSelectTag.notifyDataSetChanged();
        }
    }

    public void setTitle(boolean isEdit) {
        if (isEdit) {
            mLayoutBinding.TvSquareTagSelectTitle.setText(getContext().getString(R.string.graphic_square_edit_tag_holder_change));
        } else {
            mLayoutBinding.TvSquareTagSelectTitle.setText(getContext().getString(R.string.graphic_square_text_select_tag));
        }
    }

    /**
     * History is applied first, then the selectable tags.
     */
    public void setShowData(List<GraphicTag> history, List<GraphicTag> select) {
        updateHistoryVisibility(history);
        updateSelectData(select);
    }

    public void setOnSelectListener(View.OnClickListener selectListener) {
        this.selectListener = selectListener;
    }

}
