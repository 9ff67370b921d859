/*
 * Sets up printer Wi-Fi by typing a network name or picking one from a nearby-network bottom
 * dialog, reusing the whole flow of SettingPrinterHotPotWifiActivity through its hooks. The
 * parent's onCreate calls the overridden initView, initListener and initViewModel first, so both
 * view models and views exist before observerLiveData and the dialog setup here run. isHotPot
 * returns false, and the parent stores that value after binding. go2OtherWay switches back to the
 * hotspot activity.
 */
package com.landarix.print.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProvider;

import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.print.R;
import com.landarix.print.dialog.SelectNearWifiBottomDialog;
import com.landarix.print.viewmodel.NearWifiViewModel;

public class SettingPrintWifiActivity extends SettingPrinterHotPotWifiActivity {
    private NearWifiViewModel mNearWifiViewModel;

    // 选择 wifi 弹窗
    private SelectNearWifiBottomDialog mSelectNearWifiBottomDialog;
    private AppCompatImageView mIvDropDown;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task and clears the activities
     * above it.
     */
    public static void start(Context context, String bluetoothMac) {
        Intent intent = new Intent(context, SettingPrintWifiActivity.class);
        intent.putExtra(BUNDLE_KEY_MAC, bluetoothMac);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected boolean isHotPot() {
        // The parent saves this value under KEY_WIFI_IS_HOT_POT once binding finishes.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, because mSettingWifiViewModel and mNearWifiViewModel
        // are created inside the parent's onCreate via initViewModel.
        observerLiveData();
        mSelectNearWifiBottomDialog = new SelectNearWifiBottomDialog(this, () -> {
            // 刷新点击
            mNearWifiViewModel.queryNearWifiList();
        }, (wifi) -> {
            // A picked network fills the name field, moves the cursor to its end and closes the
            // dialog.
            mEtWifiName.setText(wifi.name);
            mEtWifiName.setSelection(mEtWifiName.getText().length());
            mSelectNearWifiBottomDialog.dismiss();
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6.0 and later, fine location is requested at runtime with request code
            // 1001; Wi-Fi scan results depend on location permission on these versions.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_print_wifi;
    }

    // 观察数据
    protected void observerLiveData() {
        mSettingWifiViewModel.getWifiNameLiveData().observe(this, wifiName -> {
            mEtWifiName.setText(wifiName);
        });

        mNearWifiViewModel.getWifiInfoData().observe(this, wifiInfoBeans -> {
            // A null list is ignored, so the dialog keeps the previous results.
            if (wifiInfoBeans != null) {
                mSelectNearWifiBottomDialog.reload(wifiInfoBeans);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        mIvDropDown = findViewById(R.id.iv_drop_down);
        mEtWifiName.setShowClearIcon(false);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mIvDropDown.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            // The dialog opens first and is refilled later through the observer set up in
            // observerLiveData when the query returns.
            mSelectNearWifiBottomDialog.show();
            // 获取当前wifi列表
            mNearWifiViewModel.queryNearWifiList();
        });
    }

    @Override
    protected void initViewModel() {
        // super runs first so mSettingWifiViewModel is created alongside the nearby-network model.
        super.initViewModel();
        mNearWifiViewModel = new ViewModelProvider(this).get(NearWifiViewModel.class);
    }

    @Override
    protected void go2OtherWay() {
        SettingPrinterHotPotWifiActivity.start(this, bluetoothMac);
        finish();
    }

    private void showWifiName() {
        if (mSettingWifiViewModel.getWifiEnable()) mSettingWifiViewModel.getWifiName();
        else ToastUtil.toastCenter(R.string.plz_connect_wifi);
    }

    @Override
    protected void onDestroy() {
        // Sending of the setup command is stopped before the parent's teardown runs.
        mSettingWifiViewModel.stopSendCommandSetUpWifi();
        super.onDestroy();
        mLoadingDialog.dismiss();
        // 没有成功绑定，退出断开连接
        if (!mIsSuccess) mSettingWifiViewModel.disconnect();
    }
}
