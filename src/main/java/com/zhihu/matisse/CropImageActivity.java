/*
 * Loads the photo named by the "Photo_Path" extra on an IO thread, downsampling it above 1080×1920
 * pixels, then shows it in a crop view with its stored rotation and a crop rectangle covering the
 * whole image minus a small margin. An inner orientation listener snaps the device angle to 0, 90,
 * 180 or 270, turns the three buttons to match and keeps the crop view's rotation equal to a fixed
 * offset plus that angle. Tapping shot crops on an IO thread, optionally counter-rotates by the
 * device angle, and passes the bitmap to onCrop. The base hooks do nothing.
 */
package com.zhihu.matisse;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;

import com.landarix.basiclib.util.BitmapUtil;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.LoadingDialog;
import com.zhihu.matisse.crop.CropImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CropImageActivity extends BaseActivity {

    private CropImageView mCropView;

    private RotateSensor mRotateSensor;
    /**
     * Written on the IO thread from the file's orientation data, then read on the main thread once
     * the bitmap is emitted.
     */
    private int mBitmapDegree;

    @Override
    protected void initStatus() {
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().setNavigationBarColor(Color.BLACK);
    }

    /**
     * Shown when shot is tapped and dismissed in onDestroy. Subclasses can supply their own
     * through createLoadingDialog.
     */
    protected LoadingDialog mDialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image_normal);

        mCropView = findViewById(R.id.crop_view);
        ImageButton btn_back = findViewById(R.id.btn_back);
        AppCompatTextView btn_rotate = findViewById(R.id.btn_rotate);
        ImageButton btn_shot = findViewById(R.id.btn_shot);
        Intent intent = getIntent();
        if (intent != null) {
            String photoPath = intent.getStringExtra("Photo_Path");
            Observable.create((ObservableEmitter<Bitmap> emitter) -> {
                BitmapFactory.Options options = BitmapUtil.loadOption(photoPath);
                // Example: a 4000×3000 photo has 12,000,000 pixels, about 5.79 times 2,073,600.
                // Its square root is about 2.41, so inSampleSize becomes 3.
                float totalPixels = options.outWidth * options.outHeight;
                float maxPixels = 1080 * 1920;
                if (totalPixels > maxPixels) {
                    options.inSampleSize = (int) Math.ceil(Math.sqrt(totalPixels / maxPixels));
                }
                final Bitmap bitmap = BitmapUtil.becomeToOpenCVConfig(BitmapFactory.decodeFile(photoPath, options));
                // The decoded bitmap is not rotated here. The degree is applied later as the crop
                // view's rotation.
                mBitmapDegree = BitmapUtil.readPictureDegree(photoPath);
                emitter.onNext(bitmap);
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext((obj) -> {

                        Bitmap bitmap = (Bitmap) obj;
                        mCropView.setImageBitmap(bitmap);
                        mCropView.setRotatedDegrees(mBitmapDegree);
                        //将裁剪框初始化为和原始图片一样大小（四周留出少量边距）
                        mCropView.post(() -> {
                            // Posted so the view has been laid out and its size is nonzero.
                            // Scaling 3dp by the larger bitmap-to-view ratio gives a margin in
                            // bitmap pixels that appears as about 3dp on screen.
                            final int borderSpace = (int) (ScreenUtil.dp2pxF(3) * Math.max(
                                    bitmap.getWidth() / (float) mCropView.getWidth(),
                                    bitmap.getHeight() / (float) mCropView.getHeight()));
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            // At 90 or 270 degrees the shown image is turned, so a 4000×3000
                            // bitmap gets a 3000×4000 rectangle.
                            if (mCropView.getRotatedDegrees() / 90 % 2 == 1) {
                                width = bitmap.getHeight();
                                height = bitmap.getWidth();
                            }
                            mCropView.setCropRect(new Rect(borderSpace, borderSpace,
                                    width - borderSpace,
                                    height - borderSpace));
                        });
                        // The sensor starts from the device angle passed in the intent. The rotate
                        // and shot handlers read this object.
                        mRotateSensor = new RotateSensor(this, intent.getIntExtra("Photo_Rotation", 0),
                                btn_back, btn_rotate, btn_shot);
                        mRotateSensor.enable();
                    })
                    .subscribe(new Observer<Bitmap>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Bitmap bitmap) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any exception during loading, including one from decoding, lands
                            // here and closes the screen.
                            Log.e("TAG", "onError: " + e.getLocalizedMessage(), e);
                            ToastUtil.toastCenter(R.string.deal_image_error);
                            finish();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
        btn_back.setOnClickListener(v -> {
            finish();
        });
        btn_rotate.setOnClickListener(v -> {
            mCropView.rotateImage(90);
            // Adding to the offset means later orientation snaps keep this manual turn, because
            // the crop rotation is always set to cropDegrees plus the device angle.
            mRotateSensor.cropDegrees += 90;
        });
        btn_shot.setOnClickListener(v -> {
            mDialogLoading = createLoadingDialog();
            mDialogLoading.show();
            Observable.create(emitter -> {
                Bitmap bitmap = mCropView.getCroppedImage();
                if (cropByGravity()) {
                    // With gravity cropping, a device held at 90 degrees rotates the cropped
                    // bitmap by -90.
                    bitmap = BitmapUtil.rotateBitmap(bitmap, -mRotateSensor.curDegrees);
                }
                // Runs on the IO thread, so overrides must switch threads for UI work. The loading
                // dialog is not dismissed here.
                onCrop(bitmap);
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        });
    }

    protected LoadingDialog createLoadingDialog() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        return loadingDialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRotateSensor != null) {
            mRotateSensor.disable();
        }
        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
        }
    }

    //根据手机重力自动旋转按钮及裁剪角度
    private class RotateSensor extends OrientationEventListener {

        private View[] views;
        protected int curDegrees;
        private int cropDegrees;

        public RotateSensor(Context context, int degrees, View... views) {
            super(context);
            this.views = views;
            curDegrees = degrees;
            // Example: a crop view at 90 degrees and a device at 270 give -180, so a later snap to
            // 0 sets the crop rotation to -180.
            cropDegrees = mCropView.getRotatedDegrees() - curDegrees;
            valueRotateAnim(curDegrees);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // A negative reading is ORIENTATION_UNKNOWN.
            if (orientation < 0) return; // 手机平放时，检测不到有效的角度

            //根据不同角度范围吸附到 0/90/180/270 度
            int angle = 360 - orientation;
            // The angle is 360 minus the reading, so a reading of 85 gives 275 and snaps to 270.
            // Angles within 10 of 0 or 360 snap to 0. Other angles between the bands, such as 45,
            // change nothing and keep the last snap.
            if (angle <= 350 && angle >= 10) {
                if (80 < angle && angle < 100) {
                    checkBundray(90);
                } else if (170 < angle && angle < 190) {
                    checkBundray(180);
                } else if (260 < angle && angle < 280) {
                    checkBundray(270);
                }
            } else {
                checkBundray(0);
            }
        }

        /**
         * Rotation happens only when the snapped angle changes. The hook runs on every valid
         * reading.
         */
        private void checkBundray(int degrees) {
            if (curDegrees != degrees) {
                valueRotateAnim(degrees);
                mCropView.setRotatedDegrees(cropDegrees + degrees);
                curDegrees = degrees;
            }
            onCheckBundray(degrees);
        }

        private void valueRotateAnim(int degrees) {
            for (int i = 0; i < views.length; i++) {
                // Animates from curDegrees, so it must run before curDegrees is updated. In the
                // constructor start and end are equal, which simply sets the buttons' rotation.
                startRotateAnim(views[i], 300, curDegrees, degrees);
            }
        }

        /**
         * 执行旋转动画
         *
         * @param view    执行动画的View
         * @param duration   动画执行的时间
         * @param radianStart  起始的角度
         * @param radianEnd  结束的角度
         */
        public void startRotateAnim(View view, long duration, int radianStart, float radianEnd) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation",
                    radianStart, radianEnd);
            animator.setDuration(duration);
            animator.start();
        }

        @Override
        public void enable() {
            // Without an orientation sensor the listener stays off and the buttons keep their
            // initial rotation.
            if (canDetectOrientation()) {
                super.enable();
            } else {
                disable();
            }
        }
    }

    /**
     * Subclasses override this and the next two hooks. They are no-ops here.
     */
    protected boolean cropByGravity() {
        return false;
    }

    protected void onCheckBundray(int degrees) {
    }

    protected void onCrop(Bitmap bitmap) {
    }
}
