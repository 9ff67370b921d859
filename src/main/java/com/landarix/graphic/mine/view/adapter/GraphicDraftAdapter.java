/*
 * Binds locally saved drafts into the same row layout used for posted items. Each row shows the
 * save time, optional text, an optional tag and up to three cover images, and the bottom action
 * bar is always hidden. Manager mode adds a checkbox to each row. Its state lives in a boolean
 * array handed in by the caller and indexed by adapter position, and each toggle writes that array
 * before notifying the select listener. Image taps are passed on only as the row position, so the
 * caller decides what a tap does.
 */
package com.landarix.graphic.mine.view.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landarix.graphic.R;
import com.landarix.graphic.square.vo.GraphicDraftModel;
import com.landarix.graphic.util.GraphicTimeUtil;
import com.landarix.graphic.widget.ImageGridView;

import java.util.ArrayList;
import java.util.List;

public class GraphicDraftAdapter extends BaseQuickAdapter<GraphicDraftModel, GraphicDraftAdapter.DraftHolder> {

    /**
     * When false, convert hides every checkbox and never reads the select array. The setter does
     * not refresh anything, so existing rows switch only after they are bound again.
     */
    private boolean mManagerMode = false;
    /**
     * Holds one slot per row, indexed by adapter position. It must be set, and be at least as long
     * as the data, before manager mode is on, because convert reads the slot for every bound row.
     */
    private boolean[] mDataSelectStatus;
    private OnImageClickListener mImageClickListener;
    private OnItemSelectListener mOnItemSelectListener;


    public GraphicDraftAdapter(@Nullable List<GraphicDraftModel> data) {
        super(R.layout.graphic_mine_posting_recycler_item, data);
    }

    /**
     * Currently is in manager mode or not
     */
    public boolean isManagerMode() {
        return mManagerMode;
    }

    /**
     * Set manager mode
     */
    public void setManagerMode(boolean mode) {
        mManagerMode = mode;
    }

    public void setImageClickListener(OnImageClickListener listener) {
        mImageClickListener = listener;
    }

    /**
     * The array is kept by reference, so the caller can read the choices made through the
     * checkboxes straight from the array it passed in.
     */
    public void setDataSelectStatus(boolean[] status) {
        mDataSelectStatus = status;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    @Override
    protected void convert(@NonNull DraftHolder helper, GraphicDraftModel item) {
        // show time
        helper.tv_graphic_item_issueTime.setText(GraphicTimeUtil.getGraphicTime(GraphicTimeUtil.timeToString(item.saveTime, "yyyy-MM-dd HH:mm:ss")));
        // hide the bottom layout
        helper.cl_graphic_item_bottom_layout.setVisibility(View.GONE);
        // show or hide select checkbox
        helper.cbSelect.setOnCheckedChangeListener(null);
        // The old listener is cleared just above. Without that, setChecked on a recycled holder
        // would fire the previous row's listener and write into that row's slot.
        if (mManagerMode) {
            // The position is captured once at bind time, and the listener below writes and
            // reports that slot. For example, ticking the box in row 2 sets mDataSelectStatus[2]
            // to true and calls onItemSelect(2).
            int index = helper.getAdapterPosition();
            helper.cbSelect.setVisibility(View.VISIBLE);
            helper.cbSelect.setChecked(mDataSelectStatus[index]);
            helper.cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
                mDataSelectStatus[index] = isChecked;
                if (mOnItemSelectListener != null) {
                    mOnItemSelectListener.onItemSelect(index);
                }
            });
        } else {
            helper.cbSelect.setVisibility(View.GONE);
        }
        // show description
        if (item.desc != null) {
            helper.tv_graphic_item_description.setVisibility(View.VISIBLE);
            helper.tv_graphic_item_description.setText(item.desc);
        } else {
            helper.tv_graphic_item_description.setVisibility(View.GONE);
        }
        // show tag
        helper.tv_graphic_item_tag.setEnabled(false);
        // The tag view is disabled above, so it does not react to touches in a draft row. A
        // present name is shown with a "# " prefix, e.g. "travel" becomes "# travel".
        if (item.tagName != null) {
            helper.tv_graphic_item_tag.setVisibility(View.VISIBLE);
            helper.tv_graphic_item_tag.setText("# " + item.tagName);
        } else {
            helper.tv_graphic_item_tag.setVisibility(View.GONE);
        }
        // show images
        helper.igvGraphicItemImages.setEnabled(false);
        List<String> srcList = item.coverSelectedPaths();
        List<String> images = new ArrayList<>();
        // A null or empty path list hides the grid, and images stays empty, so no tap listener is
        // set below.
        if (srcList != null && !srcList.isEmpty()) {
            helper.igvGraphicItemImages.setVisibility(View.VISIBLE);
            for (String image : srcList) {
                images.add(image);
                // Copying stops once three paths are in, so paths a, b, c, d, e show as a, b, c.
                if (images.size() >= 3) break;
            }
            helper.igvGraphicItemImages.setImagesData(images);
        } else {
            helper.igvGraphicItemImages.setVisibility(View.GONE);
        }
        // set click event for image
        if (!images.isEmpty()) {
            helper.igvGraphicItemImages.setOnClickChildViewListener(new ImageGridView.OnClickChildViewListener() {
                @Override
                public void onPreview(ImageView childView, int currentPosition, String currentUrl) {
                    if (mImageClickListener != null) {
                        mImageClickListener.onItemImageClick(helper.getAdapterPosition());
                    }
                }

                @Override
                public void onClickMask() {
                    if (mImageClickListener != null) {
                        mImageClickListener.onItemImageClick(helper.getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnImageClickListener {
        void onItemImageClick(int position);
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    static class DraftHolder extends BaseViewHolder {

        public CheckBox cbSelect;
        public TextView tv_graphic_item_issueTime;
        public TextView tv_graphic_item_issueResult;

        public TextView tv_graphic_item_description;
        public TextView tv_graphic_item_tag;
        public ImageGridView igvGraphicItemImages;

        public ConstraintLayout cl_graphic_item_bottom_layout;

        /**
         * Looks up each view once when the holder is created, so convert can reach them as fields.
         */
        public DraftHolder(View view) {
            super(view);
            cbSelect = view.findViewById(R.id.cb_select);
            tv_graphic_item_issueTime = view.findViewById(R.id.tv_graphic_item_issueTime);
            tv_graphic_item_issueResult = view.findViewById(R.id.tv_graphic_item_issueResult);
            tv_graphic_item_description = view.findViewById(R.id.tv_graphic_item_description);
            tv_graphic_item_tag = view.findViewById(R.id.tv_graphic_item_tag);
            igvGraphicItemImages = view.findViewById(R.id.igv_graphic_item_images);
            cl_graphic_item_bottom_layout = view.findViewById(R.id.cl_graphic_item_bottom_layout);
        }
    }
}
