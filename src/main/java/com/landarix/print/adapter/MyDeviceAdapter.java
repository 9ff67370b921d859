/*
 * Shows the user's bound printers, each wrapped with two mutable flags, hasConnected and
 * canConnect, that decide the row's look and which callback a row tap fires. reload replaces the
 * list, and changeConnectedState, changeDisconnectedState, makeItemCanConnect and clearState
 * change the flags in place and notify the affected rows; changeConnectedState also moves the
 * connected device to the top. getList hands out the adapter's own list, so edits to it change
 * what is shown without any notify.
 */
package com.landarix.print.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.api.dto.BindingDeviceBean;
import com.landarix.basiclib.manager.NetworkManager;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basiclib.vo.ConnectedDeviceVo;
import com.landarix.basicres.LibraryKit;
import com.landarix.print.PrinterUtil;
import com.landarix.print.R;
import com.landarix.printkit.PrintModelCollections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyDeviceAdapter extends RecyclerView.Adapter<MyDeviceAdapter.VH>
    implements AdapterReloadable<ConnectedDeviceVo> {
    private final Context mContext;
    private final List<ConnectedDeviceVo> mList = new ArrayList<>();
    private final int layoutId = R.layout.item_my_device;
    private final NetworkManager mNetworkManager;
    /**
     * Fired by a row tap when the device is not connected; mOnItemSetting is fired by a row tap
     * when it is connected, and by the settings icon in every state.
     */
    private final OnItemClick mOnItemConnect;
    private final OnItemClick mOnItemSetting;

    public MyDeviceAdapter(Context context, NetworkManager networkManager,
                           OnItemClick onItemConnect, OnItemClick onItemSetting) {
        mContext = context;
        mNetworkManager = networkManager;
        mOnItemConnect = onItemConnect;
        mOnItemSetting = onItemSetting;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        ConnectedDeviceVo item = mList.get(position);
        BindingDeviceBean bindingDeviceBean = item.bean;
        // A null bluetooth name is passed as an empty string for the picture lookup, while the
        // model text is set from the raw name.
        holder.ivPicture.setImageResource(PrinterUtil.getPrinterMipmap(bindingDeviceBean.bluetoothName==null?"":bindingDeviceBean.bluetoothName));     //设置打印机图片
        holder.tvModel.setText(bindingDeviceBean.bluetoothName);     //设置型号
        holder.tvMac.setText(bindingDeviceBean.deviceMac);     //设置蓝牙地址
        holder.mTvAdministratorTag.setVisibility(bindingDeviceBean.isAdministrator() ? View.VISIBLE : View.INVISIBLE);

        // Connected rows are always enabled, show the connected label and send a row tap to the
        // settings callback instead of connecting.
        if (item.hasConnected) {    //设置已连接显示效果
            WidgetUtil.setEnable(holder.mClContainer, true);
            holder.tvState.setText(R.string.Key_Connected);      //添加已连接文字

            holder.mClContainer.setOnClickListener(v -> {
                WidgetUtil.antiFastClick(v);
                mOnItemSetting.click(item);
            });
        } else {    //设置未连接显示效果
            // For Wi-Fi A4 models the flag is recomputed on each bind from whether the phone has a
            // network, overwriting any value set by makeItemCanConnect or clearState; other models
            // keep the stored flag.
            if (PrintModelCollections.WIFI_A4_PRINTERS.contains(bindingDeviceBean.bluetoothName)) {
                item.canConnect = mNetworkManager.isConnectedNetwork();
            }

            // Connectable rows are enabled with an HTML-formatted prompt; the rest are disabled
            // and labelled offline.
            if (item.canConnect) {
                WidgetUtil.setEnable(holder.mClContainer, true);
                holder.tvState.setText(Html.fromHtml(LibraryKit.getContext().getString(R.string.printer_not_connected_to_connect)));

            } else {
                WidgetUtil.setEnable(holder.mClContainer, false);
                holder.tvState.setText(R.string.offline);
            }
            holder.mClContainer.setOnClickListener(v -> {
                WidgetUtil.antiFastClick(v);
                mOnItemConnect.click(item);
            });
        }

        holder.ivSetting.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            mOnItemSetting.click(item);
        });
    }

    public List<ConnectedDeviceVo> getList() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void reload(List<ConnectedDeviceVo> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Marks one row connectable and redraws only that row; the position must lie within the list.
     */
    public void makeItemCanConnect(int position) {
        mList.get(position).canConnect = true;
        notifyItemChanged(position);
    }

    /**
     * Marks the first device whose MAC equals mac as connected and swaps it to position 0; a match
     * at index 3 trades places with index 0 and both rows are redrawn, while a match already at 0
     * is redrawn once. Other rows' hasConnected flags are left unchanged, and a mac that is not
     * listed does nothing.
     */
    public void changeConnectedState(String mac) {
        for (int i = 0; i < mList.size(); i++) {
            ConnectedDeviceVo item = mList.get(i);
            BindingDeviceBean device = item.bean;
            if (!device.deviceMac.equals(mac)) {
                continue;
            }
            /* 将匹配到的设备标记为已连接 */
            item.hasConnected = true;
            item.canConnect = true;

            if (i > 0) {    //当已连接的item号大于0后将已连接的item(i)与0交换
                Collections.swap(mList, 0, i);
                /*更新索引号为0与i位置的item进行重绘*/
                notifyItemChanged(0);
            }
            notifyItemChanged(i);
            break;
        }
    }

    /**
     * Clears hasConnected on every connected row and redraws each; canConnect is left as it is.
     */
    public void changeDisconnectedState() {
        for (int i = 0; i < mList.size(); i++) {
            ConnectedDeviceVo item = mList.get(i);
            BindingDeviceBean device = item.bean;
            if (!item.hasConnected) {
                continue;
            }

            item.hasConnected = false;
            notifyItemChanged(i);
        }
    }

    /**
     * Exact, case-sensitive match on deviceMac; getDevice uses the same test and returns null when
     * nothing matches.
     */
    public boolean containsDevice(String macAddress) {
        for (ConnectedDeviceVo device : mList) {
            if (device.bean.deviceMac.equals(macAddress)) {
                return true;
            }
        }
        return false;
    }

    public ConnectedDeviceVo getDevice(String macAddress) {
        for (ConnectedDeviceVo device : mList) {
            if (device.bean.deviceMac.equals(macAddress)) {
                return device;
            }
        }
        return null;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearState() {
        for (int i = 0; i < mList.size(); i++) {
            ConnectedDeviceVo item = mList.get(i);
            if (item.hasConnected) {
                continue;
            }
            if (item.canConnect) {
                item.canConnect = false;
            }
        }
        notifyDataSetChanged();
    }

    protected final static class VH extends RecyclerView.ViewHolder {
        private final ImageView ivPicture;
        private final TextView tvModel;
        private final TextView tvState;

        private final TextView tvMac;

        private final ImageView ivSetting;
        private final ConstraintLayout mClContainer;
        private final TextView mTvAdministratorTag;

        public VH(View convertView) {
            super(convertView);
            this.ivPicture = convertView.findViewById(R.id.iv_picture);
            this.tvModel = convertView.findViewById(R.id.tv_model);
            this.tvState = convertView.findViewById(R.id.tv_state);
            this.tvMac = convertView.findViewById(R.id.tv_mac);
            this.ivSetting = convertView.findViewById(R.id.iv_setting);
            this.mClContainer = convertView.findViewById(R.id.cl_container);
            this.mTvAdministratorTag = convertView.findViewById(R.id.tv_administrator_tag);
        }
    }

    /**
     * A callback type of its own that takes the wrapped device, separate from the generic
     * OnItemClick used by DeviceUserAdapter and NearWifiAdapter.
     */
    public interface OnItemClick {
        void click(ConnectedDeviceVo connector);
    }
}
