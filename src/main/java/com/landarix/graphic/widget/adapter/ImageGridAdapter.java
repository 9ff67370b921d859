/*
 * Shows a list of image URL strings as a grid of square cells, with behaviour set by a
 * ShowStrategy. Each cell loads its image through Glide, shows or hides a delete icon, and can
 * show a "+N" overlay when more images exist than are shown. Tapping an image opens
 * ImagePreviewHelper's browser over the full list. While browsing, the browser calls back with an
 * index, and the adapter looks up that index in the attached RecyclerView so the browser can link
 * back to the matching visible cell. Tapping the delete icon removes the item at the position it
 * was bound to.
 */
package com.landarix.graphic.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landarix.basicres.LibraryKit;
import com.landarix.graphic.R;
import com.landarix.graphic.widget.preview.ImagePreviewHelper;

import java.util.List;

public class ImageGridAdapter extends BaseQuickAdapter<String, ImageGridAdapter.ImageHolder> {

    private static final String TAG = "ImageGridAdapter";

    /**
     * Set in onAttachedToRecyclerView and cleared on detach; the preview callback uses it to find
     * the holder for a browsed index.
     */
    private RecyclerView attachRecycler;

    /**
     * 图片展示的策略设定
     */
    protected ShowStrategy showStrategy;

    /**
     * When no strategy is set, the adapter hides delete icons, shows no overlay and shows every
     * item.
     */
    public static class ShowStrategy {

        /**
         * 是否展示删除图标
         */
        public boolean showDeleteIcon;

        /**
         * 显示图片最大值时的提示
         */
        public boolean showImageMaxMask;

        /**
         * 展示最大图片
         */
        public int showImageMaxLimit;

        public ShowStrategy(boolean showDeleteIcon, boolean showImageMaxMask, int showImageMaxLimit) {
            this.showDeleteIcon = showDeleteIcon;
            this.showImageMaxMask = showImageMaxMask;
            this.showImageMaxLimit = showImageMaxLimit;
        }

        /**
         * 用于发布帖子的策略
         */
        public static ShowStrategy toIssue() {
            return new ShowStrategy(true, false, -1);
        }

        /**
         * 用于推荐界面图片展示
         */
        public static ShowStrategy toRecommend() {
            return new ShowStrategy(false, true, 9);
        }

        /**
         * 详情界面展示的策略
         */
        public static ShowStrategy toDetail() {
            return new ShowStrategy(false, false, -1);
        }

    }

    /**
     * This does not refresh the list, so set it before the first bind or call notifyDataSetChanged
     * afterwards.
     */
    public void setShowStrategy(ShowStrategy showStrategy) {
        this.showStrategy = showStrategy;
    }

    public ImageGridAdapter(List<String> data) {
        super(R.layout.graphic_square_image_grid_recycler_item, data);
    }

    @Override
    protected void convert(ImageHolder helper, String item) {
        // Registers the three child views with BaseQuickAdapter's item-child click dispatch.
        helper.addOnClickListener(R.id.iv_image, R.id.iv_delete, R.id.tv_mask);

        // Uses the library-wide context, shows a loading placeholder, falls back to an error image
        // on failure, and center-crops to fill the square cell.
        Glide.with(LibraryKit.getContext())
            .asBitmap()
            .load(item)
            .apply(new RequestOptions()
                .placeholder(R.mipmap.placeholder_loading)
                .error(R.mipmap.placeholder_error)
                .centerCrop())
            .into(helper.ivImage);

        if (showStrategy != null && showStrategy.showDeleteIcon) {
            helper.ivDelete.setVisibility(View.VISIBLE);
        } else {
            helper.ivDelete.setVisibility(View.GONE);
        }

        // The overlay appears only on the ninth cell (position 8) and only when the list has more
        // than 9 items; for example, 12 URLs give "+3", while exactly 9 show no overlay.
        if (getData().size() > 9
            && showStrategy != null &&
            showStrategy.showImageMaxMask &&
            helper.getAdapterPosition() == 8) {
            helper.tvMask.setVisibility(View.VISIBLE);
            String leftNum = "+" + (getData().size() - 9);
            helper.tvMask.setText(leftNum);
        } else {
            helper.tvMask.setVisibility(View.GONE);
        }
        setEvent(helper, item);
    }

    private void setEvent(ImageHolder helper, String item) {
        // Requires the item view's context to be an AppCompatActivity, otherwise the cast throws
        // ClassCastException.
        AppCompatActivity context = (AppCompatActivity) helper.itemView.getContext();
        // Captured at bind time; both listeners below act on this position.
        final int adapterPosition = helper.getAdapterPosition();
        helper.ivImage.setOnClickListener(v -> ImagePreviewHelper.startImagePreview(
            context,
            getData(),
            helper.ivImage,
            adapterPosition,
            false,
            (browser, index) -> {
                // If the browsed image's cell is visible, its ImageView is handed back as the
                // source view; otherwise null is passed with the URL.
                ImageHolder oldRecycleHolder = (ImageHolder) attachRecycler.findViewHolderForAdapterPosition(index);
                String imageUrl = getData().get(index);
                if (oldRecycleHolder != null) {
                    browser.updateSrcView(oldRecycleHolder.ivImage, imageUrl);
                } else {
                    browser.updateSrcView(null, imageUrl);
                }
            }));
        // remove updates the adapter data and notifies the change.
        helper.ivDelete.setOnClickListener(v -> remove(adapterPosition));
    }

    /**
     * With the overlay strategy, at most 9 cells are shown: 4 URLs give 4 cells, 15 give 9.
     * Otherwise the base count is used.
     */
    @Override
    public int getItemCount() {
        if (showStrategy != null && showStrategy.showImageMaxMask) {
            return Math.min(getData().size(), 9);
        }
        return super.getItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        attachRecycler = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        attachRecycler = null;
    }

    /**
     * Caches the cell's three views. It then posts a task that runs after the view is attached, so
     * the layout params exist, and copies their width into their height to make the cell square.
     */
    public static class ImageHolder extends BaseViewHolder {

        public ImageView ivImage;
        public ImageView ivDelete;
        public TextView tvMask;

        public ImageHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            tvMask = itemView.findViewById(R.id.tv_mask);

            itemView.post(() -> {
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.height = params.width;
                itemView.setLayoutParams(params);
            });
        }
    }

}
