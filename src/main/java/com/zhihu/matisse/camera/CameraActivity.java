/*
 * Hosts a full-screen camera screen. It takes a photo with CameraView or picks one image from the
 * album, then either opens a configured follow-up activity or returns the photo path as a result.
 * The static start methods write the launch options (target class, grid lines, camera-switch
 * button, confirm step) into static fields before the activity starts. onCreate and the later
 * handlers read those fields, so the options are shared by every instance and keep their last
 * values. onStart requests permissions, and the camera starts only in onPermissionsGrantedAll. A
 * captured JPEG is written on an RxJava io thread and is then either handed straight to startNext
 * or shown in a confirm panel toggled by showHideConfirm, while RotateSensor snaps the device
 * angle, rotates the side buttons and supplies the rotation passed to the next screen.
 */
package com.zhihu.matisse.camera;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.cameraview.CameraView;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.FileUtil;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.LibraryKit;
import com.landarix.basicres.PermissionActivity;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.photograph.album.view.AlbumStarter;
import com.zhihu.matisse.R;
import com.zhihu.matisse.databinding.ActivityCameraBinding;
import com.zhihu.matisse.internal.entity.Item;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class CameraActivity extends PermissionActivity {

    /**
     * Extra key for an Item built from the media store row; it is only sent on the confirm path,
     * when saveMediaStore is on and the scan query returns a row.
     */
    public static final String BUNDLE_CAPTURE_ITEM = "captureItem";

    protected ActivityCameraBinding mBinding;
    protected LoadingDialog mDialogLoading;
    /**
     * Absolute path of the current photo, set by the album callback or after a capture has been
     * written; startNext and loadToConfirm read it.
     */
    protected String mPhotoPath;
    /**
     * Target activity for startNext; when it is null, the path is returned with setResult instead
     * of starting another screen.
     */
    protected static Class mClass;
    protected static boolean mIsShowLine;
    protected static boolean mIsSwitch;
    protected static boolean mIsConfirm;

    private AlbumStarter mAlbumStarter;
    /**
     * True while the camera view is started; it stops onPermissionsGrantedAll from starting the
     * camera twice and is cleared in onPause so that a later grant restarts it.
     */
    private boolean mIsStart;

    /**
     * Intent extra read in onCreate; when true, captures go to the public Pictures directory and
     * "use picture" scans them into the media store.
     */
    public static final String BUNDLE_SAVE_MEDIA_STORE = "saveMediaStore";

    public static void start(Context context, Class clazz) {
        start(context, clazz, false, false, false, null);
    }

    public static void startGuide(Context context, Class clazz) {
        start(context, clazz, true, false, false, null);
    }

    public static void startGuideForResult(Context context, Class clazz, int requestCode) {
        start(context, clazz, true, false, false, requestCode);
    }

    public static void startSwitch(Context context, Class clazz) {
        start(context, clazz, false, true, false, null);
    }

    public static void startConfirm(Context context, Class clazz) {
        start(context, clazz, false, false, true, null);
    }

    /**
     * All options go into the static fields first, because onCreate reads them rather than intent
     * extras. With a null requestCode the activity is started plainly; with a code it is started
     * for a result only if context is an Activity, and otherwise nothing is launched.
     */
    public static void start(Context context, Class clazz, boolean isShowLine, boolean isSwitch, boolean isConfirm, Integer requestCode) {
        mClass = clazz;
        mIsShowLine = isShowLine;
        mIsSwitch = isSwitch;
        mIsConfirm = isConfirm;
        Intent intent = new Intent(context, CameraActivity.class);
        if (requestCode == null) {
            context.startActivity(intent);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏透明、导航栏为黑色，内容延伸到状态栏下
        Window window = getWindow();
        // The fullscreen layout flag is ORed into the current flags, so the preview extends under
        // the transparent status bar without dropping flags already set.
        int window_rootViews_visibility = getWindow().getDecorView().getWindowSystemUiVisibility();
        window.getDecorView().setSystemUiVisibility(window_rootViews_visibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.BLACK);

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is absent.
            saveMediaStore = intent.getBooleanExtra(BUNDLE_SAVE_MEDIA_STORE, false);
        }

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_camera);

        // The grid overlay and its hint are switched on only for the guide option; otherwise they
        // keep the visibility the layout gives them.
        if (mIsShowLine) {
            mBinding.gridLine.setVisibility(View.VISIBLE);
            mBinding.tvGridLineHint.setVisibility(View.VISIBLE);
        }

        // Exactly one of the album and switch buttons is made visible, chosen by mIsSwitch;
        // showHideConfirm makes the same choice when hiding and restoring them.
        if (!mIsSwitch) {
            mBinding.btnPhotoAlbum.setVisibility(View.VISIBLE);
        } else {
            mBinding.btnSwitch.setVisibility(View.VISIBLE);
        }

        // 设置监听
        initEvent();

        initAlbumStarter();
    }

    /**
     * Builds an album picker limited to one image, with its own capture option off. Its callback
     * drops non-image paths, takes the first one left and continues through startNext(false), so
     * album picks never pass through the confirm panel. A null result, or one with every path
     * filtered out, leaves the screen unchanged.
     */
    private void initAlbumStarter() {
        // 相册选择后设置photopath为本地图片的路径
        mAlbumStarter = AlbumStarter.forResult(this, imagePaths -> {  // 相册选择的返回值
            // 相册选择的照片路径集合
            if (imagePaths == null) {
                return;
            }
            ArrayList<String> paths = (ArrayList<String>) FileUtil.removeNoImagePath(imagePaths);
            if (paths.isEmpty()) {
                return;
            }
            // Only the first remaining path is used.
            mPhotoPath = paths.get(0);
            startNext(false);
        }).maxSelect(1).captureEnable(false);
    }

    // 设置拍摄按钮方向监听
    protected void listenOrientation() {
        mRotateSensor = getDefaultOrientationListener();
    }

    /**
     * Protected so a subclass can return another listener; the default rotates the album, switch
     * and flash buttons together.
     */
    protected RotateSensor getDefaultOrientationListener() {
        return new RotateSensor(this, mBinding.btnPhotoAlbum, mBinding.btnSwitch, mBinding.cbFlashLamp);
    }

    /**
     * 设置回调监听
     */
    protected void initEvent() {
        // The sensor is created before any handler can fire, because both startNext variants read
        // mRotateSensor.curDegrees.
        listenOrientation();
        // 关闭按钮
        mBinding.btnClose.setOnClickListener(v -> finish());
        // Posted so it runs once the view is attached and has layout params; adding the status bar
        // height to the top margin keeps the close button below the transparent status bar.
        mBinding.btnClose.post(() -> {
            int statusBarHeight = ScreenUtil.getStatusBarHeight();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.btnClose.getLayoutParams();
            layoutParams.topMargin += statusBarHeight;
            mBinding.btnClose.setLayoutParams(layoutParams);
        });

        // 选择相册
        mBinding.btnPhotoAlbum.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            // Any nonzero flash mode is reset to 0 and the lamp button deselected, so the button
            // state matches the camera when leaving the preview.
            if (mBinding.cv.getFlash() != 0) {
                mBinding.cv.setFlash(0);
                mBinding.cbFlashLamp.setSelected(false);
            }
            mAlbumStarter.start();
        });
        // 切换摄像头
        mBinding.btnSwitch.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            if (mBinding.cv.getFlash() != 0) {
                mBinding.cv.setFlash(0);
                mBinding.cbFlashLamp.setSelected(false);
            }
            // Facing toggles between 0 and 1; the flash handler treats 1 as the front camera,
            // which has no flash, so flash is cleared first.
            if (mBinding.cv.getFacing() == 0) {
                mBinding.cv.setFacing(1);
            } else {
                mBinding.cv.setFacing(0);
            }
        });
        // 拍摄
        mBinding.btnTack.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            // Nothing happens while the camera is closed. Otherwise a new loading dialog is shown,
            // and onPictureTaken dismisses it after the write attempt, whether it succeeded or
            // failed.
            if (mBinding.cv.isCameraOpened()) {
                mDialogLoading = new LoadingDialog(this);
                mDialogLoading.show();
                // 由结果得到本地临时路径
                mBinding.cv.takePicture();
            }
        });
        // 后置闪光灯开关
        mBinding.cbFlashLamp.setOnClickListener(v -> {
            // On the front camera the button is forced off and flash is left as it is. On the back
            // camera flash toggles between 0 and 2, and the button is selected only for 2.
            if (mBinding.cv.getFacing() == 1) { // 前置摄像头没有闪光灯
                mBinding.cbFlashLamp.setSelected(false);
            } else {
                if (mBinding.cv.getFlash() == 0) {
                    mBinding.cv.setFlash(2);
                    mBinding.cbFlashLamp.setSelected(true);
                } else {
                    mBinding.cv.setFlash(0);
                    mBinding.cbFlashLamp.setSelected(false);
                }
            }
        });

        mBinding.cv.addCallback(new CameraView.Callback() {
            @Override
            public void onPictureTaken(CameraView cameraView, byte[] data) {
                // Flash is reset after every capture, so the lamp has to be turned on again for
                // each shot.
                if (mBinding.cv.getFlash() != 0) {
                    mBinding.cv.setFlash(0);
                    mBinding.cbFlashLamp.setSelected(false);
                }
                // The write runs on an RxJava io thread through subscribeOn, and UI work inside it
                // is posted back with runOnUiThread. Nothing is emitted; failures are caught
                // inside and shown as a toast.
                Observable.create(emitter -> {
                    FileOutputStream fos = null;
                    try {
                        File file;
                        if (saveMediaStore) {
                            // Both locations use the current time in milliseconds plus ".jpeg" as
                            // the file name.
                            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpeg");
                        } else {
                            file = FileManager.getTempPicFile(System.currentTimeMillis(), ".jpeg");
                        }
                        fos = new FileOutputStream(file);
                        fos.write(data, 0, data.length);
                        fos.flush();
                        // The path is set only after the bytes are written and flushed, so a
                        // failed write leaves the previous mPhotoPath in place.
                        mPhotoPath = file.getAbsolutePath();
                        // Without the confirm step, startNext(true) is called right here on the io
                        // thread and marks the photo as coming from the camera; with it, the
                        // preview is loaded on the UI thread.
                        if (!mIsConfirm) {
                            startNext(true);
                        } else {
                            runOnUiThread(() -> loadToConfirm());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> ToastUtil.toastCenter(R.string.take_photo_failed));
                    } finally {
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                    // This sits after the try/finally, so the dialog is dismissed on both success
                    // and failure.
                    runOnUiThread(() -> mDialogLoading.dismiss());
                }).subscribeOn(Schedulers.io()).subscribe();

            }
        });

        // The retake and use buttons get listeners only when the confirm option was set at launch.
        if (mIsConfirm) {
            mBinding.tvRephotograph.setOnClickListener(v -> {
                showHideConfirm(false);
            });
            mBinding.tvUsePictures.setOnClickListener(v -> {
                // With saveMediaStore, the file is scanned first. The scan callback queries the
                // returned uri and builds an Item from its id, MIME type, size and duration.
                // Otherwise only the path is passed on.
                if (saveMediaStore) {
                    MediaScannerConnection.scanFile(LibraryKit.getContext(),
                            new String[]{mPhotoPath}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                                    Item item = null;
                                    if (cursor != null && cursor.moveToFirst()) {
                                        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                                        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                                        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
                                        long duration = 0;
                                        // Duration is read inside its own try; if the column
                                        // lookup or read throws, it stays 0.
                                        try {
                                            duration = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DURATION));
                                        } catch (Exception e) {
                                        }
                                        item = new Item(id, mimeType, size, duration);
                                        cursor.close();
                                    }
                                    // A null cursor or an empty result falls back to
                                    // startNext(false), which sends the path alone with Photo_From
                                    // 0.
                                    if (item != null) {
                                        startNext(item);
                                    } else {
                                        startNext(false);
                                    }
                                }
                            });
                } else {
                    // Confirmed photos go through startNext(false), so they carry Photo_From 0,
                    // the same as album picks.
                    startNext(false);
                }
            });
        }
    }

    /**
     * Glide loads mPhotoPath into the result image, and the confirm panel is revealed only in
     * onResourceReady; if the load fails, the capture controls stay on screen.
     */
    protected void loadToConfirm() {
        // An INVISIBLE view still takes part in layout, so Glide can obtain a size for it while
        // nothing shows until showHideConfirm makes it visible.
        if (mBinding.ivResult.getWidth() == 0 || mBinding.ivResult.getHeight() == 0) {
            // 尺寸为0时先设为不可见
            mBinding.ivResult.setVisibility(View.INVISIBLE);
        }
        Glide.with(this).asDrawable().load(mPhotoPath).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false in both callbacks lets Glide carry on with its normal handling,
                // so the drawable is still set into ivResult.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                showHideConfirm(true);
                return false;
            }
        }).into(mBinding.ivResult);
    }

    /**
     * isShow false is capture mode: close, album or switch, shutter and flash buttons are visible.
     * isShow true is confirm mode: the result image, bottom bar, retake and use buttons are
     * visible. The navigation bar colour changes to match.
     */
    protected void showHideConfirm(boolean isShow) {
        int editVisible = isShow ? View.GONE : View.VISIBLE;
        int resultVisible = isShow ? View.VISIBLE : View.GONE;
        mBinding.btnClose.setVisibility(editVisible);
        if (!mIsSwitch) {
            mBinding.btnPhotoAlbum.setVisibility(editVisible);
        } else {
            mBinding.btnSwitch.setVisibility(editVisible);
        }
        mBinding.btnTack.setVisibility(editVisible);
        mBinding.cbFlashLamp.setVisibility(editVisible);
        mBinding.ivResult.setVisibility(resultVisible);
        mBinding.vBottomBarBg.setVisibility(resultVisible);
        mBinding.tvRephotograph.setVisibility(resultVisible);
        mBinding.tvUsePictures.setVisibility(resultVisible);
        if (isShow) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.theme_bar_bg_reverse));
        } else {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From API 33 only the camera permission is requested; earlier versions also ask for
        // external storage read and write. The camera itself is started only from
        // onPermissionsGrantedAll.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(REQUEST_CODE_CAMERA_PERMISSION, Manifest.permission.CAMERA);
        } else {
            requestPermissions(REQUEST_CODE_CAMERA_PERMISSION, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is stopped only when it is open, and clearing mIsStart lets the next grant
        // start it again; exceptions from stop are logged and ignored.
        if (mBinding.cv.isCameraOpened()) {
            mIsStart = false;
            try {
                mBinding.cv.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到下一页面，或将图片路径作为结果返回
     */
    protected void startNext(boolean isFromCamera) {
        if (mClass != null) {

            Intent intent = new Intent(this, mClass);
            intent.putExtra("Photo_Path", mPhotoPath);
            intent.putExtra("Photo_From", isFromCamera ? 1 : 0);
            intent.putExtra("Photo_Rotation", mRotateSensor.curDegrees);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("Photo_Path", mPhotoPath);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Works like the boolean form but also attaches the media store Item and sends no Photo_From;
     * the returned result also carries the Item.
     */
    protected void startNext(Item item) {
        if (mClass != null) {

            Intent intent = new Intent(this, mClass);
            intent.putExtra(BUNDLE_CAPTURE_ITEM, item);
            intent.putExtra("Photo_Path", mPhotoPath);
            intent.putExtra("Photo_Rotation", mRotateSensor.curDegrees);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra(BUNDLE_CAPTURE_ITEM, item);
            intent.putExtra("Photo_Path", mPhotoPath);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected int permitPermanentDeny(int requestCode) {
        return R.string.Key_SystemCameraAllow;
    }

    @Override
    protected int rationale() {
        return R.string.Key_CameraPermissions;
    }

    @Override
    protected void onPermissionsGrantedAll(int requestCode) {
        // A repeated grant while the camera is running is ignored.
        if (mIsStart) {
            return;
        }
        try {
            mBinding.cv.start();
            mIsStart = true;
        } catch (RuntimeException e) {
            // A RuntimeException from start is handled as a denied camera permission, through the
            // base class's denial path.
            onPermissionsDenied(REQUEST_CODE_CAMERA_PERMISSION, Collections.singletonList(Manifest.permission.CAMERA));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The orientation listener is disabled so it stops getting sensor updates once the
        // activity is destroyed.
        if (mRotateSensor != null) {
            mRotateSensor.disable();
        }
    }

    private RotateSensor mRotateSensor;

    /**
     * Instance constant used for both permission request branches and for the fallback denial in
     * onPermissionsGrantedAll.
     */
    public final int REQUEST_CODE_CAMERA_PERMISSION = 1;

    /**
     * These setters write the same shared static options as start, for callers that launch the
     * activity another way; each value lasts until it is changed.
     */
    public static void setMClass(Class clazz) {
        CameraActivity.mClass = clazz;
    }

    public static void setIsShowLine(boolean isShowLine) {
        CameraActivity.mIsShowLine = isShowLine;
    }

    public static void setIsSwitch(boolean isSwitch) {
        CameraActivity.mIsSwitch = isSwitch;
    }

    public static void setIsConfirm(boolean isConfirm) {
        CameraActivity.mIsConfirm = isConfirm;
    }

    private boolean saveMediaStore = false;

    @Override
    public void onBackPressed() {
        // Restoring capture mode does not keep the screen open, because super.onBackPressed still
        // runs afterwards.
        if (mIsConfirm) {
            showHideConfirm(false);
        }
        super.onBackPressed();
    }

    /**
     * Snaps the device angle to 0, 90, 180 or 270 and animates the given views to it. It enables
     * itself at construction only when the sensor can report orientation.
     */
    public class RotateSensor extends OrientationEventListener {
        /**
         * Last snapped angle; it starts at 0 and is sent by startNext as Photo_Rotation.
         */
        protected int curDegrees = 0;
        private View[] views;

        public RotateSensor(Context context, View... views) {
            super(context);
            this.views = views;
            if (canDetectOrientation()) {
                enable();
            } else {
                disable();
            }
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // A negative value means the orientation is unknown, for example when the device lies
            // flat, so the last angle is kept.
            if (orientation < 0) {
                return;
            }
            // The angle is reversed so the views turn against the device. Values above 350 or
            // below 10 snap to 0, and 90, 180 and 270 each catch values within 10 of them; angles
            // between these bands keep the current value. For example, raw 85 gives 275, which
            // snaps to 270; raw 0 gives 360, which snaps to 0; raw 45 gives 315, which changes
            // nothing.
            orientation = 360 - orientation;
            if (orientation <= 350 && orientation >= 10) {
                if (80 < orientation && orientation < 100) {
                    checkBundray(90);
                } else if (170 < orientation && orientation < 190) {
                    checkBundray(180);
                } else if (260 < orientation && orientation < 280) {
                    checkBundray(270);
                }
            } else {
                checkBundray(0);
            }
        }

        /**
         * The views are animated and curDegrees updated only when the angle changes, but the hint
         * layout is applied again on every call inside a band.
         */
        protected void checkBundray(int degrees) {
            if (curDegrees != degrees) {
                valueRotateAnim(degrees);
                curDegrees = degrees;
            }
            // The hint rotates with the device and is re-anchored for each angle. At 90 it sits at
            // the left edge between the top and the bar, at 180 centred at the top, at 270 at the
            // right edge, and at 0 centred just above the bar.
            if (mIsShowLine) { // 调整网格线提示语的位置
                mBinding.tvGridLineHint.setRotation(degrees);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.tvGridLineHint.getLayoutParams();
                switch (degrees) {
                    case 90:
                        layoutParams.topToTop = ConstraintSet.PARENT_ID;
                        layoutParams.leftToLeft = ConstraintSet.PARENT_ID;
                        layoutParams.rightToRight = ConstraintSet.UNSET;
                        layoutParams.bottomToTop = mBinding.viewBarBg.getId();
                        break;
                    case 180:
                        layoutParams.topToTop = ConstraintSet.PARENT_ID;
                        layoutParams.leftToLeft = ConstraintSet.PARENT_ID;
                        layoutParams.rightToRight = ConstraintSet.PARENT_ID;
                        layoutParams.bottomToTop = ConstraintSet.UNSET;
                        break;
                    case 270:
                        layoutParams.topToTop = ConstraintSet.PARENT_ID;
                        layoutParams.leftToLeft = ConstraintSet.UNSET;
                        layoutParams.rightToRight = ConstraintSet.PARENT_ID;
                        layoutParams.bottomToTop = mBinding.viewBarBg.getId();
                        break;
                    case 0:
                        layoutParams.topToTop = ConstraintSet.UNSET;
                        layoutParams.leftToLeft = ConstraintSet.PARENT_ID;
                        layoutParams.rightToRight = ConstraintSet.PARENT_ID;
                        layoutParams.bottomToTop = mBinding.viewBarBg.getId();
                        break;
                }
                mBinding.tvGridLineHint.setLayoutParams(layoutParams);
            }
        }

        /**
         * Every view animates from the old curDegrees, so this must run before checkBundray
         * updates curDegrees, or each animation would start at its end angle.
         */
        protected void valueRotateAnim(int degrees) {
            for (int i = 0; i < views.length; i++) {
                startRotateAnim(views[i], 300, curDegrees, degrees);
            }
        }

        /**
         * @param view         旋转对象
         * @param duration     旋转耗时
         * @param startDegrees 开始角度
         * @param endDegrees   结束角度
         */
        public void startRotateAnim(View view, long duration,
                                    int startDegrees, float endDegrees) {

            // Animates the view's rotation property between the two angles; valueRotateAnim passes
            // 300 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                    "rotation", startDegrees, endDegrees);
            animator.setDuration(duration);
            animator.start();
        }
    }
}
