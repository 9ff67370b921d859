/*
 * Abstract base activity that lays a print preview over a subclass's own screen and runs the print
 * job. preview() hides the keyboard and calls showPreview. showPreview inflates the preview layout
 * into R.id.parent below the toolbar, swaps the toolbar icons and wires the print button. initView
 * then loads this module's stored paper parameters on an io thread and asks the subclass to render
 * through getPreview. A print click either calls normalPrint directly or, for Wi-Fi A4 models,
 * goes through the connected-device LiveData observer, which opens a TCP link or falls back to
 * networkPrint. mPaperWidth, mPrintWidth, mCurrentModel and mCurrentDpi are written on both io and
 * UI threads and read when re-rendering, and onBackPressed/removeContent take the overlay down
 * again.
 */
package com.landarix.print.preview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProvider;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.landarix.basiclib.Constant;
import com.landarix.basiclib.db.AppDatabase;
import com.landarix.basiclib.db.dao.PrintParamDao;
import com.landarix.basiclib.db.table.PrintParamDo;
import com.landarix.basiclib.guide.GuideBuilder;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.manager.NetworkManager;
import com.landarix.basiclib.manager.UploadMileageManager;
import com.landarix.basiclib.util.MileageUtil;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.PermissionActivity;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.sp.ImageSP;
import com.landarix.basicres.sp.PaperSizeType;
import com.landarix.basicres.widget.QuinSeekBar;
import com.landarix.basicres.widget.bubble.BubbleSelectorPopupWindow;
import com.landarix.print.PrintParam;
import com.landarix.print.PrinterController;
import com.landarix.print.PrinterUtil;
import com.landarix.print.R;
import com.landarix.print.list.PrinterListActivity;
import com.landarix.print.viewmodel.BindingDevicesViewModel;
import com.landarix.print.viewmodel.MyConnectedDeviceViewModel;
import com.landarix.print.viewmodel.NetworkPrintViewModel;
import com.landarix.print.widget.NumberPicker;
import com.landarix.printkit.PrintModelCollections;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.A4Printer;
import com.landarix.printkit.printer.WifiPrinter;
import com.landarix.umeng.StatisticsUtil;

import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Subclasses supply the preview view, rendering and printing; the preview-only views (mClContent,
 * mCbPaperWidth, mTvparam, mBtnRatio, mBtnPrint) are created only inside showPreview, so members
 * that touch them need preview() to have run first.
 */
abstract public class PrintableActivity extends PermissionActivity {

    /**
     * Printer DPI recorded when the preview was last built; onActivityResult compares it with the
     * newly connected printer to decide whether the preview must be re-rendered.
     */
    private int mCurrentDpi;
    /**
     * The "Printer" preferences file, holding PRINT_LEVEL, PRINT_A4_MARGIN_TYPE,
     * IsVerticalTypesetting and the one-time preview and guide flags.
     */
    protected SharedPreferences mSpPrinter;
    protected NetworkPrintViewModel mNetworkPrintViewModel;
    /**
     * Shown while a Wi-Fi A4 print is being routed; the TCP and network-print callbacks,
     * normalPrint and onPrintComplete dismiss it.
     */
    private LoadingDialog mLoadingDialog;
    protected MyConnectedDeviceViewModel mMyConnectedDeviceViewModel;
    /**
     * Model whose stored parameters the preview was built from; set on the io thread in initView
     * and replaced only at the end of a printer switch in onActivityResult, so that code can still
     * compare against the old model.
     */
    private String mCurrentModel;
    /**
     * Running count of checked option boxes in mLlOptions, used to refuse unchecking the last one.
     */
    private int mCheckSum;
    protected BindingDevicesViewModel mBindingDevicesViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on for the whole activity so a long print or preview render is not cut
        // off by the display sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mSpPrinter = getSharedPreferences("Printer", Context.MODE_PRIVATE);
        // Only models in the DH list restore their saved print level (default 2); every other
        // model keeps the field default of 2.
        if (Arrays.asList(PrinterUtil.DH_PRINTER_LIST).contains(PrinterController.getModel())) {
            mPrintLevel = mSpPrinter.getInt("PRINT_LEVEL", 2);
        }

        // Document-optimized printers restore the saved margin type and also push it into the
        // shared Constant, where other code reads the selection.
        if (PrintModelCollections.DOCUMENT_OPTIMIZED_PRINTERS.contains(PrinterController.getModel())) {
            mMarginType = mSpPrinter.getInt("PRINT_A4_MARGIN_TYPE", 1);
            Constant.setSelectedMarginType(mMarginType);
        }

        mLoadingDialog = new LoadingDialog(this);
        initViewModel();
        observerData();

        // Computed from whatever mPaperWidth holds at this point; initView later replaces
        // mPrintWidth with the stored print size before the first render.
        mPrintWidth = PrinterUtil.getInvalidPrintWidth(PrinterUtil.getInvalidPaperWidth(mPaperWidth));
    }

    /**
     * Sends the subclass's A4 pages through the network-print view model, addressed by the
     * printer's MAC, with the current copy count and concentration. The ApiCallback reports the
     * send result and dismisses the loading dialog; the CompletableObserver only logs and toasts
     * errors. It is reached only as the fallback when a Wi-Fi A4 TCP connection fails but the
     * device is listed online.
     */
    private void networkPrint() {
        mNetworkPrintViewModel.networkPrint(getA4BitmapList(),
                mPrintCount,
                PrintParam.getConcentration(),
                QuinApi.getPrinter().getPrinterInfo().getMac(),
                new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String user) {
                        mLoadingDialog.dismiss();
                        ToastUtil.toastCenter(R.string.send_complete);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        mLoadingDialog.dismiss();
                        ToastUtil.toastCenter(R.string.send_fail);
                    }

                    @Override
                    public void onException(Throwable e) {
                        mLoadingDialog.dismiss();
                        ToastUtil.toastCenter(R.string.send_fail);
                        Log.e(getClass().getSimpleName(), "onError: " + e.getLocalizedMessage(), e);
                    }
                }, new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(getClass().getSimpleName(), "onError: " + e.getLocalizedMessage(), e);
                        ToastUtil.toastCenter(R.string.send_fail);
                    }
                });
    }
    /**
     * Default of no pages, so a network print sends nothing unless a subclass overrides this with
     * its rendered A4 bitmaps.
     */
    protected List<Bitmap> getA4BitmapList(){
        return Collections.emptyList();
    };
    /**
     * The provider is scoped to this activity, so each view model is created once and then reused
     * across configuration changes.
     */
    private void initViewModel() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        mBindingDevicesViewModel = viewModelProvider.get(BindingDevicesViewModel.class);
        mNetworkPrintViewModel = viewModelProvider.get(NetworkPrintViewModel.class);
        mMyConnectedDeviceViewModel = viewModelProvider.get(MyConnectedDeviceViewModel.class);
    }

    /**
     * The connected-device list arrives after the print button calls requestConnectedDeviceData;
     * the update is ignored unless the current printer is a WifiPrinter.
     */
    private void observerData() {
        mMyConnectedDeviceViewModel.getConnectedDeviceVoData().observe(this, list -> {
            if (list == null || !(QuinApi.getPrinter() instanceof WifiPrinter)) {
                return;
            }
            WifiPrinter wifiPrinter = (WifiPrinter) QuinApi.getPrinter();
            // Index of the connected printer's MAC inside the received list; the same index picks
            // the device IP and its online flag below.
            int findPos = mMyConnectedDeviceViewModel.isVoDataContainsNowConnectedDevice(
                    wifiPrinter.getPrinterInfo().getMac()
            );
            // An already open TCP link prints straight away; otherwise the code connects to the IP
            // stored for this device and prints once the connection succeeds.
            if (wifiPrinter.isTcpExists()) {
                normalPrint();
            } else {
                wifiPrinter.connectTcpForDoSome(list.get(findPos).bean.ip, new WifiPrinter.ConnectTcpListener() {
                    @Override
                    public void onSuccess() {
                        normalPrint();
                        // The TCP listener is removed after every outcome (success, failure,
                        // error), so later connections do not fire these callbacks again.
                        wifiPrinter.removeTcpClientListener();
                    }

                    @Override
                    public void onFailed(Exception e) {
                        // Falls back to the network send only when the phone has network, the list
                        // is non-empty, the device was found (findPos >= 0) and it is flagged
                        // online (1); otherwise the printer is disconnected and the user is sent
                        // to pick a printer.
                        if (NetworkManager.isNetworkAvailable()
                                && !list.isEmpty()
                                && findPos >= 0
                                && list.get(findPos).bean.whetherOnline == 1) {
                            networkPrint();
                        } else {
                            QuinApi.disconnect();
                            startPrinterListActivity();
                        }
                        wifiPrinter.removeTcpClientListener();
                    }

                    @Override
                    public void onError(Exception error) {
                        // On a connection error only the loading dialog is closed; no print is
                        // attempted and no printer switch is offered.
                        mLoadingDialog.dismiss();
                        error.printStackTrace();
                        wifiPrinter.removeTcpClientListener();
                    }
                });
            }
        });
    }

    /**
     * Hook: when true, the settings dialog offers vertical/horizontal typesetting and refreshParam
     * adds it to the parameter label.
     */
    protected boolean typesettingSwitchable() {
        return false;
    }

    /**
     * Hook: when true, the settings dialog offers normal/HD printing and refreshParam labels level
     * 16 as HD.
     */
    protected boolean printTypeSwitchable() {
        return false;
    }

    /**
     * 是否处于预览界面
     */
    protected boolean mIsPreview = false;

    /**
     * Typesetting and resizability are refreshed even on repeat calls, but the mIsPreview guard
     * stops a second overlay from being built while one is shown.
     */
    protected void preview(boolean animator, boolean resizable, boolean richText) {
        mIsVerticalTypesetting = mSpPrinter.getBoolean("IsVerticalTypesetting", true);
        mIsFontResizable = resizable;
        if (mIsPreview) {
            return;
        }
        mIsPreview = true;
        // Clears focus and hides the soft keyboard before the screen is replaced, so an editor
        // under the overlay does not keep the keyboard open.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            View currentFocusView = getWindow().getCurrentFocus();
            if (currentFocusView != null) {
                currentFocusView.clearFocus();
            }
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        showPreview(animator, resizable, richText);

        // The flag is cleared before the dialog opens, so the print settings dialog pops up
        // automatically only on the very first preview.
        if (mSpPrinter.getBoolean("IS_FIRST_TIME_INTO_PREVIEW", true)) {
            mSpPrinter.edit().putBoolean("IS_FIRST_TIME_INTO_PREVIEW", false).apply();
            showPrintSetting(mTvparam);
        }
    }

    /**
     * 显示字号调整引导
     */
    private void showGuideTextSize() {

        // Runs only when the font is resizable and the guide flag is still set; onRemoved clears
        // the flag, so the guide is shown at most once.
        if (mIsFontResizable && mSpPrinter.getBoolean("guidePrintTextSize", true)) {
            GuideBuilder builder = new GuideBuilder(this, "guidePrintTextSize");
            builder.setNeedToDrawBorder(true)
                    .setHighLightRound(ScreenUtil.dp2px(6))
                    .setBorderRound(ScreenUtil.dp2px(6))
                    .setRelativePadding(ScreenUtil.dp2px(1))
                    .setBorderPadding(ScreenUtil.dp2px(5))
                    .addGuidePage(R.layout.printer_guide_page_text_size, R.id.animView)
                    .addHighLight(cbFontResize, R.layout.printer_guide_high_light_text_size, Gravity.CENTER)
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {

                        }

                        @Override
                        public void onRemoved(Controller controller) {

                            // Checking the box fires the listener set in initFontResize, which
                            // creates and shows the text-size control as the guide closes.
                            cbFontResize.setChecked(true);
                            mSpPrinter.edit().putBoolean("guidePrintTextSize", false).apply();

                        }
                    })
                    .build().show();
        }
    }

    /**
     * Row of option check boxes; it is hidden while the text-size control is shown, and the two
     * swap places.
     */
    private LinearLayout mLlOptions;
    /**
     * Title shown before the preview, restored by onBackPressed.
     */
    private CharSequence mLastTitle;
    /**
     * Selected means 1:1 preview and unselected means full-screen preview; isFullScreen reads this
     * state.
     */
    protected ImageButton mBtnRatio;
    /**
     * Rich-text size picker, created lazily on first use and nulled by removeContent so each
     * preview builds a fresh one.
     */
    private NumberPicker mNumPickerTextSize;
    /**
     * Root of the inflated preview overlay; added to R.id.parent in showPreview and removed again
     * in removeContent.
     */
    protected ConstraintLayout mClContent;

    /**
     * Builds the overlay in a fixed order: optional screen snapshot, title and toolbar icons, the
     * content view attached under R.id.parent, initView, the print button, then the slide
     * animations.
     */
    protected void showPreview(boolean animator, boolean resizable, boolean richText) {
        LinearLayout right = mToolbar.findViewById(R.id.ll_right);
        ImageView ivContent = new ImageView(this);
        FrameLayout parentLayout = findViewById(android.R.id.content);
        // With animation on, a bitmap of the current screen is laid over everything so the old
        // screen can slide out while the new content slides in underneath.
        if (animator) {
            ivContent.setImageBitmap(WidgetUtil.getBitmap(parentLayout));
            parentLayout.addView(ivContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }


        if (mTvTitle != null) {
            mLastTitle = mTvTitle.getText();
            mTvTitle.setText(R.string.Key_PrintPreview);
        }
        // Existing toolbar icons are hidden rather than removed; removeContent sets them visible
        // again.
        for (int i = right.getChildCount() - 1; i >= 0; i--) {
            right.getChildAt(i).setVisibility(View.GONE);
        }
        mBtnRatio = new ImageButton(this);
        mBtnRatio.setImageResource(R.drawable.preview_icon_ratio);
        // Each tap flips between 1:1 and full-screen rendering and tells the user which mode is
        // now active.
        mBtnRatio.setOnClickListener(v -> {
            if (mBtnRatio.isSelected()) {
                mBtnRatio.setSelected(false);
                fullScreen();
                ToastUtil.toastTop(getString(R.string.Key_SwitchedFullPreview));
            } else {
                mBtnRatio.setSelected(true);
                realSize();
                ToastUtil.toastTop(getString(R.string.Key_Switched1to1Preview));
            }
        });
        // The ratio icon is 20dp square with a 20dp gap to its right.
        int iconSize = ScreenUtil.dp2px(20);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        layoutParams.rightMargin = iconSize;
        addRightIcon(mBtnRatio, layoutParams);

        mClContent = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.printable_activity, null);
        // A generated id lets this inflated view be told apart from views already in the
        // hierarchy.
        int id = View.generateViewId();
        mClContent.setId(id);
        ViewGroup parent = findViewById(R.id.parent);
        ViewGroup.LayoutParams params;
        // Layout params depend on the host root so the overlay sits under the toolbar: a
        // ConstraintLayout gets a 0-height (match-constraints) view spanning from the toolbar's
        // bottom to the parent's bottom, a RelativeLayout gets BELOW toolbar, and any other parent
        // gets plain match-parent.
        if (parent instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams ccParam = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            ccParam.leftToLeft = ConstraintSet.PARENT_ID;
            ccParam.topToBottom = R.id.toolbar;
            ccParam.rightToRight = ConstraintSet.PARENT_ID;
            ccParam.bottomToBottom = ConstraintSet.PARENT_ID;
            params = ccParam;
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlParam.addRule(RelativeLayout.BELOW, R.id.toolbar);
            params = rlParam;
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        parent.addView(mClContent, params);

        // Runs after addView because initFontResize and the print button lookup below search the
        // whole activity, which only finds the overlay's views once they are attached.
        initView(resizable, richText);

        mBtnPrint = findViewById(R.id.btn_print);
        // A click runs the startPrint hook first. When connected, Wi-Fi A4 models go through the
        // device-list request, whose observer then prints, and show a self-dismissing loading
        // dialog; other models print at once. When not connected, the user is sent to the printer
        // list.
        mBtnPrint.setOnClickListener(view -> {
            WidgetUtil.antiFastClick(view);
            startPrint();
            if (QuinApi.isConnected()) {
                if (PrintModelCollections.WIFI_A4_PRINTERS.contains(PrinterController.getModel())) {
                    mMyConnectedDeviceViewModel.requestConnectedDeviceData(false);
                    mLoadingDialog.showAutoDismiss();
                } else {
                    normalPrint();
                }

            } else {
                startPrinterListActivity();
            }
        });

        if (animator) {

            Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
            out.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    //尽快去掉无用的图层
                    parentLayout.removeView(ivContent);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            ivContent.setAnimation(out);

            // The host root slides in from the right while the snapshot layer slides out to the
            // left.
            Animation in = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
            findViewById(R.id.parent).startAnimation(in);
        }
    }

    /**
     * Overridable toast shown once a print has passed the state checks.
     */
    protected void printingToast() {
        ToastUtil.toastCenter(R.string.Key_Printing);
    }

    /**
     * Runs the actual print. The state checks come first; then come the hooks and analytics,
     * finishPrint, print() through the subclass, and finally the printed length added to the
     * user's mileage. A disconnected printer sends the user to pick another one.
     */
    private void normalPrint() {
        if (QuinApi.getPrinter().isConnected()) {
            // checkState shows its own fault dialog, so nothing else is done here when it fails.
            if (!checkState()) return;

            onPrintPaperStarted();
            // Posted to the UI thread because normalPrint is also reached from the WifiPrinter TCP
            // success callback as well as from the button click.
            runOnUiThread(() -> {
                mLoadingDialog.dismiss();
                printingToast();
            });

            // The event name is read once from the launching intent's "EVENT_NAME" extra unless a
            // subclass has already set it.
            if (mEventName == null && getIntent() != null) {
                mEventName = getIntent().getStringExtra("EVENT_NAME");
            }
            // A4Printer needs the page size and the non-printable area for mCurrentModel's paper
            // type before print() runs; both are derived using the printer's getDotWidth() value.
            if (QuinApi.getPrinter() instanceof A4Printer) {
                //设置纸张大小供无效区计算
                float dpmm = QuinApi.getPrinter().getPrinterSpec().getDotWidth();
                PaperSizeType paperSizeType = PaperSizeType.getPaperSizeType(mCurrentModel);
                Size paper = new Size((int) (paperSizeType.paperWidth / dpmm), (int) (paperSizeType.printHeight / dpmm));
                ((A4Printer) QuinApi.getPrinter()).setPaperSize(paper);
                ((A4Printer) QuinApi.getPrinter()).setPaperInvalidSize(PaperSizeType.getPaperInvalidSize(dpmm, mCurrentModel));
            }

            StatisticsUtil.printCompleteEvent(this, mEventName, PrinterController.getModel());
            concentrationEvent(PrintParam.getConcentration());

            finishPrint(mPrintCount);

            // A4 models print with their own concentration setting, other models with the general
            // one.
            float printLength = print(mPrintCount,
                    PrintModelCollections.A4_PRINTERS.contains(PrinterController.getModel())
                            ? PrintParam.getConcentrationInA4Printer()
                            : PrintParam.getConcentration());
            float length;
            // For "M08/MR8" the distance counted is a fixed page length per copy chosen by paper
            // size type: 0 gives 297, 1 gives 148, anything else 250. For example, type 1 with 3
            // copies gives 444. Other models use print()'s returned length plus the model's margin
            // times the copy count.
            if (PrintModelCollections.A4_PRINTERS.contains(PrinterController.getModel())
                    && "M08/MR8".equals(PrinterController.getModel())) {
                //该机型的打印距离为纸张长度
                int currentType = PrintParam.getPaperSizeType();
                switch (currentType) {
                    case 0:
                        length = 297 * mPrintCount;
                        break;
                    case 1:
                        length = 148 * mPrintCount;
                        break;
                    default:
                        length = 250 * mPrintCount;
                }
            } else {
                length = printLength + MileageUtil.getPrintMargin(PrinterController.getModel()) * mPrintCount;
            }

            mRememberPrintLength = length;

            // Lifetime mileage is kept as a float in the default preferences under "user.mileage"
            // and uploaded truncated to int, e.g. 1234.7 sends 1234.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            float mileage = sp.getFloat("user.mileage", 0);
            mileage += length;
            sp.edit().putFloat("user.mileage", mileage).apply();
            //更新用户的打印累计里程
            MileageUtil.upDataMileageToWeb(PrintableActivity.this, (int) (mileage));

            Log.i(getClass().getSimpleName(), "showPreview: " + mRememberPrintLength);
            // Only a positive length restarts the upload task, keyed by the subclass's report
            // code.
            if (mRememberPrintLength > 0) {
                UploadMileageManager.resetTask(getReportPrintMileageCode(), (int) mRememberPrintLength);
            }
        } else {
            // The paper-width box stays disabled while the user picks a printer; onActivityResult
            // re-enables it when request 257 returns.
            mCbPaperWidth.setEnabled(false);
            startPrinterListActivity();
        }
    }

    /**
     * Checks run in a fixed order (overheat, ribbon, lid, paper) and stop at the first problem, so
     * only one fault dialog is shown per attempt.
     */
    protected boolean checkState() {
        if (isOverHeat()) {
            showOverheatDialog(true);
            return false;
        }
        if (isRibbonFault()) {
            //碳带故障
            showRibbonExceptionDialog(true);
            return false;
        }
        if (isLidOpen()) {
            //封盖故障
            showCoverExceptionDialog(true);
            return false;
        }
        if (!isHasPaper()) {
            //无纸
            showPaperExceptionDialog(false);
            return false;
        }
        return true;
    }

    /**
     * Code used when restarting the mileage upload task; subclasses override this default.
     */
    protected String getReportPrintMileageCode() {
        return "";
    }

    /**
     * Only concentration levels 1, 3, 4 and 5 log an analytics event; level 2 and any other value
     * log nothing.
     */
    private void concentrationEvent(int level) {
        switch (level) {
            case 1:
                StatisticsUtil.normalEvent(this, "ac_Thickness_Fine");
                break;
            case 3:
                StatisticsUtil.normalEvent(this, "ac_Thickness_Medium");
                break;
            case 4:
                StatisticsUtil.normalEvent(this, "ac_Thickness_Thick");
                break;
            case 5:
                StatisticsUtil.normalEvent(this, "ac_Thickness_ExtraThick");
                break;
        }
    }

    /**
     * Hook called with the copy count just before print(), after the analytics events.
     */
    protected void finishPrint(int count) {
    }

    protected void startPrinterListActivity() {
        PrinterListActivity.start(PrintableActivity.this, true);
    }

    private float mRememberPrintLength = 0;

    /**
     * Prints number copies at the given concentration and returns the printed length, which
     * normalPrint adds to the mileage for every model except "M08/MR8".
     */
    public abstract float print(int number, int concentration);

    /**
     * Set by preview(); the text-size guide is offered only when this is true.
     */
    private boolean mIsFontResizable = false;

    /**
     * Handles the return from the printer list while the preview is open. Request 257 with
     * RESULT_OK (-1) means a printer was chosen; any other result just re-enables the paper-width
     * box.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!mIsPreview) {
            return;
        }

        if (requestCode == 257) {

            if (resultCode == -1) {
                final String model = PrinterController.getModel();
                // Picking the same model needs no re-render; the box is re-enabled and nothing
                // else changes.
                if (mCurrentModel.equals(model)) {
                    mCbPaperWidth.setEnabled(true);
                    return;
                }

                // Switching to a non-DH model resets the print level to 2; DH models reload the
                // saved level, using the current value as the default.
                if (!Arrays.asList(PrinterUtil.DH_PRINTER_LIST).contains(PrinterController.getModel())) {
                    mPrintLevel = 2;
                } else {
                    mPrintLevel = mSpPrinter.getInt("PRINT_LEVEL", mPrintLevel);
                }

                refreshParam();

                // The parameter row is loaded from the database on an io thread, and the
                // comparisons and re-render are then posted to the UI thread.
                Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                    PrintParamDo printParamDo = getPrintParamDo(model);
                    runOnUiThread(() -> {
                        if (mPaperWidth != printParamDo.paperWidth) {
                            mPaperWidth = (int) printParamDo.paperWidth;
                        }

                        final int printWidth = PrinterUtil.getInvalidPrintWidth(PrinterUtil.getInvalidPaperWidth(mPaperWidth));
                        boolean needGetPreview = false;
                        // A re-render is needed if the computed print width or the printer DPI
                        // differs from what the current preview used.
                        if (mPrintWidth != printWidth) {
                            mPrintWidth = printWidth;
                            needGetPreview = true;
                        }

                        if (mCurrentDpi != QuinApi.getPrinter().getPrinterSpec().getDpi()) {
                            mCurrentDpi = QuinApi.getPrinter().getPrinterSpec().getDpi();
                            needGetPreview = true;
                        }

                        // A switch from one A4 model to another always re-renders, even when width
                        // and DPI match.
                        if (PrintModelCollections.A4_PRINTERS.contains(mCurrentModel) &&
                                PrintModelCollections.A4_PRINTERS.contains(model)) {
                            needGetPreview = true;
                        }
                        refreshCbPaperWidth();
                        if (needGetPreview) {
                            getPreview(mPrintWidth);
                        }
                        // mCurrentModel is updated only after the A4 comparison above, which needs
                        // the old model.
                        mCurrentModel = model;
                        mCbPaperWidth.setEnabled(true);
                    });
                }).subscribeOn(Schedulers.io()).subscribe();
            } else {
                mCbPaperWidth.setEnabled(true);
            }
        }
    }

    /**
     * Paper type loaded from this module's database row; onPaperWidthSelected writes it back with
     * the new width.
     */
    protected int mPaperType;
    /**
     * Printable width passed to getPreview; recomputed whenever paper width, model or DPI changes.
     */
    protected int mPrintWidth;

    /**
     * Called on an io thread from initView and onPaperWidthSelected but on the UI thread from
     * onActivityResult, so implementations must handle both.
     */
    protected abstract void getPreview(int printWidth);

    /**
     * 修改一个预览图片
     *
     * @param bitmap
     */
    protected abstract void refreshPreview(Bitmap bitmap);

    /**
     * While the preview is open, Back closes only the overlay: the title is restored, the onBack
     * hook runs and the content is removed; the activity itself stays.
     */
    @Override
    public void onBackPressed() {
        if (!mIsPreview) {

            super.onBackPressed();
        } else {
            mIsPreview = false;
            if (mTvTitle != null) {
                mTvTitle.setText(mLastTitle);
            }

            onBack();
            removeContent();
        }
    }

    /**
     * Reverses showPreview: the ratio button goes, the toolbar icons show again, a snapshot slides
     * out to the right and the host slides in from the left.
     */
    protected void removeContent() {
        LinearLayout right = mToolbar.findViewById(R.id.ll_right);
        right.removeView(mBtnRatio);
        for (int i = right.getChildCount() - 1; i >= 0; i--) {
            right.getChildAt(i).setVisibility(View.VISIBLE);
        }


        ImageView ivContent = new ImageView(this);
        FrameLayout parent = findViewById(android.R.id.content);
        ivContent.setImageBitmap(WidgetUtil.getBitmap(parent));
        parent.addView(ivContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Removes mClContent from the first child of the content frame, which holds only when
        // R.id.parent, where showPreview attached it, is that root view; the snapshot just added
        // sits at index 1.
        ViewGroup content = (ViewGroup) parent.getChildAt(0);
        content.removeView(mClContent);

        // Nulling the lazy size controls makes the next preview create and attach fresh ones to
        // the new bottom bar.
        mSeekbarTextSize = null;
        mNumPickerTextSize = null;

        Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        out.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The snapshot layer is dropped once it has finished sliding out.
                parent.removeView(ivContent);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ivContent.setAnimation(out);

        Animation in = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        findViewById(R.id.parent).startAnimation(in);
    }

    /**
     * Width can be chosen only on printers wider than 48 mm that are not A4 models.
     */
    protected boolean getPaperWidthSelectable() {
        return QuinApi.getPrinter().getPrinterSpec().getWidth_mm() > 48 && !PrintModelCollections.A4_PRINTERS.contains(PrinterController.getModel());
    }

    protected void onBack() {
    }

    /**
     * Called when the ratio button switches back to full-screen preview.
     */
    protected abstract void fullScreen();

    /**
     * Called when the ratio button switches to 1:1 preview.
     */
    protected abstract void realSize();

    /**
     * Labels for the option check boxes; null means no option row is built.
     */
    protected String[] getOption() {
        return null;
    }

    /**
     * Initial checked state, indexed like getOption(); null means none checked.
     */
    protected boolean[] getSelectedOption() {
        return null;
    }

    /**
     * Per-option enabled flags, indexed like getOption(); null means every option is enabled.
     */
    protected boolean[] getOptionEnable() {
        return null;
    }

    protected int getDefaultTextSize(boolean richText) {
        return richText ? 2 : 10;
    }

    /**
     * Called when an option box changes, but not when unchecking would leave none checked.
     */
    protected void onSelectedChange(int index, boolean isChecked) {
    }

    /**
     * Receives the seek bar value for plain text, or the zoom derived from the chosen level for
     * rich text.
     */
    protected void onTextSizeChange(int value) {
    }

    protected void onTypesettingChange(boolean isVertical) {
    }

    /**
     * Created once per preview and added to the preview container; a WebView gets fixed sizing in
     * initPreview.
     */
    protected abstract View getPreviewView();

    protected boolean mIsVerticalTypesetting = true;
    private TextView mTvparam;
    private QuinSeekBar mSeekbarTextSize;
    /**
     * Paper width in millimetres from ImageSP.getPrintSizeMm; it is shown in centimetres by
     * dividing by 10, so 80 displays as 8.0.
     */
    protected int mPaperWidth;
    protected FrameLayout mFlPreviewContainer;
    protected ConstraintLayout mClBottomBar;
    protected ConstraintLayout mClTopbar;
    protected TextView mTvLength;
    protected CheckBox mCbPaperWidth;

    /**
     * Looks up the overlay's views and builds the preview, options and size control; the model,
     * paper type, widths and DPI are then loaded off the UI thread.
     */
    private void initView(boolean resizable, boolean richText) {
        mFlPreviewContainer = mClContent.findViewById(R.id.fl_preview_container);
        ivShadow = mClContent.findViewById(R.id.iv_shadow);
        mClTopbar = mClContent.findViewById(R.id.cl_topbar);
        mTvLength = mClContent.findViewById(R.id.tv_length);
        mCbPaperWidth = mClContent.findViewById(R.id.cb_paper_width);
        mClBottomBar = mClContent.findViewById(R.id.cl_bottombar);
        mTvparam = mClContent.findViewById(R.id.tv_param);
        mTvparam.setOnClickListener(view -> showPrintSetting(mTvparam));


        initPreview();
        initOption();
        initFontResize(resizable, richText);

        // Runs on the io scheduler because getPrintParamDo may read and write the database; the
        // labels are refreshed on the UI thread and getPreview is called on this io thread.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            mCurrentModel = PrinterController.getModel();
            mPaperType = getPrintParamDo(mCurrentModel).paperType;
            mPaperWidth = (int) ImageSP.getPrintSizeMm(PrintableActivity.this).getWidth();
            mCurrentDpi = QuinApi.getPrinter().getPrinterSpec().getDpi();

            // Print width comes from ImageSP's stored print size at the printer's dot width, not
            // from the database row.
            mPrintWidth = ImageSP.getPrintSize(PrintableActivity.this, QuinApi.getPrinter().getPrinterSpec().getDotWidth()).getWidth();
            runOnUiThread(() -> {
                refreshCbPaperWidth();
                refreshParam();
            });
            getPreview(mPrintWidth);
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * A WebView preview gets a fixed width of 384 px and a height of screen height minus the
     * toolbar bottom minus 50dp. For example, 2000 px, a toolbar bottom at 200 and 50dp at density
     * 3 (150 px) give 1650. Other views fill the width and wrap their height.
     */
    private void initPreview() {
        View previewView = getPreviewView();
        previewView.setId(View.generateViewId());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (previewView instanceof WebView) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels - mToolbar.getBottom() - ScreenUtil.dp2px(50);
            layoutParams.width = 384;
            layoutParams.height = height;
        }
        mFlPreviewContainer.addView(previewView, layoutParams);
    }


    /**
     * The size control is built on the first toggle, as a number picker for rich text and a seek
     * bar otherwise. Checking it hides the option row and unchecking restores it.
     */
    private void initFontResize(boolean resizable, boolean richText) {
        if (resizable) {
            cbFontResize = mClContent.findViewById(R.id.cb_font_resize);
            cbFontResize.setVisibility(View.VISIBLE);
            findViewById(R.id.split_line).setVisibility(View.VISIBLE);
            cbFontResize.setOnCheckedChangeListener((buttonView, isChecked) -> {
                View view;
                if (richText) {
                    if (mNumPickerTextSize == null) {
                        insertFontResizeRich();
                    }
                    view = mNumPickerTextSize;
                } else {
                    if (mSeekbarTextSize == null) {
                        insertFontResize();
                    }
                    view = mSeekbarTextSize;
                }

                if (isChecked) {
                    if (mLlOptions != null) {
                        mLlOptions.setVisibility(View.GONE);
                    }
                    view.setVisibility(View.VISIBLE);
                } else {
                    if (mLlOptions != null) {
                        mLlOptions.setVisibility(View.VISIBLE);
                    }
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * The 230x35dp picker sits centred above tv_setting. Each change stores the level and passes
     * the zoom derived from it, not the raw level, to onTextSizeChange.
     */
    private void insertFontResizeRich() {
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ScreenUtil.dp2px(230), ScreenUtil.dp2px(35));
        lp.topToTop = ConstraintSet.PARENT_ID;
        lp.leftToLeft = ConstraintSet.PARENT_ID;
        lp.rightToRight = ConstraintSet.PARENT_ID;
        lp.bottomToTop = R.id.tv_setting;
        lp.topMargin = ScreenUtil.dp2px(8);
        lp.bottomMargin = ScreenUtil.dp2px(20);

        mNumPickerTextSize = new NumberPicker(this);
        mNumPickerTextSize.setValueArray(R.array.richtext_textsize_array);
        mNumPickerTextSize.setValue(PrintParam.getTextSizeRich());
        mNumPickerTextSize.setIcon(R.mipmap.printable_icon_textsize_substract, R.mipmap.printable_icon_textsize_add);
        mNumPickerTextSize.setValueChangeListener(
                value -> {
                    //等级的值和textSizeZoom的值关联
                    PrintParam.setTextSizeRich(value);
                    onTextSizeChange(PrintParam.getTextSizeRichTextZoom());
                }
        );
        mClBottomBar.addView(mNumPickerTextSize, lp);
    }

    /**
     * The 53dp-high seek bar spans the width with 24dp side margins above tv_setting. Its value is
     * stored and passed on unchanged.
     */
    private void insertFontResize() {
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(53));
        lp.topToTop = ConstraintSet.PARENT_ID;
        lp.leftToLeft = ConstraintSet.PARENT_ID;
        lp.rightToRight = ConstraintSet.PARENT_ID;
        lp.bottomToTop = R.id.tv_setting;
        lp.bottomMargin = ScreenUtil.dp2px(20);
        lp.leftMargin = ScreenUtil.dp2px(24);
        lp.rightMargin = ScreenUtil.dp2px(24);

        mSeekbarTextSize = new QuinSeekBar(this);
        mSeekbarTextSize.setValue(PrintParam.getTextSize());
        mSeekbarTextSize.setOnSeekBarChangeListener(value -> {
            PrintParam.setTextSize(value);
            onTextSizeChange(value);
        });
        mClBottomBar.addView(mSeekbarTextSize, lp);
    }

    /**
     * One check box per option, each weighted 1 of a weight sum of 5, so each takes a fifth of the
     * row. The option arrays are read by the same index, so they must be at least as long as the
     * labels.
     */
    private void initOption() {
        String[] options = getOption();
        if (options != null) {
            int i = 0;
            boolean[] optionSelected = getSelectedOption();
            boolean[] optionEnable = getOptionEnable();
            if (optionSelected == null) {
                optionSelected = new boolean[options.length];
            }
            mLlOptions = new LinearLayout(this);
            mLlOptions.setWeightSum(5);
            LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            radioParams.weight = 1;
            radioParams.leftMargin = ScreenUtil.dp2px(12);

            for (String option : options) {
                CheckBox cbBlackWhite = new CheckBox(this);
                cbBlackWhite.setText(option);
                cbBlackWhite.setTextSize(13);
                cbBlackWhite.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                cbBlackWhite.setTextColor(getResources().getColor(R.color.textColorPrimary));
                // Disabled options are never shown checked, yet they still count toward mCheckSum
                // when marked selected.
                boolean isEnable = optionEnable == null || optionEnable[i];
                WidgetUtil.setEnable(cbBlackWhite, isEnable);
                if (isEnable) {
                    cbBlackWhite.setChecked(optionSelected[i]);
                }
                if (optionSelected[i]) {
                    mCheckSum++;
                }

                int finalI = i;
                cbBlackWhite.setOnClickListener(v -> {
                    CheckBox cb = (CheckBox) v;
                    boolean isChecked = cb.isChecked();
                    // Unchecking keeps at least one option: with two checked, unchecking one
                    // leaves 1 and reports the change; unchecking the last gives 0, so the box is
                    // re-checked, the count is set back to 1 and a toast is shown.
                    if (isChecked) {
                        mCheckSum++;
                        onSelectedChange(finalI, isChecked);
                    } else {
                        mCheckSum--;
                        if (mCheckSum > 0) {
                            onSelectedChange(finalI, isChecked);
                        } else {
                            mCheckSum = 1;
                            cb.setChecked(true);
                            ToastUtil.toastCenter(R.string.print_empty);
                        }
                    }
                });
                mLlOptions.addView(cbBlackWhite, radioParams);

                i++;
            }

            ConstraintLayout.LayoutParams lp2 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.bottomToTop = R.id.tv_setting;
            lp2.topToTop = ConstraintSet.PARENT_ID;
            lp2.leftMargin = ScreenUtil.dp2px(3);
            lp2.leftToLeft = ConstraintSet.PARENT_ID;
            lp2.rightToRight = ConstraintSet.PARENT_ID;
            lp2.rightMargin = ScreenUtil.dp2px(3);
            lp2.topMargin = ScreenUtil.dp2px(8);
            lp2.bottomMargin = ScreenUtil.dp2px(14);
            mClBottomBar.addView(mLlOptions, lp2);
        }
    }

    /**
     * 获取模版编号
     */
    protected int getModuleID() {
        return MODULE_ID_UNIVERSAL;
    }

    /**
     * Module ids key the stored print parameter rows; a subclass picks one through getModuleID.
     */
    public static final int MODULE_ID_UNIVERSAL = 1;
    public static final int MODULE_ID_WORD_CARD_QUIN = 2;

    /**
     * Reads the row for this module and model, inserting defaults when there is none. An existing
     * row has its paper type forced to 11 for the universal module or 56 for the word-card module.
     * It touches the database on the calling thread, so callers run it on io threads.
     */
    protected PrintParamDo getPrintParamDo(String model) {
        PrintParamDao printParamDao = AppDatabase.getInstance(this).printParamDao();
        PrintParamDo printParamDo = printParamDao.get(getModuleID(), model);
        if (printParamDo == null) {
            printParamDo = getDefaultPrintParam(model);
            printParamDao.insert(printParamDo);
        } else if (getModuleID() == MODULE_ID_UNIVERSAL && printParamDo.paperType != 11) {
            printParamDo.paperType = 11;
            printParamDao.update(printParamDo);
        } else if (getModuleID() == MODULE_ID_WORD_CARD_QUIN && printParamDo.paperType != 56) {
            printParamDo.paperType = 56;
            printParamDao.update(printParamDo);
        }
        return printParamDo;
    }

    private PrintParamDo getDefaultPrintParam(String model) {
        // New rows use paper type 56 for the word-card module and 11 for all others, plus the
        // model's default paper width.
        int defaultPaperType = getModuleID() == MODULE_ID_WORD_CARD_QUIN ? 56 : 11;
        return new PrintParamDo(getModuleID(), model,
                defaultPaperType,
                PrinterUtil.getPrinterDefaultPaperWidth(model));
    }

    protected CheckBox cbFontResize;
    protected Button mBtnPrint;

    /**
     * Document-optimized printers hide the box with INVISIBLE, so its space is kept. Otherwise the
     * width label is shown, styled and clickable only when getPaperWidthSelectable allows it.
     */
    private void refreshCbPaperWidth() {
        if (PrintModelCollections.DOCUMENT_OPTIMIZED_PRINTERS.contains(PrinterController.getModel())) {
            mCbPaperWidth.setVisibility(View.INVISIBLE);
            return;
        } else {
            mCbPaperWidth.setVisibility(View.VISIBLE);
        }

        mCbPaperWidth.setText(getString(R.string.paper_width, mPaperWidth / 10f));
        if (getPaperWidthSelectable()) {
            mCbPaperWidth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.preview_icon_paper_selector, 0);
            mCbPaperWidth.setBackgroundResource(R.drawable.preview_paper_selector_btn_bg);
            mCbPaperWidth.setTextColor(getResources().getColor(R.color.colorAccent));
            mCbPaperWidth.setOnClickListener(v -> showPaperWidthSelector());
        } else {
            mCbPaperWidth.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mCbPaperWidth.setBackground(null);
            mCbPaperWidth.setTextColor(getResources().getColor(R.color.textColorSecondary));
            mCbPaperWidth.setOnClickListener(null);
        }
    }

    /**
     * Offers the widths from resources, plus 110 for the three listed models, labelled in
     * centimetres.
     */
    private void showPaperWidthSelector() {
        int[] arrays = getResources().getIntArray(R.array.paper_width_list);
        List<Integer> list = new ArrayList<>();
        for (int i : arrays) {
            list.add(i);
        }
        if ("M04S".equals(PrinterController.getModel()) ||
                "Y04S".equals(PrinterController.getModel()) ||
                "M04AS".equals(PrinterController.getModel())) {
            list.add(110);
        }
        BubbleSelectorPopupWindow bubbleSelectorPopupWindow = new BubbleSelectorPopupWindow(this, new BubbleSelectorPopupWindow.OptionsAdapter<Integer>(list) {
            @Override
            protected String getOption(Integer integer) {
                return getString(R.string.value_cm, integer / 10f);
            }
        });
        // Picking the current width returns without dismissing; a new width is applied, saved and
        // re-rendered before the popup closes.
        bubbleSelectorPopupWindow.setOnSelectedListener(position -> {
            int currentWidth = list.get(position);
            if (mPaperWidth == currentWidth) {
                return;
            }
            mPaperWidth = currentWidth;
            onPaperWidthSelected();

            bubbleSelectorPopupWindow.dismiss();
        });
        // Closing the popup unchecks the box, so its checked state mirrors the popup being open.
        bubbleSelectorPopupWindow.setOnDismissListener(() -> mCbPaperWidth.setChecked(false));
        bubbleSelectorPopupWindow.select(list.indexOf(mPaperWidth));
        // The popup is centred under the box: x offset is (box width minus popup width) / 2, y
        // offset 6dp.
        bubbleSelectorPopupWindow.showAsDrop(mCbPaperWidth, Gravity.BOTTOM, (mCbPaperWidth.getWidth() - bubbleSelectorPopupWindow.getWidth()) / 2, ScreenUtil.dp2px(6), 0);
    }

    /**
     * 选择纸张宽度后切换，同时通知UI，并保存到数据库
     */
    private void onPaperWidthSelected() {
        // The label and toast are skipped for document-optimized printers, whose width box is
        // hidden.
        float cm = mPaperWidth / 10f;
        if (!PrintModelCollections.DOCUMENT_OPTIMIZED_PRINTERS.contains(PrinterController.getModel())) {
            mCbPaperWidth.setText(getString(R.string.paper_width, cm));
            ToastUtil.toastTop(getString(R.string.switch_width_toast, cm));
        }

        PrinterUtil.getInvalidPaperWidth(mPaperWidth);
        // The print width and DPI are recomputed from ImageSP and the current printer before the
        // background save.
        mPrintWidth = ImageSP.getPrintSize(PrintableActivity.this, QuinApi.getPrinter().getPrinterSpec().getDotWidth()).getWidth();
        mCurrentDpi = QuinApi.getPrinter().getPrinterSpec().getDpi();


        // Writes width and paper type into the row getPrintParamDo created for this module and
        // model, then re-renders on the io thread.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            PrintParamDao printParamDao = AppDatabase.getInstance(PrintableActivity.this).printParamDao();
            PrintParamDo printParamDo = printParamDao.get(getModuleID(), PrinterController.getModel());

            printParamDo.paperWidth = mPaperWidth;
            printParamDo.paperType = mPaperType;
            printParamDao.update(printParamDo);

            getPreview(mPrintWidth);
        }).subscribeOn(Schedulers.io()).subscribe();
    }


    /**
     * Kept so a second tap while the dialog is showing does not open another one.
     */
    protected PrintSettingDialog printSettingDialog = null;
    /**
     * Level 16 is labelled HD by refreshParam when print type is switchable.
     */
    protected int mPrintLevel = 2; //打印档位
    protected int mPrintCount = 1; //打印数量
    /**
     * Margin type for document-optimized printers, saved as PRINT_A4_MARGIN_TYPE and mirrored into
     * Constant.
     */
    protected int mMarginType = 1;
    protected String mEventName;

    /**
     * 打印设置弹框方法，刷新参数
     * 1，typesettingSwitchable竖版 横版切换
     * 2，printTypeSwitchable 高清普通切换
     * 3，获取打印数量
     * 4，浓度
     * 5，获取规格 白边
     * 6，获取规格 纸张
     *
     * @param v 弹框的按钮设置
     */
    public void showPrintSetting(View v) {
        if (printSettingDialog != null && printSettingDialog.isShowing()) {
            return;
        } else {
            // Document-optimized printers show their A4 concentration; other printers show the
            // general one.
            final int concentration = PrintModelCollections.DOCUMENT_OPTIMIZED_PRINTERS.contains(PrinterController.getModel())
                    ? PrintParam.getConcentrationInA4Printer()
                    : PrintParam.getConcentration();
            printSettingDialog = new PrintSettingDialog(PrintableActivity.this,
                    typesettingSwitchable(),
                    mIsVerticalTypesetting,
                    printTypeSwitchable(),
                    mPrintLevel,
                    mPrintCount,
                    concentration,
                    PrintModelCollections.DOCUMENT_OPTIMIZED_PRINTERS.contains(PrinterController.getModel()),
                    mMarginType,
                    "M08 pro".contains(PrinterController.getModel())
                            || "OZERX".contains(PrinterController.getModel()),
                    PrintParam.getPaperSizeType(),
                    PrintModelCollections.WIFI_A4_NO_SUPPORT_B5_PRINTERS.contains(PrinterController.getModel()));
            // Results are applied in order. Typesetting is saved and reported only when it
            // changed, the level is always saved, and the margin type only when it changed. The
            // paper size type is set before onPaperWidthSelected so the re-render for Wi-Fi A4 and
            // the three named models uses it. The copy count is updated last, then the label is
            // refreshed.
            printSettingDialog.setOnSettedListener((isVerticalPrint, printLevel, pageNumber, printDarkness, marginType, paperType) -> {
                if (mIsVerticalTypesetting != isVerticalPrint) {
                    mIsVerticalTypesetting = isVerticalPrint;
                    onTypesettingChange(mIsVerticalTypesetting);
                    mSpPrinter.edit().putBoolean("IsVerticalTypesetting", mIsVerticalTypesetting).apply();
                }

                if (PrintModelCollections.DOCUMENT_OPTIMIZED_PRINTERS.contains(PrinterController.getModel())) {
                    PrintParam.setConcentrationInA4Printer(printDarkness);
                } else {
                    PrintParam.setConcentration(printDarkness);
                }

                mPrintLevel = printLevel;
                mSpPrinter.edit().putInt("PRINT_LEVEL", mPrintLevel).apply();

                if (marginType != mMarginType) {
                    mMarginType = marginType;
                    mSpPrinter.edit().putInt("PRINT_A4_MARGIN_TYPE", mMarginType).apply();
                    Constant.setSelectedMarginType(mMarginType);
                }

                PrintParam.setPaperSizeType(paperType);
                final String currentModel = PrinterController.getModel();
                if (PrintModelCollections.WIFI_A4_PRINTERS.contains(currentModel)) {
                    onPaperWidthSelected();
                    mTvLength.setText(getString(R.string.page_size_display, PrintParam.getPageSizeStringA4()));
                } else if ("M08F".equals(currentModel) || "M08 pro".equals(currentModel) || "OZERX".equals(currentModel)) {
                    onPaperWidthSelected();
                    mTvLength.setText(getString(R.string.page_size_display, getString(R.string.page_size_a4)));
                }

                mPrintCount = pageNumber;
                refreshParam();
            });
            printSettingDialog.show();
        }
    }

    /**
     * Needs showPreview to have created mBtnRatio; unselected means full screen.
     */
    protected boolean isFullScreen() {
        return !mBtnRatio.isSelected();
    }

    /**
     * Builds the parameter label. For example, with both switches on, vertical typesetting and
     * level 16 give a prefix of the vertical and HD labels, each followed by "、".
     * Document-optimized printers instead show the copy count and A4 density.
     */
    private void refreshParam() {
        String typesettingSpec = typesettingSwitchable() ?
                getString(mIsVerticalTypesetting ? R.string.vertical_typesetting : R.string.horizontal_typesetting) + "、" : "";
        String printTypeSpec = printTypeSwitchable() ?
                (mPrintLevel == 16 ? getString(R.string.print_type_hd) : getString(R.string.print_type_normal)) + "、" : "";
        if (PrintModelCollections.DOCUMENT_OPTIMIZED_PRINTERS.contains(PrinterController.getModel())) {
            String paramText = mPrintCount + " " + getString(R.string.Key_Copies) + "、" + getString(R.string.Key_Density) + "  " + PrintParam.getConcentrationStringA4();
            mTvparam.setText(paramText);
        } else {
            mTvparam.setText(getString(R.string.print_setting_detail,
                    typesettingSpec + printTypeSpec,
                    mPrintCount,
                    PrintParam.getConcetrationString()));
        }
    }

    @Override
    protected int permitPermanentDeny(int requestCode) {
        return R.string.print_empty;
    }

    @Override
    protected void onPermissionsGrantedAll(int requestCode) {

    }

    @Override
    protected int rationale() {
        return R.string.print_empty;
    }

    /**
     * A finished print closes the loading and confirm dialogs and shows the done toast.
     */
    @Override
    protected void onPrintComplete() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        ToastUtil.toastCenter(R.string.Key_PrintDone);
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
    }

    @Override
    protected void onPrintCanceled() {
        ToastUtil.toastCenter(com.landarix.basicres.R.string.print_canceled);
    }

    /**
     * Hook run after the state checks pass and before the print is sent.
     */
    protected void onPrintPaperStarted() {
    }

    /**
     * Reports paper only for an A4Printer; any other printer returns false, which checkState
     * treats as no paper unless a subclass overrides this.
     */
    protected boolean isHasPaper() {
        if (QuinApi.getPrinter() instanceof A4Printer) {
            return ((A4Printer) QuinApi.getPrinter()).isHasPaper();
        }
        return false;
    }

    /**
     * Ribbon fault is read only from an A4Printer; other printers report no fault.
     */
    protected boolean isRibbonFault() {
        if (QuinApi.getPrinter() instanceof A4Printer) {
            return ((A4Printer) QuinApi.getPrinter()).isRibbonFault();
        }
        return false;
    }

    /**
     * Lid state is read only from an A4Printer; other printers report it closed.
     */
    protected boolean isLidOpen() {
        if (QuinApi.getPrinter() instanceof A4Printer) {
            return ((A4Printer) QuinApi.getPrinter()).isLidOpen();
        }
        return false;
    }
    /**
     * Overheat is read only from an A4Printer; other printers report normal temperature.
     */
    protected boolean isOverHeat() {
        if (QuinApi.getPrinter() instanceof A4Printer) {
            return ((A4Printer) QuinApi.getPrinter()).isOverHeat();
        }
        return false;
    }

    /**
     * Hook run on every print click, before the connection check.
     */
    protected void startPrint() {
    }

    /**
     * Shadow view found in the overlay by initView.
     */
    protected ImageView ivShadow;
}
