/*
 * Checks the printer firmware and, when the server offers an update, downloads and flashes it,
 * then finishes the screen. The screen is started for result with FIRMWARE_UPDATE_CODE. onCreate
 * reads the printer's last serial number and, if it is non-empty, starts both the firmware check
 * and the encryption check for that serial. The update path runs: server query, TCP connect for
 * Wi-Fi A4 models, confirm dialog, download with MD5 check, then printer.update on an IO thread.
 * Each stage relabels the shared mConfirmDialog, and paths that end the flow go through
 * onInitSuccess, which dismisses the loading dialog and finishes.
 */
package com.landarix.print;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.FileUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.print.api.product.ProductApi;
import com.landarix.print.api.product.dto.FirmwareInfo;
import com.landarix.printkit.PrintModelCollections;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.EncryptionPrinter;
import com.landarix.printkit.printer.WifiPrinter;
import com.landarix.printkit.util.ZipUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FirmwareUpdateActivity extends BaseActivity {

    public static int FIRMWARE_UPDATE_CODE = 107;

    private LoadingDialog mDialogLoading;

    /**
     * Serial number of the last printer; it stays empty when the printer reports none.
     */
    private String lastSN = "";
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FirmwareUpdateActivity.class);
        activity.startActivityForResult(intent, FIRMWARE_UPDATE_CODE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.printer_firmware_update_activity);

        // Creates mConfirmDialog up front; the download and update steps later reuse and relabel
        // it.
        initConfirmDialog();

        QuinApi.getPrinter().getLastSn(sn -> {
            // No serial means there is nothing to check, so the screen closes at once.
            if (TextUtils.isEmpty(sn)) {
                onInitSuccess();
            } else {
                lastSN = sn;
                handelFirmwareUpdate(lastSN);

                handelEncryption(lastSN);
            }
        });

    }

    private void handelFirmwareUpdate(String oldSN){
        // M02S printers with Bluetooth type 0 and firmware below 1.0.2 skip the server check. The
        // version string must have digits at indexes 0, 2 and 4. E.g. "1.0.1" gives 100 + 0 + 1 =
        // 101 < 102, so the screen just closes; a shorter or non-numeric string throws.
        if (QuinApi.getPrinter().getPrinterInfo().getBluetoothType() == 0 && PrinterController.getModel().equals("M02S")) {
            String s = QuinApi.getPrinter().getPrinterInfo().getFirmwareVersion();
            int version = Integer.parseInt(String.valueOf(s.charAt(0))) * 100 + Integer.parseInt(String.valueOf(s.charAt(2))) * 10 + Integer.parseInt(String.valueOf(s.charAt(4)));
            if (version < 102) {
                onInitSuccess();
                return;
            }
        }
        // Kept in a field so onInitSuccess and the success callback can dismiss it.
        mDialogLoading = new LoadingDialog(this);
        mDialogLoading.show();

        new ProductApi().getFirmwareInfo(oldSN, QuinApi.getPrinter().getPrinterInfo().getFirmwareVersion(), new ApiCallback<FirmwareInfo>() {
            @Override
            public void onSuccess(FirmwareInfo data) {
                // No available update ends the flow; otherwise the loading dialog is dismissed
                // before any prompt appears.
                if (data.isUpdate) {
                    if (mDialogLoading != null && mDialogLoading.isShowing())
                        mDialogLoading.dismiss();

                    // Wi-Fi A4 models need a TCP connection before the prompt. A failed connect, a
                    // connect error, or a printer that is not a WifiPrinter (the cast failure is
                    // caught below) closes the screen instead.
                    if (PrintModelCollections.WIFI_A4_PRINTERS.contains(PrinterController.getModel())) {
                        try {
                            WifiPrinter printer = (WifiPrinter) QuinApi.getPrinter();
                            printer.connectTcpForDoSome(printer.getPrinterIP(), new WifiPrinter.ConnectTcpListener() {
                                @Override
                                public void onSuccess() {
                                    showUpdateDialog(data);
                                }

                                @Override
                                public void onFailed(Exception e) {
                                    onInitSuccess();
                                }

                                @Override
                                public void onError(Exception e) {
                                    onInitSuccess();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            onInitSuccess();
                        }
                    } else {
                        showUpdateDialog(data);
                    }
                } else {
                    onInitSuccess();
                }
            }

            @Override
            public void onFinish(boolean success) {
                // A failed request closes the screen so it is not left waiting on the loading
                // dialog.
                if (!success)
                    onInitSuccess();
            }

            @Override
            public void onException(Throwable e) {

            }
        });
    }

    private void showUpdateDialog(FirmwareInfo data) {
        // Posted to the UI thread because it may be reached from network or TCP callbacks.
        runOnUiThread(() -> {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle(R.string.tip_firmware_update);
            confirmDialog.setMessage(R.string.content_firmware_update);
            confirmDialog.setPositive(R.string.update_now);
            // A forced update shows only the update button, so the user cannot decline; otherwise
            // cancel closes the screen.
            if (data.isForce) {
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
                    onInitSuccess();
                }
            });
            confirmDialog.show();
        });
    }

    private void download(FirmwareInfo oldData){
        // Re-runs initConfirmDialog and relabels the dialog for the download. Forced updates get
        // no button; others get a single cancel-download button.
        initConfirmDialog();
        mConfirmDialog.setTitle(R.string.title_download_firmware);
        mConfirmDialog.setMessage(R.string.message_download_firmware);
        if (oldData.isForce) {
            mConfirmDialog.setNoButton();
        } else {
            mConfirmDialog.setPositive(R.string.download_cancel);
            mConfirmDialog.setSingleButton();
        }
        if (!mConfirmDialog.isShowing())
            mConfirmDialog.show();


        File filesDir = FileManager.getFirmwareFile();
        // The firmware file's directory is cleared first. setPassIfAlreadyCompleted(false) below
        // makes okdownload fetch again even if it holds a finished copy, so the MD5 check runs on
        // a freshly downloaded file.
        ZipUtil.deleteFile(filesDir.getParentFile());

        DownloadTask task = new DownloadTask.Builder(oldData.url, filesDir.getParentFile())
                .setFilename(filesDir.getName())
                .setPassIfAlreadyCompleted(false)
                .build();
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
                // A cancelled download returns without touching the dialog.
                if (cause == EndCause.CANCELED)
                    return;
                // A download error, or an MD5 mismatch (compared case-insensitively with the
                // server value), switches the dialog to its retry state. Only a matching file goes
                // on to flashing.
                if (realCause != null) {
                    retryDownload(oldData);
                    return;
                }
                if (oldData.md5.equalsIgnoreCase(FileUtil.getFileMD5(task.getFile()))) {
                    updating(task.getFile(), oldData.isForce);
                } else {
                    retryDownload(oldData);
                }
            }
        });
    }

    private void retryDownload(FirmwareInfo oldData){
        mConfirmDialog.setTitle(R.string.title_update_failed);
        mConfirmDialog.setMessage(R.string.message_update_failed);

        mConfirmDialog.setPositive(R.string.update_retry);
        if (oldData.isForce) {
            mConfirmDialog.setSingleButton();
        } else {
            mConfirmDialog.setNegative(R.string.Key_Cancel);
        }
        // Pressing retry runs download again with the same FirmwareInfo, which deletes and fetches
        // the file anew.
        mConfirmDialog.setOnBtnClickListener(dialog -> {
            download(oldData);
        });
    }

    private void updating(File file, boolean isForce) {
        mConfirmDialog.setTitle(R.string.title_updating);
        mConfirmDialog.setMessage(R.string.message_updateing);
        // During a forced flash the dialog has no button; otherwise its button asks the printer to
        // cancel the update.
        if (isForce) {
            mConfirmDialog.setNoButton();
        } else {
            mConfirmDialog.setPositive(R.string.update_cancel);
            mConfirmDialog.setOnBtnClickListener(dialog -> QuinApi.getPrinter().cancelUpdate());
        }
        if (!mConfirmDialog.isShowing())
            mConfirmDialog.show();

        // status: 0 complete, 1 failed (retry possible), 2 error
        Observable.create(emitter -> {
            // The Observable never emits; subscribing on Schedulers.io() only moves this update
            // call off the main thread. Status values other than 0, 1 and 2 are ignored, which
            // leaves the dialog in its updating state.
            QuinApi.getPrinter().update(file, status -> {
                switch (status) {
                    case 0:
                        updateComplete();
                        break;
                    case 1:
                        updateFailed(file, isForce);
                        break;
                    case 2:
                        updateError();
                        break;
                }
            });
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Status handlers may be called off the main thread, so each posts its dialog change to the UI
     * thread. Completion leaves a single OK button that closes the screen.
     */
    private void updateComplete() {
        runOnUiThread(() -> {
            mConfirmDialog.setTitle(R.string.title_update_complete);
            mConfirmDialog.setMessage(R.string.message_update_complete);
            mConfirmDialog.setSingleButton();
            mConfirmDialog.setPositive(R.string.Key_OK);
            mConfirmDialog.setOnBtnClickListener(dialog -> onInitSuccess());
        });
    }


    private void updateFailed(File file, boolean isForce) {
        runOnUiThread(() -> {
            mConfirmDialog.setTitle(R.string.title_update_failed);
            mConfirmDialog.setMessage(R.string.message_update_failed);
            mConfirmDialog.setPositive(R.string.update_retry);
            if (isForce) {
                mConfirmDialog.setSingleButton();
            } else {
                mConfirmDialog.setNegative(R.string.Key_Cancel);
            }
            // Retry flashes the same already verified file again without downloading it.
            mConfirmDialog.setOnBtnClickListener(dialog -> updating(file, isForce));
        });
    }

    private void updateError() {
        runOnUiThread(() -> {
            mConfirmDialog.setTitle(R.string.title_update_failed);
            mConfirmDialog.setMessage(R.string.message_update_failed);
            mConfirmDialog.setSingleButton();
            mConfirmDialog.setPositive(R.string.Key_OK);
            // The error state's OK button gets no click action here.
            mConfirmDialog.setOnBtnClickListener(null);
        });
    }

    private void onInitSuccess() {
        try {
            // Dismisses the loading dialog if it is still showing, then finishes; an exception
            // from either step is only printed.
            if (mDialogLoading != null && mDialogLoading.isShowing()) mDialogLoading.dismiss();
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void handelEncryption(String mSN){
        // Only printers implementing EncryptionPrinter whose serial begins with "Q028" are
        // checked; others keep their current setting.
        if(!(QuinApi.getPrinter() instanceof EncryptionPrinter)){
            return;
        }

        EncryptionPrinter printer = (EncryptionPrinter) QuinApi.getPrinter();
        if(mSN.startsWith("Q028")){
            new ProductApi().getQ028Usable(mSN, new ApiCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    printer.setNeedEncrypt(data);
                    // Caches the server answer per serial under "ENCRYPTION_BY_" + serial in the
                    // "Printer" preferences.
                    getSharedPreferences("Printer", Context.MODE_PRIVATE).edit().putBoolean("ENCRYPTION_BY_" + mSN, data).apply();
                }

                @Override
                public void onException(Throwable e) {

                }

                @Override
                public void onFinish(boolean success) {
                    // When the request fails, the last cached answer for this serial is applied,
                    // or false if none was ever stored.
                    if(!success)
                        printer.setNeedEncrypt(getSharedPreferences("Printer", Context.MODE_PRIVATE).getBoolean("ENCRYPTION_BY_" + mSN, false));
                }
            });
        }
    }
}
