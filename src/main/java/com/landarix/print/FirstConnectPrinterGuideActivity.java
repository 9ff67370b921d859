/*
 * Walks the user through connecting a first printer over Bluetooth, as a screen that slides up
 * from the bottom. The int field status holds the step (DEFINE, DISCOVERING, FOUND_PRINTER,
 * NO_PRINTER). uiStatus redraws the layout for a step, and the connect button's click handler
 * chooses its action from it. A tap asks for location (and, on Android 12+, Bluetooth)
 * permissions, then scan() starts QuinApi discovery. Each result from mFoundListener goes into the
 * adapter, and a 15-second check falls back to NO_PRINTER. connect() hands the chosen MAC and
 * model to QuinApi, and the inherited onConnected and onConnectFailed hooks finish the flow by
 * saving the device, or by showing an error or the Wi-Fi setup screen.
 */
package com.landarix.print;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.manager.NetworkManager;
import com.landarix.basiclib.util.SaveMyConnectedDeviceManager;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.BaseApplication;
import com.landarix.basicres.PermissionActivity;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.ConfirmOrCancelDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.print.adapter.FirstConnectPrinterGuideAdapter;
import com.landarix.print.list.TipActivity;
import com.landarix.print.setting.SettingPrintWifiActivity;
import com.landarix.print.viewmodel.BindingDeviceViewModel;
import com.landarix.print.viewmodel.MyConnectedDeviceViewModel;
import com.landarix.printkit.PrintModelCollections;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.Printer;
import com.landarix.printkit.printer.WifiPrinter;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class FirstConnectPrinterGuideActivity extends PermissionActivity {

    private ImageView ivCancel;

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvConnect;

    private ImageView ivContent;   //显示说明图片或打印机预览图

    /**
     * Starts at DEFINE. Only scan(), its delayed timeout, and mFoundListener change it. DEFINE and
     * NO_PRINTER both make the connect button start a new search.
     */
    private int status = 0;
    private static final int DEFINE = 0;          //还没搜索
    private static final int DISCOVERING = 1;     //正在搜索
    private static final int FOUND_PRINTER = 2;   //找到打印机列表
    private static final int NO_PRINTER = 3;      //没有那个打印机

    private TextView tvNoDevice;

    private LottieAnimationView lavSearch;

    private RecyclerView rvPrinter;

    /**
     * Null until the first connect attempt, and a new dialog is created on each attempt.
     * onConnected, onConnectFailed and onDestroy each null-check it before dismissing.
     */
    private LoadingDialog mDialogLoading;
    private LinearLayout llLoading;

    private NetworkManager mNetworkManager;
    private ConfirmDialog mLimitReachedDialog;
    private ConfirmOrCancelDialog mNeedLoginDialog;

    private BindingDeviceViewModel mBindingDeviceViewModel;
    private MyConnectedDeviceViewModel mMyConnectedDeviceViewModel;

    /**
     * Opens with a slide-in-from-bottom animation. The finish override below plays the matching
     * slide-out.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FirstConnectPrinterGuideActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.printer_first_connect_printer_guide_activity);

        // findView must run first, because init and setListener read the view fields it fills.
        findView();
        init();
        setListener();
        // 初始化弹窗
        initViewModel();
        // The view models must exist before connect() runs, since it reads saved devices from
        // mMyConnectedDeviceViewModel. The dialogs are built up front so they can simply be shown
        // later.
        initDialog();

        mNetworkManager = new NetworkManager(this);
    }

    /**
     * 初始化弹窗
     */
    private void initDialog() {
        // 超过数量上限 弹窗
        mLimitReachedDialog = new ConfirmDialog(this);
        // Single-button dialog that only dismisses itself. showLimitReachedDialog replaces this
        // message with one formatted with the server's text.
        mLimitReachedDialog.setSingleButton().setMessage(R.string.limit_has_been_reached_plz_contact_admin).setPositive(R.string.Key_OK).setOnBtnClickListener(dialog -> mLimitReachedDialog.dismiss());
        mNeedLoginDialog = new ConfirmOrCancelDialog(this, R.string.need_2_login);
        mNeedLoginDialog.btnNegative.setText(R.string.close_dialog);
        mNeedLoginDialog.btnPositive.setText(R.string.go_2_login);
        mNeedLoginDialog.btnPositive.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        // The dialog is dismissed before routing to the login screen. jump_to_home_activity is
        // passed as false.
        mNeedLoginDialog.btnPositive.setOnClickListener(v -> {
            mNeedLoginDialog.dismiss();
            ARouter.getInstance().build("/Login/Home")
                    .withBoolean("jump_to_home_activity", false)
                    .navigation(FirstConnectPrinterGuideActivity.this);
        });
    }

    /**
     * 初始化ViewModel
     */
    private void initViewModel() {
        // Scoped to this activity, so both view models survive configuration changes and are
        // shared by everything that uses this provider.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        // 初始化页面数据
        mMyConnectedDeviceViewModel = viewModelProvider.get(MyConnectedDeviceViewModel.class);
        mBindingDeviceViewModel = viewModelProvider.get(BindingDeviceViewModel.class);
    }

    @Override
    protected void initStatus() {
        // On Android 6+, tints the status and navigation bars with the same translucent colour and
        // sets the light-bar flags so the system icons draw dark over it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = decorView.getWindowSystemUiVisibility();
            int id = Color.parseColor("#66666666");
            getWindow().setStatusBarColor(id);        //设置状态栏颜色
            getWindow().setNavigationBarColor(id);    //设置导航栏颜色
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set
            // and FLAG_TRANSLUCENT_STATUS is cleared.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            option = option | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            decorView.setSystemUiVisibility(option);
        }
    }


    private static final int REQUEST_CODE_LOCATION = 1;
    private static final String[] PERMISSIONS_LOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * From Android 12 (S), Bluetooth scanning and connecting are runtime permissions, so they are
     * requested together with fine location under the same request code.
     */
    private static final String[] PERMISSIONS_LOCATION_AND_BLUETOOTH = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT };

    @Override
    protected int permitPermanentDeny(int requestCode) {
        // The same location explanation string is returned for every request code. It also serves
        // as the rationale below.
        return R.string.Key_LocationServicesDescription;
    }

    @Override
    protected int rationale() {
        return R.string.Key_LocationServicesDescription;
    }

    @Override
    protected void onPermissionsGrantedAll(int requestCode) {
        // Above Android 9, granted permissions are not enough on their own. If the device has a
        // GPS provider but it is switched off, or the Bluetooth permissions are missing, the user
        // is sent to location settings and no scan starts. Example: Android 11 with GPS off leads
        // to the dialog, with no discovery. On Android 9 and below, scanning starts at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (hasGPSDevice() && (!checkGPS() || !checkBluetooth())) {
                showGpsDialog();
            } else {
                scan();
            }
        } else {
            scan();
        }
    }

    private void showGpsDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(R.string.Key_LocationOff);
        confirmDialog.setMessage(R.string.Key_OpenLocation);
        confirmDialog.setNegative(R.string.Key_Cancel);
        confirmDialog.setPositive(R.string.Key_Confirm);
        // Opens the system location settings screen. Nothing restarts the scan afterwards, so the
        // user has to tap connect again on return.
        confirmDialog.setOnBtnClickListener(dialog ->
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        confirmDialog.show();
    }


    private void findView() {
        ivCancel = findViewById(R.id.iv_cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvConnect = findViewById(R.id.tv_connect);
        ivContent = findViewById(R.id.iv_content);

        tvNoDevice = findViewById(R.id.tv_no_device);

        lavSearch = findViewById(R.id.lav_search);

        rvPrinter = findViewById(R.id.rv_printer);

        llLoading = findViewById(R.id.ll_loading);
    }


    private FirstConnectPrinterGuideAdapter firstConnectPrinterGuideAdapter;

    /**
     * Must run after findView, because it attaches the adapter to rvPrinter.
     */
    public void init() {
        firstConnectPrinterGuideAdapter = new FirstConnectPrinterGuideAdapter();
        firstConnectPrinterGuideAdapter.setShowConnect(false);
        rvPrinter.setAdapter(firstConnectPrinterGuideAdapter);
    }

    private void setListener() {
        // Stops any running discovery and drops any QuinApi connection before closing. With back
        // presses ignored, this is one of the two ways out of the screen, the other being a
        // successful connection.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuinApi.isDiscovering()) {
                    QuinApi.cancelDisovery();
                }
                QuinApi.disconnect();
                finish();
            }
        });

        tvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DISCOVERING has no case, and the button is hidden in that step anyway.
                switch (status) {
                    case DEFINE:
                    case NO_PRINTER:
                        // Requests permissions, and also scans right away when GPS is on and, on
                        // Android 12+, the Bluetooth permissions are already held. When they are
                        // not, scanning waits for onPermissionsGrantedAll.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            requestPermissions(REQUEST_CODE_LOCATION, PERMISSIONS_LOCATION_AND_BLUETOOTH);
                        } else {
                            requestPermissions(REQUEST_CODE_LOCATION, PERMISSIONS_LOCATION);
                        }

                        if (checkGPS() && checkBluetooth()) {
                            scan();
                        }
                        break;
                    case FOUND_PRINTER:
                        // The selected entry's Bluetooth device address is used as the MAC passed
                        // to connect().
                        FirstConnectPrinterGuideAdapter.Printer printer = firstConnectPrinterGuideAdapter.getSelectItem();
                        connect(printer.device.getAddress(), printer.model);
                        break;
                }
            }
        });

        tvNoDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "no device" link opens TipActivity on top of this screen.
                Intent intent = new Intent(FirstConnectPrinterGuideActivity.this, TipActivity.class);
                startActivity(intent);
            }
        });
    }

    private void scan() {
        // Bluetooth is switched on if it is off before discovery starts.
        if(!BluetoothAdapter.getDefaultAdapter().isEnabled()){
            BluetoothAdapter.getDefaultAdapter().enable();
        }
        QuinApi.startDiscovery(mFoundListener);
        status = DISCOVERING;
        uiStatus(status);
        // Posted on tvConnect's handler, this runs 15 000 ms later and moves to NO_PRINTER only if
        // the adapter is still empty. Example: a printer found after 5 s leaves the count at 1, so
        // the check does nothing.
        tvConnect.postDelayed(() -> {
            if (firstConnectPrinterGuideAdapter.getItemCount() == 0) {
                status = NO_PRINTER;
                uiStatus(status);
            }
        }, 15000);
    }

    /**
     * 直接连接打印机
     * @param mac //mac地址
     * @param model //型号
     */
    private void connect(String mac, String model) {
        // Wi-Fi A4 models need a non-empty Token in the User preferences. Without one, the login
        // dialog is shown and the method returns before any loading dialog or connection is
        // started.
        if (PrintModelCollections.WIFI_A4_PRINTERS.contains(model)) {
            // 发现是WiFi型A4，检查账号是否已登录
            String token = getSharedPreferences("User", MODE_PRIVATE).getString("Token", "");
            if (TextUtils.isEmpty(token)) {
                mNeedLoginDialog.show();
                return;
            }
        }

        // The application-wide listeners are captured here, and the per-connection listener below
        // forwards every event to them.
        BaseApplication baseApplication = (BaseApplication) getApplication();
        BaseApplication.ConnectedStateListener listener = baseApplication.getConnectListener();
        BaseApplication.PrinterStateListener stateListener = baseApplication.getPrinterStateListener();

        mDialogLoading = new LoadingDialog(this);
        mDialogLoading.show();
        // On connect, besides notifying the application listener, a printer state listener is
        // installed on QuinApi's current printer. It relays each cover, heat, paper, cutter, power
        // and print event to the application's PrinterStateListener.
        Printer.ConnectStateChangeListener connectStateChangeListener = new Printer.ConnectStateChangeListener() {
            @Override
            public void onConnected() {
                listener.onConnected();
                //打印机状态监听
                QuinApi.getPrinter().setStateChangeListener(new Printer.StateChangeListener() {
                    @Override
                    public void onCoverStateChange(boolean cover) {
                        stateListener.onCoverStateChange(cover);
                    }

                    @Override
                    public void onOverheaStatetChange(boolean overhead) {
                        stateListener.onOverheaStatetChange(overhead);
                    }

                    @Override
                    public void onPaperStateChange(boolean nopaper) {
                        stateListener.onPaperStateChange(nopaper);
                    }

                    @Override
                    public void onCutterStateChange(boolean errorcutter) {
                        stateListener.onCutterStateChange(errorcutter);
                    }

                    @Override
                    public void onPrintComplete() {
                        stateListener.onPrintComplete();
                    }

                    @Override
                    public void onLowPower(int power) {
                        stateListener.onLowPower(power);
                    }

                    @Override
                    public void onPrintNoFreeState() {
                        stateListener.onPrintNoFreeState();
                    }

                    @Override
                    public void onPrintCanceled() {
                        stateListener.onPrintCanceled();
                    }
                });
            }

            @Override
            public void onDisconnected() {
                listener.onDisconnected();
            }

            @Override
            public void onConnectFailed() {
                listener.onConnectFailed();
            }
        };

        // 打印机 如果是WiFi型A4打印机 需要多走一个接口
        if (PrintModelCollections.WIFI_A4_PRINTERS.contains(model)) {
            // 查找此设备在已连接设备中的位置，未找到时小于0
            int position = mMyConnectedDeviceViewModel.isVoDataContainsNowConnectedDevice(mac);

            // The remaining arguments come from the saved device at position, read from the view
            // model's current list value. When the MAC is not saved, position is negative, giving
            // true, the network flag, false, three empty strings and true. Otherwise the saved
            // entry supplies the online flag (== 1), ip, deviceSn and firmwareVersion.
            boolean isInternetConnection = mNetworkManager.isConnectedNetwork();

            QuinApi.connect(
                    model,
                    mac,
                    connectStateChangeListener,
                    position < 0,
                    isInternetConnection,
                    position >= 0
                            && mMyConnectedDeviceViewModel.getConnectedDeviceVoData().getValue().get(position).bean.whetherOnline == 1,
                    position >= 0
                            ? mMyConnectedDeviceViewModel.getConnectedDeviceVoData().getValue().get(position).bean.ip
                            : "",
                    position >= 0
                            ? mMyConnectedDeviceViewModel.getConnectedDeviceVoData().getValue().get(position).bean.deviceSn
                            : "",
                    position >= 0
                            ? mMyConnectedDeviceViewModel.getConnectedDeviceVoData().getValue().get(position).bean.firmwareVersion
                            : "",
                    true
            );
        } else {
            // 正常流程
            QuinApi.connect(
                    model,
                    mac,
                    connectStateChangeListener
            );
        }
    }

    /**
     * DEFINE has no case, so before the first scan the layout stays as inflated. DISCOVERING does
     * not touch rvPrinter's visibility.
     */
    private void uiStatus(int status) {
        switch (status) {
            case DISCOVERING:
                tvTitle.setText(getResources().getString(R.string.Key_ConnectToDevice));
                tvContent.setText(getResources().getString(R.string.Key_StatusTips_General));
                //搜索中，隐藏图片
                ivContent.setVisibility(View.GONE);
                tvConnect.setVisibility(View.GONE);
                tvNoDevice.setVisibility(View.GONE);
                lavSearch.setVisibility(View.VISIBLE);
                llLoading.setVisibility(View.VISIBLE);
                break;
            case FOUND_PRINTER:
                // With exactly one printer, its model name and preview image replace the list.
                // With two or more, the list is shown and the button reads connect-now.
                if (firstConnectPrinterGuideAdapter.getItemCount() == 1) {
                    FirstConnectPrinterGuideAdapter.Printer printer = firstConnectPrinterGuideAdapter.getFirstItem();

                    tvTitle.setText(printer.model);
                    tvContent.setText(getResources().getString(R.string.Key_ClickToConnectDevice));
                    ivContent.setVisibility(View.VISIBLE);
                    ivContent.setImageResource(PrinterUtil.getPrinterPreview(printer.model));
                    tvConnect.setVisibility(View.VISIBLE);
                    tvConnect.setText(getResources().getString(R.string.Key_Connecting));
                    tvNoDevice.setVisibility(View.GONE);
                    lavSearch.setVisibility(View.GONE);
                    rvPrinter.setVisibility(View.GONE);
                    llLoading.setVisibility(View.GONE);
                } else {
                    tvTitle.setText(getResources().getString(R.string.Key_SelectDevice));
                    tvContent.setText(getResources().getString(R.string.Key_ClickToConnectDevice));
                    //没有图片
                    ivContent.setVisibility(View.GONE);
                    tvConnect.setVisibility(View.VISIBLE);
                    //立即连接
                    tvConnect.setText(getResources().getString(R.string.Key_ConnectNow));
                    tvNoDevice.setVisibility(View.GONE);
                    lavSearch.setVisibility(View.GONE);
                    rvPrinter.setVisibility(View.VISIBLE);
                    llLoading.setVisibility(View.GONE);
                }
                break;
            case NO_PRINTER:
                tvTitle.setText(getResources().getString(R.string.Key_NoPrinter));
                tvContent.setText(getResources().getString(R.string.Key_NoResultSubtitle));
                ivContent.setVisibility(View.VISIBLE);
                ivContent.setImageResource(R.drawable.icon_printer_not_found);
                //按钮可以见
                tvConnect.setVisibility(View.VISIBLE);
                tvConnect.setText(getResources().getString(R.string.Key_SearchAgain));
                tvNoDevice.setVisibility(View.VISIBLE);
                lavSearch.setVisibility(View.GONE);
                rvPrinter.setVisibility(View.GONE);
                llLoading.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each discovered device is passed to the adapter and the screen is redrawn in FOUND_PRINTER,
     * so the layout switches from single preview to list once the adapter holds more than one
     * item.
     */
    final private QuinApi.PrinterDiscoveryListener mFoundListener = new QuinApi.PrinterDiscoveryListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFound(BluetoothDevice device, int rssi, String bleName) {
            firstConnectPrinterGuideAdapter.findDevice(device, rssi, bleName);
            status = FOUND_PRINTER;
            uiStatus(status);
        }

        @Override
        public void onFinished() {
            // A finished discovery only switches to NO_PRINTER when nothing was found. Otherwise
            // the found list stays on screen.
            if (firstConnectPrinterGuideAdapter.getItemCount() == 0) {
                status = NO_PRINTER;
                uiStatus(status);
            }
        }
    };

    /**
     * On success: closes the loading dialog, shows a toast, notifies PrinterController, records
     * the printer among connected devices, then closes the screen.
     */
    @Override
    protected void onConnected() {
        super.onConnected();
        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
        }

        ToastUtil.toastResult(true, R.string.Key_ConnectedSuccessful);
        PrinterController.connect();

        saveMyConnectedDevice(QuinApi.getPrinter());

        finish();
    }

    /**
     * On failure, a Wi-Fi printer that is still linked over BLE gets a second path. If it already
     * has an IP, the Wi-Fi setup screen opens for its Bluetooth MAC; otherwise a failure toast is
     * shown.
     */
    @Override
    protected void onConnectFailed() {
        super.onConnectFailed();
        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
        }
        // Any exception from querying the printer is printed and swallowed, so a failed connection
        // never crashes the screen.
        try {
            final Printer printer = QuinApi.getPrinter();
            if (printer instanceof WifiPrinter
                    && ((WifiPrinter) printer).isBleConnect()) {
                // Posted to the UI thread because it starts an activity or shows a toast.
                runOnUiThread(() -> {
                    try {
                        if (((WifiPrinter) printer).hasGetIp()) {
                            SettingPrintWifiActivity.start(this, ((WifiPrinter) printer).getBluetoothMac());
                        } else {
                            ToastUtil.toastCenter(R.string.Key_ConnectedFail);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                });
            } else {
                ToastUtil.toastCenter(R.string.Key_ConnectedFail);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Saves the printer and registers it through BindingDeviceViewModel, skipping both when the
     * connected-device lookup returns a non-negative position.
     */
    private void bindingDevice(Printer printer) {
        // 判断此设备是否需要绑定
        int position = mMyConnectedDeviceViewModel.isVoDataContainsNowConnectedDevice(printer.getPrinterSpec().getModel());
        // 如果已存在，则跳过绑定接口
        if (position >= 0) return;

        saveMyConnectedDevice(printer);

        // Every outcome except error code 5000 opens firmware update and closes this screen:
        // onFinish with success, onFailed with any other code, and onException.
        mBindingDeviceViewModel.bindingDevice(printer, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // ignore
            }

            @Override
            public void onFinish(boolean success) {
                Log.w(getClass().getSimpleName(), success ? "绑定设备失败" : "绑定设备成功");

                if (success) {
                    // 跳转 固件升级
                    FirmwareUpdateActivity.start(FirstConnectPrinterGuideActivity.this);
                    FirstConnectPrinterGuideActivity.this.finish();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Code 5000 clears the stored LastMAC, shows the limit dialog with the server's
                // message, and disconnects. It stays on this screen.
                if (code == 5000) {
                    // 清除此次的连接信息
                    getSharedPreferences("Printer", Context.MODE_PRIVATE).edit().putString("LastMAC", "").apply();
                    // 达到打印机数量上限
                    showLimitReachedDialog(message);
                    // 取消连接
                    QuinApi.disconnect();
                } else {
                    FirmwareUpdateActivity.start(FirstConnectPrinterGuideActivity.this);
                    FirstConnectPrinterGuideActivity.this.finish();
                }
            }

            @Override
            public void onException(Throwable throwable) {
                Log.e(getClass().getSimpleName(), "onException: " + throwable.getLocalizedMessage(), throwable);
                // 跳转 固件升级
                FirmwareUpdateActivity.start(FirstConnectPrinterGuideActivity.this);
                FirstConnectPrinterGuideActivity.this.finish();
            }
        });
    }

    private void showLimitReachedDialog(String message) {
        // The server message is inserted as the format argument of the limit string.
        mLimitReachedDialog.setMessage(getString(R.string.limit_has_been_reached_plz_contact_admin, message)).show();
    }

    private void saveMyConnectedDevice(Printer printer) {
        SaveMyConnectedDeviceManager.INSTANCE.addMyConnectedDevice(printer);
    }

    /**
     * Every close path, including cancel and success, plays the fade-in and slide-out-bottom
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.slide_out_bottom);
    }

    /**
     * Back presses are ignored, so the guide can only be left through the cancel icon or a
     * completed connection.
     */
    @Override
    public void onBackPressed() {
        //屏蔽退出
    }


    /**
     * Reports whether a GPS provider exists at all, whether or not it is enabled. A missing
     * LocationManager or provider list counts as no GPS.
     */
    private boolean hasGPSDevice() {
        final LocationManager mgr = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Below Android 12 there are no runtime Bluetooth permissions, so the check passes.
     */
    private boolean checkBluetooth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return EasyPermissions.hasPermissions(this, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return true;
    }

    /**
     * True only while the GPS provider is enabled. Network-based location alone does not count.
     */
    private boolean checkGPS() {
        LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog if one exists, so a dialog left open does not outlive the
        // activity's window.
        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
        }
    }
}
