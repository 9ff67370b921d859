/*
 * Binds graphic posts into list rows. convert first fills the views (fillViewData, which ends with
 * bindAboutChangedData) and then attaches listeners (setChildViewListener); this order matters
 * because the image-preview listener reads the grid data set during filling. The follow, like and
 * collect listeners are attached only when setViewModels supplied the matching object. The follow
 * handler uses the RecyclerView stored by onAttachedToRecyclerView to refresh every visible row by
 * the same author. Click handlers cast the row's context to an activity, so the list has to be
 * hosted directly in one.
 */
package com.landarix.graphic.widget.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.graphic.R;
import com.landarix.graphic.mine.view.activity.GraphicMineInfoActivity;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.model.api.dto.GraphicTag;
import com.landarix.graphic.square.view.CollectHelper;
import com.landarix.graphic.square.view.GraphicItemAction;
import com.landarix.graphic.square.view.activity.GraphicDetailActivity;
import com.landarix.graphic.square.view.activity.GraphicFilterByTagActivity;
import com.landarix.graphic.square.vm.AuthorVm;
import com.landarix.graphic.util.GraphicNameTagUtil;
import com.landarix.graphic.util.GraphicTimeUtil;
import com.landarix.graphic.util.NumberUtil;
import com.landarix.graphic.vm.CollectionVm;
import com.landarix.graphic.vm.GraphicItemUpdateVm;
import com.landarix.graphic.vm.LikeVm;
import com.landarix.graphic.vm.PrintVm;
import com.landarix.graphic.widget.ImageGridView;
import com.landarix.graphic.widget.preview.ImagePreviewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文天地列表适配器
 */
public class GraphicItemAdapter extends BaseQuickAdapter<GraphicItemDto, GraphicItemAdapter.GraphicItemHolder> {

    private static final String TAG = "GraphicItemAdapter";
    /**
     * Read when the tag is clicked; navigation also needs a non-zero tagId.
     */
    private boolean jumpFilterPage = true; // 是否跳转到过滤页面
    /**
     * When false, the issue-time field shows a placeholder string instead of the formatted
     * createTime.
     */
    private boolean needCovertTime = true; // 默认需要转换时间
    /**
     * Assigned in onAttachedToRecyclerView and used by updateListData to find on-screen holders.
     */
    private RecyclerView attachRecyclerView;

    private AuthorVm vmAuthor;
    private LikeVm vmLike;
    private CollectionVm vmCollection;
    /**
     * Handles collect taps; when it is null, no collect listener is attached.
     */
    private CollectHelper collectHelper;

    public GraphicItemAdapter(List<GraphicItemDto> data) {
        super(R.layout.graphic_detail_item_recycler_item, data);
    }

    /**
     * Listeners are attached at bind time from these fields, so rows bound before this call lack
     * the follow, like and collect listeners until they are bound again.
     */
    public void setViewModels(AuthorVm vmAuthor, LikeVm vmLike, CollectionVm vmCollection, CollectHelper collectHelper) {
        this.vmAuthor = vmAuthor;
        this.vmLike = vmLike;
        this.vmCollection = vmCollection;
        this.collectHelper = collectHelper;
    }

    public void enableJumpFilterPage(boolean jump) {
        this.jumpFilterPage = jump;
    }

    public void setNeedCovertTime(boolean needCovertTime) {
        this.needCovertTime = needCovertTime;
    }

    @Override
    public void onViewDetachedFromWindow(GraphicItemHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // 移出窗口时取消点赞动画并隐藏
        if (holder.lavGraphicItemLike.getVisibility() == View.VISIBLE || holder.lavGraphicItemLike.isAnimating()) {
            // A row can leave the window while the like animation is still visible or playing.
            // Stopping and hiding it here keeps a recycled holder from showing a stale animation
            // when it is reused.
            holder.lavGraphicItemLike.cancelAnimation();
            holder.lavGraphicItemLike.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so updateListData can look up visible holders by adapter position.
        this.attachRecyclerView = recyclerView;
    }

    @Override
    protected void convert(GraphicItemHolder holder, GraphicItemDto item) {
        // Filling must come first: setChildViewListener reads the image grid's data, which
        // fillViewData sets.
        fillViewData(holder, item);
        setChildViewListener(holder, item);
    }

    /**
     * The like click disables its button until a response arrives, so a recycled holder could
     * still be disabled; enabling the like and collect buttons at the start of every bind avoids
     * that.
     */
    private void fillViewData(GraphicItemHolder holder, GraphicItemDto item) {
        // 恢复点赞按钮可点击
        holder.tvGraphicItemLike.setEnabled(true);

        // 恢复收藏按钮可点击
        holder.tvGraphicItemCollection.setEnabled(true);

        if (TextUtils.isEmpty(item.userPhoto)) {
            GlideUtil.loadRoundedCorners(R.drawable.basic_personal_icon_avatar_sen, holder.ivGraphicItemAvatar, 50);
        } else {
            GlideUtil.load(item.userPhoto, holder.ivGraphicItemAvatar);
        }

        holder.tvGraphicItemName.setText(item.userName);

        // 动态调整名字的宽度
        if (item.userLevel != 2) {
            // Same rule as the author list: level 2 hides the icon and tag, 0 shows both, and any
            // other value shows only the icon. changeNameMaxWidth is told whether the tag is
            // visible.
            holder.ivUserLevel.setVisibility(View.VISIBLE);
            if (item.userLevel == 0) {
                holder.tvOfficialTag.setVisibility(View.VISIBLE);
                GraphicNameTagUtil.changeNameMaxWidth(holder.llName, holder.tvGraphicItemName, holder.tvOfficialTag, true);
            } else {
                holder.tvOfficialTag.setVisibility(View.GONE);
                GraphicNameTagUtil.changeNameMaxWidth(holder.llName, holder.tvGraphicItemName, holder.tvOfficialTag, false);
            }
        } else {
            holder.tvOfficialTag.setVisibility(View.GONE);
            holder.ivUserLevel.setVisibility(View.GONE);
            GraphicNameTagUtil.changeNameMaxWidth(holder.llName, holder.tvGraphicItemName, holder.tvOfficialTag, false);
        }

        if (needCovertTime) {
            holder.tvGraphicItemIssueTime.setText(GraphicTimeUtil.getGraphicTime(item.createTime));
        } else {
            holder.tvGraphicItemIssueTime.setText(holder.itemView.getResources().getString(R.string.graphic_square_newest_item_time_placeholder));
        }

        holder.tvGraphicItemDescription.setText(item.materialDescription);

        // The tag is hidden for a null or empty tagName; otherwise its text comes from
        // NumberUtil.getShowTagText.
        if (TextUtils.isEmpty(item.tagName)) {
            holder.tvGraphicItemTag.setVisibility(View.GONE);
        } else {
            holder.tvGraphicItemTag.setVisibility(View.VISIBLE);
            holder.tvGraphicItemTag.setText(NumberUtil.getShowTagText(item.tagName));
        }

        // Photo URLs are collected in list order. The grid's data is replaced only when photos
        // exist; otherwise the grid is just hidden.
        List<String> urlList = new ArrayList<>();
        if (item.photos != null && !item.photos.isEmpty()) {
            holder.igvGraphicItemImages.setVisibility(View.VISIBLE);
            for (GraphicItemDto.PhotoItem photo : item.photos) {
                urlList.add(photo.photoUrl);
            }
            holder.igvGraphicItemImages.setImagesData(urlList);
        } else {
            holder.igvGraphicItemImages.setVisibility(View.GONE);
        }

        bindAboutChangedData(holder, item);
    }

    /**
     * Binds the values that user actions can change: follow visibility and state, the print count
     * (through getShowCountText), the collect and like counts (through covertNumber), and the like
     * and collect selected states.
     */
    private void bindAboutChangedData(GraphicItemHolder holder, GraphicItemDto item) {
        holder.tvGraphicItemAttention.setVisibility(item.isShow ? View.VISIBLE : View.GONE);
        if (item.isShow) {
            GraphicItemAction.setAttentionStatus(item, holder.tvGraphicItemAttention);
        }
        holder.tvGraphicItemPrintCount.setText(NumberUtil.getShowCountText(item.printNumber));
        holder.tvGraphicItemCollection.setText(NumberUtil.covertNumber(item.collectNumber));
        holder.tvGraphicItemLike.setText(NumberUtil.covertNumber(item.likeNumber));
        holder.tvGraphicItemLike.setSelected(item.isLike);
        holder.tvGraphicItemCollection.setSelected(item.isCollection);
    }

    private void setChildViewListener(GraphicItemHolder holder, GraphicItemDto item) {
        holder.tvGraphicItemAttention.setEnabled(true);
        holder.tvGraphicItemLike.setEnabled(true);
        holder.tvGraphicItemLike.setEnabled(true);

        holder.itemView.getContext().getResources();
        // Throws ClassCastException if the row's context is not an AppCompatActivity. The activity
        // is also the lifecycle owner for the like observer and the launcher for detail and
        // profile pages.
        AppCompatActivity hostAct = (AppCompatActivity) holder.itemView.getContext();
        holder.tvGraphicItemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetUtil.antiFastClick(v);
                GraphicMineInfoActivity.startGraphicMineInfoActivity(hostAct, item.userId);
            }
        });

        holder.ivGraphicItemAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetUtil.antiFastClick(v);
                GraphicMineInfoActivity.startGraphicMineInfoActivity(hostAct, item.userId);
            }
        });

        holder.itemView.setOnClickListener((view) -> {
            WidgetUtil.antiFastClick(view);
            // Opens the detail page for a result with request code 100, the same code used by the
            // image grid's mask click.
            GraphicDetailActivity.startForResult(hostAct, item.id, 100);
        });

        if (vmAuthor != null) {
            // The button is disabled while the request runs and re-enabled in the callback
            // whatever the result. On success it updates this button, passes an author copy to
            // GraphicItemUpdateVm, and syncs the follow state of other rows by the same author.
            holder.tvGraphicItemAttention.setOnClickListener((view) -> {
                WidgetUtil.antiFastClick(view);
                view.setEnabled(false);
                vmAuthor.attention(item, (success) -> {
                    view.setEnabled(true);
                    if (success) {
                        GraphicItemAction.setAttentionStatus(item, view);
                        GraphicItemUpdateVm.updateAuthor(item.copyToAuthor());

                        updateListData(item);
                    }
                });
            });
        }

        holder.tvGraphicItemTag.setEnabled(true); // 恢复标签可点击
        holder.tvGraphicItemTag.setOnClickListener((view) -> {
            WidgetUtil.antiFastClick(view);
            // Navigation happens only when jumping is enabled and the item has a tag id; tagId 0
            // does nothing.
            if (jumpFilterPage && item.tagId != 0) {
                GraphicFilterByTagActivity.startByTag(hostAct, new GraphicTag(item.tagId, item.tagName));
            }
        });

        if (vmLike != null) {
            holder.tvGraphicItemLike.setOnClickListener((view) -> {
                WidgetUtil.antiFastClick(view);

                view.setEnabled(false); // 防止网络请求未完成时，多次点击

                // 只有在之前没有点赞的前提下，才添加点赞动画。
                if (!item.isLike) {
                    GraphicItemAction.likeAnimation(holder.lavGraphicItemLike);
                }

                // The LiveData is observed with the host activity's lifecycle. Any emission
                // re-enables the button, but only a non-null true updates the like count and state
                // and publishes the item through updateGraphic. Null or false leaves the row as it
                // was.
                vmLike.like(item.id).observe(hostAct, (isLike) -> {
                    view.setEnabled(true);

                    // 只有请求成功了，点赞框颜色才变化，而不是先变化，后请求接口
                    if (isLike != null && isLike) {
                        GraphicItemAction.changeLikeCount(item, view);
                        GraphicItemUpdateVm.updateGraphic(item);
                    }
                });
            });
        }

        if (collectHelper != null) {
            holder.tvGraphicItemCollection.setOnClickListener((view) -> {
                WidgetUtil.antiFastClick(view);
                // The collect request and the button's update are handled by CollectHelper, which
                // receives the item and the tapped view.
                collectHelper.startCollect(item, view);
            });
        }

        // 子View监听器
        List urlList = holder.igvGraphicItemImages.getData();
        // The preview listener is attached only when the grid holds URLs.
        if (urlList != null && !urlList.isEmpty()) {
            holder.igvGraphicItemImages.setOnClickChildViewListener(new ImageGridView.OnClickChildViewListener() {
                @Override
                public void onPreview(ImageView imageView, int position, String originUrl) {
                    // The first callback gives the preview browser the grid child and URL at the
                    // index it reports. The second runs for a viewed index: it calls
                    // PrintVm.printCountIncrease with the item id, raises the local printNumber
                    // (for example 5 becomes 6), and publishes the item.
                    ImagePreviewHelper.startImagePreview((Activity) holder.itemView.getContext(), urlList, imageView,
                            position, true, (imagePathBrowser, index) -> {
                                imagePathBrowser.updateSrcView(holder.igvGraphicItemImages.getChildViewByPosition(index),
                                        (String) holder.igvGraphicItemImages.getData().get(index));
                            }, (index) -> {
                                PrintVm.printCountIncrease(item.id);
                                item.printNumber++;
                                GraphicItemUpdateVm.updateGraphic(item);
                            });
                }

                @Override
                public void onClickMask() {
                    // Tapping the grid's mask opens the same detail page as a row click, with
                    // request code 100.
                    GraphicDetailActivity.startForResult((Activity) holder.itemView.getContext(),
                            item.id, 100);
                }
            });
        }
    }

    /**
     * Scans every item; each one whose userId equals the changed item's (the changed item
     * included) gets its isAttention value. For example, if the author appears at positions 2 and
     * 7, following at 2 also sets the flag at 7. Rows that are off screen have no holder, so they
     * pick up the flag on their next bind. userId must be non-null because equals is called on it.
     */
    private void updateListData(GraphicItemDto item) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).userId.equals(item.userId)) {
                getData().get(i).isAttention = item.isAttention;

                // 更新“关注”按钮
                GraphicItemAdapter.GraphicItemHolder holder = (GraphicItemAdapter.GraphicItemHolder) attachRecyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null && holder.tvGraphicItemAttention != null) {
                    GraphicItemAction.setAttentionStatus(getData().get(i), holder.tvGraphicItemAttention);
                }
            }
        }
    }

    // 创建数据持有类
    public static class GraphicItemHolder extends BaseViewHolder {

        public ConstraintLayout ctlGraphicItemHeader; // 头部父布局
        public ShapeableImageView ivGraphicItemAvatar; // 图文头像
        public TextView tvGraphicItemName; // 图文作者名字
        public TextView tvGraphicItemIssueTime; // 图文发表时间
        public TextView tvGraphicItemAttention; // 图文关注按钮
        public TextView ivGraphicItemIssueResult; // 图文发表结果
        public ConstraintLayout ctlGraphicItemDesParent; // 描述父布局
        public TextView tvGraphicItemDescription; // 图文文字描述
        public TextView tvGraphicItemTag; // 图文标签
        public ImageGridView igvGraphicItemImages; // 图文配图
        public ConstraintLayout ctlGraphicItemFooter; // 底部父布局
        public TextView tvGraphicItemPrintCount; // 打印次数
        public TextView tvGraphicItemLike; // 图文点赞
        public TextView tvGraphicItemCollection; // 图文收藏
        /**
         * The like animation, played on a like click when the item was not already liked and
         * cancelled when the row leaves the window.
         */
        public LottieAnimationView lavGraphicItemLike;

        public LinearLayout llName; // 名字父布局
        public ImageView ivUserLevel; // 用户等级图标
        public TextView tvOfficialTag; // 官方标签

        /**
         * Each lookup is cast to a fixed type, so the layout must contain every one of these ids
         * with a matching view type.
         */
        public GraphicItemHolder(View itemView) {
            super(itemView);

            ctlGraphicItemHeader = (ConstraintLayout) itemView.findViewById(R.id.ctl_graphic_header);
            ivGraphicItemAvatar = (ShapeableImageView) itemView.findViewById(R.id.iv_graphic_item_avatar);
            tvGraphicItemName = (TextView) itemView.findViewById(R.id.tv_graphic_item_name);
            tvGraphicItemIssueTime = (TextView) itemView.findViewById(R.id.tv_graphic_item_issueTime);
            tvGraphicItemAttention = (TextView) itemView.findViewById(R.id.tv_graphic_item_attention);
            ivGraphicItemIssueResult = (TextView) itemView.findViewById(R.id.tv_graphic_item_issueResult);
            ctlGraphicItemDesParent = (ConstraintLayout) itemView.findViewById(R.id.ctl_graphic_item_desc_content);
            tvGraphicItemDescription = (TextView) itemView.findViewById(R.id.tv_graphic_item_description);
            tvGraphicItemTag = (TextView) itemView.findViewById(R.id.tv_graphic_item_tag);
            igvGraphicItemImages = (ImageGridView) itemView.findViewById(R.id.igv_graphic_item_images);
            ctlGraphicItemFooter = (ConstraintLayout) itemView.findViewById(R.id.ctl_graphic_item_footer);
            tvGraphicItemPrintCount = (TextView) itemView.findViewById(R.id.tv_graphic_item_print_count);
            tvGraphicItemLike = (TextView) itemView.findViewById(R.id.tv_graphic_item_like);
            tvGraphicItemCollection = (TextView) itemView.findViewById(R.id.tv_graphic_item_collection);
            lavGraphicItemLike = (LottieAnimationView) itemView.findViewById(R.id.lav_graphic_item_like);
            llName = (LinearLayout) itemView.findViewById(R.id.ll_name);
            ivUserLevel = (ImageView) itemView.findViewById(R.id.iv_user_level);
            tvOfficialTag = (TextView) itemView.findViewById(R.id.tv_official_tag);
        }

    }

}
