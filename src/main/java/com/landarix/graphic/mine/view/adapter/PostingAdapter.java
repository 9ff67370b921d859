/*
 * Binds a user's postings into a RecyclerView, one card per item showing time, description, tag,
 * an image grid and a publish-status label. In manager mode, set by setManagerMode, each card
 * shows a checkbox whose state is read from and written to the caller-supplied dataSelectStatus
 * array at the item's position. Outside manager mode, taps on the card and on the tag go to the
 * OnItemClickListener instead. Image taps open a preview, and a tap on the grid's mask opens the
 * review screen for that posting. Changing the mode or the selection array redraws nothing by
 * itself, so the caller must notify the adapter afterwards.
 */
package com.landarix.graphic.mine.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.graphic.R;
import com.landarix.graphic.mine.view.activity.GraphicMineDetailReviewActivity;
import com.landarix.graphic.model.api.dto.UserPostingInfo;
import com.landarix.graphic.util.GraphicTimeUtil;
import com.landarix.graphic.vm.PrintVm;
import com.landarix.graphic.widget.ImageGridView;
import com.landarix.graphic.widget.preview.ImagePreviewHelper;

import java.util.ArrayList;
import java.util.List;

public class PostingAdapter extends RecyclerView.Adapter {
    public static final String TAG_MANAGER_CHANGE = "managerMode";
    private boolean managerMode = false;

    private ArrayList<UserPostingInfo> datalist;

    /**
     * Indexed by adapter position. While managerMode is true it must be at least as long as
     * datalist, because onBindViewHolder reads and writes dataSelectStatus[position] for every
     * bound row.
     */
    private boolean[] dataSelectStatus;
    private OnItemClickListener onItemClickListener;

    public PostingAdapter(ArrayList<UserPostingInfo> datalist) {
        this.datalist = datalist;
    }

    /**
     * Callbacks fire only when a listener is set. OnItemClick and OnTagClick fire only outside
     * manager mode, and OnTagClick never fires for status 3 postings, whose tag click setMask
     * replaces. onSelectCheck fires only in manager mode, after the new state is already stored in
     * dataSelectStatus.
     */
    public interface OnItemClickListener {
        void OnItemClick(UserPostingInfo info);

        void OnTagClick(UserPostingInfo info);

        void onSelectCheck(int position);

    }
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public boolean isManagerMode() {
        return managerMode;
    }
    
    /**
     * Only stores the flag; bound rows keep their old checkbox and click behaviour until they are
     * rebound.
     */
    public void setManagerMode(boolean managerMode) {
        this.managerMode = managerMode;
    }

    public void setDataSelectStatus(boolean[] dataSelectStatus) {
        this.dataSelectStatus = dataSelectStatus;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemCardview = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.graphic_mine_posting_recycler_item, parent, false);
        return new PostingViewHolder(itemCardview);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates PostingViewHolder instances.
        PostingViewHolder viewHolder = (PostingViewHolder) holder;
        //获取postingInfo对象
        final UserPostingInfo userPostingInfo = datalist.get(position);

        //图文底部view默认隐藏
        viewHolder.cl_graphic_item_bottom_layout.setVisibility(View.GONE);
        // Cleared before setChecked below because a recycled holder still carries the listener
        // from its previous position; otherwise setChecked would write that old position's entry
        // and fire onSelectCheck for it.
        viewHolder.cbSelect.setOnCheckedChangeListener(null);
        //启用复选框
        if (managerMode) {
            //设置复选框可用
            viewHolder.cbSelect.setVisibility(View.VISIBLE);
            //设置是否选中
            viewHolder.cbSelect.setChecked(dataSelectStatus[position]);
            //设置选中回调
            viewHolder.cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The position is captured at bind time, so the write goes to the row's index as
                // of its last bind.
                dataSelectStatus[position] = isChecked;
                if (onItemClickListener != null) {
                    onItemClickListener.onSelectCheck(position);
                }
            });
            //点击图文条目就等同于点击复选框
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling the box goes through the checked-change listener above, so a card
                    // tap updates dataSelectStatus and fires onSelectCheck exactly as a direct
                    // check does.
                    viewHolder.cbSelect.setChecked(!viewHolder.cbSelect.isChecked());
                }
            });
        } else {
            //隐藏复选框
            viewHolder.cbSelect.setVisibility(View.GONE);
            //图文条目点击回调
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(userPostingInfo);
                    }
                }
            });
        }

        //图文发布时间格式化设置
        viewHolder.tv_graphic_item_issueTime.setText(GraphicTimeUtil.getGraphicTime(userPostingInfo.createTime));
        //图文文字描述
        viewHolder.tv_graphic_item_description.setText(userPostingInfo.materialDescription);
        //图文标签内容
        viewHolder.tv_graphic_item_tag.setText("# " + userPostingInfo.tagName);
        //点击标签回调
        if (managerMode) {
            // Cleared explicitly so a recycled holder does not keep a tag listener left over from
            // a non-manager bind.
            viewHolder.tv_graphic_item_tag.setOnClickListener(null);
        } else {
            viewHolder.tv_graphic_item_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnTagClick(userPostingInfo);
                    }
                }
            });
        }
        //图片数据列表，图片查看器与多图适配器共用
        final List<String> urlList = new ArrayList<>();
        //设置图文多图数据
        if (userPostingInfo.photos != null && !userPostingInfo.photos.isEmpty()) {
            // The same urlList instance feeds the grid here and the preview below, so a grid
            // child's index matches its preview page. A null or empty photos list hides the grid
            // and leaves urlList empty, which skips registering the click listener.
            viewHolder.igvGraphicItemImages.setVisibility(View.VISIBLE);
            for (UserPostingInfo.Photo photo : userPostingInfo.photos) {
                urlList.add(photo.photoUrl);
            }
            viewHolder.igvGraphicItemImages.setImagesData(urlList);
        } else {
            viewHolder.igvGraphicItemImages.setVisibility(View.GONE);
        }
        //图片点击回调
        if (!urlList.isEmpty()) {
            // Inside onPreview, the position parameter is the tapped image's index in the grid,
            // shadowing the adapter position; it becomes the preview's starting page. When the
            // user swipes to newPosition, the bridge hands the browser the grid child and path at
            // that index so its source view follows the swipe.
            viewHolder.igvGraphicItemImages.setOnClickChildViewListener(new ImageGridView.OnClickChildViewListener() {
                @Override
                public void onPreview(ImageView ivPhoto, int position, String thePath) {
                    //启动图片浏览器
                    ImagePreviewHelper.startImagePreview(
                            (Activity) viewHolder.itemView.getContext(),
                            urlList,
                            ivPhoto,
                            position,
                            true,
                            //设置ImagePathsBrowser的桥接操作回调，当用户滑动图片时获取动画执行的源view，在这里需要根据position获取到原始的ImageView
                            (imagePathsBrowser, newPosition) -> imagePathsBrowser.updateSrcView(
                                    viewHolder.igvGraphicItemImages.getChildViewByPosition(newPosition),
                                    (String) viewHolder.igvGraphicItemImages.getData().get(newPosition)),
                            //预览回调，增加打印次数
                            finalPosition -> PrintVm.printCountIncrease(userPostingInfo.id)
                    );
                }

                /**
                 * 点击蒙板回调，每张图处理都是相同的，这里不需要参数
                 *
                 */
                @Override
                public void onClickMask() {
                    //启动查看界面
                    GraphicMineDetailReviewActivity.startForResult((Activity) holder.itemView.getContext(), userPostingInfo.id, 100);
                }

            });
        }

        //发布状态相关处理
        switch (userPostingInfo.status) {
            // The selected and activated flags on the label tell the looks apart. Status 2 shows
            // the reviewing text with selected true and activated false, at full opacity.
            case 2://发布中
                viewHolder.tv_graphic_item_issueResult.setText(R.string.graphic_mine_reviewing);
                //初始化失败样式
                viewHolder.tv_graphic_item_issueResult.setActivated(false);
                //设置选中状态
                viewHolder.tv_graphic_item_issueResult.setSelected(true);
                //可视
                viewHolder.tv_graphic_item_issueResult.setVisibility(View.VISIBLE);
                //初始化失败的view蒙层
                setMask(viewHolder, false);
                break;
            // Status 3 flips both flags and has setMask dim time, description, tag and images to
            // half opacity. setMask also swallows tag clicks; since it runs after the tag listener
            // was set above, it overrides that listener in either mode.
            case 3://失败
                viewHolder.tv_graphic_item_issueResult.setText(R.string.graphic_mine_review_failed);
                //初始化失败设置
                viewHolder.tv_graphic_item_issueResult.setSelected(false);
                //设置激活状态
                viewHolder.tv_graphic_item_issueResult.setActivated(true);
                viewHolder.tv_graphic_item_issueResult.setVisibility(View.VISIBLE);
                //添加失败的view蒙
                setMask(viewHolder, true);
                break;
            // Any status other than 2 or 3 counts as published. The label gets the success text
            // but is INVISIBLE, so it still takes its space in the layout.
            default:
                viewHolder.tv_graphic_item_issueResult.setText(R.string.graphic_mine_review_success);
                viewHolder.tv_graphic_item_issueResult.setSelected(false);
                viewHolder.tv_graphic_item_issueResult.setVisibility(View.INVISIBLE);
                //初始化发布成功的view蒙层
                setMask(viewHolder, false);
                break;
        }
    }

    /**
     * Looks up each child view once in the constructor so every bind reuses the references.
     */
    public class PostingViewHolder extends RecyclerView.ViewHolder {

        //复选框
        public CheckBox cbSelect;
        //发布时间
        public TextView tv_graphic_item_issueTime;
        //发布结果info
        public TextView tv_graphic_item_issueResult;

        //文字描述
        public TextView tv_graphic_item_description;
        //标签
        public TextView tv_graphic_item_tag;

        //图片区域
        public ImageGridView igvGraphicItemImages;

        //底部操作布局
        public ConstraintLayout cl_graphic_item_bottom_layout;

        public PostingViewHolder(View itemView) {
            super(itemView);
            //复选框
            cbSelect = itemView.findViewById(R.id.cb_select);
            //发布时间
            tv_graphic_item_issueTime = itemView.findViewById(R.id.tv_graphic_item_issueTime);
            //发布结果info
            tv_graphic_item_issueResult = itemView.findViewById(R.id.tv_graphic_item_issueResult);
            //文字描述
            tv_graphic_item_description = itemView.findViewById(R.id.tv_graphic_item_description);
            //标签
            tv_graphic_item_tag = itemView.findViewById(R.id.tv_graphic_item_tag);
            //图片
            igvGraphicItemImages = itemView.findViewById(R.id.igv_graphic_item_images);
            //底部操作布局
            cl_graphic_item_bottom_layout = itemView.findViewById(R.id.cl_graphic_item_bottom_layout);
        }
    }

    /**
     * 给view添加遮罩
     *
     * @param holder ViewHolder
     * @param isMask true：显示 false：隐藏
     */
    private void setMask(PostingViewHolder holder, boolean isMask) {
        // Every branch of the status switch calls this, so a recycled view that last showed a
        // failed posting is reset to alpha 1.0.
        setViewMask(holder.tv_graphic_item_issueTime, isMask);
        setViewMask(holder.tv_graphic_item_description, isMask);
        setViewMask(holder.tv_graphic_item_tag, isMask);
        setViewMask(holder.igvGraphicItemImages, isMask);
        //图文是失败时，标签始终禁用点击事件
        if (isMask) {
            // A no-op listener rather than null keeps the tag consuming the click, so nothing
            // reaches OnTagClick. It is not undone when isMask is false, because each bind
            // reassigns the tag listener before calling setMask.
            holder.tv_graphic_item_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {}
            });
        }
    }

    /**
     * 给View蒙层
     *
     * @param view   view
     * @param isMask 是否蒙
     */
    private void setViewMask(View view, boolean isMask) {
        if (isMask) {
            view.setAlpha(0.5f);
        } else {
            view.setAlpha(1.0f);
        }
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

}
