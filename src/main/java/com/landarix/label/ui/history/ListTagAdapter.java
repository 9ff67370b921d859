/*
 * Shows tag strings as chips whose border marks whether each tag is in the shared set of selected
 * tags, and lets the user select up to three tags or delete tags. A long press on any chip toggles
 * delete mode for the whole list. In delete mode, tapping a chip or its delete icon opens a
 * confirmation dialog. A confirmed deletion removes the tag from both caller-owned sets and then
 * calls deleteTag followed by rcSelectTag. setData swaps in both sets and rebuilds the displayed
 * list from the full set.
 */
package com.landarix.label.ui.history;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.label.R;
import com.landarix.label.widget.dialog.HisTipDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ListTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private boolean isShowDelete = false;
    /**
     * Both sets come from the caller and are changed here directly, so the owner sees selections
     * and deletions without copying.
     */
    private Set<String> selectTags;
    private Set<String> allTags;
    private RcTagListen listener;
    public ListTagAdapter(Set<String> selectTags, Set<String> tags, List<String> data, RcTagListen listen) {
        super(R.layout.item_list_tag, data);
        this.selectTags = selectTags;
        allTags = tags;
        listener = listen;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tv = helper.getView(R.id.ev_tag);
        View ivDelete = helper.getView(R.id.iv_delete);
        tv.setText(item);
        if (selectTags.contains(item)){
            selectTag(tv);
        }else {
            unSelectTag(tv);
        }
        helper.setGone(R.id.iv_delete, isShowDelete);
        tv.setOnClickListener(view -> {
            if (isShowDelete){
                ivDelete.callOnClick();
            }else {
                // Selection is capped at 3 tags. With 3 already selected, any tap shows the toast,
                // even on a tag that is already selected. Below the cap, tapping a selected tag
                // leaves the set unchanged but still notifies the listener.
                if (selectTags.size() < 3) {
                    selectTags.add(item);
                    selectTag(tv);
                    listener.rcSelectTag();
                }else {
                    ToastUtil.toastCenter(R.string.mostly_select_three_label);
                }
            }
        });
        // The long press flips delete mode for every row, so the whole list is redrawn.
        tv.setOnLongClickListener(view -> {
            isShowDelete = !isShowDelete;
            notifyDataSetChanged();
            return true;
        });
        ivDelete.setOnClickListener(view -> {
            deleteDialog(item);
        });
    }

    /**
     * 删除标签
     */
    private void deleteDialog(String item) {
        HisTipDialog hisTipDialog = new HisTipDialog(mContext,mContext.getString(R.string.history_delete_tag_tip),mContext.getString(R.string.Key_Cancel),mContext.getString(R.string.sure),new HisTipDialog.HisLabelDialogListen() {
            @Override
            public void confirm() {
                // The tag is removed from both sets before the listener is told, so the callbacks
                // see the updated sets.
                allTags.remove(item);
                selectTags.remove(item);
                listener.deleteTag(item);
                listener.rcSelectTag();
                notifyDataSetChanged();
            }

            @Override
            public void cancel() {

            }
        });
        hisTipDialog.show();
    }
    public void setData(Set<String> selectTags, Set<String> tags) {
        this.allTags = tags;
        this.selectTags = selectTags;
        // The displayed list is a new list built from allTags, so its order follows the set's
        // iteration order.
        setNewData(new ArrayList<>(allTags));
        notifyDataSetChanged();
    }
    /**
     * Selected chips get a 1-pixel Accent border and unselected chips a bg_image border; both have
     * a white fill and a corner radius of 15.
     */
    private void selectTag(TextView tvTag){
        GradientDrawable drawable = new GradientDrawable();//创建drawable
        drawable.setStroke(1, mContext.getResources().getColor(R.color.Accent));
        drawable.setCornerRadius(15);
        drawable.setColor(mContext.getResources().getColor(android.R.color.white));
        tvTag.setBackground(drawable);
    }
    private void unSelectTag(TextView tvTag){
        GradientDrawable drawable = new GradientDrawable();//创建drawable
        drawable.setStroke(1, mContext.getResources().getColor(R.color.bg_image));
        drawable.setCornerRadius(15);
        drawable.setColor(mContext.getResources().getColor(android.R.color.white));
        tvTag.setBackground(drawable);
    }
    /**
     * Sets delete mode from outside and redraws all rows.
     */
    public void setShowDelete(boolean showDelete) {
        this.isShowDelete = showDelete;
        notifyDataSetChanged();
    }

    public interface RcTagListen{
        void rcSelectTag();
        void deleteTag(String tag);
    }
}
