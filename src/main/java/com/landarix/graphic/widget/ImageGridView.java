/*
 * Shows a list of image URLs as square tiles in a flow layout, with an optional "add" tile at the
 * end, optional delete buttons and an optional "+N" mask on the last visible tile. setImagesData
 * clears all children and keeps the caller's list object as the backing data. It then inflates one
 * tile per URL, up to showImageMaxLimit, loads each image with Glide, and appends the add tile
 * while the count is below the limit. Because preview tiles come first and the add tile comes
 * last, a tile's child index equals its position in the list. Click handlers look up that index at
 * click time and report it through OnClickChildViewListener. measureChild sizes every child as a
 * square.
 */
package com.landarix.graphic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.internal.FlowLayout;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.LibraryKit;
import com.landarix.graphic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * desc   : 图片网格布局
 * </pre>
 */
public class ImageGridView extends FlowLayout {

    private static final String TAG = "ImageGridView";

    /**
     * 限制显示最多的图片的数量
     */
    private int showImageMaxLimit = 18;

    /**
     * 是否开启默认添加图片的图标，在已选图片少于限制数量时显示
     */
    private boolean showAddIcon = false;
    /**
     * 是否展示删除功能
     */
    private boolean showDeleteIcon = false;
    /**
     * 是否展示图片最大数量的蒙版
     */
    private boolean showImageMaxMask = false;
    /**
     * 是否开启对单个图片的处理，单图长宽为容器的2/3
     */
    private boolean handleSingleItem = false;

    /**
     * Number of tiles per row; the lineColumn attribute overrides it and measureChild uses it to
     * divide the width.
     */
    private int column = 3;

    /**
     * Starts empty, so the add tile is the only child after init. setImagesData replaces it with
     * the caller's list itself, and deletes remove entries from that same list.
     */
    private List<String> images = new ArrayList<>();

    /**
     * May be null; every callback site checks it before calling.
     */
    private OnClickChildViewListener onClickChildViewListener;

    /**
     * 添加默认图标
     */
    private AddIconHolder addIconHolder;

    /**
     * 删除图标
     */
    private Drawable deleteIcon;

    public ImageGridView(Context context) {
        super(context);
        init(context, null);
    }

    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attribute defaults repeat the field defaults, so a missing attribute leaves
            // behaviour unchanged; the TypedArray must be recycled once it has been read.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageGridView);
            column = ta.getInteger(R.styleable.ImageGridView_lineColumn, 3);
            showDeleteIcon = ta.getBoolean(R.styleable.ImageGridView_showDeleteIcon, false);
            deleteIcon = ta.getDrawable(R.styleable.ImageGridView_deleteIcon);
            showImageMaxMask = ta.getBoolean(R.styleable.ImageGridView_showMask, false);
            showImageMaxLimit = ta.getInteger(R.styleable.ImageGridView_showMaxCount, 18);
            showAddIcon = ta.getBoolean(R.styleable.ImageGridView_showAddIcon, false);
            handleSingleItem = ta.getBoolean(R.styleable.ImageGridView_handleSingleImage, false);

            ta.recycle();
        }
        // With no data yet, this adds the add tile alone when showAddIcon is on and the limit is
        // above zero.
        appendAddIconView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Ignores the child's own layout params: each child gets the same computed size in both
        // dimensions, using the parent's modes.
        int showWidth = MeasureSpec.getSize(parentWidthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(parentWidthMeasureSpec);

        int showHeight = MeasureSpec.getSize(parentHeightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(parentHeightMeasureSpec);

        int widthL;
        // Example: for 1000px with line spacing 10 and 3 columns, a tile is (1000 - 20) / 3 =
        // 326px. A single image with handleSingleItem on gets (1000 / 3) * 2 = 666px.
        if (handleSingleItem && getData().size() == 1) {
            widthL = (showWidth / 3) * 2;
        } else {
            widthL = (showWidth - (getLineSpacing() * (column - 1))) / column;
        }

        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthL, modeWidth);
        // Height uses widthL too, so tiles are square.
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(widthL, modeHeight);
        super.measureChild(child, widthMeasureSpec, heightMeasureSpec);
    }

    private void appendAddIconView() {
        // The add tile is hidden once the list holds at least the limit, for example 18 of 18.
        if (!showAddIcon || images.size() >= showImageMaxLimit) return;

        if (addIconHolder == null) {
            addIconHolder = new AddIconHolder(getContext());
        }
        // An add tile that is already attached is not added again; removeAllViews in setImagesData
        // detaches it, so it can be re-added afterwards.
        if (addIconHolder.itemView.getParent() != null) return;

        // The holder inflates with a null parent, so layout params must be set here; measureChild
        // replaces the actual size anyway.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addIconHolder.itemView.setLayoutParams(params);
        addIconHolder.itemView.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            if (onClickChildViewListener != null) {
                onClickChildViewListener.onAdd();
            }
        });

        // Index -1 appends the tile after all preview tiles, which keeps child indexes equal to
        // list indexes.
        addView(addIconHolder.itemView, -1);
    }

    /**
     * 获取列表
     */
    public List<String> getData() {
        // Returns the live list, not a copy.
        return images;
    }

    /**
     * 设置列表然后刷新子视图
     *
     * @param images 图片地址列表
     */
    public void setImagesData(List<String> images) {
        // Removes old previews and the add tile before rebuilding, so no stale tiles remain.
        removeAllViews();

        this.images = images;
        createAndSetChildView(images);
        appendAddIconView();
    }

    private List<PreviewHolder> createAndSetChildView(List<String> images) {
        List<PreviewHolder> holders = new ArrayList<>();
        // Only the first showImageMaxLimit URLs get tiles; the rest are counted only by the mask
        // text.
        int min = Math.min(images.size(), showImageMaxLimit);
        for (int i = 0; i < min; i++) {
            String url = images.get(i);

            PreviewHolder holder = new PreviewHolder(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.itemView.setLayoutParams(params);

            // Inserting at i keeps previews in list order ahead of any add tile.
            addView(holder.itemView, i);
            setItemDataAndListener(holder, url);
        }
        return holders;
    }

    private void setItemDataAndListener(final PreviewHolder holder, String url) {
        // Uses the library-wide context for Glide rather than this view's context; failures show
        // the error placeholder.
        Glide.with(LibraryKit.getContext())
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.placeholder_loading)
                        .error(R.mipmap.placeholder_error)
                        .centerCrop())
                .into(holder.ivPreview);
        holder.ivPreview.setOnClickListener(v -> {
            // Index is read at click time, so it stays correct after earlier tiles are deleted.
            int index = indexOfChild(holder.itemView);
            if (onClickChildViewListener != null) {
                onClickChildViewListener.onPreview(holder.ivPreview, index, images.get(index));
            }
        });

        if (showDeleteIcon) {
            if (deleteIcon != null) {
                holder.ivDelete.setImageDrawable(deleteIcon);
            }
            holder.ivDelete.setVisibility(VISIBLE);

            holder.ivDelete.setOnClickListener(v -> {
                WidgetUtil.antiFastClick(v);
                // Resolves the list entry from the tile's current position, removes it by value,
                // notifies the listener, then drops the tile.
                int index = indexOfChild(holder.itemView);
                String image = images.get(index);
                images.remove(image);
                if (onClickChildViewListener != null) {
                    onClickChildViewListener.onDelete(index, image);
                }
                removeView(holder.itemView);

                // 删除前数据集合大小达到最大张选择限制时，恢复显示添加图标
                if (images.size() + 1 == showImageMaxLimit) {
                    appendAddIconView();
                }
            });
        } else {
            holder.ivDelete.setVisibility(GONE);
        }

        // The mask is shown only on the last allowed tile, and only when there are more images
        // than the limit. For example, 21 images with limit 18 put "+3" on the tile at index 17.
        if (getData().size() > showImageMaxLimit
                && showImageMaxMask
                && indexOfChild(holder.itemView) == showImageMaxLimit - 1) {
            holder.tvMask.setVisibility(VISIBLE);
            String text = "+" + (getData().size() - showImageMaxLimit);
            holder.tvMask.setText(text);
            holder.tvMask.setOnClickListener(v -> {
                WidgetUtil.antiFastClick(v);
                if (onClickChildViewListener != null) {
                    onClickChildViewListener.onClickMask();
                }
            });
        } else {
            holder.tvMask.setVisibility(GONE);
        }
    }

    /**
     * 获取指定索引的子视图
     *
     * @param index 索引
     * @return 子视图
     */
    public View getChildViewByPosition(int index) {
        // Can return the add tile when index points past the previews.
        return getChildAt(index);
    }

    public OnClickChildViewListener getOnClickChildViewListener() {
        return onClickChildViewListener;
    }

    public void setOnClickChildViewListener(OnClickChildViewListener onClickChildViewListener) {
        this.onClickChildViewListener = onClickChildViewListener;
    }

    /**
     * Only onPreview must be implemented; the other callbacks default to doing nothing.
     */
    public interface OnClickChildViewListener {
        void onPreview(ImageView view, int index, String image);

        default void onAdd() {
        }

        default void onDelete(int index, String image) {
        }

        default void onClickMask() {
        }
    }

    private static class AddIconHolder {
        public ConstraintLayout itemView;

        public AddIconHolder(Context context) {
            itemView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.graphic_image_grid_add_item, null);
        }
    }

    private static class PreviewHolder {
        public ConstraintLayout itemView;

        public ShapeableImageView ivPreview;
        public ImageView ivDelete;
        public TextView tvMask;

        public PreviewHolder(Context context) {
            // Inflated without a parent; callers set layout params before adding itemView.
            itemView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.graphic_image_grid_item, null);

            ivPreview = itemView.findViewById(R.id.iv_image);
            ivPreview.setBackgroundResource(R.drawable.basic_img_load_background_selector);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            tvMask = itemView.findViewById(R.id.tv_mask);
        }
    }
}
