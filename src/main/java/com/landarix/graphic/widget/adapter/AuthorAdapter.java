/*
 * Binds recommended-author items into list rows. convert fills the avatar, the name with its level
 * icon and official tag, the description, a fans/collect/print summary and the follow button, then
 * attaches the row and follow click handlers. setVm has to be called before any follow button is
 * tapped, because the follow handler calls the stored AuthorVm when it is clicked. The follow
 * button is updated only after the view model reports success.
 */
package com.landarix.graphic.widget.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.landarix.basiclib.util.GlideUtil;
import com.landarix.graphic.R;
import com.landarix.graphic.mine.view.activity.GraphicMineInfoActivity;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.square.view.GraphicItemAction;
import com.landarix.graphic.square.vm.AuthorVm;
import com.landarix.graphic.util.GraphicNameTagUtil;
import com.landarix.graphic.util.NumberUtil;
import com.landarix.graphic.vm.GraphicItemUpdateVm;

import java.util.List;

/**
 * 推荐作者
 */
public class AuthorAdapter extends BaseQuickAdapter<GraphicItemDto, AuthorAdapter.AuthorHolder> {

    private static final String TAG = "AuthorAdapter";

    /**
     * Set through setVm and read only inside the follow click handler, so it can still be unset
     * while rows bind, but it must be set before a tap.
     */
    private AuthorVm vmAuthor;

    public AuthorAdapter(List<GraphicItemDto> data) {
        super(R.layout.graphic_square_recommend_author_recycler_item, data);
    }

    public void setVm(AuthorVm vmAuthor) {
        this.vmAuthor = vmAuthor;
    }

    @Override
    protected void convert(AuthorHolder helper, GraphicItemDto item) {
        // Registers the root and follow button ids with the base adapter's child-click mechanism;
        // the follow button also gets its own listener further down in convert.
        helper.addOnClickListener(R.id.ctl_graphic_author_root, R.id.tv_graphic_item_attention);

        // A null or empty photo URL falls back to the bundled default avatar, loaded with a corner
        // radius of 50; otherwise the URL itself is loaded.
        if (TextUtils.isEmpty(item.userPhoto)) {
            GlideUtil.loadRoundedCorners(R.drawable.basic_personal_icon_avatar_sen, helper.sivAvatar, 50);
        } else {
            GlideUtil.load(item.userPhoto, helper.sivAvatar);
        }

        helper.tvName.setText(item.userName);

        // 动态调整名字的宽度
        if (item.userLevel != 2) {
            // userLevel 2 hides both the level icon and the official tag; 0 shows both; any other
            // value shows only the icon. Each branch sets both visibilities because holders are
            // recycled. changeNameMaxWidth is told whether the tag is shown so the name's width
            // can allow for it.
            helper.ivUserLevel.setVisibility(View.VISIBLE);
            if (item.userLevel == 0) {
                helper.tvOfficialTag.setVisibility(View.VISIBLE);
                GraphicNameTagUtil.changeNameMaxWidth(helper.llName, helper.tvName, helper.tvOfficialTag, true);
            } else {
                helper.tvOfficialTag.setVisibility(View.GONE);
                GraphicNameTagUtil.changeNameMaxWidth(helper.llName, helper.tvName, helper.tvOfficialTag, false);
            }
        } else {
            helper.tvOfficialTag.setVisibility(View.GONE);
            helper.ivUserLevel.setVisibility(View.GONE);
            GraphicNameTagUtil.changeNameMaxWidth(helper.llName, helper.tvName, helper.tvOfficialTag, false);
        }

        // A null or empty description shows the default description string, so a recycled row
        // never keeps the previous author's text.
        if (!TextUtils.isEmpty(item.userDesc)) {
            helper.tvDesc.setText(item.userDesc);
        } else {
            helper.tvDesc.setText(helper.itemView.getResources().getString(R.string.graphic_square_recommend_author_desc_default));
        }

        // Each count is formatted by NumberUtil.covertNumber and followed by its localized label.
        // The three pairs are joined with two spaces, in the order fans, collected, printed.
        String fans = NumberUtil.covertNumber(item.fansNumber);
        String strFan = helper.itemView.getContext().getString(R.string.graphic_mine_fans);
        String collect = NumberUtil.covertNumber(item.collectNumber);
        String strCollect = helper.itemView.getContext().getString(R.string.graphic_common_collectioned);
        String print = NumberUtil.covertNumber(item.printNumber);
        String strPrint = helper.itemView.getContext().getString(R.string.graphic_common_printed);
        helper.tvInfo.setText(fans + strFan + "  " + collect + strCollect + "  " + print + strPrint);

        // isShow decides whether the follow button appears; its text and selected state are only
        // refreshed when it is visible.
        if (item.isShow) {
            helper.tvAttention.setVisibility(View.VISIBLE);
            updateAttentionStatus(helper, item);
        } else {
            helper.tvAttention.setVisibility(View.GONE);
        }

        // The listener is set again on each bind so the captured item.userId always belongs to the
        // row's current data.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GraphicMineInfoActivity.startGraphicMineInfoActivity(helper.itemView.getContext(), item.userId);
            }
        });

        helper.tvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives a success flag. On failure nothing changes. On success the
                // button is updated from the item, and an author copy of the item is passed to
                // GraphicItemUpdateVm.updateAuthor.
                vmAuthor.attention(item, (success) -> {
                    if (success) {
                        GraphicItemAction.setAttentionStatus(item, helper.tvAttention);
                        GraphicItemUpdateVm.updateAuthor(item.copyToAuthor());
                    }
                });
            }
        });
    }

    /**
     * The button's selected state and its label both follow isAttention: true gives the "followed"
     * string, false gives the "attention" string.
     */
    public void updateAttentionStatus(AuthorHolder holder, GraphicItemDto itemDto) {
        Resources resources = holder.itemView.getResources();
        holder.tvAttention.setSelected(itemDto.isAttention);
        if (itemDto.isAttention) {
            holder.tvAttention.setText(resources.getString(R.string.graphic_common_followed));
        } else {
            holder.tvAttention.setText(resources.getString(R.string.graphic_common_attention));
        }
    }

    /**
     * Looks up each child view once, when the holder is created, so convert only reads the cached
     * references.
     */
    public static class AuthorHolder extends BaseViewHolder {

        ShapeableImageView sivAvatar;
        TextView tvName;
        TextView tvDesc;
        TextView tvInfo;
        TextView tvAttention;
        public LinearLayout llName; // 名字父布局
        public ImageView ivUserLevel; // 用户等级图标
        public TextView tvOfficialTag; // 官方标签

        public AuthorHolder(View view) {
            super(view);
            sivAvatar = view.findViewById(R.id.iv_recommend_author_avatar);
            tvName = view.findViewById(R.id.tv_graphic_item_name);
            tvDesc = view.findViewById(R.id.tv_recommend_author_desc);
            tvInfo = view.findViewById(R.id.tv_recommend_author_info);
            tvAttention = view.findViewById(R.id.tv_graphic_item_attention);
            llName = (LinearLayout) itemView.findViewById(R.id.ll_name);
            ivUserLevel = (ImageView) itemView.findViewById(R.id.iv_user_level);
            tvOfficialTag = (TextView) itemView.findViewById(R.id.tv_official_tag);
        }

    }

}
