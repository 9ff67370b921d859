/*
 * Shows the current Wi-Fi printer's details and the members bound to it, and lets the user rename,
 * reset, disconnect or unbind the printer, transfer management or remove a member. onCreate reads
 * the BindingDeviceBean extra, wires views, clicks, three view models and the dialogs, then
 * requests the member list. That list's LiveData refreshes the adapter and section visibility.
 * Printer details and unbinding use QuinApi's current printer; member requests use the bean's
 * deviceMac. A member action runs from a tapped row through an operation dialog and a confirm
 * dialog to a view model request, and on success the list reloads.
 */
package com.landarix.print.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.api.dto.BindingDeviceBean;
import com.landarix.basiclib.api.dto.DeviceMembersBean;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.util.SaveMyConnectedDeviceManager;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.viewmodel.DeviceUserViewModel;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.BottomInputDialog;
import com.landarix.basicres.dialog.ConfirmOrCancelDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.print.PrinterController;
import com.landarix.print.PrinterUtil;
import com.landarix.print.R;
import com.landarix.print.adapter.DeviceUserAdapter;
import com.landarix.print.dialog.OperationDeviceUserDialog;
import com.landarix.print.viewmodel.SettingWifiViewModel;
import com.landarix.print.viewmodel.UnbindDeviceViewModel;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.PrinterInfo;
import com.landarix.printkit.printer.WifiPrinter;

import java.util.List;

public class A4PrinterManagerActivity extends BaseActivity {

    private ImageView mIvPrinter;
    private RelativeLayout mRlName;
    private TextView mTvName;
    private LinearLayout mLlPrinterVersionAndMac;
    private RelativeLayout mRlVersion;
    private TextView mTvVersion;
    private RelativeLayout mRlSn;
    private TextView mTvSn;
    private RelativeLayout mRlMac;
    private TextView mTvMac;
    private RelativeLayout mRlWifi;
    private TextView mTvWifiName;
    private RelativeLayout mRlConnectType;
    private TextView mTvConnectType;
    private Button mBtnReset;
    private Button mBtnDisconnect;
    private Button mBtnUnbind;
    /**
     * Opened in onCreate from the SP_WIFI preferences; onResume reads the hotspot flag from it.
     */
    protected SharedPreferences mSharedPreferences;
    private TextView mTvNumberLimit;
    private RecyclerView mRvUser;
    private LinearLayoutCompat mLlUser;

    private LoadingDialog mLoadingDialog;

    private ConfirmOrCancelDialog mUnBindConfirmDialog;
    /**
     * True when the User preferences hold a non-empty Token; passed on to unbindDevice.
     */
    private boolean mIsLogin;
    private UnbindDeviceViewModel mUnbindDeviceViewModel;
    private DeviceUserViewModel mDeviceUserViewModel;
    private BindingDeviceBean mBindingDeviceBean;
    private DeviceUserAdapter mDeviceUserAdapter;
    /**
     * Set when a member row is tapped; the transfer and remove confirmations and their requests
     * read its name and userId.
     */
    private DeviceMembersBean mSelectedUserBean;
    private OperationDeviceUserDialog mOperationDeviceUserDialog;
    private ConfirmOrCancelDialog mTransferConfirmDialog;
    private ConfirmOrCancelDialog mRemoveConfirmDialog;

    /**
     * Intent extra key under which start stores the bean and onCreate reads it back.
     */
    private static final String BUNDLE_KEY_DEVICE = "BUNDLE_KEY_DEVICE";

    public static void start(Context context, BindingDeviceBean bean) {
        context.startActivity(new Intent(context, A4PrinterManagerActivity.class).putExtra(BUNDLE_KEY_DEVICE, bean));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the bean nothing can be shown, so the activity closes before any layout, view or
        // view model is set up.
        mBindingDeviceBean = getIntent().getParcelableExtra(BUNDLE_KEY_DEVICE);
        if (mBindingDeviceBean == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_a4_printer_manager);
        initToolBar();
        setTitle(R.string.Key_ManageDevices);
        // initView's row handler uses the operation dialog that initDialog creates later; this
        // works because the lambdas run only on click, after every step here has finished. View
        // models must exist before observerLiveData subscribes.
        initView();
        initEvent();
        initViewModel();
        observerLiveData();
        initDialog();
        // Assigned after the init steps but before onResume, which is the first place it is read.
        mSharedPreferences = getSharedPreferences("SP_WIFI", MODE_PRIVATE);
        mIsLogin = !TextUtils.isEmpty(getSharedPreferences("User", MODE_PRIVATE).getString("Token", null));
        // First member-list load; the result arrives through the LiveData observed in
        // observerLiveData.
        mDeviceUserViewModel.requestDeviceMembersList(mBindingDeviceBean.deviceMac);
    }

    private void initDialog() {
        mLoadingDialog = new LoadingDialog(this);

        mUnBindConfirmDialog = new ConfirmOrCancelDialog(this, R.string.are_u_sure_unbind);
        mUnBindConfirmDialog.btnNegative.setText(R.string.Key_Cancel);
        mUnBindConfirmDialog.btnPositive.setText(R.string.Key_Confirm);
        mUnBindConfirmDialog.btnPositive.setTextColor(ContextCompat.getColor(this, R.color.theme_activated_color));
        // Unbinding takes the MAC, serial and model from QuinApi's current printer, not from the
        // bean; the loading dialog stays up until a callback dismisses it.
        mUnBindConfirmDialog.btnPositive.setOnClickListener(v -> {
            mUnBindConfirmDialog.dismiss();
            mLoadingDialog.show();
            WifiPrinter printer = (WifiPrinter) QuinApi.getPrinter();
            String mac = printer.getPrinterInfo().getMac();
            mUnbindDeviceViewModel.unbindDevice(mIsLogin, mac, printer.getPrinterInfo().getSn(), printer.getPrinterSpec().getModel(),
                    true, new ApiCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer data) {
                            // A result of 1 means the unbind went through: the MAC is dropped from
                            // the saved-device list, the local unbind learns whether this user was
                            // the administrator, and the screen closes. Any other value shows a
                            // device-offline toast.
                            if (data == 1) {
                                mLoadingDialog.dismiss();
                                SaveMyConnectedDeviceManager.INSTANCE.removeDevice(mac);
                                mUnbindDeviceViewModel.unbindLocal(mBindingDeviceBean.isAdministrator());
                                A4PrinterManagerActivity.this.finish();
                            } else {
                                mLoadingDialog.dismiss();
                                ToastUtil.toastCenter("设备离线，解绑失败");
                            }
                        }

                        @Override
                        public void onFailed(int code, String message) {
                        }

                        @Override
                        public void onException(Throwable e) {
                            Log.e(getClass().getSimpleName(), "onException: " + e.getLocalizedMessage(), e);
                        }

                        @Override
                        public void onFinish(boolean isSuccess) {
                            // On an unsuccessful finish the loading dialog closes and a general
                            // unbind-failure toast is shown.
                            if (!isSuccess) {
                                mLoadingDialog.dismiss();
                                ToastUtil.toastCenter("解绑失败");
                            }
                        }
                    });
        });

        // The first handler opens the transfer confirmation and the second the removal one, each
        // naming mSelectedUserBean; both confirm dialogs are created below, which is fine since
        // the handlers run only later.
        mOperationDeviceUserDialog = new OperationDeviceUserDialog(this,
                v -> {
                    mOperationDeviceUserDialog.dismiss();
                    mTransferConfirmDialog.tvMsg.setText(getString(R.string.are_u_sure_transfer_manger, mSelectedUserBean.userName));
                    mTransferConfirmDialog.show();
                },
                v -> {
                    mOperationDeviceUserDialog.dismiss();
                    mRemoveConfirmDialog.tvMsg.setText(getString(R.string.are_u_sure_remove_user, mSelectedUserBean.userName));
                    mRemoveConfirmDialog.show();
                });

        mTransferConfirmDialog = new ConfirmOrCancelDialog(this);
        mTransferConfirmDialog.btnNegative.setText(R.string.Key_Cancel);
        mTransferConfirmDialog.btnPositive.setText(R.string.Key_Confirm);
        mTransferConfirmDialog.btnPositive.setTextColor(ContextCompat.getColor(this, R.color.theme_activated_color));
        mTransferConfirmDialog.btnPositive.setOnClickListener(v -> {
            mTransferConfirmDialog.dismiss();
            requestTransferDeviceManagement();
        });

        mRemoveConfirmDialog = new ConfirmOrCancelDialog(this);
        mRemoveConfirmDialog.btnNegative.setText(R.string.Key_Cancel);
        mRemoveConfirmDialog.btnPositive.setText(R.string.Key_Confirm);
        mRemoveConfirmDialog.btnPositive.setTextColor(ContextCompat.getColor(this, R.color.theme_activated_color));
        mRemoveConfirmDialog.btnPositive.setOnClickListener(v -> {
            mRemoveConfirmDialog.dismiss();
            requestRemoveDeviceMembers();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isHotPot = mSharedPreferences.getBoolean("KEY_WIFI_IS_HOT_POT", false);
        // Re-read on every resume rather than once; a missing key counts as false and shows Wi-Fi.
        mTvConnectType.setText(isHotPot ? "本机热点" : "Wi-Fi");
    }

    private void initView() {
        mIvPrinter = findViewById(R.id.iv_printer);
        mRlName = findViewById(R.id.rl_name);
        mTvName = findViewById(R.id.tv_name);

        mLlPrinterVersionAndMac = findViewById(R.id.ll_printer_version_and_mac);
        mRlVersion = findViewById(R.id.rl_version);
        mTvVersion = findViewById(R.id.tv_version);

        mRlSn = findViewById(R.id.rl_sn);
        mTvSn = findViewById(R.id.tv_sn);

        mRlMac = findViewById(R.id.rl_mac);
        mTvMac = findViewById(R.id.tv_mac);

        mRlWifi = findViewById(R.id.rl_wifi);
        mTvWifiName = findViewById(R.id.tv_wifi_name);

        mRlConnectType = findViewById(R.id.rl_connect_type);
        mTvConnectType = findViewById(R.id.tv_connect_type);

        mBtnReset = findViewById(R.id.btn_reset);
        mBtnDisconnect = findViewById(R.id.btn_disconnect);
        mBtnUnbind = findViewById(R.id.btn_unbind);

        // The preview image is chosen from the current printer model.
        mIvPrinter.setImageResource(PrinterUtil.getPrinterPreview(PrinterController.getModel()));
        showInfo();
        mTvNumberLimit = findViewById(R.id.tv_number_limit);
        mRvUser = findViewById(R.id.rv_user);
        // The adapter gets the administrator flag; a row tap records the member and opens the
        // operation dialog.
        mDeviceUserAdapter = new DeviceUserAdapter(this, mBindingDeviceBean.isAdministrator(), bean -> {
            mSelectedUserBean = bean;
            mOperationDeviceUserDialog.show();
        });
        mRvUser.setAdapter(mDeviceUserAdapter);
        mLlUser = findViewById(R.id.ll_user);
    }

    private void observerLiveData() {
        mSettingWifiViewModel.getWifiNameLiveData().observe(this, s -> mTvWifiName.setText(s));
        mDeviceUserViewModel.getDeviceMembersData().observe(this, (List<DeviceMembersBean> users) -> {
            if (users != null) {
                mDeviceUserAdapter.reload(users);
                // The limit note appears at 5 or more members, and INVISIBLE rather than GONE
                // keeps its space; the list section is hidden for an empty or null result.
                mTvNumberLimit.setVisibility(users.size() >= 5 ? View.VISIBLE : View.INVISIBLE);
                mLlUser.setVisibility(users.isEmpty() ? View.GONE : View.VISIBLE);
            } else {
                mLlUser.setVisibility(View.GONE);
            }
        });
    }

    private SettingWifiViewModel mSettingWifiViewModel;

    private void initViewModel() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        mSettingWifiViewModel = viewModelProvider.get(SettingWifiViewModel.class);
        mUnbindDeviceViewModel = viewModelProvider.get(UnbindDeviceViewModel.class);
        mDeviceUserViewModel = viewModelProvider.get(DeviceUserViewModel.class);
    }

    private void showInfo() {
        mTvName.setText(PrinterController.getAlias());

        // The cast expects the current printer to be a WifiPrinter; when getPrinterInfo returns
        // null, the version, serial and MAC fields keep their layout text.
        PrinterInfo printerInfo = ((WifiPrinter) QuinApi.getPrinter()).getPrinterInfo();
        if (printerInfo != null) {
            mTvVersion.setText(printerInfo.getFirmwareVersion());
            mTvSn.setText(printerInfo.getSn());
            mTvMac.setText(printerInfo.getMac());
        }
    }

    private void initEvent() {
        mRlName.setOnClickListener(v -> {
            BottomInputDialog dialog = new BottomInputDialog(this);
            // Names are capped at 8 characters; a completed input updates both the label and the
            // stored alias.
            dialog.setMaxLength(8);
            dialog.setTitle(R.string.Key_DeviceName);
            dialog.setContent(PrinterController.getAlias());
            dialog.setOnInputCompleteListener(content -> {
                mTvName.setText(content);
                PrinterController.setAlias(content);
            });
            dialog.show();
        });

        //断开打印机
        mBtnDisconnect.setOnClickListener(v -> {
            initConfirmDialog();
            mConfirmDialog.setMessage(R.string.Key_DisconnectDeviceTips)
                    .setNegative(R.string.Key_Cancel)
                    .setPositive(R.string.Key_DisconnectDevice)
                    .activatedPositive()
                    .setOnBtnClickListener(dialog -> {
                        // If the printer is already disconnected the screen just closes; otherwise
                        // only a disconnect is requested here.
                        if (QuinApi.getPrinter().isConnected()) {
                            QuinApi.getPrinter().disconnect();
                        } else {
                            finish();
                        }
                    });
            mConfirmDialog.show();
        });
        //重置打印机
        mBtnReset.setOnClickListener(v -> {
            // Reset passes the printer's MAC to the Wi-Fi setup screen and closes this one.
            SettingPrintWifiActivity.start(this, QuinApi.getPrinter().getPrinterInfo().getMac());
            finish();
        });
        //解除打印机绑定
        mBtnUnbind.setOnClickListener(v -> {
            // Administrators see a title plus the message that the printer will be reset; other
            // users see only the unbind question as the message.
            if (mBindingDeviceBean.isAdministrator()) {
                mUnBindConfirmDialog.tvTitle.setVisibility(View.VISIBLE);
                mUnBindConfirmDialog.tvTitle.setText(R.string.are_u_sure_unbind);
                mUnBindConfirmDialog.tvMsg.setText(R.string.after_unbinding_printer_will_rest);
            } else {
                mUnBindConfirmDialog.tvTitle.setVisibility(View.GONE);
                mUnBindConfirmDialog.tvMsg.setText(R.string.are_u_sure_unbind);
            }
            mUnBindConfirmDialog.show();
            mUnBindConfirmDialog.show();
        });
    }

    @Override
    protected void onDisconnected() {
        super.onDisconnected();
        // Closing waits 1000 ms, posted through the unbind button's view.
        mBtnUnbind.postDelayed(this::finish, 1000);
    }

    private void requestRemoveDeviceMembers() {
        // Either way a success or failure toast appears; on success the list is requested again,
        // and the LiveData refreshes the adapter.
        mDeviceUserViewModel.requestRemoveDeviceMembers(mSelectedUserBean.userId, mBindingDeviceBean.deviceMac, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFinish(boolean isSuccess) {
                ToastUtil.toastCenter(isSuccess ? R.string.graphic_modify_success : R.string.graphic_modify_failed);
                if (isSuccess) {
                    mDeviceUserViewModel.requestDeviceMembersList(mBindingDeviceBean.deviceMac);
                }
            }
        });
    }

    private void requestTransferDeviceManagement() {
        // Same flow as removal: a toast on finish, and a list reload on success.
        mDeviceUserViewModel.requestTransferDeviceManagement(mSelectedUserBean.userId, mBindingDeviceBean.deviceMac, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFinish(boolean isSuccess) {
                ToastUtil.toastCenter(isSuccess ? R.string.graphic_modify_success : R.string.graphic_modify_failed);
                if (isSuccess) {
                    mDeviceUserViewModel.requestDeviceMembersList(mBindingDeviceBean.deviceMac);
                }
            }
        });
    }
}
