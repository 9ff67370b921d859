/*
 * Lists the printers that discovery reports and marks the one that is connected. Each
 * onDeviceFound call adds one row unless a row already has that device's address, and
 * setConnectMac records which address counts as connected. onBindViewHolder decides per row
 * whether to show the connected label and gear or the connect hint. A subclass supplies
 * onItemClick and toSetting, which receive the taps.
 */
package com.landarix.print.list;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.print.PrinterUtil;
import com.landarix.print.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Printers found by discovery, one row per address (row layout device_recycle_printer, as in
 * FirstConnectPrinterGuideAdapter). The connected printer's row shows the connected state and the
 * settings gear; a tap on it opens the settings, a tap on any other row asks to connect.
 */
public abstract class PrinterAdapter extends RecyclerView.Adapter<PrinterAdapter.DeviceHolder> {
    /**
     * Rows in the order they were found, so an index here is also the adapter position. The list
     * only grows through onDeviceFound and only empties through clear.
     */
    private final List<FoundPrinter> mPrinters = new ArrayList<>();
    /**
     * MAC of the connected printer, or null.
     */
    private String mConnectMac;

    /**
     * Called for a tap on a row that is not the connected printer, with that row's address and
     * model.
     */
    abstract void onItemClick(String mac, String model);

    /**
     * Called from the gear icon and from a tap anywhere on the connected row.
     */
    abstract void toSetting();

    /**
     * A device whose address is already listed is ignored. The signal strength is not shown.
     */
    public void onDeviceFound(BluetoothDevice device, int rssi, String model) {
        // Linear scan with exact string equality, so two addresses that differ only in letter case
        // would be listed twice.
        for (FoundPrinter printer : mPrinters) {
            if (printer.device.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        mPrinters.add(new FoundPrinter(device, model));
        // The new row is always appended, so only the last position needs announcing.
        notifyItemInserted(mPrinters.size() - 1);
    }

    public void setConnectMac(String mac) {
        mConnectMac = mac;
        // Both the old and the new connected rows may need redrawing, wherever they are, so every
        // row is rebound. Passing null clears the connected state on all rows.
        notifyDataSetChanged();
    }

    public void clear() {
        mPrinters.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.device_recycle_printer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceHolder holder, int position) {
        FoundPrinter item = mPrinters.get(position);
        String mac = item.device.getAddress();
        // This check ignores letter case, unlike the duplicate check in onDeviceFound.
        // equalsIgnoreCase returns false for a null argument, so with no connected MAC every row
        // shows the connect hint.
        boolean connected = mac.equalsIgnoreCase(mConnectMac);
        holder.ivPicture.setImageResource(PrinterUtil.getPrinterMipmap(item.model));
        holder.tvModel.setText(item.model);
        holder.tvMac.setText(mac);
        holder.tvState.setVisibility(connected ? View.VISIBLE : View.GONE);
        holder.tvState.setText(R.string.Key_Connected);
        holder.ivSetting.setVisibility(connected ? View.VISIBLE : View.GONE);
        holder.tvClickToConnect.setVisibility(connected ? View.GONE : View.VISIBLE);
        // Holders are recycled, so both listeners are set again on every bind. The lambdas capture
        // this bind's connected flag and mac, and rows pick up a new state when setConnectMac
        // forces a rebind.
        holder.ivSetting.setOnClickListener(v -> toSetting());
        holder.itemView.setOnClickListener(v -> {
            if (connected) {
                toSetting();
            } else {
                onItemClick(mac, item.model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPrinters.size();
    }

    /**
     * Pairs the discovered device with the model name passed in with it.
     */
    private static class FoundPrinter {
        final BluetoothDevice device;
        final String model;

        FoundPrinter(BluetoothDevice device, String model) {
            this.device = device;
            this.model = model;
        }
    }

    static class DeviceHolder extends RecyclerView.ViewHolder {
        private final ImageView ivPicture;
        private final TextView tvModel;
        private final TextView tvState;
        private final TextView tvMac;
        private final ImageView ivSetting;
        private final TextView tvClickToConnect;

        /**
         * The row's views are looked up once per holder and reused each time the holder is
         * rebound.
         */
        DeviceHolder(View convertView) {
            super(convertView);
            ivPicture = convertView.findViewById(R.id.iv_picture);
            tvModel = convertView.findViewById(R.id.tv_model);
            tvState = convertView.findViewById(R.id.tv_state);
            tvMac = convertView.findViewById(R.id.tv_mac);
            ivSetting = convertView.findViewById(R.id.iv_setting);
            tvClickToConnect = convertView.findViewById(R.id.tv_click_to_connect);
        }
    }
}
