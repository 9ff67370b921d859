/*
 * Binds the current user's published posts into rows that show the time, text, tag, photos and the
 * print, collection and like counts, and wires each row's actions. Photo taps open a full-screen
 * preview whose print callback raises the post's print count. A mask tap opens the detail screen,
 * and a tag tap opens the tag filter screen. Like and collection taps go through the objects given
 * to setVM, which must be called before rows are tapped. A like changes the shown count only after
 * the request reports success, and changed items are passed to GraphicItemUpdateVm.updateGraphic.
 */
package com.landarix.graphic.mine.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.graphic.R;
import com.landarix.graphic.databinding.GraphicMinePostingRecyclerItemBinding;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.model.api.dto.GraphicTag;
import com.landarix.graphic.square.view.CollectHelper;
import com.landarix.graphic.square.view.GraphicItemAction;
import com.landarix.graphic.square.view.activity.GraphicDetailActivity;
import com.landarix.graphic.square.view.activity.GraphicFilterByTagActivity;
import com.landarix.graphic.square.vm.AuthorVm;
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
 * 我的信息页面中的 【发布】
 */
public class MineInfoIssueAdapter extends BaseQuickAdapter<GraphicItemDto, MineInfoIssueAdapter.ItemHolder> {

    private AuthorVm vmAuthor;
    private LikeVm likeVm;
    private CollectionVm vmCollection;
    private CollectHelper collectHelper;

    public MineInfoIssueAdapter(@Nullable List<GraphicItemDto> data) {
        super(R.layout.graphic_mine_posting_recycler_item, data);
    }

    /**
     * If likeVm is null, rows get no like click handler. collectHelper is used on every collection
     * tap without a null check, so it must be set before then.
     */
    public void setVM(AuthorVm vmAuthor, LikeVm likeVm, CollectionVm vmCollection, CollectHelper collectHelper) {
        this.vmAuthor = vmAuthor;
        this.likeVm = likeVm;
        this.vmCollection = vmCollection;
        this.collectHelper = collectHelper;
    }

    @Override
    protected void convert(@NonNull ItemHolder helper, GraphicItemDto item) {
        // set click logic
        helper.addOnClickListener(R.id.ctl_graphic_item_root, R.id.tv_graphic_item_collection);
        // 设置发布时间
        helper.mLayoutBinding.tvGraphicItemIssueTime.setText(GraphicTimeUtil.getGraphicTime(item.createTime));
        // 设置日志内容
        helper.mLayoutBinding.tvGraphicItemDescription.setText(item.materialDescription);
        // 设置日志标签
        helper.mLayoutBinding.tvGraphicItemTag.setText("# " + item.tagName);
        // 设置日志图片
        List<String> srcList = new ArrayList<>();
        // Photo URLs are copied into srcList in their list order. With no photos the grid is
        // hidden and srcList stays empty, so no preview listener is set below.
        if (item.photos != null && !item.photos.isEmpty()) {
            helper.mLayoutBinding.igvGraphicItemImages.setVisibility(View.VISIBLE);
            for (GraphicItemDto.PhotoItem photo : item.photos) {
                srcList.add(photo.photoUrl);
            }
            helper.mLayoutBinding.igvGraphicItemImages.setImagesData(srcList);
        } else {
            helper.mLayoutBinding.igvGraphicItemImages.setVisibility(View.GONE);
        }
        // set click event for image
        if (!srcList.isEmpty()) {
            helper.mLayoutBinding.igvGraphicItemImages.setOnClickChildViewListener(
                    new ImageGridView.OnClickChildViewListener() {
                        @Override
                        public void onPreview(ImageView childView, int currentPosition, String currentUrl) {
                            // The context is cast to Activity, so rows must live inside an
                            // activity. The first callback runs when the previewer shows another
                            // page and returns the grid cell and URL at that page. For example,
                            // moving to position 1 gives the second cell and the second URL, so
                            // the previewer gets the source view that matches the page it shows.
                            ImagePreviewHelper.startImagePreview((Activity) helper.itemView.getContext(),
                                    srcList, childView, currentPosition, true, (previewer, position) -> {
                                        ImageView lastChildImage = helper.mLayoutBinding.igvGraphicItemImages.getChildViewByPosition(position);
                                        String lastUrl = (String) helper.mLayoutBinding.igvGraphicItemImages.getData().get(position);
                                        previewer.updateSrcView(lastChildImage, lastUrl);
                                    }, printedPosition -> {
                                        // Runs when a photo is printed from the preview. The
                                        // server count is raised, the local count goes up by one
                                        // so the row shows the new total when next bound, and the
                                        // changed item is passed on.
                                        PrintVm.printCountIncrease(item.id);
                                        item.printNumber += 1; // update print count in UI
                                        GraphicItemUpdateVm.updateGraphic(item);
                                    });
                        }

                        @Override
                        public void onClickMask() {
                            // Uses request code 100, the same code NoticeAdapter uses when it
                            // opens a post.
                            GraphicDetailActivity.startForResult((Activity) helper.itemView.getContext(), item.id, 100);
                        }
                    });
        }
        // 设置印刷数量
        helper.mLayoutBinding.tvGraphicItemPrintCount.setText(NumberUtil.getShowCountText(item.printNumber));
        // 设置收藏数量
        helper.mLayoutBinding.tvGraphicItemCollection.setText(NumberUtil.covertNumber(item.collectNumber));
        // 设置点赞数量
        helper.mLayoutBinding.tvGraphicItemLike.setText(NumberUtil.covertNumber(item.likeNumber));
        // 设置点赞状态(影响背景drawable、字体颜色)
        helper.mLayoutBinding.tvGraphicItemLike.setSelected(item.isLike);
        // The collection view's selected state follows isCollection, in the same way the like view
        // follows isLike above.
        helper.mLayoutBinding.tvGraphicItemCollection.setSelected(item.isCollection);
        // 标签点击事件
        helper.mLayoutBinding.tvGraphicItemTag.setOnClickListener(v ->
                GraphicFilterByTagActivity.startByTag(v.getContext(), new GraphicTag(item.tagId, item.tagName)));

        // 点赞组件
        if (likeVm != null) {
            helper.mLayoutBinding.tvGraphicItemLike.setOnClickListener(v -> {
                WidgetUtil.antiFastClick(v);

                // The animation plays only when going from not liked to liked, and it starts right
                // away, before the request answers.
                if (!item.isLike) {
                    GraphicItemAction.likeAnimation(helper.mLayoutBinding.lavGraphicLike);
                }

                // The context must be an AppCompatActivity to act as lifecycle owner. Only a
                // non-null true result changes the count through changeLikeCount and passes the
                // item on. False or null leaves the row unchanged.
                likeVm.like(item.id).observe((AppCompatActivity) helper.itemView.getContext(), ok -> {
                    if (ok != null && ok) {
                        GraphicItemAction.changeLikeCount(item, v);
                        GraphicItemUpdateVm.updateGraphic(item);
                    }
                });
            });
        }

        // 收藏组件
        helper.mLayoutBinding.tvGraphicItemCollection.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            // The collection request and its view update for this item and the tapped view are
            // left to collectHelper.
            collectHelper.startCollect(item, v);
        });
    }

    public static class ItemHolder extends BaseViewHolder {

        public GraphicMinePostingRecyclerItemBinding mLayoutBinding;

        public ItemHolder(View view) {
            super(view);
            // DataBindingUtil.bind attaches the generated binding to the inflated row and gives
            // typed access to its views through mLayoutBinding.
            mLayoutBinding = DataBindingUtil.bind(view);
        }
    }
}
