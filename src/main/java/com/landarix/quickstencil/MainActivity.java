/*
 * The main screen hosts a two-tab ViewPager2 that is switched only through a RadioGroup, and it
 * re-adapts the pages and tabs whenever the stored printer model differs from mCurrentModel. Once
 * per process it tries to reconnect the last Bluetooth printer: discovery is filtered on the saved
 * MAC and model, and the first-connect guide opens instead when no MAC is saved. After a
 * connection it checks firmware. One fixed model and version pair gets an image bundled in assets;
 * otherwise the server is asked, and the file is downloaded with OkDownload, checked by MD5 and
 * pushed to the printer. mConfirmDialog holds the single dialog for the current stage, and each
 * stage dismisses it before building the next.
 */
package com.landarix.quickstencil;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.FileUtil;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.BaseApplication;
import com.landarix.basicres.LibraryKit;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.sp.ImageSP;
import com.landarix.basicres.sp.PaperType;
import com.landarix.basicres.widget.bubble.BubbleHintPopupWindow;
import com.landarix.picture.paper.view.PaperSelectActivity;
import com.landarix.picture.util.PrinterUtil;
import com.landarix.print.FirstConnectPrinterGuideActivity;
import com.landarix.print.PrinterController;
import com.landarix.print.api.product.ProductApi;
import com.landarix.print.api.product.dto.UpgradeFirmwareInfo;
import com.landarix.print.list.PrinterListActivity;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.A4Printer;
import com.landarix.printkit.printer.Printer;
import com.landarix.printkit.util.ZipUtil;
import com.landarix.quickstencil.api.MainApi;
import com.landarix.quickstencil.page.adapter.PageAdapter;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {
    private MainApi mMainApi;

    private RelativeLayout mRlToolbar;
    private ImageView mIvConnectState;
    private ViewPager2 mVpContent;
    private RadioGroup mRgNavigation;
    private RadioButton mRbQuin, mRbMine;
    /**
     * Assigned in initEvent rather than initView, so onResume, setSelPaperUi and onDisconnected
     * rely on initEvent having run first.
     */
    private ImageButton ibSelect;

    private PageAdapter mPageAdapter;
    private ViewPager2.OnPageChangeCallback mVpChangeCallback;
    private LoadingDialog mLoadingDialog;//请稍候弹框
    /**
     * Hint bubble under the paper button, shown once after setSelPaperUi has opened paper
     * selection automatically.
     */
    private BubbleHintPopupWindow mSelectingPopupWindow;

    /**
     * The order of this list defines tab index to page index; it is rebuilt in onModelChange, and
     * indexOf gives -1 for a button not in it.
     */
    private List<RadioButton> mRbList = new ArrayList<>();

    /**
     * Request code for the first-connect guide; a RESULT_OK result is forwarded to the page
     * adapter.
     */
    private static final int CONNECT_DEVICE_CODE = 101;
    private static final String SAVE_KEY_MODEL = "model";

    /**
     * True when the "User" preferences hold a non-empty "Token"; read in onCreate and refreshed on
     * every onResume.
     */
    private boolean mIsLogin;

    private String mCurrentModel;//用于判断型号是否发生变化
    private long mClickBackTime;//控制双击退出

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mMainApi = new MainApi();
        // Login state is read before the views are built so that pages created by the adapter can
        // query isLogin().
        mIsLogin = !TextUtils.isEmpty(getSharedPreferences("User", Context.MODE_PRIVATE).getString("Token", null));
        initView();
        initEvent();
        // Posting to the toolbar defers the model check and auto-connect until the view hierarchy
        // is attached and laid out.
        mRlToolbar.post(()->{
            if (savedInstanceState != null) {
                mCurrentModel = savedInstanceState.getString(SAVE_KEY_MODEL);
            }
            // On a fresh start mCurrentModel is null, so the comparison fails and onModelChange
            // adapts the pages and selects the first tab; after recreation the saved model skips
            // this when the model is unchanged.
            if (!PrinterController.getModel().equals(mCurrentModel)) {
                onModelChange();
            }
            autoConnectPrinter();
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        if (mPageAdapter == null) {
            return;
        }
        // The "tabIndex" extra is honoured only when it is at least 1 and below the item count,
        // e.g. with two pages only 1 moves the pager; -1 (absent), 0 and out-of-range values are
        // ignored.
        int index = intent.getIntExtra("tabIndex", -1);
        if (index > 0 && index < mPageAdapter.getItemCount()) {
            mVpContent.setCurrentItem(index);
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected void initStatus() {
        // From API 23 the layout draws behind a transparent status bar; the light navigation bar
        // flag is added only from API 26, where it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View view = getWindow().getDecorView();
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(getColor(R.color.colorPrimary));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    private void initView() {
        mRlToolbar = findViewById(R.id.toolbar);
        mIvConnectState = findViewById(R.id.iv_connect_state);
        mVpContent = findViewById(R.id.vp_content);
        mRgNavigation = findViewById(R.id.rg_navigation);
        mRbQuin = findViewById(R.id.rb_quin);
        mRbMine = findViewById(R.id.rb_mine);

        setNavigationIcon();

        // A limit of 2 keeps both pages alive, and disabling user input means the page changes
        // only through the radio group or setCurrentItem.
        mVpContent.setOffscreenPageLimit(2);
        mPageAdapter = new PageAdapter();
        mVpContent.setAdapter(mPageAdapter);
        mVpContent.setUserInputEnabled(false);

        mLoadingDialog = new LoadingDialog(this);
        mSelectingPopupWindow = new BubbleHintPopupWindow(this, R.string.Key_SwitchUsedPaper);
        mSelectingPopupWindow.setBlackMode();
        mSelectingPopupWindow.autoDismiss(3000);
    }

    private void setNavigationIcon() {
        // setCompoundDrawables uses the drawable's own bounds, so each icon is given an explicit
        // 25dp square first or it would not be drawn at its size.
        int size = ScreenUtil.dp2px(25);
        Drawable drawableQuin = ResourcesCompat.getDrawable(getResources(), R.drawable.home_quin_icon, null);
        if (drawableQuin != null) {
            drawableQuin.setBounds(0, 0, size, size);
            mRbQuin.setCompoundDrawables(null, drawableQuin, null, null);
        }
        Drawable drawableMine = ResourcesCompat.getDrawable(getResources(), R.drawable.home_mine_icon, null);
        if (drawableMine != null) {
            drawableMine.setBounds(0, 0, size, size);
            mRbMine.setCompoundDrawables(null, drawableMine, null, null);
        }
    }

    private void initEvent() {
        mIvConnectState.setOnClickListener(view -> startPrinterListActivity());

        ibSelect = findViewById(R.id.iv_paper_sel);
        ibSelect.setOnClickListener(view -> startActivity(new Intent(this, PaperSelectActivity.class)));

        mVpChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The toolbar shows only on the first page; the status bar text colour is switched
                // for every other page.
                if (position <= 0) {
                    mRlToolbar.setVisibility(View.VISIBLE);
                } else {
                    mRlToolbar.setVisibility(View.GONE);
                }
                setStatusBarTextColor(position != 0);
            }
        };
        mVpContent.registerOnPageChangeCallback(mVpChangeCallback);

        // The listener also fires for the button being unchecked; the isChecked guard keeps only
        // the newly checked one, whose position in mRbList becomes the page index, without
        // animation.
        mRgNavigation.setOnCheckedChangeListener((group, checkedId) -> {
            final RadioButton radioButton = mRgNavigation.findViewById(checkedId);
            if (!radioButton.isChecked()) return;
            mVpContent.setCurrentItem(mRbList.indexOf(radioButton), false);
        });
    }

    private void startPrinterListActivity() {
        PrinterListActivity.startFromHome(this);
    }

    /**
     * Returns the cached flag, current as of the last onCreate or onResume.
     */
    public boolean isLogin() {
        return mIsLogin;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsLogin = !TextUtils.isEmpty(getSharedPreferences("User", Context.MODE_PRIVATE).getString("Token", null));
        // When the model is unchanged only the connection icon needs refreshing; otherwise
        // onModelChange sets the icon itself.
        if (!PrinterController.getModel().equals(mCurrentModel)) {
            onModelChange();
        } else {
            mIvConnectState.setImageResource(QuinApi.isConnected() ? R.drawable.qs_home_connected : R.drawable.qs_home_disconnect);
        }
        // showPaperBubble was set on an earlier pass through setSelPaperUi that launched
        // PaperSelectActivity, so the bubble appears once when the user comes back; the post waits
        // for layout and the finishing check avoids showing a window on a closing activity.
        if (showPaperBubble) {
            showPaperBubble = false;
            ibSelect.post(() -> {
                if (!isDestroyed() && !isFinishing()) {
                    mSelectingPopupWindow.showAsDrop(ibSelect, Gravity.BOTTOM, 0, ScreenUtil.dp2px(4), 0);
                }
            });
        }
        setSelPaperUi();
    }

    private void setSelPaperUi() {
        // The screen theme flag is true only for the model "OZERX".
        mPageAdapter.setScreenTheme("OZERX".equals(mCurrentModel));
        // The paper button needs both a model that supports paper selection and a remembered
        // printer MAC; paper selection opens automatically only while connected and with no
        // pre-connect model recorded in ImageSP.
        if (PrinterUtil.selPaperEnable(mCurrentModel) && !TextUtils.isEmpty(PrinterController.getLastMac())) {
            ibSelect.setVisibility(View.VISIBLE);
            ibSelect.setImageResource(getSelectRes());
            if (QuinApi.getPrinter().isConnected() && TextUtils.isEmpty(ImageSP.getPreConnectModel())) {
                startActivity(new Intent(this, PaperSelectActivity.class));
                showPaperBubble = true;
            }
        } else {
            ibSelect.setVisibility(View.GONE);
        }
    }

    /**
     * One-shot flag consumed by the next onResume.
     */
    private boolean showPaperBubble = false;

    private int getSelectRes() {
        // Any saved type other than InfiniteRoll or SingleLayer, including none, falls through to
        // the four-layer icon.
        PaperType paperType = PaperType.getSavePaperType(mCurrentModel);
        if (paperType == PaperType.InfiniteRoll) {
            return R.drawable.paper_icon_paper_sel_roll;
        } else if (paperType == PaperType.SingleLayer) {
            return R.drawable.paper_icon_paper_sel_single;
        } else {
            return R.drawable.paper_icon_paper_sel_four;
        }
    }

    /**
     * mCurrentModel still holds the old model throughout the body, so the adapter receives old and
     * new values and the tab check below tests the old one; it is replaced only at the end.
     */
    private void onModelChange() {
        String newModel = PrinterController.getModel();
        mIvConnectState.setImageResource(QuinApi.isConnected() ? R.drawable.qs_home_connected : R.drawable.qs_home_disconnect);
        //------------------------适配
        mPageAdapter.onModelChange(mCurrentModel, newModel);
        //-----------------------------
        mRbList.clear();
        // Only these two buttons are tabs; the loop hides any other RadioButton child of the
        // group.
        mRbList.add(mRbQuin);
        mRbList.add(mRbMine);
        for (int i = 0; i < mRgNavigation.getChildCount(); i++) {
            View view = mRgNavigation.getChildAt(i);
            if (view instanceof RadioButton) {
                if (mRbList.contains(view)) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
        //-----------------------------
        int checkedId = mRgNavigation.getCheckedRadioButtonId();
        // With a tab already checked and a previous model other than null or "P1000", the current
        // tab is kept and the pager realigned to it. Otherwise the first tab is selected, e.g. on
        // first launch mCurrentModel is null, so checkDefaultPage checks the first button and the
        // listener moves to page 0.
        if (checkedId != View.NO_ID && mCurrentModel != null && !"P1000".equals(mCurrentModel)) {
            RadioButton rb = mRgNavigation.findViewById(checkedId);
            if (mRbList.contains(rb)) {
                int index = mRbList.indexOf(rb);
                // Setting the page only when it differs avoids a redundant page-selected callback.
                if (index != mVpContent.getCurrentItem()) {
                    mVpContent.setCurrentItem(index, false);
                }
            } else {
                // 跳转到首页
                mRgNavigation.check(mRbList.get(0).getId());
            }
        } else {
            checkDefaultPage();
        }
        mCurrentModel = newModel;
    }

    /**
     * Checking the first button fires the checked-change listener, which moves the pager to page
     * 0.
     */
    private void checkDefaultPage() {
        getSharedPreferences("User", Context.MODE_PRIVATE).getInt("UserRole", -1);
        mRgNavigation.check(mRbList.get(0).getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with RESULT_OK reruns the firmware check.
        if (requestCode == CONNECT_DEVICE_CODE && resultCode == RESULT_OK) {
            mPageAdapter.onPersonalActivityResult();
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                checkOTA();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms exits: first press at t stores t, a press at t+1500 gives
        // 1500 < 2000 and finishes, while a press at t+2500 only stores the new time.
        long nowTime = System.currentTimeMillis();
        if (nowTime - mClickBackTime < 2000) {
            // Re-arms the static flag so the next creation of this screen in the same process
            // tries to auto-connect again.
            isNeedToAutoConnectPrinter = true;
            super.onBackPressed();
        } else {
            mClickBackTime = nowTime;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the adapted model lets the posted check in onCreate skip onModelChange after
        // recreation when the printer model is unchanged.
        outState.putString(SAVE_KEY_MODEL, mCurrentModel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pager callback captures this activity, so it is unregistered when the activity is
        // destroyed.
        mVpContent.unregisterOnPageChangeCallback(mVpChangeCallback);
    }

    @Override
    protected void onDisconnected() {
        super.onDisconnected();
        mIvConnectState.setImageResource(R.drawable.qs_home_disconnect);
        // The paper button's visibility depends on model and remembered MAC, not on connection,
        // but the automatic opening of paper selection now cannot happen.
        setSelPaperUi();
    }

    public int getToolbarHeight() {
        // Always 0; callers get no offset from this screen.
        return 0;
    }


    /**
     * Static, so it survives activity recreation and auto-connect runs once per process until a
     * double-back exit re-arms it.
     */
    private static boolean isNeedToAutoConnectPrinter = true;

    private void autoConnectPrinter() {
        if (!isNeedToAutoConnectPrinter) return;
        isNeedToAutoConnectPrinter = false;
        SharedPreferences sharedPreferences = LibraryKit.getContext().getSharedPreferences("Printer", Context.MODE_PRIVATE);
        String mac = sharedPreferences.getString("LastMAC", "");
        // An empty "LastMAC" means no printer has been remembered, so the guide is started for a
        // result instead of scanning.
        if ("".equals(mac)) {
            FirstConnectPrinterGuideActivity.startForResult(this, CONNECT_DEVICE_CODE);
        } else {
            try {
                // getDefaultAdapter returns null on devices without Bluetooth; that and any
                // failure to enable or start discovery land in the catch and are only printed.
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (!mBluetoothAdapter.isEnabled()) {
                    mBluetoothAdapter.enable();
                }
                QuinApi.startDiscovery(mFoundListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set when a connect starts and on every onPause; while set, onFound ignores devices. It is
     * cleared only by a connect success or failure.
     */
    private boolean isConnectingPrinter = false;

    @Override
    protected void onPause() {
        super.onPause();
        isConnectingPrinter = true;
    }

    private QuinApi.PrinterDiscoveryListener mFoundListener = new QuinApi.PrinterDiscoveryListener() {

        // These values are read once when the activity instance is created, so a MAC or model
        // saved later is not seen by this listener; the model defaults to "M08 pro".
        SharedPreferences sharedPreferences = LibraryKit.getContext().getSharedPreferences("Printer", Context.MODE_PRIVATE);
        String lastPrinterMAC = sharedPreferences.getString("LastMAC", "");
        String selected_model = sharedPreferences.getString("SelectedModel", "M08 pro");

        @Override
        public void onStart() {

        }

        @Override
        public void onFound(BluetoothDevice device, int rssi, String model) {
            // Only the remembered printer counts: the address must match the saved MAC and the
            // reported model the saved model.
            if (!lastPrinterMAC.equals(device.getAddress())) return;
            if (!model.equals(selected_model)) return;
            if (isConnectingPrinter) {
                return;
            }
            // Discovery is stopped before connecting so scanning does not run during the
            // connection attempt.
            QuinApi.cancelDisovery();
            connect(device.getAddress(), model);
        }

        @Override
        public void onFinished() {

        }
    };

    private void connect(String mac, String model) {
        // Blocks onFound from starting a second connection until this attempt succeeds or fails.
        isConnectingPrinter = true;
        BaseApplication baseApplication = (BaseApplication) getApplication();
        // Connection results are forwarded to the application-wide listeners, whose callbacks
        // update screens such as this one.
        BaseApplication.ConnectedStateListener listner = baseApplication.getConnectListener();
        final BaseApplication.PrinterStateListener stateListener = baseApplication.getPrinterStateListener();
        QuinApi.connect(model, mac, new Printer.ConnectStateChangeListener() {
            @Override
            public void onConnected() {
                isConnectingPrinter = false;
                listner.onConnected();
                // Once connected, every printer status event is forwarded unchanged to the
                // application's state listener.
                QuinApi.getPrinter().setStateChangeListener(new Printer.StateChangeListener() {
                    @Override
                    public void onCoverStateChange(boolean isOpen) {
                        stateListener.onCoverStateChange(isOpen);
                    }

                    @Override
                    public void onOverheaStatetChange(boolean isOverhea) {
                        stateListener.onOverheaStatetChange(isOverhea);
                    }

                    @Override
                    public void onPaperStateChange(boolean hasPaper) {
                        stateListener.onPaperStateChange(hasPaper);
                    }

                    @Override
                    public void onCutterStateChange(boolean isCutting) {
                        stateListener.onCutterStateChange(isCutting);
                    }

                    @Override
                    public void onRibbonStateChange(boolean hasRibbon) {
                        stateListener.onRibbonStateChange(hasRibbon);
                    }

                    @Override
                    public void onPrintComplete() {
                        stateListener.onPrintComplete();
                    }

                    @Override
                    public void onLowPower(int batteryLevel) {
                        stateListener.onLowPower(batteryLevel);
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
                // A disconnect is forwarded without clearing isConnectingPrinter.
                listner.onDisconnected();
            }

            @Override
            public void onConnectFailed() {
                isConnectingPrinter = false;
                listner.onConnectFailed();
            }
        });
    }

    @Override
    protected void onConnected() {
        ToastUtil.toastResult(true, R.string.Key_ConnectedSuccessful);
        // The connected printer may be a different model, so the tabs are re-adapted before the
        // paper UI and firmware check run.
        if (!PrinterController.getModel().equals(mCurrentModel)) {
            onModelChange();
        } else {
            mIvConnectState.setImageResource(QuinApi.isConnected() ? R.drawable.qs_home_connected : R.drawable.qs_home_disconnect);
        }
        setSelPaperUi();
        checkOTA();
    }

    private void checkOTA() {
        if (QuinApi.getPrinter().isConnected()) {
            // Model "M08 pro" on firmware "1.0.4" gets a non-cancellable, single-button prompt
            // that flashes the image bundled in assets; every other printer goes through the
            // server check.
            if ("M08 pro".equals(QuinApi.getPrinter().getPrinterSpec().getModel()) && "1.0.4".equals(QuinApi.getPrinter().getPrinterInfo().getFirmwareVersion())) {
                ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.setTitle(R.string.Key_PrinterUpdatePromptTitle);
                confirmDialog.setMessage(R.string.Key_PrinterUpdatePromptText);
                confirmDialog.setPositive(R.string.Key_UpdateNow);
                confirmDialog.setNegative(R.string.Key_Cancel);
                confirmDialog.setSingleButton();
                confirmDialog.setCancelable(false);
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
                    @Override
                    public void onPositiveBtnClick(ConfirmDialog dialog) {
                        ota();
                    }
                });
                confirmDialog.show();
            } else {
                handelFirmwareUpdate();
            }
        }
    }

    /**
     * Reads the bundled image and sends it on a plain background thread; the result callback and
     * any exception are moved to the UI thread before the dialog is touched.
     */
    private void ota() {
        if (QuinApi.getPrinter().isConnected()) {
            mConfirmDialog = new ConfirmDialog(this);
            mConfirmDialog.setTitle(R.string.Key_UpdatingPrinter);
            mConfirmDialog.setMessage(R.string.Key_SendingToPrinter);
            mConfirmDialog.setNoButton();
            if (!mConfirmDialog.isShowing()) {
                mConfirmDialog.show();
            }
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        ((A4Printer) QuinApi.getPrinter()).update(FileUtil.readBytesFromAssets(MainActivity.this, "M08_pro_v107.bin"), new Printer.UpdateListener() {
                            @Override
                            public void onUpdateResult(int resultCode) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mConfirmDialog.dismiss();
                                        // Result 0 shows the completion dialog, 2 is reported as
                                        // an unzip error, and any other code as an OTA error.
                                        if (resultCode == 0) {
                                            updateComplete();
                                        } else if (resultCode == 2) {
                                            ToastUtil.toastCenter("UNZip ERROR");
                                        } else {
                                            ToastUtil.toastCenter("OTA ERROR");
                                        }

                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            mConfirmDialog.dismiss();
                            ToastUtil.toastCenter("IO ERROR");
                        });
                    }
                }
            }.start();
        } else {
            ToastUtil.toastCenter("DISCONNECT");
        }
    }

    private void handelFirmwareUpdate() {
        if (!QuinApi.getPrinter().isConnected()) {
            return;
        }
        // The server decides from the printer's MAC, model, serial number and current firmware
        // whether an update is offered.
        new ProductApi().getUploadFirmwareInfo(QuinApi.getPrinter().getPrinterInfo().getMac(),
                QuinApi.getPrinter().getPrinterSpec().getModel(),
                QuinApi.getPrinter().getPrinterInfo().getSn(),
                QuinApi.getPrinter().getPrinterInfo().getFirmwareVersion(),
                new ApiCallback<UpgradeFirmwareInfo>() {
                    @Override
                    public void onSuccess(UpgradeFirmwareInfo data) {
                        // A pushMode of 1 or -1 means no prompt is shown; other values go on to
                        // ask the user.
                        if(data.pushMode == 1 || data.pushMode == -1){
                            return;
                        }
                        ConfirmDialog confirmDialog = new ConfirmDialog(MainActivity.this);
                        confirmDialog.setTitle(R.string.Key_PrinterUpdatePromptTitle);
                        confirmDialog.setMessage(R.string.Key_PrinterUpdatePromptText);
                        confirmDialog.setPositive(R.string.Key_UpdateNow);
                        // A forced update shows only the update button, so the user cannot decline
                        // it.
                        if (data.isForce()) {
                            confirmDialog.setSingleButton();
                        } else {
                            confirmDialog.setNegative(R.string.Key_Cancel);
                        }
                        confirmDialog.setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
                            @Override
                            public void onPositiveBtnClick(ConfirmDialog dialog) {
                                download(data);
                            }

                            @Override
                            public void onNegativeBtnClick(ConfirmDialog dialog) {

                            }
                        });
                        confirmDialog.show();
                    }

                    @Override
                    public void onException(Throwable e) {
                    }

                    @Override
                    public void onFinish(boolean success) {

                    }
                });

    }

    private void download(UpgradeFirmwareInfo firmwareInfo) {
        // Closes whatever stage dialog is open before starting a new download, which retryDownload
        // also relies on.
        if (mConfirmDialog != null) {
            mConfirmDialog.dismiss();
        }
        // A missing info object or empty URL ends the flow with a failure toast and no download.
        if (firmwareInfo == null || TextUtils.isEmpty(firmwareInfo.firmwareUrl)) {
            ToastUtil.toastCenter(R.string.Key_PrinterUpdateFailed);
            return;
        }
        mConfirmDialog = new ConfirmDialog(this);
        mConfirmDialog.setTitle(R.string.Key_Downloading);
        mConfirmDialog.setMessage(R.string.Key_DownloadingPhone);
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
        final DownloadTask task;
        // A forced update's download dialog has no buttons; otherwise it shows a single
        // cancel-download button.
        if (firmwareInfo.isForce()) {
            mConfirmDialog.setNoButton();
        } else {
            mConfirmDialog.setPositive(R.string.Key_CancelDownload);
            mConfirmDialog.positiveTextColor(getResources().getColor(R.color.textColorPrimary));
            mConfirmDialog.setSingleButton();
        }
        final File firmware = FileManager.getFirmwareFile();
        //将之前的删除，无论成功与否
        ZipUtil.deleteFile(firmware.getParentFile());
        // setPassIfAlreadyCompleted(false) makes OkDownload fetch again even when it has a
        // completed record for the same task.
        DownloadTask.Builder builder = new DownloadTask.Builder(firmwareInfo.firmwareUrl, firmware.getParentFile())
                .setFilename(firmware.getName())
                .setPassIfAlreadyCompleted(false);

        task = builder.build();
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
                // A cancelled task ends silently with no retry prompt.
                if (cause == EndCause.CANCELED) {
                    return;
                }
                //下载失败后执行重试流程
                if (realCause != null) {
                    retryDownload(firmwareInfo);
                }
                //md5校验
                if (firmwareInfo.firmwareMd5.equalsIgnoreCase(FileUtil.getFileMD5(task.getFile()))) {
                    //开启升级
                    updating(task.getFile(), firmwareInfo.isForce());
                } else {
                    retryDownload(firmwareInfo);
                }
            }
        });
    }

    /**
     * The stage dialog is rebuilt for sending; on a non-forced update its single button asks the
     * printer to cancel the update.
     */
    private void updating(File file, boolean isForce) {
        if (mConfirmDialog != null) {
            mConfirmDialog.dismiss();
        }
        mConfirmDialog = new ConfirmDialog(this);
        mConfirmDialog.setTitle(R.string.Key_UpdatingPrinter);
        mConfirmDialog.setMessage(R.string.Key_SendingToPrinter);
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
        if (isForce) {
            mConfirmDialog.setNoButton();
        } else {
            mConfirmDialog.setSingleButton();
            mConfirmDialog.setPositive(R.string.Key_CancelUpdate);
            mConfirmDialog.positiveTextColor(getResources().getColor(R.color.textColorPrimary));
            mConfirmDialog.setOnBtnClickListener(dialog -> QuinApi.getPrinter().cancelUpdate());
        }
        // 0: complete, 1: failed (retry allowed), 2: error
        Observable.create(emitter -> {
            // Observable.create runs the blocking update on an io thread and never emits; results
            // are handled in the callback, whose handlers switch to the UI thread themselves.
            QuinApi.getPrinter().update(file, resultCode -> {
                switch (resultCode) {
                    case 0:
                        updateComplete();
                        break;
                    case 1:
                        // Code 1 offers a retry that resends the same file without downloading
                        // again.
                        updateFailed(file, isForce);
                        break;
                    case 2:
                        updateError();
                        break;
                    default:
                        break;
                }
            });
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * The retry button restarts download with the same server info; a forced update gets no cancel
     * button.
     */
    private void retryDownload(UpgradeFirmwareInfo upgradeFirmwareInfo) {
        if (mConfirmDialog != null) {
            mConfirmDialog.dismiss();
        }
        mConfirmDialog = new ConfirmDialog(this);
        mConfirmDialog.setTitle(R.string.Key_PrinterUpdateFailed);
        mConfirmDialog.setMessage(R.string.Key_PrinterUpdateFailedTry);
        mConfirmDialog.setPositive(R.string.Key_Retry);
        mConfirmDialog.show();
        if (upgradeFirmwareInfo.isForce()) {
            mConfirmDialog.setSingleButton();
        } else {
            mConfirmDialog.setNegative(R.string.Key_Cancel);
        }
        mConfirmDialog.setOnBtnClickListener(dialog -> download(upgradeFirmwareInfo));
    }

    /**
     * Called from background callbacks, so the dialog swap is posted to the UI thread.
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
            mConfirmDialog.setPositive(R.string.Key_Done);
            mConfirmDialog.setOnBtnClickListener(null);
            mConfirmDialog.show();
        });
    }

    private void updateFailed(File file, boolean isForce) {
        runOnUiThread(() -> {
            if (mConfirmDialog != null) {
                mConfirmDialog.dismiss();
            }
            mConfirmDialog = new ConfirmDialog(this);
            mConfirmDialog.setTitle(R.string.Key_PrinterUpdateFailed);
            mConfirmDialog.setMessage(R.string.Key_PrinterUpdateFailedTry);
            mConfirmDialog.setPositive(R.string.Key_Retry);
            mConfirmDialog.show();
            if (isForce) {
                mConfirmDialog.setSingleButton();
            } else {
                mConfirmDialog.setNegative(R.string.Key_Cancel);
            }
            // Retrying goes straight back to updating with the file already downloaded.
            mConfirmDialog.setOnBtnClickListener(dialog -> updating(file, isForce));
        });
    }

    /**
     * Code 2 gives a final failure dialog with only an OK button and no retry.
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
}
