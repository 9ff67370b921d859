/*
 * Lists device members in a RecyclerView: reload copies a new list into the adapter's own list and
 * redraws everything, and each bind fills name, phone, avatar, admin tag and divider from one
 * member. The admin flag, from the constructor or setAdmin, decides whether non-admin rows show an
 * arrow and whether a tap reaches the click callback; bind sets no listener on the current user's
 * row.
 */
package com.landarix.print.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.api.dto.DeviceMembersBean;
import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basicres.adapter.OnItemClick;
import com.landarix.print.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceUserAdapter extends RecyclerView.Adapter<DeviceUserAdapter.VH>
    implements AdapterReloadable<DeviceMembersBean> {
    private final Context mContext;
    /**
     * Not final because setAdmin changes it; bind reads it for the arrow, and the click lambda
     * reads it at tap time, so a change reaches taps at once but arrows only on the next bind.
     */
    private boolean mIsAdmin;
    private final int mLayoutId = R.layout.item_device_user;
    private final OnItemClick<DeviceMembersBean> mOnItemClick;
    private final List<DeviceMembersBean> mList = new ArrayList<>();
    private String mUserId = "";

    public DeviceUserAdapter(Context context, boolean isAdmin, OnItemClick<DeviceMembersBean> onItemClick) {
        mContext = context;
        mIsAdmin = isAdmin;
        mOnItemClick = onItemClick;
    }

    /**
     * Only stores the flag and requests no redraw, so arrows stay as drawn until rows are rebound,
     * for example by reload.
     */
    public void setAdmin(boolean admin) {
        mIsAdmin = admin;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        DeviceMembersBean bean = mList.get(position);
        // The current user's name gets a full-width （我） suffix, so name A is shown as A（我）.
        holder.mTvNickname.setText(bean.isMe() ? (bean.userName + "（我）") : bean.userName);
        holder.mTvPhoneNumber.setText(bean.userPhone);
        // An administrator row always shows the tag and never the arrow; other rows show the arrow
        // only when the viewer is admin.
        if (bean.isAdministrator()) {
            holder.mTvAdministratorTag.setVisibility(View.VISIBLE);
            holder.mIvArrow.setVisibility(View.GONE);
        } else {
            holder.mTvAdministratorTag.setVisibility(View.GONE);
            holder.mIvArrow.setVisibility(mIsAdmin ? View.VISIBLE : View.GONE);
        }
        // A null or empty image URL falls back to the built-in avatar, set explicitly so a
        // recycled view does not keep another member's picture.
        if (TextUtils.isEmpty(bean.userImg)) {
            holder.mIvAva.setImageResource(R.drawable.basic_personal_icon_avatar_sen);
        } else {
            GlideUtil.load(bean.userImg, holder.mIvAva);
        }
        // Hides the divider on the last row only, so with 3 members only position 2 hides it;
        // INVISIBLE keeps the row height unchanged.
        holder.mDivider.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        if (!bean.isMe()) {
            holder.itemView.setOnClickListener(v -> {
                if (mIsAdmin) {
                    mOnItemClick.click(bean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void reload(List<DeviceMembersBean> list) {
        mList.clear();
        // Copies the elements, so later changes to the caller's list do not alter the adapter
        // until the next reload.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    static class VH extends RecyclerView.ViewHolder {
        private ImageFilterView mIvAva;
        private TextView mTvNickname;
        private TextView mTvPhoneNumber;
        private TextView mTvAdministratorTag;
        private ImageView mIvArrow;
        private View mDivider;

        public VH(@NonNull View itemView) {
            super(itemView);
            mIvAva = itemView.findViewById(R.id.iv_ava);
            mTvNickname = itemView.findViewById(R.id.tv_nickname);
            mTvPhoneNumber = itemView.findViewById(R.id.tv_phone_number);
            mTvAdministratorTag = itemView.findViewById(R.id.tv_administrator_tag);
            mIvArrow = itemView.findViewById(R.id.iv_arrow);
            mDivider = itemView.findViewById(R.id.divider);
        }
    }
}
