/*
 * Binds a list of GraphicItemDto posts into a RecyclerView using two row kinds: an item whose
 * message has text becomes a delete row, and every other item becomes a full post card. A post
 * card shows the author, time, description, tag, image grid and counters, and its clicks lead to
 * the profile, detail, tag filter, follow, like, collect and image preview actions. The follow,
 * like and collect buttons get listeners only if setViewModels has supplied the matching object
 * before the row is bound. Successful follow, like and print actions change the bound item in
 * place and then publish it through GraphicItemUpdateVm. Following an author refreshes every row
 * by the same userId through the RecyclerView captured on attach, while delete rows only forward
 * the tap to OnItemChildClickListener.
 */
package com.landarix.graphic.mine.view.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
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
import com.landarix.graphic.widget.preview.ImagePathsBrowser;
import com.landarix.graphic.widget.preview.ImagePreviewHelper;

import java.util.ArrayList;
import java.util.List;

public class GraphicCollectIssueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "GraphicCollectIssueAdapter";

    /**
     * View type for a full post card, chosen when the item's message is null or empty.
     */
    private static final int ITEM_TYPE_BODY = 0;
    /**
     * View type for a delete row, chosen when the item's message has any text.
     */
    private static final int ITEM_TYPE_DELETE = 1;
    /**
     * Set in onAttachedToRecyclerView and used by updateListItemAttention to restyle visible rows,
     * so it is null until the adapter is attached.
     */
    private RecyclerView attachRecyclerView;
    private OnItemChildClickListener onItemChildClickListener;

    /**
     * Each of vmAuthor, vmLike and collectHelper may stay null; in that case setChildViewListener
     * leaves the matching button without a click listener.
     */
    private AuthorVm vmAuthor;
    private LikeVm vmLike;
    private CollectionVm vmCollection;
    private CollectHelper collectHelper;
    /**
     * Held by reference from the constructor or setData; neither calls a notify method, so the
     * caller must refresh the list after swapping or changing it.
     */
    private List<GraphicItemDto> data;

    public GraphicCollectIssueAdapter(List<GraphicItemDto> data) {
        this.data = data;
    }

    public List<GraphicItemDto> getData() {
        return data;
    }

    public void setData(List<GraphicItemDto> data) {
        this.data = data;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    /**
     * Takes effect only for rows bound after the call, because listeners are attached during
     * binding.
     */
    public void setViewModels(AuthorVm vmAuthor, LikeVm vmLike, CollectionVm vmCollection, CollectHelper collectHelper){
        this.vmAuthor = vmAuthor;
        this.vmLike = vmLike;
        this.vmCollection = vmCollection;
        this.collectHelper = collectHelper;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attachRecyclerView = recyclerView;
    }

    /**
     * Stops and hides a visible or running like animation when a post card leaves the window, so a
     * recycled card is not shown mid-animation.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof IssueViewHolder) {
            IssueViewHolder holder1 = (IssueViewHolder) holder;
            if (holder1.lavGraphicItemLike.getVisibility() == View.VISIBLE || holder1.lavGraphicItemLike.isAnimating()) {
                holder1.lavGraphicItemLike.cancelAnimation();
                holder1.lavGraphicItemLike.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For example, message "x" gives ITEM_TYPE_DELETE, while null or "" gives ITEM_TYPE_BODY.
     */
    @Override
    public int getItemViewType(int position) {
        if (!TextUtils.isEmpty(data.get(position).message)){
            return ITEM_TYPE_DELETE;
        }
        return  ITEM_TYPE_BODY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than ITEM_TYPE_DELETE inflates the post card layout.
        if (viewType == ITEM_TYPE_DELETE) {
            return new GraphicCollectIssueAdapter.DeleteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.graphic_mine_collect_delete_recycler_item, parent, false));
        } else {
            return new GraphicCollectIssueAdapter.IssueViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.graphic_mine_collect_issue_recycler_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the same rule as onCreateViewHolder, so each holder is cast to the class built for
        // that type.
        int itemType = getItemViewType(position);
        if (itemType == ITEM_TYPE_DELETE){
            bindDeleteView((DeleteViewHolder) holder, position);
        } else if (itemType == ITEM_TYPE_BODY) {
            bindDetailView((IssueViewHolder) holder, position);
        }
    }

    /**
     * Fills a recycled post card from the item at position; each optional view is set on both
     * branches, visible or gone, so the previous item's state does not carry over.
     */
    private void bindDetailView(IssueViewHolder holder, int position) {
        // Clears any like animation left from the previous item that used this holder.
        if (holder.lavGraphicItemLike.getVisibility() == View.VISIBLE || holder.lavGraphicItemLike.isAnimating()) {
            holder.lavGraphicItemLike.cancelAnimation();
            holder.lavGraphicItemLike.setVisibility(View.GONE);
        }
        GraphicItemDto item = data.get(position);
        GraphicItemDto graphicItemDto = data.get(position);
        // An empty photo URL falls back to the bundled default avatar with rounded corners;
        // otherwise the URL is loaded as given.
        if (TextUtils.isEmpty(graphicItemDto.userPhoto)) {
            GlideUtil.loadRoundedCorners(R.drawable.basic_personal_icon_avatar_sen, holder.ivGraphicItemAvatar, 50);
        } else {
            GlideUtil.load(graphicItemDto.userPhoto, holder.ivGraphicItemAvatar);
        }
        holder.tvGraphicItemName.setText(graphicItemDto.userName);
        // userLevel 2 hides both the level icon and the official tag; 0 shows both; any other
        // value, e.g. 1, shows only the icon. The name's maximum width is recomputed each time
        // with the tag's visibility passed in.
        if (graphicItemDto.userLevel != 2){
            holder.ivUserLevel.setVisibility(View.VISIBLE);
            if (graphicItemDto.userLevel == 0){
                holder.tvOfficialTag.setVisibility(View.VISIBLE);
                GraphicNameTagUtil.changeNameMaxWidth(holder.llName, holder.tvGraphicItemName, holder.tvOfficialTag, true);
            }else{
                holder.tvOfficialTag.setVisibility(View.GONE);
                GraphicNameTagUtil.changeNameMaxWidth(holder.llName, holder.tvGraphicItemName, holder.tvOfficialTag, false);
            }
        }else{
            holder.tvOfficialTag.setVisibility(View.GONE);
            holder.ivUserLevel.setVisibility(View.GONE);
            GraphicNameTagUtil.changeNameMaxWidth(holder.llName, holder.tvGraphicItemName, holder.tvOfficialTag, false);
        }
        holder.tvGraphicItemIssueTime.setText(GraphicTimeUtil.getGraphicTime(graphicItemDto.createTime));
        // The follow button is shown and styled only when isShow is true.
        holder.tvGraphicItemAttention.setVisibility(graphicItemDto.isShow ? View.VISIBLE : View.GONE);
        if (graphicItemDto.isShow) {
            GraphicItemAction.setAttentionStatus(graphicItemDto, holder.tvGraphicItemAttention);
        }
        holder.tvGraphicItemDescription.setText(graphicItemDto.materialDescription);
        if (TextUtils.isEmpty(graphicItemDto.tagName)){
            holder.tvGraphicItemTag.setVisibility(View.GONE);
        }else{
            holder.tvGraphicItemTag.setVisibility(View.VISIBLE);
            holder.tvGraphicItemTag.setText(NumberUtil.getShowTagText(graphicItemDto.tagName));
        }
        // Photo URLs are copied in order into a new list for the grid; with null or no photos the
        // grid is hidden and setImagesData is not called.
        List<String> urlList = new ArrayList<>();
        if (graphicItemDto.photos == null || graphicItemDto.photos.isEmpty()) {
            holder.igvGraphicItemImages.setVisibility(View.GONE);
        } else {
            holder.igvGraphicItemImages.setVisibility(View.VISIBLE);
            for (GraphicItemDto.PhotoItem photoVo : graphicItemDto.photos) {
                urlList.add(photoVo.photoUrl);
            }
            holder.igvGraphicItemImages.setImagesData(urlList);
        }
        // Counts go through NumberUtil formatting, and the selected state mirrors isLike and
        // isCollection so the button state matches the item.
        holder.tvGraphicItemPrintCount.setText(NumberUtil.getShowCountText(graphicItemDto.printNumber));
        holder.tvGraphicItemCollection.setText(NumberUtil.covertNumber(graphicItemDto.collectNumber));
        holder.tvGraphicItemLike.setText(NumberUtil.covertNumber(graphicItemDto.likeNumber));
        holder.tvGraphicItemLike.setSelected(graphicItemDto.isLike);
        holder.tvGraphicItemCollection.setSelected(graphicItemDto.isCollection);
        //单项点击事件处理
        setChildViewListener(holder, graphicItemDto);
    }

    /**
     * Attaches every click handler for one card. The lambdas capture item, so a callback that
     * finishes later still changes that same object even if the holder has been rebound.
     */
    private void setChildViewListener(final IssueViewHolder helper, final GraphicItemDto item) {
        helper.tvGraphicItemAttention.setEnabled(true);
        Resources resources = helper.itemView.getContext().getResources();
        // The row's context must be an AppCompatActivity; it is also the lifecycle owner for the
        // like LiveData observer below.
        final AppCompatActivity context = (AppCompatActivity) helper.itemView.getContext();
        helper.tvGraphicItemAttention.setEnabled(true);
        // Name and avatar share one handler that opens the author's profile by userId.
        final View.OnClickListener personalClickListener = v -> {
            WidgetUtil.antiFastClick(v);
            GraphicMineInfoActivity.startGraphicMineInfoActivity(context, item.userId);
        };
        helper.tvGraphicItemName.setOnClickListener(personalClickListener);
        helper.ivGraphicItemAvatar.setOnClickListener(personalClickListener);
        // A tap anywhere else on the card opens the detail screen for a result with request code
        // 100.
        helper.itemView.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            GraphicDetailActivity.startForResult(context, item.id, 100);
        });
        if (vmAuthor != null) {
            // The button stays disabled until the callback arrives. On failure it is only
            // re-enabled; on success isAttention is flipped, every card by the same author is
            // synced, and the author is broadcast.
            helper.tvGraphicItemAttention.setOnClickListener(v -> {
                WidgetUtil.antiFastClick(v);
                v.setEnabled(false);
                vmAuthor.attentionByUserId(item.userId, new AuthorVm.AuthorStatusCallback() {
                    @Override
                    public void onStatus(boolean status) {
                        v.setEnabled(true);
                        if (!status) {
                            return;
                        }
                        item.isAttention = !item.isAttention;
                        GraphicItemAction.setAttentionStatus(item, v);
                        updateListItemAttention(item);
                        //发送 广播通知 变化
                        GraphicItemUpdateVm.updateAuthor(item.copyToAuthor());
                    }
                });
            });
        }
        //标签点击回调 == 和整个item的跳转是互斥的
        helper.tvGraphicItemTag.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            GraphicFilterByTagActivity.startByTag(context, new GraphicTag(item.tagId, item.tagName));
        });
        if (vmLike != null) {
            // The animation plays right away, before the server answers, and only when going from
            // not liked to liked. A null or false emission only re-enables the button; true lets
            // changeLikeCount update the item and the view, and then the item is broadcast.
            helper.tvGraphicItemLike.setOnClickListener(v -> {
                WidgetUtil.antiFastClick(v);
                v.setEnabled(false);
                if (!item.isLike) {
                    GraphicItemAction.likeAnimation(helper.lavGraphicItemLike);
                }
                vmLike.like(item.id).observe(context, isLike -> {
                    v.setEnabled(true);
                    if (isLike == null || !isLike) {
                        return;
                    }
                    GraphicItemAction.changeLikeCount(item, v);
                    //发送 广播通知 变化
                    GraphicItemUpdateVm.updateGraphic(item);
                });
            });
        }
        //收藏
        if (collectHelper != null) {
            // Collecting is left entirely to collectHelper, which receives the item and the tapped
            // view.
            helper.tvGraphicItemCollection.setOnClickListener(v -> {
                WidgetUtil.antiFastClick(v);
                //开始收藏操作
                collectHelper.startCollect(item, v);
            });
        }
        // Reads the URLs back from the grid; with none, no preview listener is set and the method
        // ends here.
        final List<String> urlList = helper.igvGraphicItemImages.getData();
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        helper.igvGraphicItemImages.setOnClickChildViewListener(new ImageGridView.OnClickChildViewListener() {
            @Override
            public void onPreview(final ImageView v, final int srcPosition, final String dataUrl) {
                //图片预览，指定图片源
                ImagePreviewHelper.startImagePreview((Activity) helper.itemView.getContext(), urlList,
                        v, srcPosition, true, (browser, newPosition) -> {
                            //左右滑动时，修改起始源View
                            final View srcApprView = helper.igvGraphicItemImages.getChildViewByPosition(newPosition);
                            // While swiping in the browser, the source view is moved to the grid
                            // cell at newPosition so it tracks the image shown.
                            browser.updateSrcView(srcApprView, (String) helper.igvGraphicItemImages.getData().get(newPosition));
                        }, new ImagePathsBrowser.PageImagePrintLister() {
                            @Override
                            public void onPrint(int position) {
                                //打印计数上报 广播更新状态
                                PrintVm.printCountIncrease(item.id);
                                // The local count is raised after reporting, e.g. 9 becomes 10, so
                                // the broadcast item carries the new number without a reload.
                                item.printNumber += 1;
                                //发送 广播通知 变化
                                GraphicItemUpdateVm.updateGraphic(item);
                            }
                        });
            }

            @Override
            public void onClickMask() {
                // Tapping the grid's mask opens the same detail screen as a tap on the card.
                GraphicDetailActivity.startForResult((Activity) helper.itemView.getContext(), item.id, 100);
            }
        });
    }

    /**
     * Copies the follow state to every item with the same userId, e.g. three posts by one author
     * all change together, and restyles only the cards currently laid out; other rows pick up the
     * value when next bound. Each item's userId must be non-null, since equals is called on it.
     */
    private void updateListItemAttention(GraphicItemDto attentionItem){
        for (int i = 0; i < getData().size(); i++){
            GraphicItemDto item = getData().get(i);
            if (item.userId.equals(attentionItem.userId)){
                item.isAttention = attentionItem.isAttention;
                RecyclerView.ViewHolder viewHolder = attachRecyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof IssueViewHolder){
                    GraphicItemAction.setAttentionStatus(item, ((IssueViewHolder)viewHolder).tvGraphicItemAttention);
                }
            }
        }
    }

    /**
     * Only the confirm button reacts. The listener reports the position captured at bind time and
     * reads the item from data at tap time.
     */
    private void bindDeleteView(DeleteViewHolder holder, final int position) {
        GraphicItemDto dto = data.get(position);
        holder.tvDelete.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            if (onItemChildClickListener != null){
                onItemChildClickListener.onDelete(position, data.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    /**
     * Receives delete taps from delete rows; without a listener, those taps do nothing.
     */
    public interface OnItemChildClickListener{
        void onDelete(int position, GraphicItemDto dto);
    }

    public static class IssueViewHolder extends BaseViewHolder {

        public ConstraintLayout ctlGraphicItemHeader;                       //item头部整体父容器
        public ShapeableImageView ivGraphicItemAvatar;                 //item - 头像
        public TextView tvGraphicItemName;                             //item - 姓名
        public TextView tvGraphicItemIssueTime;                        //item - 发放时间
        public TextView tvGraphicItemAttention;                     //item - 关注
        public TextView ivGraphicItemIssueResult;                      //item - 系统的发放结果
        public ConstraintLayout ctlGraphicItemDesParent;                    //item 文字和图片父容器
        public TextView tvGraphicItemDescription;                      //item - 发放描述
        public TextView tvGraphicItemTag;                              //item - 标签
        public ImageGridView igvGraphicItemImages;                     //item - 图片列表(相册列表样式、地址集合)
        public ConstraintLayout ctlGraphicItemFooter;                       //item底部整体父容器
        public TextView tvGraphicItemPrintCount;                       //item - 打印数
        public TextView tvGraphicItemLike;                             //item - 点赞数
        public TextView tvGraphicItemCollection;                       //item - 收藏数
        public LottieAnimationView lavGraphicItemLike;               //item - 点赞的动画
        /**
         * Name row, level icon and official tag, which bindDetailView toggles together based on
         * userLevel.
         */
        public LinearLayout llName;
        public ImageView ivUserLevel;
        public TextView tvOfficialTag;

        public IssueViewHolder(View view) {
            super(view);
            ctlGraphicItemHeader = view.findViewById(R.id.ctl_graphic_header);
            ivGraphicItemAvatar = view.findViewById(R.id.iv_graphic_item_avatar);
            tvGraphicItemName = view.findViewById(R.id.tv_graphic_item_name);
            tvGraphicItemIssueTime = view.findViewById(R.id.tv_graphic_item_issueTime);
            tvGraphicItemAttention = view.findViewById(R.id.tv_graphic_item_attention);
            ivGraphicItemIssueResult = view.findViewById(R.id.tv_graphic_item_issueResult);
            ctlGraphicItemDesParent = view.findViewById(R.id.ctl_graphic_item_desc_content);
            tvGraphicItemDescription = view.findViewById(R.id.tv_graphic_item_description);
            tvGraphicItemTag = view.findViewById(R.id.tv_graphic_item_tag);
            igvGraphicItemImages = view.findViewById(R.id.igv_graphic_item_images);
            ctlGraphicItemFooter = view.findViewById(R.id.ctl_graphic_item_footer);
            tvGraphicItemPrintCount = view.findViewById(R.id.tv_graphic_item_print_count);
            tvGraphicItemLike = view.findViewById(R.id.tv_graphic_item_like);
            tvGraphicItemCollection = view.findViewById(R.id.tv_graphic_item_collection);
            lavGraphicItemLike = view.findViewById(R.id.lav_graphic_item_like);
            llName = view.findViewById(R.id.ll_name);
            ivUserLevel = view.findViewById(R.id.iv_user_level);
            tvOfficialTag = view.findViewById(R.id.tv_official_tag);
        }
    }

    /**
     * Holds only the confirm button of a delete row.
     */
    public static class DeleteViewHolder extends RecyclerView.ViewHolder {
        TextView tvDelete;

        public DeleteViewHolder(View view) {
            super(view);
            tvDelete = view.findViewById(R.id.tv_delete_confirm);
        }
    }
}
