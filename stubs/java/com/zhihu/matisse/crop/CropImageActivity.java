// Stand-in for the crop screen of the image library the app used (com.zhihu.matisse.crop, not
// served). It shows one picture file in a CropImageView and crops it in one of two ways:
//  - getIntent(ctx, path, rectF, rotation, filterId, sampleSize): the window starts at rectF (left,
//    top, right, bottom as fractions of the file's stored picture) and the result is RESULT_OK with
//    "Rect", the chosen window as such fractions;
//  - getIntent(ctx, path, rotation, flipX, flipY, ...): the picture is flipped, then turned, as the
//    caller shows it, and the result is RESULT_OK with "Photo_Path", a new PNG file of the cut-out.
// Filters and light settings stay with the caller, which applies them again to what comes back, so
// the screen works on the plain picture; the decode size is its own (at most about 1080 x 1920).
package com.zhihu.matisse.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.BitmapUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.LoadingDialog;
import com.zhihu.matisse.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CropImageActivity extends BaseActivity {

    private static final String EXTRA_PATH = "Photo_Path";
    private static final String EXTRA_RECT = "Rect";
    private static final String EXTRA_ROTATION = "Photo_Rotation";
    private static final String EXTRA_FLIP_X = "Photo_Flip_X";
    private static final String EXTRA_FLIP_Y = "Photo_Flip_Y";
    private static final float MAX_PIXELS = 1080 * 1920;

    private CropImageView mCropView;
    private LoadingDialog mLoadingDialog;
    /** True for the "Rect" form, false for the "Photo_Path" form. */
    private boolean mReturnRect;
    /** Size of the shown picture before it is turned; the crop window is kept in its pixels. */
    private int mWidth;
    private int mHeight;

    public static Intent getIntent(Context context, String path, float[] rectF, int rotation, int filterId, int sampleSize) {
        return new Intent(context, CropImageActivity.class)
                .putExtra(EXTRA_PATH, path)
                .putExtra(EXTRA_RECT, rectF)
                .putExtra(EXTRA_ROTATION, rotation);
    }

    public static Intent getIntent(Context context, String path, int rotation, boolean flipX, boolean flipY,
                                   int brightness, int contrast, int filterId, boolean isFilterGpu, boolean isCropOrigin) {
        return new Intent(context, CropImageActivity.class)
                .putExtra(EXTRA_PATH, path)
                .putExtra(EXTRA_ROTATION, rotation)
                .putExtra(EXTRA_FLIP_X, flipX)
                .putExtra(EXTRA_FLIP_Y, flipY);
    }

    @Override
    protected void initStatus() {
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().setNavigationBarColor(Color.BLACK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image_normal);
        mCropView = findViewById(R.id.crop_view);
        Intent intent = getIntent();
        String path = intent.getStringExtra(EXTRA_PATH);
        float[] rectF = intent.getFloatArrayExtra(EXTRA_RECT);
        mReturnRect = intent.hasExtra(EXTRA_RECT);
        boolean flipX = intent.getBooleanExtra(EXTRA_FLIP_X, false);
        boolean flipY = intent.getBooleanExtra(EXTRA_FLIP_Y, false);
        int rotation = intent.getIntExtra(EXTRA_ROTATION, 0);

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        View btnRotate = findViewById(R.id.btn_rotate);
        // In the "Rect" form only the window comes back, so a turn made here would be lost.
        btnRotate.setVisibility(mReturnRect ? View.GONE : View.VISIBLE);
        btnRotate.setOnClickListener(v -> mCropView.rotateImage(90));
        findViewById(R.id.btn_shot).setOnClickListener(v -> crop());

        Observable.fromCallable(() -> {
            BitmapFactory.Options options = BitmapUtil.loadOption(path);
            float pixels = (float) options.outWidth * options.outHeight;
            if (pixels > MAX_PIXELS) {
                options.inSampleSize = (int) Math.ceil(Math.sqrt(pixels / MAX_PIXELS));
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (flipX || flipY) {
                Matrix flip = new Matrix();
                flip.setScale(flipX ? -1 : 1, flipY ? -1 : 1);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), flip, true);
            }
            return bitmap;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    mWidth = bitmap.getWidth();
                    mHeight = bitmap.getHeight();
                    mCropView.setImageBitmap(bitmap);
                    mCropView.setRotatedDegrees(BitmapUtil.readPictureDegree(path) + rotation);
                    if (rectF != null && rectF.length == 4) {
                        mCropView.setCropRect(new Rect(Math.round(rectF[0] * mWidth), Math.round(rectF[1] * mHeight),
                                Math.round(rectF[2] * mWidth), Math.round(rectF[3] * mHeight)));
                    }
                }, e -> {
                    ToastUtil.toastCenter(R.string.deal_image_error);
                    finish();
                });
    }

    private void crop() {
        Rect rect = mCropView.getCropRect();
        if (rect == null) {
            return;
        }
        if (mReturnRect) {
            // The window as fractions of the whole picture, which has the file's own orientation.
            float w = mWidth;
            float h = mHeight;
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RECT,
                    new float[]{rect.left / w, rect.top / h, rect.right / w, rect.bottom / h}));
            finish();
            return;
        }
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        Observable.fromCallable(() -> {
            long time = System.currentTimeMillis();
            if (!FileManager.saveTempFile(time, mCropView.getCroppedImage())) {
                throw new IllegalStateException("crop not saved");
            }
            return FileManager.getTempPicPath(time);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATH, path));
                    finish();
                }, e -> {
                    mLoadingDialog.dismiss();
                    ToastUtil.toastCenter(R.string.deal_image_error);
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
