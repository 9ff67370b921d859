/*
 * Lists nearby Wi-Fi networks: reload copies in a new list and redraws it, and each row shows the
 * name and a strength icon chosen from strengthLevel, and forwards taps with its entry to the
 * click callback.
 */
package com.landarix.print.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basicres.adapter.OnItemClick;
import com.landarix.print.R;
import com.landarix.print.api.product.dto.WifiInfoBean;

import java.util.ArrayList;
import java.util.List;

public class NearWifiAdapter extends RecyclerView.Adapter<NearWifiAdapter.VH>
    implements AdapterReloadable<WifiInfoBean> {
    private final Context mContext;
    private final int mLayoutId = R.layout.item_wifi_info;
    private final OnItemClick<WifiInfoBean> mOnItemClick;
    private final List<WifiInfoBean> mList = new ArrayList<>();

    public NearWifiAdapter(Context context, OnItemClick<WifiInfoBean> onItemClick) {
        mContext = context;
        mOnItemClick = onItemClick;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        // The separator under the last row is hidden but keeps its space, so with 4 networks only
        // position 3 hides it.
        holder.mLine.setVisibility(position==mList.size()-1?View.INVISIBLE:View.VISIBLE);
        WifiInfoBean infoBean=mList.get(position);
        holder.mTvWifiName.setText(infoBean.name);
        // Level 2 picks the strong icon and level 1 the middle one; any other value, including 0,
        // negative values or values above 2, falls back to the weak icon.
        if (infoBean.strengthLevel==2) {
            holder.mIvWifiState.setImageResource(R.drawable.wifi_icon_strong);
        }else if (infoBean.strengthLevel==1) {
            holder.mIvWifiState.setImageResource(R.drawable.wifi_icon_mid);
        }else {
            holder.mIvWifiState.setImageResource(R.drawable.wifi_icon_weak);
        }
        // The listener captures this row's entry at bind time, so a tap passes that WifiInfoBean
        // to the callback.
        holder.itemView.setOnClickListener(v -> {
            mOnItemClick.click(infoBean);
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void reload(List<WifiInfoBean> list) {
        mList.clear();
        // Copies the elements, so the caller can reuse or change its list without affecting what
        // is shown until the next reload.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    static class VH extends RecyclerView.ViewHolder {
        private TextView mTvWifiName;
        private ImageView mIvWifiState;
        private View mLine;

        public VH(@NonNull View itemView) {
            super(itemView);
            mTvWifiName = itemView.findViewById(R.id.tv_wifi_name);
            mIvWifiState = itemView.findViewById(R.id.iv_wifi_state);
            mLine = itemView.findViewById(R.id.line);
        }
    }
}
