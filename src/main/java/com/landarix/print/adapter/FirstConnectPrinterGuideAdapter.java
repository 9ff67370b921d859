/*
 * Collects Bluetooth printers found during first-time setup into a list with no duplicate
 * addresses, and shows each with its model picture, model text and address. One selection index,
 * starting at 0, marks which row shows the selected icon; tapping a row moves it and redraws all
 * rows, and getSelectItem returns the printer at that index. setShowConnect toggles the connect
 * hint on every row from the next bind on.
 */
package com.landarix.print.adapter;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.print.PrinterUtil;
import com.landarix.print.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次配网引导界面发现打印机的适配器
 */

public class FirstConnectPrinterGuideAdapter extends RecyclerView.Adapter<FirstConnectPrinterGuideAdapter.DeviceHolder> {
    private List<Printer> mListPrinter = new ArrayList<>();     //存放发现的蓝牙设备

    /**
     * Index into mListPrinter; it stays 0 even while the list is empty, which getSelectItem guards
     * by checking the size.
     */
    private int selection = 0;      //当前选中的索引默认为0

    private boolean showConnect = true;         //是否需要设置【点击连接】按钮是否显示

    /**
     * Adds a printer only when no listed entry has the same address, appending it at the end and
     * notifying that one insertion. Repeats of a known address are ignored, so the first-seen
     * values stay.
     */
    public void findDevice(BluetoothDevice device, int rgbData, String modelStr) {
        Printer printer = getPrinter(device.getAddress());
        if (printer == null) {
            mListPrinter.add(new Printer(device, rgbData, modelStr));
            notifyItemInserted(mListPrinter.size() - 1);
        }
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.device_recycle_printer, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceHolder holder, final int position) {
        // The state text is always hidden in this list.
        holder.tvState.setVisibility(View.GONE);
        Printer item = mListPrinter.get(position);
        holder.tvModel.setText(item.model);
        holder.ivPicture.setImageResource(PrinterUtil.getPrinterMipmap(item.model));
        holder.tvMac.setText(item.device.getAddress());//设置蓝牙地址
        holder.btnSetting.setImageResource(R.drawable.printer_guide_device_selected);
        if(showConnect){
            holder.tvClickToConnect.setVisibility(View.VISIBLE);
        }else{
            holder.tvClickToConnect.setVisibility(View.GONE);
        }



        // Only the row at selection shows the selected icon; after a tap on the third row
        // selection is 2, and rows 0, 1 and 3 hide it.
        holder.btnSetting.setVisibility(position == selection ? View.VISIBLE : View.GONE);//仅选中项显示选中图标
        holder.itemView.setOnClickListener(v -> {//设置点击监听
            selection = position;
            // Redraws every row because both the old and the new selected rows must change their
            // icon.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mListPrinter.size();
    }

    /**
     * Linear search by exact address match; returns null when no entry has that address.
     */
    private Printer getPrinter(String macAddress) {
        int size = mListPrinter.size();
        for (int i = 0; i < size; i++) {
            if (mListPrinter.get(i).device.getAddress().equals(macAddress))
                return mListPrinter.get(i);
        }
        return null;
    }

    /**
     * 设置是否显示【点击连接】文字
     */
    public void setShowConnect(boolean bln){
        showConnect=bln;
    }

    /**
     * 获取第一个Item的值 如没有则返回null
     */
    public Printer getFirstItem(){
        // Independent of selection: since the list only appends, this is always the earliest found
        // printer.
        if(mListPrinter.size() > 0){
            return mListPrinter.get(0);
        }else{
            return null;
        }
    }

    /**
     * 获取被选中的Item的值 如没有则返回null
     */
    public Printer getSelectItem(){
        // Returns null when the list is empty or selection is past its end, for example selection
        // 0 on an empty list.
        if(mListPrinter.size() > 0 && mListPrinter.size() > selection){
            return mListPrinter.get(selection);
        }else{
            return null;
        }
    }
    //region 开放类
    /**
     * 发现打印机后存储信息的对象
     */
    public class Printer {
        public BluetoothDevice device;
        public int rssi;
        /**
         * 型号类型信息
         */
        public String model;

        public Printer(BluetoothDevice device, int rssi, String model) {
            this.device = device;
            this.rssi = rssi;
            this.model = model;
        }
    }
    //endregion

    //region 内部类
    protected class DeviceHolder extends RecyclerView.ViewHolder {
        private ImageView ivPicture;
        private TextView tvModel;
        private TextView tvState;
        private TextView tvMac;
        private ImageView btnSetting;
        private TextView tvClickToConnect;

        public DeviceHolder(View convertView) {
            super(convertView);
            this.ivPicture = (ImageView) convertView.findViewById(R.id.iv_picture);
            this.tvModel = (TextView) convertView.findViewById(R.id.tv_model);
            this.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            this.tvMac = (TextView) convertView.findViewById(R.id.tv_mac);
            this.btnSetting = (ImageView) convertView.findViewById(R.id.iv_setting);
            this.tvClickToConnect = (TextView) convertView.findViewById(R.id.tv_click_to_connect);
        }
    }

    //endregion
}
