/*
 * Lists nearby Bluetooth printers and connects the app to the one picked from the list or read
 * from a scanned code, through QuinApi. Discovery only starts after Bluetooth is on, the runtime
 * permissions are granted and, on API 29 and up, location is enabled; onResume restarts this chain
 * on every return to the screen. Connection callbacks are relayed to the application's connect and
 * printer-state listeners. After a connection, onInitSuccess either goes back to the home route,
 * returns RESULT_OK to the caller, or marks the connected MAC in the list. A firmware update chain
 * (handelFirmwareUpdate, download, updating and the result dialogs) swaps a single mConfirmDialog
 * field from one step to the next.
 */
package com.landarix.print.list;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.project.aimotech.scanner.activity.ScannerActivity;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.FileUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.BaseApplication;
import com.landarix.basicres.PermissionActivity;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.print.PrinterController;
import com.landarix.print.R;
import com.landarix.print.api.product.ProductApi;
import com.landarix.print.api.product.dto.UpgradeFirmwareInfo;
import com.landarix.print.setting.PrinterManagerActivity;
import com.landarix.print.util.BluetoothUtil;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.Printer;
import com.landarix.printkit.util.ZipUtil;
import com.landarix.umeng.StatisticsUtil;
import com.landarix.yxslib.util.ScreenUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Screen for adding or switching printers. Discovery results go into PrinterAdapter, and
 * connection results come back through the base activity's onConnected, onDisconnected and
 * onConnectFailed hooks.
 */
public class PrinterListActivity extends PermissionActivity {

    /**
     * Static, so it is shared by every instance. The latest startFromHome or start call sets it,
     * and onInitSuccess reads it to choose between finishing with a result and staying open.
     */
    private static boolean isForResult;
    /**
     * Request code used by startFromHome. The three-argument start uses 257 instead.
     */
    public static final int REQUEST_CODE_CONNECT = 2;

    /**
     * Adapter whose row clicks go to connectTo with the row's MAC and model. Its settings action
     * opens PrinterManagerActivity.
     */
    private PrinterAdapter mAdapterDevice = new PrinterAdapter() {
        @Override
        void onItemClick(String mac, String model) {
            connectTo(mac, model);
        }

        @Override
        void toSetting() {
            Intent intent = new Intent(PrinterListActivity.this, PrinterManagerActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Discovery callbacks. onStart hides the empty-list text and spins the refresh button, onFound
     * adds each device to the adapter, and onFinished stops the spin and shows the empty text only
     * when the adapter holds zero items.
     */
    private QuinApi.PrinterDiscoveryListener mFoundListener = new QuinApi.PrinterDiscoveryListener() {
        @Override
        public void onStart() {
            mTVonDevices.setVisibility(View.GONE);
            if (mBtnScan != null) {
                // The refresh button stays disabled until scan() enables it, and scan() first runs
                // initAnimation, so by this point the animation object normally exists.
                mBtnScan.startAnimation(mRotateAnimation);
            }
        }

        @Override
        public void onFound(BluetoothDevice device, int rssi, String name) {
            mAdapterDevice.onDeviceFound(device, rssi, name);
        }

        @Override
        public void onFinished() {
            // mRotateAnimation is only created in initAnimation, hence the null check before
            // cancelling.
            if (mRotateAnimation != null) {
                mRotateAnimation.cancel();
            }
            if (mAdapterDevice.getItemCount() > 0) {
                mTVonDevices.setVisibility(View.GONE);
            } else {
                mTVonDevices.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Set in connectTo and read in onInitSuccess. Launches from home return from connectTo before
     * setting it, so it stays at its last value (false by default).
     */
    private boolean mIsNeedBackHome;  // 连接成功后是否需要回到主界面
    private LoadingDialog mDialogLoading;
    private TextView mTVonDevices;
    private ConfirmDialog requestOpenBluetoothDialog;
    /**
     * Intent extra that only startFromHome sets. When it is true, connectTo connects directly and
     * skips the model-change confirmation.
     */
    private static final String BUNDLE_KEY_IS_FROM_HOME = "isFromHome";

    /**
     * From API 31 the Bluetooth scan and connect permissions are requested together with fine
     * location; below that only location is requested. Both use REQUEST_CODE_LOCATION, so
     * onPermissionsGrantedAll handles either case.
     */
    private void requestBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= 31) {
            requestPermissions(REQUEST_CODE_LOCATION, PERMISSIONS_LOCATION_AND_BLUETOOTH);
        } else {
            requestPermissions(REQUEST_CODE_LOCATION, PERMISSIONS_LOCATION);
        }
    }

    /**
     * 从Home页发起的搜索打印机，连接成功后返回结果
     */
    public static void startFromHome(Activity activity) {
        // Set before the activity starts so that the new instance reads true in onInitSuccess.
        isForResult = true;
        Intent intent = new Intent(activity, PrinterListActivity.class);
        intent.putExtra(BUNDLE_KEY_IS_FROM_HOME, true);
        activity.startActivityForResult(intent, REQUEST_CODE_CONNECT);
    }

    /**
     * Start to add a new printer
     */
    public static void start(Activity activity, boolean isForResult) {
        start(activity, isForResult, null);
    }

    /**
     * With isForResult true, the caller gets RESULT_OK under request code 257 once onInitSuccess
     * finishes this screen. Otherwise the screen is started normally and stays open after a
     * connection.
     */
    public static void start(Activity activity, boolean isForResult, ConnectChecker connectChecker) {
        Intent intent = new Intent(activity, PrinterListActivity.class);
        PrinterListActivity.isForResult = isForResult;
        if (isForResult) {
            activity.startActivityForResult(intent, 257);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Launches from home connect at once. Otherwise, if the chosen model differs from the current
     * printer's model, a confirmation dialog showing that model is displayed, and the dialog's
     * button listener starts the connection.
     */
    private void connectTo(String mac, String model) {
        if (getIntent().getBooleanExtra(BUNDLE_KEY_IS_FROM_HOME, false)) {
            connect(mac, model);
            return;
        }
        // Recorded even when no dialog is shown, so onInitSuccess later knows whether to return to
        // the home screen.
        mIsNeedBackHome = isNeedBackHome(model);
        if (mIsNeedBackHome) {
            ConfirmDialog lostDialog = new ConfirmDialog(this);
            lostDialog.setMessage(getString(R.string.tip_content_lose, model));
            lostDialog.setNegative(R.string.Key_Cancel);
            lostDialog.setPositive(R.string.connect_confirm);
            lostDialog.setOnBtnClickListener(confirmDialog -> connect(mac, model));
            lostDialog.show();
        } else {
            connect(mac, model);
        }
    }

    /**
     * 当前打印机型号与要连接的型号不同时，需要回到Home
     */
    private boolean isNeedBackHome(String model) {
        // True when the target model differs from the current printer's spec model. For example, a
        // current model "A" and a target "B" give true, and a target "A" gives false.
        return !QuinApi.getPrinter().getPrinterSpec().getModel().equals(model);
    }

    /**
     * Shows the loading dialog, raises mIsConnecting and asks QuinApi to connect. The
     * application's listeners are fetched once here and captured by the callbacks, so events from
     * this connection go to those instances.
     */
    private void connect(String mac, String model) {
        BaseApplication baseApplication = (BaseApplication) getApplication();
        BaseApplication.ConnectedStateListener listener = baseApplication.getConnectListener();
        BaseApplication.PrinterStateListener stateListener = baseApplication.getPrinterStateListener();
        mDialogLoading = new LoadingDialog(this);
        mDialogLoading.show();
        // Stays true until onConnected or onConnectFailed below. While it is true, this activity's
        // onDisconnected skips the base handling.
        mIsConnecting = true;
        QuinApi.connect(model, mac, new Printer.ConnectStateChangeListener() {
            @Override
            public void onConnected() {
                mIsConnecting = false;
                listener.onConnected();
                // The state listener is attached only after the link is up. Each of its six events
                // is forwarded unchanged to the application's PrinterStateListener.
                QuinApi.getPrinter().setStateChangeListener(new Printer.StateChangeListener() {
                    @Override
                    public void onCoverStateChange(boolean isOpen) {
                        stateListener.onCoverStateChange(isOpen);
                    }

                    @Override
                    public void onOverheaStatetChange(boolean isOverTemperature) {
                        stateListener.onOverheaStatetChange(isOverTemperature);
                    }

                    @Override
                    public void onPaperStateChange(boolean isEmpty) {
                        stateListener.onPaperStateChange(isEmpty);
                    }

                    @Override
                    public void onCutterStateChange(boolean isNormal) {
                        stateListener.onCutterStateChange(isNormal);
                    }

                    @Override
                    public void onPrintComplete() {
                        stateListener.onPrintComplete();
                    }

                    @Override
                    public void onLowPower(int power) {
                        stateListener.onLowPower(power);
                    }
                });

            }

            @Override
            public void onDisconnected() {
                listener.onDisconnected();
            }

            @Override
            public void onConnectFailed() {
                mIsConnecting = false;
                listener.onConnectFailed();
                // Records an analytics event for the failed connection, with fixed parameter
                // values.
                StatisticsUtil.onEvent(PrinterListActivity.this, "ac_BT_connectfailed", "Authority", "timeout");
            }
        });
    }

    private RecyclerView mRvPrinter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list_activity);
        ScreenUtil.setSystemBarColor(this, 0xfff5f7fa);
        initToolBar();

        mRvPrinter = findViewById(R.id.rv_printer);
        mRvPrinter.setAdapter(mAdapterDevice);

        // Registered in onCreate, ahead of onResume, which launches it when Bluetooth is off.
        mTurnOnBTLauncher = BluetoothUtil.registerTurnOnActivityResult(this);
        // When a printer is already connected, its device is added to the list with rssi 0 and its
        // spec model, so it shows before any discovery runs.
        if (QuinApi.getPrinter().isConnected()) {
            mAdapterDevice.onDeviceFound(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(QuinApi.getPrinter().getPrinterInfo().getMac()), 0, QuinApi.getPrinter().getPrinterSpec().getModel());
        }

        mTVonDevices = findViewById(R.id.tv_no_device);
        // The empty-state text is two resource strings joined by a newline.
        String tips = getString(R.string.Key_NoPrinter) + "\n" + getString(R.string.Key_BluetoothRefreshTips);
        mTVonDevices.setText(tips);

        // 清除已连接打印机的记录
        SharedPreferences sharedPreferences = getSharedPreferences("Printer", MODE_PRIVATE);
        // Every key in the "Printer" preferences that starts with "ConnectedIndex" is removed;
        // other keys are kept. apply() writes asynchronously.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (String key : sharedPreferences.getAll().keySet()) {
            if (key.startsWith("ConnectedIndex")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    private RotateAnimation mRotateAnimation;

    private void initAnimation() {
        // One counter-clockwise turn (0 to -360 degrees) about the view's centre every 1500 ms, at
        // constant speed. It repeats without end until onFinished cancels it, and fillAfter false
        // leaves the icon at its original angle afterwards.
        mRotateAnimation = new RotateAnimation(0, -360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        mRotateAnimation.setInterpolator(lin);
        mRotateAnimation.setDuration(1500);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setFillAfter(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the connected-MAC highlight on each resume. A null printer info clears it.
        if (QuinApi.getPrinter().getPrinterInfo() != null) {
            mAdapterDevice.setConnectMac(QuinApi.getPrinter().getPrinterInfo().getMac());
        } else {
            mAdapterDevice.setConnectMac(null);
        }

        // When Bluetooth is off, a reusable prompt is shown. When it is on, the permission request
        // starts, and once all permissions are granted onPermissionsGrantedAll leads to scan().
        if (!BluetoothUtil.isBluetoothEnabled()) {
            if (requestOpenBluetoothDialog == null) {
                requestOpenBluetoothDialog = new ConfirmDialog(this);
                requestOpenBluetoothDialog.setTitle(R.string.Key_BluetoothPermission);
                requestOpenBluetoothDialog.setMessage(R.string.Key_BluetoothPermissionTips);
                requestOpenBluetoothDialog.setNegative(R.string.Key_Cancel);
                requestOpenBluetoothDialog.setPositive(R.string.Key_TurnOnBluetooth);
            }
            // The click action is reassigned on every resume. If permissions are missing or GPS is
            // off, it requests permissions first. Otherwise it asks the system to turn Bluetooth
            // on and requests permissions only when the consumer receives true.
            requestOpenBluetoothDialog.setOnBtnClickListener(confirmDialog -> {
                if (!checkBluetooth() || !checkGPS()) {
                    requestBluetoothPermission();
                    return;
                }
                mTurnOnBTLauncher.launch(granted -> {
                    if (granted) {
                        requestBluetoothPermission();
                    }
                });
            });
            // The isShowing check stops a second show of the same dialog when onResume runs again
            // while it is still open.
            if (requestOpenBluetoothDialog != null && !requestOpenBluetoothDialog.isShowing()) {
                requestOpenBluetoothDialog.show();
            }
        } else {
            requestBluetoothPermission();
        }
    }

    @Override
    protected int permitPermanentDeny(int requestCode) {
        return R.string.Key_LocationServicesDescription;
    }

    @Override
    protected int rationale() {
        return R.string.Key_LocationServicesDescription;
    }

    @Override
    protected void onPermissionsGrantedAll(int requestCode) {
        if (Build.VERSION.SDK_INT > 28) {
            if (hasGPSDevice() && (!checkGPS() || !checkBluetooth())) {
                showGpsDialog();
            } else {
                scan();
            }
        } else {
            scan();
        }
    }


    /**
     * The confirm button opens the system location settings. Coming back runs onResume, which
     * repeats the permission check and can then scan.
     */
    private void showGpsDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.Key_LocationOff);
        dialog.setMessage(R.string.Key_OpenLocation);
        dialog.setNegative(R.string.Key_Cancel);
        dialog.setPositive(R.string.Key_Confirm);
        dialog.setOnBtnClickListener(confirmDialog -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        dialog.show();
    }


    /**
     * The animation is built before discovery starts so that onStart has an object to run. The
     * refresh button is enabled only from here on.
     */
    private void scan() {
        initAnimation();
        QuinApi.startDiscovery(mFoundListener);
        mBtnScan.setEnabled(true);
    }


    /**
     * True only when the location service exists and lists the GPS provider among all providers,
     * whether or not that provider is enabled.
     */
    private boolean hasGPSDevice() {
        final LocationManager mgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Below API 31 there are no runtime Bluetooth scan or connect permissions, so this reports
     * true.
     */
    private boolean checkBluetooth() {
        if (Build.VERSION.SDK_INT >= 31) {
            return EasyPermissions.hasPermissions(this, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            return true;
        }
    }

    /**
     * Checks whether the GPS provider is switched on, which is separate from holding the location
     * permission.
     */
    private boolean checkGPS() {
        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Discovery is cancelled only under the same conditions that allow scanning on newer
        // platforms: Bluetooth permissions held and GPS on.
        if (checkBluetooth() && checkGPS()) {
            QuinApi.cancelDisovery();
        }
    }

    private ImageButton mBtnScan;

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setTitle(R.string.Key_AddDevice);

        mBtnScan = new ImageButton(this);
        mBtnScan.setImageResource(R.mipmap.device_icon_refresh);
        mBtnScan.setOnClickListener(v -> {
            if (QuinApi.isDiscovering()) {
                return;
            }
            mAdapterDevice.clear();
            QuinApi.startDiscovery(mFoundListener);
        });
        // Stays disabled until scan() runs after the permission checks pass.
        mBtnScan.setEnabled(false);
        addRightIcon(mBtnScan);
    }

    @Override
    protected void onConnected() {
        ToastUtil.toastCenter(getResources().getString(R.string.Key_ConnectedSuccessful));
        PrinterController.connect();
        onInitSuccess();
    }

    /**
     * Sends the current printer's MAC, model, serial number and firmware version to the product
     * API. A push mode of 0 or 2 prompts for an update, any other mode continues to onInitSuccess,
     * and onFinish(false) also continues there. A forced update gets a single button, so it cannot
     * be declined; accepting starts download.
     */
    private void handelFirmwareUpdate() {
        ProductApi api = new ProductApi();
        api.getUploadFirmwareInfo(QuinApi.getPrinter().getPrinterInfo().getMac(), QuinApi.getPrinter().getPrinterSpec().getModel(), QuinApi.getPrinter().getPrinterInfo().getSn(), QuinApi.getPrinter().getPrinterInfo().getFirmwareVersion(), new ApiCallback<UpgradeFirmwareInfo>() {
            @Override
            public void onException(Throwable throwable) {

            }

            @Override
            public void onFinish(boolean success) {
                if (!success) {
                    onInitSuccess();
                }
            }

            @Override
            public void onSuccess(UpgradeFirmwareInfo data) {
                if (data.pushMode == 0 || data.pushMode == 2) {
                    // The loading dialog from connect() is closed first so that it does not cover
                    // the update prompt.
                    if (mDialogLoading != null && mDialogLoading.isShowing()) {
                        mDialogLoading.dismiss();
                    }
                    ConfirmDialog dialog = new ConfirmDialog(PrinterListActivity.this);
                    dialog.setTitle(R.string.Key_PrinterUpdatePromptTitle);
                    dialog.setMessage(R.string.Key_PrinterUpdatePromptText);
                    dialog.setPositive(R.string.Key_UpdateNow);
                    if (data.isForce()) {
                        dialog.setSingleButton();
                    } else {
                        dialog.setNegative(R.string.Key_Cancel);
                    }
                    dialog.setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
                        @Override
                        public void onPositiveBtnClick(ConfirmDialog dialog) {
                            download(data);
                        }

                        @Override
                        public void onNegativeBtnClick(ConfirmDialog dialog) {
                            onInitSuccess();
                        }
                    });
                    dialog.show();
                } else {
                    onInitSuccess();
                }
            }
        });
    }

    /**
     * Ends the connect flow. A model change goes to the "/App/Home" route with
     * FLAG_ACTIVITY_CLEAR_TOP; otherwise a for-result launch returns RESULT_OK and finishes, and a
     * normal launch just highlights the new MAC.
     */
    private void onInitSuccess() {
        if (mDialogLoading != null && mDialogLoading.isShowing()) {
            mDialogLoading.dismiss();
        }
        if (mIsNeedBackHome) {
            ARouter.getInstance().build("/App/Home").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this);
        } else {
            if (isForResult) {
                setResult(RESULT_OK);
                finish();
            } else {
                // The adapter update is posted to the main thread, whichever thread calls this
                // method.
                runOnUiThread(() -> {
                    mAdapterDevice.setConnectMac(QuinApi.getPrinter().getPrinterInfo().getMac());
                });
            }
        }
    }

    @Override
    protected void onDisconnected() {
        // While a connection attempt is in progress, the base disconnect handling is skipped. The
        // list highlight is cleared in every case.
        if (!mIsConnecting) {
            super.onDisconnected();
        }
        mAdapterDevice.setConnectMac(null);
    }

    @Override
    protected void onConnectFailed() {
        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
        }
        ToastUtil.toastCenter(R.string.Key_ConnectedFail);
    }

    /**
     * Public method taking a View, the signature used by layout onClick handlers; it opens
     * TipActivity.
     */
    public void tip(View view) {
        startActivity(new Intent(this, TipActivity.class));
    }

    /**
     * Replaces any open dialog with a downloading dialog. A forced update gets no buttons;
     * otherwise there is a single button labelled cancel download. The firmware file's parent
     * folder is deleted and the file is downloaded fresh into it.
     */
    private void download(UpgradeFirmwareInfo firmwareInfo) {
        if (mConfirmDialog != null) {
            mConfirmDialog.dismiss();
        }
        mConfirmDialog = new ConfirmDialog(this);
        mConfirmDialog.setTitle(R.string.Key_Downloading);
        mConfirmDialog.setMessage(R.string.Key_DownloadingPhone);
        if (firmwareInfo.isForce()) {
            mConfirmDialog.setNoButton();
        } else {
            mConfirmDialog.setPositive(R.string.Key_CancelDownload);
            mConfirmDialog.setSingleButton();
        }
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
        File file = FileManager.getFirmwareFile();
        ZipUtil.deleteFile(file.getParentFile());
        // setPassIfAlreadyCompleted(false) makes OkDownload fetch again even if a completed task
        // for this URL and file exists.
        DownloadTask task = new DownloadTask.Builder(firmwareInfo.firmwareUrl, file.getParentFile()).setFilename(file.getName()).setPassIfAlreadyCompleted(false).build();
        task.enqueue(new DownloadListener() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {

            }

            @Override
            public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectTrialEnd(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info, @NonNull ResumeFailedCause cause) {

            }

            @Override
            public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {

            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void fetchStart(@NonNull DownloadTask task, int blockIndex, long contentLength) {

            }

            @Override
            public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {

            }

            @Override
            public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long contentLength) {

            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                // A cancelled task ends quietly and leaves the downloading dialog as it is.
                if (cause == EndCause.CANCELED) {
                    return;
                }
                // A download error or an MD5 mismatch both lead to the retry dialog. The hashes
                // are compared ignoring case, so an upper-case and a lower-case form of the same
                // hash match. Only a verified file goes on to updating.
                if (realCause != null) {
                    retryDownload(firmwareInfo);
                    return;
                }
                if (!firmwareInfo.firmwareMd5.equalsIgnoreCase(FileUtil.getFileMD5(task.getFile()))) {
                    retryDownload(firmwareInfo);
                } else {
                    updating(task.getFile(), firmwareInfo.isForce());
                }
            }
        });
    }

    /**
     * Shows the updating dialog; in the non-forced case its button calls cancelUpdate on the
     * printer. The update itself runs on an IO thread, and the result code selects the next
     * dialog: 0 complete, 1 failed with retry, 2 error. Any other value is ignored.
     */
    private void updating(File file, boolean force) {
        if (mConfirmDialog != null) {
            mConfirmDialog.dismiss();
        }
        mConfirmDialog = new ConfirmDialog(this);
        mConfirmDialog.setTitle(R.string.Key_UpdatingPrinter);
        mConfirmDialog.setMessage(R.string.Key_SendingToPrinter);
        if (force) {
            mConfirmDialog.setNoButton();
        } else {
            mConfirmDialog.setSingleButton();
            mConfirmDialog.setPositive(R.string.Key_CancelUpdate);
            mConfirmDialog.setOnBtnClickListener(confirmDialog -> {
                QuinApi.getPrinter().cancelUpdate();
            });
        }
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
        // The Observable emits nothing. It only serves to run the blocking update call on
        // Schedulers.io, which is why each result handler switches back to the UI thread.
        Observable.create(e -> {
            QuinApi.getPrinter().update(file, state -> {
                switch (state) {
                    case 0:
                        updateComplete();
                        break;
                    case 1:
                        updateFailed(file, force);
                        break;
                    case 2:
                        updateError();
                        break;
                }
            });
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Retry dialog for a failed or unverified download. The retry button calls download again,
     * which deletes the folder and fetches the file anew. A forced update offers no cancel button.
     */
    private void retryDownload(UpgradeFirmwareInfo info) {
        if (mConfirmDialog != null) {
            mConfirmDialog.dismiss();
        }
        mConfirmDialog = new ConfirmDialog(this);
        mConfirmDialog.setTitle(R.string.Key_PrinterUpdateFailed);
        mConfirmDialog.setMessage(R.string.Key_PrinterUpdateFailedTry);
        mConfirmDialog.setPositive(R.string.Key_Retry);
        if (info.isForce()) {
            mConfirmDialog.setSingleButton();
        } else {
            mConfirmDialog.setNegative(R.string.Key_Cancel);
        }
        mConfirmDialog.setOnBtnClickListener(confirmDialog -> {
            download(info);
        });
        mConfirmDialog.show();
    }


    /**
     * Final success dialog with a single OK button and no click action.
     */
    private void updateComplete() {
        runOnUiThread(() -> {
            if (mConfirmDialog != null) {
                mConfirmDialog.dismiss();
            }
            mConfirmDialog = new ConfirmDialog(this);
            mConfirmDialog.setTitle(R.string.Key_UpdateComplete);
            mConfirmDialog.setMessage(R.string.Key_UpdateCompleteTry);
            mConfirmDialog.setSingleButton();
            mConfirmDialog.setPositive(R.string.Key_OK);
            mConfirmDialog.setOnBtnClickListener(null);
            mConfirmDialog.show();
        });
    }

    /**
     * Retry here resends the same downloaded file through updating, without downloading it again.
     * Forced updates get no cancel option.
     */
    private void updateFailed(File file, boolean force) {
        runOnUiThread(() -> {
            if (mConfirmDialog != null) {
                mConfirmDialog.dismiss();
            }
            mConfirmDialog = new ConfirmDialog(this);
            mConfirmDialog.setTitle(R.string.Key_PrinterUpdateFailed);
            mConfirmDialog.setMessage(R.string.Key_PrinterUpdateFailedTry);
            mConfirmDialog.setPositive(R.string.Key_Retry);
            mConfirmDialog.show();
            if (force) {
                mConfirmDialog.setSingleButton();
            } else {
                mConfirmDialog.setNegative(R.string.Key_Cancel);
            }
            mConfirmDialog.setOnBtnClickListener(confirmDialog -> {
                updating(file, force);
            });
        });
    }

    /**
     * Unlike updateFailed, this offers no retry, only an OK button with no action.
     */
    private void updateError() {
        runOnUiThread(() -> {
            if (mConfirmDialog != null) {
                mConfirmDialog.dismiss();
            }
            mConfirmDialog = new ConfirmDialog(this);
            mConfirmDialog.setTitle(R.string.Key_PrinterUpdateFailed);
            mConfirmDialog.setMessage(R.string.Key_PrinterUpdateFailedTry);
            mConfirmDialog.setSingleButton();
            mConfirmDialog.setPositive(R.string.Key_OK);
            mConfirmDialog.setOnBtnClickListener(null);
            mConfirmDialog.show();
        });

    }

    /**
     * Callback type taken by the three-argument start; it has the same shape as this class's
     * isNeedBackHome.
     */
    public interface ConnectChecker {
        boolean isNeedBackHome(String model);
    }

    /**
     * The input passed at launch is a Consumer that receives a Boolean. onResume goes on to the
     * permission request only when that value is true.
     */
    private ActivityResultLauncher<Consumer<Boolean>> mTurnOnBTLauncher;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("scan_result");
                if (!TextUtils.isEmpty(result)) {
                    // A value with '=' must split into exactly two parts, and the right part is
                    // used. For example, "mac=AABBCCDDEEFF" gives "AABBCCDDEEFF". Both "a=b=c" and
                    // "mac=" give something other than two parts, so the result becomes null and
                    // the method returns.
                    if (result.contains("=")) {
                        String[] split = result.split("=");
                        if (split.length == 2) {
                            result = split[1];
                        } else {
                            result = null;
                        }
                    }
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    // 没有分隔符的MAC地址，每两位插入一个":"
                    if (!result.contains(":")) {
                        // For example, "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF:" as a colon is
                        // appended after each odd index, and deleting the last character removes
                        // the trailing colon.
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < result.length(); i++) {
                            sb.append(result.charAt(i));
                            if (i % 2 == 1) {
                                sb.append(":");
                            }
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        result = sb.toString();
                    }

                    // checkBluetoothAddress accepts only the 17-character upper-case colon form,
                    // so a lower-case scan ends with the no-result toast. An address equal to the
                    // connected printer's MAC only shows the already-connected toast.
                    if (BluetoothAdapter.checkBluetoothAddress(result)) {
                        if (QuinApi.getPrinter().getPrinterInfo() != null && result.equals(QuinApi.getPrinter().getPrinterInfo().getMac())) {
                            ToastUtil.toastCenter(R.string.Key_ConnectedOK);
                            return;
                        }
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(result);
                        if (device != null) {
                            // The model comes from the remote device's name through
                            // Printer.getPrinterModel. A null model means the device is not a
                            // recognised printer.
                            String model = Printer.getPrinterModel(device.getName());
                            if (model != null) {
                                connectTo(result, model);
                            } else {
                                ToastUtil.toastCenter(R.string.Key_NoResultTips);
                            }
                        } else {
                            ToastUtil.toastCenter(R.string.Key_NoResultTips);
                        }
                    } else {
                        ToastUtil.toastCenter(R.string.Key_NoResultTips);
                    }
                }
            }
        }
    }

    /**
     * One request code shared by both permission sets from requestBluetoothPermission.
     */
    private static final int REQUEST_CODE_LOCATION = 1;
    private static final String[] PERMISSIONS_LOCATION_AND_BLUETOOTH = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
    private static final String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * mIsConnecting is true from connect() until onConnected or onConnectFailed, and
     * onDisconnected reads it.
     */
    private boolean mInInitializing, mIsConnecting;

    /**
     * Opens the code scanner with request code 1; its result is parsed in onActivityResult. This
     * is a different method from the no-argument private scan().
     */
    public void scan(View view) {
        Intent intent = new Intent(this, ScannerActivity.class);
        startActivityForResult(intent, 1);
    }
}
