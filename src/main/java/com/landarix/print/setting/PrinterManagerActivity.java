/*
 * Shows the connected printer's preview image, alias, battery level, power-off time and
 * firmware/SN/MAC, and lets the user rename the printer, open the power-off screen, disconnect, or
 * push a firmware image bundled in assets. Model and alias come from PrinterController, while
 * battery, printer info, connection state and the update call go through QuinApi.getPrinter().
 * Rows are hidden or disabled by model string after the listeners are attached. The power-off
 * label is refreshed on every onResume, and the screen closes when printer info is missing or the
 * printer disconnects. The firmware update runs on a background thread and posts its result back
 * to the UI thread, sharing mLoadingDialog with onDestroy.
 */
package com.landarix.print.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landarix.basiclib.util.FileUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.BottomInputDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.print.PrinterController;
import com.landarix.print.PrinterUtil;
import com.landarix.print.R;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.A4Printer;
import com.landarix.printkit.printer.Printer;
import com.landarix.printkit.printer.PrinterInfo;

public class PrinterManagerActivity extends BaseActivity {

    /**
     * Created anew on each ota() call, so it stays null until an update is started; onDestroy
     * dismisses it and clears the reference.
     */
    private LoadingDialog mLoadingDialog;

    private ImageView mIvPrinter;
    private TextView mTvName;
    private TextView mTvBattery;
    private TextView mTvPowerOffTime;
    private TextView mTvVersion;
    private TextView mTvSn;
    private TextView mTvMac;
    private LinearLayout mLLParam;
    private LinearLayout mLLVersion;
    private Button mBtnDisconnect;
    private Button btOTA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.print_activity_setting);
        initToolBar();
        setTitle(R.string.Key_ManageDevices);

        initView();
        initEvent();
    }

    private void initView() {
        mIvPrinter = findViewById(R.id.iv_printer);
        mTvName = findViewById(R.id.tv_name);
        mTvBattery = findViewById(R.id.tv_battery);
        mTvPowerOffTime = findViewById(R.id.tv_power_off);
        mTvVersion = findViewById(R.id.tv_version);
        mTvSn = findViewById(R.id.tv_sn);
        mTvMac = findViewById(R.id.tv_mac);
        mLLParam = findViewById(R.id.ll_param);
        mLLVersion = findViewById(R.id.ll_printer_version_and_mac);
        mBtnDisconnect = findViewById(R.id.btn_disconnect);
        btOTA = findViewById(R.id.btn_Update);
    }

    private void initEvent() {
        // The preview drawable is picked from the model string, so an unrecognised model depends
        // on what PrinterUtil returns.
        mIvPrinter.setImageResource(PrinterUtil.getPrinterPreview(PrinterController.getModel()));

        mTvName.setText(PrinterController.getAlias());

        findViewById(R.id.rl_name).setOnClickListener(view -> {
            BottomInputDialog inputDialog = new BottomInputDialog(this);
            // Names longer than 8 characters cannot be entered.
            inputDialog.setMaxLength(8);
            inputDialog.setTitle(R.string.Key_DeviceName);
            inputDialog.setContent(PrinterController.getAlias());
            // On completion the label, the stored alias and the toast are all updated from the
            // same entered string.
            inputDialog.setOnInputCompleteListener(name -> {
                mTvName.setText(name);
                PrinterController.setAlias(name);
                ToastUtil.toastCenter(R.string.Key_NameChanged);
            });
            inputDialog.show();
        });

        if ("M08/MR8".equals(PrinterController.getModel())) {
            mLLParam.setVisibility(View.GONE);
        }

        // The battery value is applied on the UI thread and dropped once the activity is
        // finishing, so a late callback never touches views of a closing screen.
        QuinApi.getPrinter().getBattery(battery -> {
            if (!isFinishing()) {
                runOnUiThread(() -> mTvBattery.setText(battery + "%"));
            }
        });

        findViewById(R.id.rl_power_off).setOnClickListener(v -> {
            Intent intent = new Intent(this, PoweroffActivity.class);
            startActivity(intent);
        });

        // When info is null the version, SN and MAC labels keep whatever the layout gives them.
        PrinterInfo info = QuinApi.getPrinter().getPrinterInfo();
        if (info != null) {
            mTvVersion.setText(info.getFirmwareVersion());
            mTvSn.setText(info.getSn());
            mTvMac.setText(info.getMac());
        }

        // This runs after the power-off listener at the top of initEvent is attached, so clearing
        // it for M02F takes effect; moving this block earlier would let that listener be set
        // again.
        if ("M08/MR8".equals(PrinterController.getModel())) {
            mLLParam.setVisibility(View.GONE);
            mLLVersion.setVisibility(View.GONE);
        } else if ("M02F".equals(PrinterController.getModel())) {
            mLLVersion.setVisibility(View.GONE);
            // Removing the compound drawables together with the click listener makes the power-off
            // row display-only for M02F.
            mTvPowerOffTime.setCompoundDrawables(null, null, null, null);
            findViewById(R.id.rl_power_off).setOnClickListener(null);
        }

        mBtnDisconnect.setOnClickListener(view -> {
            // initConfirmDialog must run before mConfirmDialog is used, because the dialog is set
            // up there.
            initConfirmDialog();
            mConfirmDialog.setTitle(null);
            mConfirmDialog.setMessage(R.string.Key_DisconnectDeviceTips);
            mConfirmDialog.setNegative(R.string.Key_Cancel);
            mConfirmDialog.setPositive(R.string.Key_DisconnectDevice);
            mConfirmDialog.setOnBtnClickListener(dialog -> {
                // When connected this branch only disconnects and does not call finish;
                // onDisconnected below closes the screen. When already disconnected the screen
                // closes directly.
                if (QuinApi.getPrinter().isConnected()) {
                    QuinApi.getPrinter().disconnect();
                } else {
                    finish();
                }
            });
            mConfirmDialog.show();
        });
        btOTA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ota();
            }
        });
    }

    /**
     * The loading dialog is shown on the UI thread before the worker starts, and each exit path of
     * the worker dismisses it on the UI thread.
     */
    private void ota() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The connection is checked before the cast. A printer that is not an
                    // A4Printer throws inside the try and ends in the generic catch, which shows
                    // "IO ERROR".
                    if (QuinApi.getPrinter().isConnected()) {
                        //OTA
                        A4Printer a4Printer = (A4Printer) QuinApi.getPrinter();
                        // The whole asset file is read into memory before update is called; a read
                        // failure also lands in the catch below.
                        byte[] otaByte= FileUtil.readBytesFromAssets(PrinterManagerActivity.this,"M08_pro_v107.bin");
                        a4Printer.update(otaByte, new Printer.UpdateListener() {
                            @Override
                            public void onUpdateResult(int resultCode) {
                                // The result code is handled on the UI thread. 0 shows "OTA
                                // SUCCESS", 2 shows "UNZip ERROR", and any other value, such as 1,
                                // shows "OTA ERROR".
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLoadingDialog.dismiss();
                                        if (resultCode==0){
                                            ToastUtil.toastCenter("OTA SUCCESS");
                                        }else if(resultCode==2){
                                            ToastUtil.toastCenter("UNZip ERROR");
                                        }else {
                                            ToastUtil.toastCenter("OTA ERROR");
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        runOnUiThread(() -> {
                            mLoadingDialog.dismiss();
                            ToastUtil.toastCenter("DISCONNECT");
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        mLoadingDialog.dismiss();
                        ToastUtil.toastCenter("IO ERROR");
                    });
                }
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the power-off time on each resume lets a value changed in PoweroffActivity show
        // up on return. Null info closes the screen instead.
        if (QuinApi.getPrinter().getPrinterInfo() != null) {
            int poweroffTime = QuinApi.getPrinter().getPrinterInfo().getPoweroffTime();
            mTvPowerOffTime.setText(PrinterUtil.getPoweroffTime(poweroffTime));
        } else {
            finish();
        }
    }

    @Override
    protected void onDisconnected() {
        super.onDisconnected();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no update was ever started.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

}
