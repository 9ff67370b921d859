/*
 * Shows a picked or captured photo in a crop view, lets the user rotate and adjust the crop, then
 * writes the cropped image as a JPEG to the app's external cache and passes its path on. onCreate
 * reads the path from the Photo_Path extra. A photo with a nonzero EXIF angle is decoded and
 * rotated up front; any other photo is loaded through Glide, whose ready callback sets the crop
 * points to the whole image. The shot button runs saveBitmap, which crops, logs a usage event,
 * applies the view's rotation and saves the file. The NEED_RESULT extra then decides whether the
 * path goes back as an activity result or on to the edit screen.
 */
package com.landarix.document;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.landarix.basiclib.util.BitmapUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.LibraryKit;
import com.landarix.basicres.dialog.ConfirmOrCancelDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.document.widget.CustomCropImageView;
import com.landarix.umeng.StatisticsUtil;
import com.landarix.yxslib.util.ScreenUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;

public class SmartCropActivity extends BaseActivity {

    private static final String TAG = "SmartCropActivity";
    /**
     * Intent extra key that only startFroResult sets to true; onCreate reads it with false as the
     * default.
     */
    private static final String NEED_RESULT = "NEED_RESULT";

    private ConstraintLayout mParent;
    private ImageButton mBtnBack;
    private ImageButton mBtnRotate;
    private CustomCropImageView mCropView;
    private View mViewBarBg;
    private ImageButton mBtnShot;
    /**
     * 是否需要返回结果
     */
    private boolean needResult = false;
    protected LoadingDialog mLoadingDialog;
    private ConfirmOrCancelDialog mConfirmOrCancelDialog;

    /**
     * Opens the crop screen expecting a result, so the saved crop path comes back under Photo_Path
     * with result code 206.
     */
    public static void startFroResult(Activity context, String filePath, int requestCode) {
        Intent intent = new Intent(context, SmartCropActivity.class);
        intent.putExtra("Photo_Path", filePath);
        intent.putExtra(NEED_RESULT, true);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Leaves NEED_RESULT unset, so saving continues to SmartCropEditImageActivity instead of
     * returning a result.
     */
    public static void start(Activity context, String filePath) {
        Intent intent = new Intent(context, SmartCropActivity.class);
        intent.putExtra("Photo_Path", filePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_crop);
        initView();
        initListeners();
        initDialog();
        needResult = getIntent().getBooleanExtra(NEED_RESULT, false);
        String filePath = getIntent().getStringExtra("Photo_Path");
        if (!TextUtils.isEmpty(filePath)) {
            //按EXIF角度旋转图片
            int degree = BitmapUtil.readPictureDegree(filePath);
            // A photo with an EXIF angle is decoded and rotated here so the view gets an upright
            // bitmap; what the null crop points lead to is up to CustomCropImageView.
            if (degree != 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                mCropView.setImageBitmap(BitmapUtil.rotateBitmap(bitmap, degree));
                mCropView.setCropPoints(null);
            } else {
                loadImg(filePath);
            }
        }
        // initDialog showed the loading dialog, and it is hidden here once loading has been
        // started, whether or not a path was given.
        mLoadingDialog.dismiss();
        ScreenUtil.setStatusBarColor(this, 0xFF10152B);
    }

    /**
     * The loading dialog is shown as soon as it is created, and confirming the discard dialog
     * closes the screen without saving.
     */
    private void initDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        mConfirmOrCancelDialog = new ConfirmOrCancelDialog(this, R.string.Key_Discard);
        mConfirmOrCancelDialog.btnPositive.setText(R.string.Key_Confirm);
        mConfirmOrCancelDialog.btnPositive.setTextColor(ContextCompat.getColor(this, R.color.darkPrimary));
        mConfirmOrCancelDialog.btnNegative.setText(R.string.Key_Cancel);
        mConfirmOrCancelDialog.btnPositive.setOnClickListener(v -> {
            mConfirmOrCancelDialog.dismiss();
            finish();
        });
    }

    private void loadImg(String path) {
        // Memory and disk caching are both off, so every load reads the file again.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.mipmap.placeholder_loading)
                .error(R.mipmap.placeholder_error);
        Glide.with(LibraryKit.getContext()).load(path).apply(requestOptions)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target
                            , boolean isFirstResource) {
                        // Returning false lets Glide go on and show the error placeholder.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target
                            , DataSource dataSource, boolean isFirstResource) {
                        // Corners run clockwise from the top-left in the drawable's intrinsic
                        // size, so a 1200x1600 image gives (0,0), (1200,0), (1200,1600), (0,1600);
                        // if the resource is null, all four slots stay null.
                        Point[] cropPoints = new Point[4];
                        if (resource != null) {
                            int w = resource.getIntrinsicWidth();
                            int h = resource.getIntrinsicHeight();
                            cropPoints[0] = new Point(0, 0);
                            cropPoints[1] = new Point(w, 0);
                            cropPoints[2] = new Point(w, h);
                            cropPoints[3] = new Point(0, h);
                        }
                        mCropView.setCropPoints(cropPoints);
                        // Returning false lets Glide still put the drawable into the crop view.
                        return false;
                    }
                }).into(mCropView);
    }

    @Override
    public void onBackPressed() {
        mConfirmOrCancelDialog.show();
    }

    private void initListeners() {
        mBtnShot.setOnClickListener(v -> saveBitmap());
        mBtnBack.setOnClickListener(v -> onBackPressed());
        mBtnRotate.setOnClickListener(v -> mCropView.rotateBitmap());
    }

    private void saveBitmap() {
        mLoadingDialog.show();
        Observable
                .create((ObservableOnSubscribe<String>) e -> {
                    // The rotation is read before cropping and applied to the cropped bitmap
                    // afterwards; a value of zero or less leaves the crop as it is.
                    int rotateDegrees = mCropView.getRotateDegrees();
                    Bitmap crop = mCropView.crop();
                    // Photo_From 1 counts as the camera; any other value, including the default 0,
                    // counts as the album.
                    int photoFrom = getIntent().getIntExtra("Photo_From", 0);
                    String filePath = getIntent().getStringExtra("Photo_Path");
                    if (!TextUtils.isEmpty(filePath)) {
                        // The original is decoded only to compare sizes: a crop with the same
                        // width and height as the source, such as 1200x1600 from a 1200x1600
                        // photo, is logged as not adjusted.
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        String postfixEdit = photoFrom == 1 ? "take photo&adjusted" : "album&adjusted";
                        StatisticsUtil.onEvent(SmartCropActivity.this, "ac_scan_way", "EntryMode"
                                , bitmap != null && bitmap.getWidth() == crop.getWidth() && bitmap.getHeight()
                                        == crop.getHeight() ? photoFrom == 1 ? "take" +
                                " photo&not adjusted" : "album&not adjusted" : postfixEdit);
                    }
                    if (rotateDegrees > 0) {
                        crop = BitmapUtil.rotateBitmap(crop, rotateDegrees);
                    }
                    // The file name is fixed, so each save overwrites the previous crop in the
                    // external cache directory.
                    String path = getExternalCacheDir() + "/SmartCrop";
                    File pathName = new File(path);
                    pathName.createNewFile();
                    FileOutputStream fos = new FileOutputStream(pathName);
                    // Saved as JPEG at quality 80.
                    crop.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    fos.flush();
                    fos.close();
                    // Only one value is emitted and onComplete is never signalled, so onNext is
                    // where the dialog is hidden and the screen moves on.
                    e.onNext(path);
                })
                .observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        mLoadingDialog.dismiss();
                        if (needResult) {
                            Intent intent = new Intent();
                            intent.putExtra("Photo_Path", s);
                            // 206 is the result code that callers of startFroResult receive along
                            // with the saved path.
                            setResult(206, intent);
                            finish();
                        } else {
                            startActivity(SmartCropEditImageActivity.newIntent(SmartCropActivity.this, s));
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoadingDialog.dismiss();
                        // A failure only logs the error and hides the dialog; the screen stays
                        // open, so the user can try again.
                        Log.e(TAG, "onError: " + e, e);
                    }

                    @Override
                    public void onComplete() {
                        mLoadingDialog.dismiss();
                    }
                });
    }

    private void initView() {
        mParent = findViewById(R.id.parent);
        mBtnBack = findViewById(R.id.btn_back);
        mBtnRotate = findViewById(R.id.btn_rotate);
        mCropView = findViewById(R.id.crop_view);
        mViewBarBg = findViewById(R.id.view_bar_bg);
        mBtnShot = findViewById(R.id.btn_shot);
    }

    @Override
    protected void initStatus() {
        // Both the status bar and the navigation bar are set to black.
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().setNavigationBarColor(Color.BLACK);
    }
}
