/*
 * Binds a list of FansUserInfo records to RecyclerView rows, each showing either a full profile
 * card or a placeholder for a deregistered user. onBindViewHolder reads the record at the position
 * and picks which of the two containers in the one inflated layout is visible. It then fills the
 * name, tags, counts, Glide avatar and follow button. Clicks are wrapped in LikeClickListener or
 * HeadClickListener and forwarded to the callbacks stored by the two setters. Those callbacks are
 * read only when a click happens, so they may be set after rows are bound.
 */
package com.landarix.graphic.mine.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.graphic.R;
import com.landarix.graphic.model.api.dto.FansUserInfo;
import com.landarix.graphic.util.GraphicNameTagUtil;

import java.util.List;

/**
 * Declared with the raw adapter type, so onBindViewHolder casts each holder to ViewHolder; this
 * holds because onCreateViewHolder only ever creates that class.
 */
public class FansUserInfoAdapter extends RecyclerView.Adapter {
    /**
     * Kept as the caller's list reference, not copied; getItemCount reads its size on every call,
     * so list changes appear once the adapter is notified.
     */
    private List<FansUserInfo> datalist;
    private OnLikeClickListener onLikeClickListener;
    private OnHeadClickListener onHeadClickListener;
    /**
     * Read only in onBindViewHolder and only compared with 1, where it decides whether a
     * deregistered user's button is hidden.
     */
    private int userListType;

    public FansUserInfoAdapter(List<FansUserInfo> datalist, int userListType) {
        this.datalist = datalist;
        this.userListType = userListType;
    }

    /**
     * Holds the record captured at bind time. Each click first goes through antiFastClick and is
     * dropped if no like callback has been set.
     */
    class LikeClickListener implements View.OnClickListener {
        private FansUserInfo fansUserInfo;

        public LikeClickListener(FansUserInfo fansUserInfo) {
            this.fansUserInfo = fansUserInfo;
        }

        @Override
        public void onClick(View v) {
            WidgetUtil.antiFastClick(v);
            if (onLikeClickListener != null) {
                onLikeClickListener.onLikeClick(fansUserInfo);
            }
        }
    }

    /**
     * Same pattern as LikeClickListener, but it forwards to the head callback, whose only method
     * is also named onLikeClick.
     */
    class HeadClickListener implements View.OnClickListener {
        private FansUserInfo fansUserInfo;

        public HeadClickListener(FansUserInfo fansUserInfo) {
            this.fansUserInfo = fansUserInfo;
        }

        @Override
        public void onClick(View v) {
            WidgetUtil.antiFastClick(v);
            if (onHeadClickListener != null) {
                onHeadClickListener.onLikeClick(fansUserInfo);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.graphic_mine_user_info_recycler_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        FansUserInfo fansUserInfo = datalist.get(position);
        // Deregistered users skip all profile fields and get only the placeholder container, and
        // their button depends on userListType.
        if (fansUserInfo.logoutUser) {
            if (1 == userListType) {
                //黑名单中的注销用户不显示按钮
                viewHolder.btFansLikeNoExist.setVisibility(View.GONE);
            } else {
                //粉丝和关注中的注销用户，设置已取关样式
                viewHolder.btFansLikeNoExist.setSelected(true);
                viewHolder.btFansLikeNoExist.setText(holder.itemView.getContext().getString(R.string.graphic_mine_attented));
                // The placeholder's button calls the like callback directly and then hides itself
                // with INVISIBLE, which keeps its layout space so the row does not shift.
                viewHolder.btFansLikeNoExist.setOnClickListener((V) -> {
                    onLikeClickListener.onLikeClick(fansUserInfo);
                    viewHolder.btFansLikeNoExist.setVisibility(View.INVISIBLE);
                });
            }
            // Both containers are set on every bind because a recycled holder may still show the
            // state left by the other branch.
            viewHolder.clNormal.setVisibility(View.GONE);
            viewHolder.clNoExist.setVisibility(View.VISIBLE);
            // The whole row still opens the user through the head callback, even for deregistered
            // users.
            viewHolder.itemView.setOnClickListener(new HeadClickListener(datalist.get(position)));
        } else {
            viewHolder.tv_fans_info_name.setText(fansUserInfo.userName);
            // Level 2 hides both the official tag and the level icon, and 0 shows both. Any other
            // value, such as 1, shows only the icon. changeNameMaxWidth is told whether the tag is
            // visible.
            if (fansUserInfo.userLevel == 2) {
                viewHolder.tvOfficialTag.setVisibility(View.GONE);
                viewHolder.ivUserLevel.setVisibility(View.GONE);
                GraphicNameTagUtil.changeNameMaxWidth(viewHolder.llName, viewHolder.tv_fans_info_name, viewHolder.tvOfficialTag, false);
            } else {
                viewHolder.ivUserLevel.setVisibility(View.VISIBLE);
                if (fansUserInfo.userLevel == 0) {
                    viewHolder.tvOfficialTag.setVisibility(View.VISIBLE);
                    GraphicNameTagUtil.changeNameMaxWidth(viewHolder.llName, viewHolder.tv_fans_info_name, viewHolder.tvOfficialTag, true);
                } else {
                    viewHolder.tvOfficialTag.setVisibility(View.GONE);
                    GraphicNameTagUtil.changeNameMaxWidth(viewHolder.llName, viewHolder.tv_fans_info_name, viewHolder.tvOfficialTag, false);
                }
            }
            // Only an exactly empty string is replaced by the default description text; any other
            // value is shown as given.
            viewHolder.tv_fans_info_desc.setText("".equals(fansUserInfo.userDesc) ? holder.itemView.getContext().getString(R.string.graphic_mine_desc) : fansUserInfo.userDesc);
            // Each count is joined with a resource suffix, so fansNumber 12 becomes "12" followed
            // by the graphic_mine_fans text.
            viewHolder.tv_fans_info_fans.setText(fansUserInfo.fansNumber + holder.itemView.getContext().getString(R.string.graphic_mine_fans));
            viewHolder.tv_fans_info_collection.setText(fansUserInfo.collectNumber + holder.itemView.getContext().getString(R.string.graphic_mine_be_collected));
            viewHolder.tv_fans_info_printed.setText(fansUserInfo.printNumber + holder.itemView.getContext().getString(R.string.graphic_mine_be_printed));
            // The selected state and the text both follow isAttention, so the button's look and
            // its label stay in step.
            viewHolder.bt_fans_like.setSelected(fansUserInfo.isAttention);
            if (fansUserInfo.isAttention) {
                viewHolder.bt_fans_like.setText(holder.itemView.getContext().getString(R.string.graphic_mine_attented));
            } else {
                viewHolder.bt_fans_like.setText(holder.itemView.getContext().getString(R.string.graphic_square_attention));
            }

            // isShow uses GONE rather than INVISIBLE, so a hidden follow button frees its space in
            // the row.
            if (fansUserInfo.isShow) {
                viewHolder.bt_fans_like.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bt_fans_like.setVisibility(View.GONE);
            }

            //头像
            Glide.with(holder.itemView.getContext())
                    .load(fansUserInfo.userPhoto)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.basic_personal_icon_avatar_sen)
                            .transform(new CenterCrop(), new RoundedCorners(ScreenUtil.dp2px(25))))
                    .into(viewHolder.iv_head_icon);

            // All three listeners are attached again on each bind so a recycled holder never fires
            // with the previous record.
            viewHolder.bt_fans_like.setOnClickListener(new LikeClickListener(datalist.get(position)));
            viewHolder.iv_head_icon.setOnClickListener(new HeadClickListener(datalist.get(position)));
            viewHolder.itemView.setOnClickListener(new HeadClickListener(datalist.get(position)));
        }
    }

    @Override
    public int getItemCount() {
        // No header or footer rows, so positions map one-to-one onto datalist indexes.
        return datalist.size();
    }

    public void setOnLikeClickListener(OnLikeClickListener onLikeClickListener) {
        this.onLikeClickListener = onLikeClickListener;
    }

    public interface OnLikeClickListener {
        void onLikeClick(FansUserInfo fansUserInfo);
    }

    public void setOnHeadClickListener(OnHeadClickListener onHeadClickListener) {
        this.onHeadClickListener = onHeadClickListener;
    }

    /**
     * Kept separate from OnLikeClickListener even with the same method name, so a head tap and a
     * follow tap can reach different handlers.
     */
    public interface OnHeadClickListener {
        void onLikeClick(FansUserInfo fansUserInfo);
    }

    /**
     * Looks up every child view once per inflated row, so later binds reuse the references instead
     * of searching the view tree.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_fans_info_name;
        TextView tv_fans_info_desc;
        ImageView iv_head_icon;
        TextView bt_fans_like;
        TextView tv_fans_info_fans;
        TextView tv_fans_info_collection;
        TextView tv_fans_info_printed;
        public LinearLayout llName;
        public ImageView ivUserLevel;
        public TextView tvOfficialTag;
        ConstraintLayout clNormal;
        ConstraintLayout clNoExist;
        TextView btFansLikeNoExist;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_head_icon = (ImageView) itemView.findViewById(R.id.iv_head_icon);
            bt_fans_like = (TextView) itemView.findViewById(R.id.bt_fans_like);
            tv_fans_info_desc = (TextView) itemView.findViewById(R.id.tv_fans_info_desc);
            // The name field is filled from the view whose id is tv_graphic_item_name.
            tv_fans_info_name = itemView.findViewById(R.id.tv_graphic_item_name);
            tv_fans_info_fans = (TextView) itemView.findViewById(R.id.tv_fans_info_fans);
            tv_fans_info_collection = (TextView) itemView.findViewById(R.id.tv_fans_info_collection);
            tv_fans_info_printed = (TextView) itemView.findViewById(R.id.tv_fans_info_printed);
            llName = itemView.findViewById(R.id.ll_name);
            ivUserLevel = itemView.findViewById(R.id.iv_user_level);
            tvOfficialTag = itemView.findViewById(R.id.tv_official_tag);
            clNormal = itemView.findViewById(R.id.cl_normal);
            clNoExist = itemView.findViewById(R.id.cl_no_exist);
            btFansLikeNoExist = itemView.findViewById(R.id.bt_fans_like_no_exist);
        }
    }
}
