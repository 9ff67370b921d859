/*
 * Offers a fixed list of power-off values, checks the one matching the connected printer's current
 * setting, and on a tap moves the check mark and sends the new value to the printer through
 * QuinApi. mSelectedIndex is the only selection state, shared by binding and click handling.
 */
package com.landarix.print.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.print.PrinterUtil;
import com.landarix.print.R;
import com.landarix.printkit.QuinApi;

import java.util.ArrayList;
import java.util.List;

public class PoweroffAdapter extends RecyclerView.Adapter<PoweroffAdapter.PoweroffHolder>{
    private List<Integer> mDatas;
    /**
     * Index into mDatas of the checked option; it starts at 0, so the first option is checked when
     * no value matches.
     */
    private int mSelectedIndex;
    private View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public PoweroffAdapter(){
        // With no printer info available the value stays 0, which matches the last option.
        int poweroffTime = 0;
        if(QuinApi.getPrinter().getPrinterInfo() != null){
            poweroffTime = QuinApi.getPrinter().getPrinterInfo().getPoweroffTime();
        }
        mDatas = new ArrayList<>();
        mDatas.add(2);
        mDatas.add(6);
        mDatas.add(12);
        mDatas.add(36);
        mDatas.add(60);
        mDatas.add(120);
        mDatas.add(0);
        // Scans for the current value, e.g. 36 gives index 3; the values are distinct, so the
        // first hit is the only one.
        for(int i = mDatas.size() - 1; i >= 0; i--){
            if(mDatas.get(i) == poweroffTime){
                mSelectedIndex = i;
                break;
            }
        }
    }

    @NonNull @Override
    public PoweroffHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.power_off_item, parent, false);
        return new PoweroffHolder(view);
    }

    @Override public void onBindViewHolder(@NonNull PoweroffHolder holder, int position){
        // Label text comes from PrinterUtil for the raw value.
        holder.tvPoweroff.setText(PrinterUtil.getPoweroffTime(mDatas.get(position)));
        if(position == mSelectedIndex){
            holder.ivChecked.setVisibility(View.VISIBLE);
        }else{
            holder.ivChecked.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            // The old index is kept so only that row is redrawn unchecked, while this row's check
            // is shown directly; tapping the already checked row does nothing.
            int selectedIndex = mSelectedIndex;
            if(position != selectedIndex){
                mSelectedIndex = position;
                notifyItemChanged(selectedIndex);
                holder.ivChecked.setVisibility(View.VISIBLE);
                //发送指令去设置打印机
                QuinApi.getPrinter().setPoweroffTime(mDatas.get(position));
                if(onClickListener != null){
                    onClickListener.onClick(v);
                }
            }
        });
    }

    @Override public int getItemCount(){
        return mDatas.size();
    }

    public class PoweroffHolder extends RecyclerView.ViewHolder{
        private TextView tvPoweroff;
        private ImageView ivChecked;

        public PoweroffHolder(View view){
            super(view);
            tvPoweroff = view.findViewById(R.id.tv_power_off);
            ivChecked = view.findViewById(R.id.iv_checked);
        }
    }
}
