/*
 * A ready-made camera screen that returns the path of one taken photo to its caller. The start
 * intent carries an optional save directory and whether to show a preview. After a shot, the base
 * class calls onTakePicSuccess. That either shows the photo in a lazily inflated preview layer or
 * finishes at once with RESULT_OK and the path under RESULT_PICTURE_PATH. From the preview the
 * user can retake, which only hides the layer, or accept, which finishes with the result.
 */
package com.landarix.photograph.camera.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.google.android.cameraview.CameraView;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.photograph.R;
import com.landarix.photograph.databinding.DefaultCameraActivityBinding;
import com.landarix.photograph.databinding.DefaultCameraPreviewViewStubBinding;
import com.landarix.yxslib.util.FileUtil;

public class DefaultCameraDataBindingActivity
        extends BaseCameraDataBindingActivity<DefaultCameraActivityBinding> {

    /**
     * 保存图片的目录，如果不传则保存到临时图片目录
     */
    public static final String ARGS_SAVE_DIR = "SaveDir";

    /**
     * 是否显示预览界面
     */
    public static final String ARGS_SHOW_PREVIEW = "ShowPreview";

    /**
     * 返回结果图片路径
     */
    public static final String RESULT_PICTURE_PATH = "PicturePath";

    private String mSaveDir;

    private String mPicPath;

    private boolean mShowPreview;

    private DefaultCameraPreviewViewStubBinding mPreviewBinding;

    private LoadingDialog mLoadingDialog;

    public static Intent getStartIntent(Context context, String savePath) {
        // The preview is shown by default.
        return getStartIntent(context, savePath, true);
    }

    public static Intent getStartIntent(Context context, String savePath, boolean showPreview) {
        return new Intent(context, DefaultCameraDataBindingActivity.class)
                .putExtra(ARGS_SAVE_DIR, savePath)
                .putExtra(ARGS_SHOW_PREVIEW, showPreview);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.default_camera_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initEvent();
    }

    private void initData() {
        mSaveDir = getIntent().getStringExtra(ARGS_SAVE_DIR);
        // A missing extra also means the preview is shown.
        mShowPreview = getIntent().getBooleanExtra(ARGS_SHOW_PREVIEW, true);
    }

    private void initEvent() {
        // 关闭相机
        mBinding.ivCameraClose.setOnClickListener(view -> {
            WidgetUtil.antiFastClick(view);
            finish();
        });
        // 切换前后置摄像头
        mBinding.ivCameraSwitch.setOnClickListener(view -> {
            WidgetUtil.antiFastClick(view);
            if (isFrontFacing()) {
                switchToBackFacing();
            } else {
                switchToFrontFacing();
            }
            // 切换前后摄像头之后要清除开启的闪光灯状态
            mBinding.ivCameraFlash.setSelected(false);
        });
        // 拍摄照片
        mBinding.ivCameraTakePicture.setOnClickListener(view -> {
            WidgetUtil.antiFastClick(view);
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            // This loading dialog is dismissed only by the preview load, once its bitmap arrives.
            mLoadingDialog.show();
            takePicture();
            // 拍照之后要清除开启的闪光灯状态
            mBinding.ivCameraFlash.setSelected(false);
        });
        // 闪光灯开启关闭
        mBinding.ivCameraFlash.setOnClickListener(view -> {
            WidgetUtil.antiFastClick(view);
            // Flash toggling is ignored on the front camera.
            if (isFrontFacing()) {
                return;
            }
            if (isOnFlash()) {
                offFlash();
                mBinding.ivCameraFlash.setSelected(false);
            } else {
                onFlash();
                // The button's selected state mirrors the flash: selected while the flash is on.
                mBinding.ivCameraFlash.setSelected(true);
            }
        });
    }

    @Override
    protected CameraView getCameraView() {
        return mBinding.cvCamera;
    }

    @Override
    protected String getSavePath() {
        // Runs on the base class's IO thread. The first call falls back to the temp image
        // directory and keeps it in mSaveDir, and every call asks FileManager for a file name.
        if (TextUtils.isEmpty(mSaveDir)) {
            mSaveDir = FileManager.getTempImageDirPath();
        }
        String fileName = FileManager.getTempImageFileName();
        return FileUtil.pathCombine(mSaveDir, fileName);
    }

    @Override
    protected void onTakePicFailed(Throwable e) {
        e.printStackTrace();
        ToastUtil.toastCenter(R.string.save_failed);
    }

    @Override
    protected void onTakePicSuccess(String path) {
        // Stored so that finishForResult, which may be called later from the preview, can return
        // it.
        mPicPath = path;
        if (mShowPreview) {
            // 如果显示预览界面，则预览显示照片
            showPreview();
        } else {
            // 否则直接返回照片结果
            finishForResult();
        }
    }

    /**
     * 展示图片预览
     */
    private void showPreview() {
        if (mPreviewBinding == null) {
            // If the stub's binding cannot be obtained, the photo is returned without a preview.
            if (!initPreview()) {
                finishForResult();
                return;
            }
        }

        // 加载预览图片
        mPreviewBinding.ivPreview.post(() -> GlideUtil.load(this, mPicPath, mPreviewBinding.ivPreview, bitmap -> {
            if (bitmap != null) {
                mPreviewBinding.getRoot().setVisibility(View.VISIBLE);
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        }));
    }

    /**
     * 初始化预览界面
     */
    private boolean initPreview() {
        // 预览界面采用viewStub，第一次展示的时候才inflate
        ViewStub viewStub = mBinding.vsPreview.getViewStub();
        // getViewStub returns null once the stub has been inflated, so inflate runs only for the
        // first preview.
        if (viewStub != null) {
            viewStub.inflate();
        }
        mPreviewBinding = (DefaultCameraPreviewViewStubBinding) mBinding.vsPreview.getBinding();
        if (mPreviewBinding == null) {
            return false;
        }

        // 重拍
        mPreviewBinding.tvRephotograph.setOnClickListener(view -> {
            WidgetUtil.antiFastClick(view);
            // Retake only hides the preview, and the next successful shot overwrites mPicPath.
            mPreviewBinding.getRoot().setVisibility(View.GONE);
        });
        // 使用图片
        mPreviewBinding.tvUsePictures.setOnClickListener(view -> {
            WidgetUtil.antiFastClick(view);
            finishForResult();
        });
        return true;
    }

    /**
     * 返回结果
     */
    private void finishForResult() {
        Intent intent = new Intent().putExtra(RESULT_PICTURE_PATH, mPicPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getNavigationBarColor() {
        return 0x121212;
    }

}
