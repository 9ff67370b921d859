/*
 * Crops an image for the activity that started it. start() passes an image path and a position,
 * Glide loads the image into the crop view, and confirming crops and saves the result on an io
 * thread. Back on the main thread, if the saved file exists, the activity returns its path
 * together with the original position as RESULT_OK and finishes. Leaving through back sets no
 * result, which gives the caller the platform default, RESULT_CANCELED.
 */
package com.landarix.basicres.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.R;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.widget.AvatarCropView2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class PictureCropActivity extends BaseActivity {
    private static final String TAG = "PictureCropActivity";

    private AvatarCropView2 mAcv;
    private TextView mTvBack;
    private TextView mTvConfirm;

    /**
     * Index taken from the caller's intent and returned unchanged so the caller can match the
     * result. It is -1 when the extra is missing.
     */
    private int position;

    LoadingDialog mLoadingDialog;

    public static void start(Activity context, String imagePath, int requestCode, int position) {
        // These extra keys are the ones onCreate reads.
        Intent starter = new Intent(context, PictureCropActivity.class)
                .putExtra("Photo_Path", imagePath)
                .putExtra("key_image_position", position);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The layout extends under the transparent status bar, and the navigation bar gets the
        // theme colour.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getWindowSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(getResources().getColor(R.color.theme_bar_bg_reverse));
        setContentView(R.layout.activity_picture_crop);
        initView();
        initEvent();

        String path = getIntent().getStringExtra("Photo_Path");
        position = getIntent().getIntExtra("key_image_position", -1);
        Glide.with(this)
                .asBitmap()
                .load(path)
                .into(mAcv);
    }

    private void initView() {
        mAcv = (AvatarCropView2) findViewById(R.id.acv);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
    }

    private void initEvent() {
        mTvBack.setOnClickListener(view -> onBackPressed());
        mTvConfirm.setOnClickListener(view -> {
            // A new dialog is created on each confirm tap, and onDestroy dismisses whichever one
            // was last assigned.
            mLoadingDialog = new LoadingDialog(this);
            if (!isFinishing() && !mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }

            Observable.fromCallable(() -> {
                Bitmap bitmap = mAcv.getCroppedImage();
                // The same timestamp is passed to saveTempFile and getTempPicPath, so the returned
                // path names the file that was just written.
                long tmp = System.currentTimeMillis();
                if (FileManager.saveTempFile(tmp, bitmap)) {
                    return FileManager.getTempPicPath(tmp);
                }

                // an empty path marks a failed save; fromCallable does not accept null
                return "";
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(path -> {
                        // Drops the result if the activity is already closing.
                        if (isFinishing()) {
                            return;
                        }

                        if (path != null && !path.isEmpty()) {
                            requestUpdateAvatar(path);
                        } else {
                            Log.e(TAG, "onConfirm saveTempFile() fail");
                            ToastUtil.toastCenter(R.string.save_failed);
                            mLoadingDialog.dismiss();
                        }
                    });
        });
    }

    private void requestUpdateAvatar(String imagePath) {
        File avatarFile = new File(imagePath);
        // The result is set only after checking that the saved file is really on disk.
        if (avatarFile.exists()) {
            Intent data = new Intent();
            // The caller reads the path under key_image_path and the position under the same key
            // that start() used.
            data.putExtra("key_image_path", imagePath);
            data.putExtra("key_image_position", position);
            setResult(RESULT_OK, data);
            finish();
        } else {
            ToastUtil.toastCenter(R.string.save_failed);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing a dialog that is still showing keeps it from outliving this activity's
        // window.
        if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
