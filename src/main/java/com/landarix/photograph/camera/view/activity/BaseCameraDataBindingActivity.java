/*
 * Provides the shared camera screen for subclasses. It requests the camera permission, opens the
 * camera on start, closes it on pause, saves each picture to a file and exposes flash and facing
 * controls. Subclasses supply the CameraView, the save path, the navigation bar colour and the
 * success and failure callbacks. A picture goes from takePicture through the CameraView callback
 * and is written on an IO thread to the path from getSavePath. Its absolute path then reaches
 * onTakePicSuccess on the main thread. A denied permission, or a camera start that throws, shows a
 * dialog that either finishes the activity or opens the app's system settings page.
 */
package com.landarix.photograph.camera.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.databinding.ViewDataBinding;

import com.google.android.cameraview.CameraView;
import com.landarix.basicres.activity.BaseDataBindingActivity;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.photograph.R;
import com.landarix.yxslib.helper.PermissionHelper;
import com.landarix.yxslib.util.FileUtil;
import com.landarix.yxslib.util.ScreenUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public abstract class BaseCameraDataBindingActivity<B extends ViewDataBinding>
        extends BaseDataBindingActivity<B> {

    private ConfirmDialog mDialogSetting;

    protected PermissionHelper mPermissionHelper;

    protected abstract CameraView getCameraView();

    protected abstract int getNavigationBarColor();

    protected abstract String getSavePath();

    protected abstract void onTakePicFailed(Throwable e);

    protected abstract void onTakePicSuccess(String path);

    @Override
    protected void initWindow() {
        ScreenUtil.setStatusBarColor(this, Color.TRANSPARENT);
        ScreenUtil.layoutToStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissionHelper = new PermissionHelper(this, Manifest.permission.CAMERA);
        // Posting runs initCameraView on a later pass of the main loop, after onCreate has
        // returned.
        new Handler(Looper.getMainLooper()).post(this::initCameraView);
    }

    private void initCameraView() {
        CameraView cameraView = getCameraView();
        // 0: 闪光灯关闭
        cameraView.setFlash(0);
        cameraView.addCallback(new CameraView.Callback() {
            @Override
            public void onPictureTaken(CameraView cameraView, byte[] data) {
                // Flash is switched off after each shot.
                offFlash();
                // The file write runs on Schedulers.io so the main thread is not blocked, which
                // means the subclass's getSavePath is also called on that IO thread.
                Observable.fromCallable(() -> {
                    File f = new File(getSavePath());
                    FileUtil.createFile(f);
                    // try-with-resources closes the stream even when the write fails, and an
                    // IOException reaches the error handler below.
                    try (FileOutputStream fos = new FileOutputStream(f)) {
                        fos.write(data, 0, data.length);
                        fos.flush();
                    }
                    return f.getAbsolutePath();
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (s) -> onTakePicSuccess(s),
                                e -> BaseCameraDataBindingActivity.this.runOnUiThread(() -> {
                                    // observeOn already delivers errors on the main thread, so
                                    // runOnUiThread runs onTakePicFailed immediately.
                                    onTakePicFailed(e);
                                }));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtil.setNavigationBarColor(this, getNavigationBarColor());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The permission is checked again on each start, so returning from the settings screen
        // with the permission granted opens the camera.
        startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraView cameraView = getCameraView();
        // stop is called only on an open camera; after a denied permission, for example, the
        // camera never opened.
        if (cameraView.isCameraOpened()) {
            cameraView.stop();
        }
    }

    private void startCamera() {
        Runnable runnable = () -> {
            try {
                getCameraView().start();
            } catch (RuntimeException e) {
                onPermissionsDenied();
            }
        };

        if (mPermissionHelper.isGranted()) {
            runnable.run();
        } else {
            // The answer reaches this callback through onRequestPermissionsResult below, which
            // forwards the results to the helper.
            mPermissionHelper.request((isAllGranted, deniedPermissions) -> {
                if (isAllGranted) {
                    runnable.run();
                } else {
                    onPermissionsDenied();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        HashMap<String, Boolean> grantMap = new HashMap<>();
        for (int i = 0; i < permissions.length; i++) {
            // Android reports PERMISSION_GRANTED as 0 and PERMISSION_DENIED as -1, so only a
            // granted result maps to true.
            grantMap.put(permissions[i], grantResults[i] > -1);
        }
        mPermissionHelper.onActivityResult(grantMap);
    }

    protected void onPermissionsDenied() {
        showDenyDialog();
    }

    private void showDenyDialog() {
        // The dialog is built once and reused, and the isShowing check keeps a repeated denial
        // from calling show again.
        if (mDialogSetting == null) {
            mDialogSetting = new ConfirmDialog(this);
            mDialogSetting.setTitle(R.string.Key_PermissionRequest);
            // The dialog cannot be dismissed without a choice: Cancel finishes the activity, and
            // the positive button opens this app's details page in system settings.
            mDialogSetting.setCanceledOnTouchOutside(false);
            mDialogSetting.setCancelable(false);
            mDialogSetting.setNegative(R.string.Key_Cancel);
            mDialogSetting.setPositive(R.string.Key_GoToTet);
            mDialogSetting.setMessage(R.string.Key_SystemCameraAllow);
            mDialogSetting.setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
                @Override
                public void onNegativeBtnClick(ConfirmDialog dialog) {
                    BaseCameraDataBindingActivity.this.finish();
                }

                @Override
                public void onPositiveBtnClick(ConfirmDialog dialog) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package: scheme URI points the settings screen at this app.
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                }
            });
        }
        if (!mDialogSetting.isShowing()) {
            mDialogSetting.show();
        }
    }

    protected void takePicture() {
        CameraView cameraView = getCameraView();
        // The call is ignored while the camera is closed, so no callback runs and nothing is
        // saved.
        if (cameraView.isCameraOpened()) {
            cameraView.takePicture();
        }
    }

    // 闪光灯: 0 关闭, 2 常亮
    protected boolean isOnFlash() {
        return getCameraView().getFlash() == 2;
    }

    protected void onFlash() {
        getCameraView().setFlash(2);
    }

    protected void offFlash() {
        getCameraView().setFlash(0);
    }

    // 摄像头: 0 后置, 1 前置
    protected boolean isFrontFacing() {
        return getCameraView().getFacing() == 1;
    }

    protected void switchToBackFacing() {
        getCameraView().setFacing(0);
    }

    protected void switchToFrontFacing() {
        getCameraView().setFacing(1);
    }

}
