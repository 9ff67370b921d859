/*
 * Bottom sheet for picking one bound network printer. It moves between three panels: a searching
 * panel, a device list, and a no-devices panel that offers binding. Callers pass print and bind
 * click handlers to the constructor and call show() to open it on the searching panel. They then
 * call reloadList() with results or showUnbind() when nothing is found. Selection is kept as an
 * isSelected flag on each BindingDeviceVo held by the nested adapter, and getSelectedMac() reads
 * it back, for example when the print handler runs.
 */
package com.landarix.print.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lihang.ShadowLayout;
import com.landarix.basiclib.api.dto.BindingDeviceBean;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.dialog.BottomDialog;
import com.landarix.print.R;
import com.landarix.print.vo.BindingDeviceVo;

import java.util.ArrayList;
import java.util.List;

public class NetworkPrinterListDialog extends BottomDialog {

    /**
     * Supplied by the caller and attached to the print and bind buttons; the dialog only attaches
     * them and runs no print or bind logic of its own.
     */
    private final View.OnClickListener mOnPrintClickListener;
    private final View.OnClickListener mOnBindClickListener;

    private ImageView mIvClose;
    private LottieAnimationView mLottieAnimationView;
    private TextView mTvSearch;
    private ProgressBar mProgressBar;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private ShadowLayout mSlPrint;
    private ShadowLayout mSlBindDevice;
    private ImageView mIvUnbind;
    private TextView mTvUnbind;

    private NetworkPrinterAdapter mAdapter;

    /**
     * The listeners are stored before initView() because initView() attaches them, and
     * setContentView must come first so findViewById finds the views. setCancelable(false) stops
     * back presses and outside touches from cancelling, which leaves the close icon as the way
     * out.
     */
    public NetworkPrinterListDialog(Context context, View.OnClickListener printListener, View.OnClickListener bindListener) {
        super(context);
        this.mOnPrintClickListener = printListener;
        this.mOnBindClickListener = bindListener;
        setContentView(R.layout.dialog_network_printer_list);
        setCancelable(false);
        initView();
    }

    /**
     * Scans the adapter's list and returns the MAC of the first entry whose flag is set; a row tap
     * clears all other flags through select(). Returns an empty string when nothing is selected or
     * the list is empty, so callers should check before printing.
     */
    public String getSelectedMac() {
        for (BindingDeviceVo deviceVo : mAdapter.mList) {
            if (deviceVo.isSelected) {
                return deviceVo.bean.deviceMac;
            }
        }
        return "";
    }

    private void initView() {
        mIvClose = findViewById(R.id.iv_close);
        mLottieAnimationView = findViewById(R.id.lottieAnimationView);
        mTvSearch = findViewById(R.id.tv_search);
        mProgressBar = findViewById(R.id.progressBar);
        mTvTitle = findViewById(R.id.tv_title);
        mRecyclerView = findViewById(R.id.recyclerView);
        mSlPrint = findViewById(R.id.sl_print);
        mSlBindDevice = findViewById(R.id.sl_bind_device);
        mIvUnbind = findViewById(R.id.iv_unbind);
        mTvUnbind = findViewById(R.id.tv_unbind);

        mAdapter = new NetworkPrinterAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);

        mIvClose.setOnClickListener(v -> dismiss());
        mSlBindDevice.setOnClickListener(mOnBindClickListener);
        mSlPrint.setOnClickListener(mOnPrintClickListener);
    }

    /**
     * Replaces the adapter contents and switches straight to the list panel, even for an empty
     * list; a caller that wants the no-devices panel calls showUnbind() instead.
     */
    public void reloadList(List<BindingDeviceVo> list) {
        mAdapter.reload(list);
        showList();
    }

    @Override
    public void show() {
        // The panel is reset after super.show() on every call, so reopening the dialog hides a
        // list left over from an earlier search.
        super.show();
        mTvTitle.setText(R.string.Key_SelectDevice);
        mLottieAnimationView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTvSearch.setVisibility(View.VISIBLE);
        mSlBindDevice.setVisibility(View.GONE);
        mIvUnbind.setVisibility(View.GONE);
        mTvUnbind.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mSlPrint.setVisibility(View.GONE);
    }

    public void showList() {
        mTvTitle.setText(R.string.Key_SelectDevice);
        mLottieAnimationView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mTvSearch.setVisibility(View.GONE);
        mSlBindDevice.setVisibility(View.GONE);
        mIvUnbind.setVisibility(View.GONE);
        mTvUnbind.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mSlPrint.setVisibility(View.VISIBLE);
    }

    public void showUnbind() {
        mTvTitle.setText(R.string.dont_find_your_devices);
        mLottieAnimationView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mTvSearch.setVisibility(View.GONE);
        mSlBindDevice.setVisibility(View.VISIBLE);
        mIvUnbind.setVisibility(View.VISIBLE);
        mTvUnbind.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mSlPrint.setVisibility(View.GONE);
    }

    /**
     * Adapter over its own copy of the device list; the outer dialog reads mList directly in
     * getSelectedMac().
     */
    static class NetworkPrinterAdapter extends RecyclerView.Adapter<VH> {

        private final List<BindingDeviceVo> mList = new ArrayList<>();
        private final Context mContext;

        public NetworkPrinterAdapter(Context context) {
            mContext = context;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_network_printer, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            BindingDeviceVo vo = mList.get(position);
            holder.mIvChecked.setVisibility(vo.isSelected ? View.VISIBLE : View.GONE);
            BindingDeviceBean bean = vo.bean;
            holder.mTvSn.setText(mContext.getString(R.string.sn_show, bean.deviceSn));
            holder.mTvMac.setText(mContext.getString(R.string.mac_show, bean.deviceMac));
            // A device counts as online only when whetherOnline is exactly 1. Any other value,
            // such as 0, shows the offline label, passes false to WidgetUtil.setEnable and makes
            // taps on the row do nothing.
            boolean online = bean.whetherOnline == 1;
            holder.mTvName.setText(online ? "S621（在线）" : "S621（离线）");
            WidgetUtil.setEnable(holder.itemView, online);
            // The listener captures the position at bind time; select() calls
            // notifyDataSetChanged, so every row is rebound and gets a fresh listener after each
            // change.
            holder.itemView.setOnClickListener(v -> {
                if (!online) {
                    return;
                }
                select(position);
            });
        }

        /**
         * Single-choice selection: clears every flag, sets the tapped one, then redraws all rows
         * so the old check mark disappears. Example: with row 0 selected, tapping row 2 removes
         * the check from row 0 and shows it on row 2.
         */
        private void select(int pos) {
            for (BindingDeviceVo deviceVo : mList) {
                deviceVo.isSelected = false;
            }
            mList.get(pos).isSelected = true;
            notifyDataSetChanged();
        }

        /**
         * Copies the elements into the adapter's own list, so later changes to the caller's list
         * do not reach it. The BindingDeviceVo objects and their isSelected flags stay shared with
         * the caller.
         */
        public void reload(List<BindingDeviceVo> list) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

    }

    /**
     * Looks up the row views once per inflated item layout, so binding only sets their contents.
     */
    static class VH extends RecyclerView.ViewHolder {

        private ImageView mIvIcon;
        private TextView mTvName;
        private TextView mTvMac;
        private TextView mTvSn;
        private ImageView mIvChecked;

        public VH(@NonNull View itemView) {
            super(itemView);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvMac = itemView.findViewById(R.id.tv_mac);
            mTvSn = itemView.findViewById(R.id.tv_sn);
            mIvChecked = itemView.findViewById(R.id.iv_checked);
        }
    }

}
