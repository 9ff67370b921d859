/*
 * Sets up printer Wi-Fi in hotspot mode and serves as the base class for SettingPrintWifiActivity,
 * which overrides the protected hooks for layout, views, listeners, view models, mode and
 * switching. The login button connects over Bluetooth to the MAC from the intent if needed, waits
 * 2000 ms, enters Wi-Fi setting and sends the name and password through SettingWifiViewModel. When
 * the base class reports a printer connection, sending stops, PrinterController connects and the
 * device is bound through BindingDeviceViewModel. A finished binding saves the device and the
 * mode, and may navigate home. A failure with code 5000 clears the last MAC and shows the limit
 * dialog.
 */
package com.landarix.print.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.util.SaveMyConnectedDeviceManager;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.ConfirmOrCancelDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.widget.LineEditText;
import com.landarix.print.PrinterController;
import com.landarix.print.R;
import com.landarix.print.viewmodel.BindingDeviceViewModel;
import com.landarix.print.viewmodel.SettingWifiViewModel;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.bluetooth.Bluetooth;
import com.landarix.printkit.printer.Printer;

/**
 * 打印机wifi配网热点方式
 */
public class SettingPrinterHotPotWifiActivity extends BaseActivity {
    // 参数
    public static final String BUNDLE_KEY_MAC = "BUNDLE_KEY_MAC";

    /**
     * These fields are protected so the subclass can reach the shared views.
     */
    protected LineEditText mEtWifiName;
    protected LineEditText mEtWifiPass;
    protected Button mBtnLogin;
    protected TextView mTvConnectOther;

    protected LoadingDialog mLoadingDialog;
    protected ConfirmOrCancelDialog mExitDialog;
    protected SettingWifiViewModel mSettingWifiViewModel;
    private BindingDeviceViewModel mBindingDeviceViewModel;
    private ConfirmDialog mLimitReachedDialog;

    protected String bluetoothMac;

    protected SharedPreferences mSharedPreferences;
    /**
     * Set to true only just before navigating home; the subclass disconnects Bluetooth on destroy
     * while it is still false.
     */
    protected boolean mIsSuccess = false;

    public static void start(Context context, String bluetoothMac) {
        Intent intent = new Intent(context, SettingPrinterHotPotWifiActivity.class);
        intent.putExtra(BUNDLE_KEY_MAC, bluetoothMac);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from getLayoutId so a subclass can swap it; it must be set before
        // initView looks up the views.
        setContentView(getLayoutId());
        initToolBar();
        initView();
        initListener();
        initDialog();
        initViewModel();
        // bluetoothMac is read after the listeners are attached; this works because it is only
        // used when the login button is clicked.
        getIntentData();
        // The "SP_WIFI" file later records which mode completed binding.
        mSharedPreferences = getSharedPreferences("SP_WIFI", MODE_PRIVATE);
    }

    private void getIntentData() {
        bluetoothMac = getIntent().getStringExtra(BUNDLE_KEY_MAC);
    }

    protected int getLayoutId() {
        return R.layout.activity_setting_printer_hot_pot_wifi;
    }

    private void initDialog() {
        mLoadingDialog = new LoadingDialog(this);

        mExitDialog = new ConfirmOrCancelDialog(this, R.string.printer_need_connect_to_wifi_msg, false);
        mExitDialog.tvTitle.setVisibility(View.VISIBLE);
        mExitDialog.tvTitle.setText(R.string.printer_not_connected_to_wifi_back_tip);
        mExitDialog.btnNegative.setText(R.string.Key_Cancel);
        mExitDialog.btnPositive.setTextColor(ContextCompat.getColor(this, R.color.darkPrimary));
        mExitDialog.btnPositive.setText(R.string.back_step);
        // The confirm button calls super.onBackPressed to leave the screen, bypassing the override
        // below that would only reopen this dialog.
        mExitDialog.btnPositive.setOnClickListener(v -> {
            mExitDialog.dismiss();
            super.onBackPressed();
        });

        mLimitReachedDialog = new ConfirmDialog(this);
        // This message is replaced in showLimitReachedDialog with one that includes the server's
        // error text.
        mLimitReachedDialog.setSingleButton().setMessage(R.string.limit_has_been_reached_plz_contact_admin).setPositive(R.string.Key_OK)
                .setOnBtnClickListener(dlg -> {
                    mLimitReachedDialog.dismiss();
                });
    }

    @Override
    public void onBackPressed() {
        mExitDialog.show();
    }

    protected void initViewModel() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        mSettingWifiViewModel = viewModelProvider.get(SettingWifiViewModel.class);
        mBindingDeviceViewModel = viewModelProvider.get(BindingDeviceViewModel.class);
        // 观察密码问题
        mSettingWifiViewModel.getPasswordErrorData().observe(this, passwordError -> {
            // A password error is acted on only while the screen is resumed; null values are
            // ignored.
            if (passwordError != null && getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                mLoadingDialog.dismiss();
                ToastUtil.toastCenter("密码错误");
            }
        });
    }

    protected void initView() {
        mEtWifiName = findViewById(R.id.et_wifi_name);
        mEtWifiPass = findViewById(R.id.et_wifi_pass);
        mBtnLogin = findViewById(R.id.btn_login);
        mTvConnectOther = findViewById(R.id.tv_connect_other);
    }

    protected void initListener() {
        mEtWifiName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login is enabled only while the name is non-empty; the password may be left
                // empty.
                mBtnLogin.setEnabled(!TextUtils.isEmpty(s));
            }
        });
        mTvConnectOther.setOnClickListener(v -> go2OtherWay());
        mBtnLogin.setOnClickListener(v1 -> {
            WidgetUtil.antiFastClick(v1);
            // When Bluetooth is already connected, the connect step is skipped and the command is
            // sent at once.
            if (mSettingWifiViewModel.isBleConnect()) {
                setUpWifi();
            } else {
                // 加载dialog
                mLoadingDialog.showAutoDismiss();
                // 连接打印机
                mSettingWifiViewModel.connectBle(bluetoothMac, new Bluetooth.ConnectionStateChangeListener() {
                    @Override
                    public void onDisconnected() {
                    }

                    @Override
                    public void onConnected() {
                        mSettingWifiViewModel.setBleConnect(true);
                        // After connecting it waits 2000 ms before entering Wi-Fi setting, then
                        // sends the setup command from that callback.
                        mBtnLogin.postDelayed(() -> {
                            mSettingWifiViewModel.intoWifiSetting(() -> {
                                setUpWifi();
                            });
                        }, 2000);
                    }

                    @Override
                    public void onConnectFailed() {
                        // The failure is posted to the UI thread before the dialog is dismissed.
                        runOnUiThread(() -> {
                            mLoadingDialog.dismiss();
                            ToastUtil.toastCenter(R.string.send_fail);
                        });
                    }
                });
            }
        });
    }

    /**
     * 其他方式设置 wifi
     */
    protected void go2OtherWay() {
        // No CLEAR_TOP flag is added here, unlike SettingPrintWifiActivity.start; the current
        // screen finishes right after.
        startActivity(new Intent(this, SettingPrintWifiActivity.class).putExtra(BUNDLE_KEY_MAC, bluetoothMac));
        finish();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setTitle(R.string.print_setting_set_wifi);

        ImageView icon = new ImageView(this);
        icon.setImageResource(R.drawable.printer_setting_que);
        addRightIcon(icon, 10);
    }

    /**
     * 配置wifi
     */
    protected void setUpWifi() {
        // This is reached from view-model callbacks, so the work is moved to the UI thread and
        // skipped if the activity has been destroyed.
        runOnUiThread(() -> {
            if (!isDestroyed()) {
                mLoadingDialog.show();
                String pass = mEtWifiPass.getText().toString();
                mSettingWifiViewModel.sendCommandSetUpWifi(mEtWifiName.getText().toString(), pass);
            }
        });
    }


    @Override
    protected void onConnected() {
        // 停止测试连接密码
        mSettingWifiViewModel.stopSendCommandSetUpWifi();
        super.onConnected();
        // The setup command is stopped before PrinterController.connect runs, and the
        // password-error observer is removed so a late error cannot dismiss the dialog or show a
        // toast after the printer has connected.
        PrinterController.connect();

        mSettingWifiViewModel.getPasswordErrorData().removeObservers(this);  // 去掉密码错误监听
        mSettingWifiViewModel.stopSendCommandSetUpWifi();     // 停止测试发送连接打印机命令
        // 绑定设备
        bindingDevice(QuinApi.getPrinter());
    }

    // 绑定设备
    private void bindingDevice(Printer printer) {
        mBindingDeviceViewModel.bindingDevice(printer, new ApiCallback<Object>() {
            @Override
            public void onFinish(boolean hasErrorMsg) {
                // The device is saved locally and the mode is stored whatever the binding result
                // is.
                SaveMyConnectedDeviceManager.INSTANCE.addMyConnectedDevice(printer);
                Log.w(getClass().getSimpleName(), hasErrorMsg ? "绑定设备失败" : "绑定设备成功");
                mSharedPreferences.edit().putBoolean("KEY_WIFI_IS_HOT_POT", isHotPot()).apply();
                // Only when hasErrorMsg is true does it wait 2000 ms, dismiss loading, mark
                // success and open /App/Home with CLEAR_TOP.
                if (hasErrorMsg) {
                    mBtnLogin.postDelayed(() -> {
                        mLoadingDialog.dismiss();
                        mIsSuccess = true;
                        ARouter.getInstance().build("/App/Home").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(SettingPrinterHotPotWifiActivity.this);
                    }, 2000);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                // Only code 5000 is handled: LastMAC in the "Printer" preferences is set to an
                // empty string, the limit dialog is shown and the printer is disconnected. Other
                // codes do nothing here.
                if (code == 5000) {
                    SharedPreferences sharedPreferences = getSharedPreferences("Printer", MODE_PRIVATE);
                    sharedPreferences.edit().putString("LastMAC", "").apply(); // 清除上次连接的MAC
                    showLimitReachedDialog(errorMsg);
                    QuinApi.disconnect();
                }
            }

            @Override
            public void onSuccess(Object obj) {

            }
        });
    }

    private void showLimitReachedDialog(String errorMsg) {
        // errorMsg is passed as the format argument of the limit string.
        mLimitReachedDialog.setMessage(getString(R.string.limit_has_been_reached_plz_contact_admin, errorMsg)).show();
    }

    @Override
    protected void onConnectFailed() {
        super.onConnectFailed();
    }

    /**
     * 是否是热点方式
     *
     * @return true：热点方式，false：非热点方式
     */
    protected boolean isHotPot() {
        // The subclass returns false, so the flag saved in bindingDevice tells the two flows
        // apart.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the observer and stopping the sender here also covers leaving the screen before
        // the printer ever connects.
        mSettingWifiViewModel.getPasswordErrorData().removeObservers(this);
        mSettingWifiViewModel.stopSendCommandSetUpWifi();
        mLoadingDialog.dismiss();
    }
}
