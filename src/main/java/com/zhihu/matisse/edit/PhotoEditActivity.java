/*
 * Runs a photo editing screen for the image file named by the "Photo_Path" intent extra. onCreate
 * checks the path, binds the views and listeners, then decodes a reduced copy of the image on an
 * IO thread. On the main thread the subclass either restores saved state or sets itself up and
 * calls back, and only then does mInitFinish unblock the crop and tool listeners. The tool radio
 * group switches between the crop view, the erasure view and any panels a subclass adds. mIsEdited
 * collects every edit so that Back asks for confirmation before the changes are dropped.
 */
package com.zhihu.matisse.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.landarix.basiclib.util.BitmapUtil;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.zhihu.matisse.R;
import com.zhihu.matisse.crop.CropImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 修图界面。
 */
public abstract class PhotoEditActivity extends AppCompatActivity {
    private static final String TAG = "PhotoEditActivity";
    /**
     * Decode bounds in pixels; a larger source is subsampled until it fits within both.
     */
    private static final float MAX_WIDTH = 1080;
    private static final float MAX_HEIGHT = 1920;
    protected String mImagePath;
    protected Bitmap mOriginalBitmap;
    /**
     * Set by crop, rotation, erasure and tool changes; read only by onBackPressed.
     */
    protected boolean mIsEdited;
    /**
     * Stays false until the loaded bitmap has been handed to the subclass, so that events fired
     * during setup are not counted as user edits.
     */
    private boolean mInitFinish;
    protected FrameLayout mFlControlBar;
    /**
     * Panel under the tools for the active tool; null while the crop tool is active.
     */
    protected View mCurrentControlView;
    protected CropImageView mCiv;
    protected ImageButton mBtnCropRotation;
    protected ErasureImageView mEiv;
    protected ImageButton mBtnErasureUndo;
    protected RadioGroup mRgErasure;
    protected ImageButton mBtnNegative;
    protected ImageButton mBtnPositive;
    protected RadioGroup mRgToolBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window w = getWindow();
        // Keeps the existing UI flags and adds LAYOUT_FULLSCREEN so content draws behind the
        // transparent status bar.
        int vis = getWindow().getDecorView().getWindowSystemUiVisibility();
        vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        w.getDecorView().setSystemUiVisibility(vis);
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //noinspection deprecation
        w.setStatusBarColor(Color.TRANSPARENT);
        //noinspection deprecation
        w.setNavigationBarColor(Color.BLACK);
        setContentView(R.layout.photo_edit_activity);
        // checkPath also stores mImagePath; on failure the activity returns before any view lookup
        // or decoding.
        if (!checkPath()) {
            Log.e(TAG, "initData: mImagePath = \"" + mImagePath + "\", this file not exists");
            finish();
            return;
        }
        // Views must be found before initEvent attaches listeners to them, and loading runs last
        // because its callbacks use both.
        initView();
        initEvent();
        loadBitmap(savedInstanceState);
    }

    private boolean checkPath() {
        mImagePath = getIntent().getStringExtra("Photo_Path");
        // False for a missing or empty extra, or for a path with no file behind it.
        return !TextUtils.isEmpty(mImagePath) && new File(mImagePath).exists();
    }

    protected void initView() {
        mCiv = findViewById(R.id.civ);
        mBtnCropRotation = findViewById(R.id.btn_crop_rotation);
        mEiv = findViewById(R.id.eiv);
        mBtnErasureUndo = findViewById(R.id.btn_erasure_undo);
        // Stays disabled until the erasure view reports that there is something to undo.
        mBtnErasureUndo.setEnabled(false);
        mBtnNegative = findViewById(R.id.btn_negative);
        mBtnPositive = findViewById(R.id.btn_positive);
        mRgToolBtn = findViewById(R.id.rg_tool_btn);
        mFlControlBar = findViewById(R.id.fl_control_bar);
        initErasureControl();
    }

    private void initErasureControl() {
        ViewStub vsErasure = findViewById(R.id.vs_erasure);
        // The brush-size group is inflated at once but hidden until the erasure tool is chosen.
        vsErasure.inflate();
        mRgErasure = findViewById(R.id.rg_erasure);
        mRgErasure.setVisibility(View.GONE);
        mRgErasure.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton rb = group.findViewById(checkedId);
            // Index 1 is the top compound drawable, so the intrinsic pixel width of each button's
            // icon sets the stroke width.
            Drawable drawable = rb.getCompoundDrawables()[1];
            int strokeWidth = drawable.getIntrinsicWidth();
            mEiv.setStrokeWidth(strokeWidth);
        });
    }

    private void initEvent() {
        mBtnNegative.setOnClickListener(v -> onBackPressed());
        mBtnPositive.setOnClickListener(v -> {
            // The result comes from whichever tool is checked: the cropped image for crop,
            // otherwise the erasure view's bitmap.
            if (mRgToolBtn.getCheckedRadioButtonId() == R.id.rb_crop) {
                positive(mCiv.getCroppedImage());
            } else {
                positive(mEiv.getResultBitmap());
            }
        });
        mCiv.setOnCropWindowChangedListener(() -> {
            // The crop window also changes while the image is first laid out, so these changes
            // only count once init has finished.
            if (mInitFinish) {
                mIsEdited = true;
            }
        });
        mBtnCropRotation.setOnClickListener(v -> {
            mIsEdited = true;
            mCiv.rotateImage(90);
        });
        mEiv.setOnUndoableListener(undoable -> {
            // Any change in undo state counts as an edit, even when it drops back to not undoable.
            mIsEdited = true;
            mBtnErasureUndo.setEnabled(undoable);
            mBtnErasureUndo.setVisibility(undoable ? View.VISIBLE : View.GONE);
        });
        mBtnErasureUndo.setOnClickListener(v -> mEiv.undo());
        mRgToolBtn.setOnCheckedChangeListener((group, checkedId) -> {
            // Gated so that checks applied during restore do nothing; the restore path calls
            // onToolBtnCheckedChange itself once the bitmap is ready.
            if (mInitFinish) {
                onToolBtnCheckedChange(checkedId);
            }
        });
    }

    private void loadBitmap(Bundle savedInstanceState) {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        Observable.fromCallable(() -> {
            // 解析图片路径并压缩背景图
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mImagePath, options);
            if (options.outWidth > MAX_WIDTH || options.outHeight > MAX_HEIGHT) {
                // Example: 4000x3000 gives max(4000/1080≈3.70, 3000/1920≈1.56) = 3.70, rounded up
                // to 4, which decodes to about 1000x750.
                options.inSampleSize = (int) Math.ceil(Math.max(options.outWidth / MAX_WIDTH, options.outHeight / MAX_HEIGHT));
            }
            // RGB_565 uses two bytes per pixel, half of ARGB_8888, and drops alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            // Without this, density scaling could change the subsampled size.
            options.inScaled = false;
            // The decoded bitmap is converted by BitmapUtil and then rotated by the degree
            // BitmapUtil reads from the file.
            return BitmapUtil.rotateBitmap(BitmapUtil.becomeToOpenCVConfig(BitmapFactory.decodeFile(mImagePath, options)), BitmapUtil.readPictureDegree(mImagePath));
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bmp -> {
                    mOriginalBitmap = bmp;
                    // Posting to the crop view defers the work until after its pending layout, so
                    // the views have their sizes.
                    mCiv.post(() -> {
                        if (savedInstanceState != null) {
                            onLoadInstanceState(savedInstanceState);
                            // Re-applies the restored tool selection, because the radio listener
                            // was still blocked when the state came back.
                            onToolBtnCheckedChange(mRgToolBtn.getCheckedRadioButtonId());
                            mInitFinish = true;
                            loadingDialog.dismiss();
                        } else {
                            // The loading dialog stays up and the listeners stay blocked until the
                            // subclass calls the given callback.
                            onLoadBitmapFinish(() -> {
                                mInitFinish = true;
                                loadingDialog.dismiss();
                            });
                        }
                    });
                });
    }

    protected abstract void onLoadInstanceState(Bundle savedInstanceState);

    /**
     * Implementations must run finishCb when they are done, or mInitFinish never becomes true and
     * the loading dialog is never dismissed.
     */
    protected abstract void onLoadBitmapFinish(Runnable finishCb);

    /**
     * Called once, when the user first leaves the crop tool, before the erasure view is shown.
     */
    protected abstract void refreshPreview();

    /**
     * Receives the cropped image or the erasure result, depending on the checked tool.
     */
    protected abstract void positive(Bitmap bitmap);

    /**
     * Hides the previous panel and undo button, then switches the main views for checkedId. The
     * first move away from crop (no panel yet and the crop view showing) marks the image edited,
     * refreshes the preview and replaces the crop view with the erasure view. Leaving erasure
     * turns off erasing and scaling. Going back to crop clears the erasure strokes and resets the
     * panel to null.
     */
    protected void onToolBtnCheckedChange(int checkedId) {
        if (mCurrentControlView != null) {
            mCurrentControlView.setVisibility(View.GONE);
        }
        if (mBtnErasureUndo.getVisibility() == View.VISIBLE) {
            mBtnErasureUndo.setVisibility(View.GONE);
        }
        if (mCurrentControlView == null && mCiv.getVisibility() == View.VISIBLE && checkedId != R.id.rb_crop) {
            mIsEdited = true;
            refreshPreview();
            mCiv.setVisibility(View.GONE);
            mBtnCropRotation.setVisibility(View.GONE);
            mEiv.setVisibility(View.VISIBLE);
        } else if (mCurrentControlView == mRgErasure) {
            mEiv.setErasable(false);
            mEiv.setScalable(false);
        }
        if (checkedId == R.id.rb_crop) {
            mCiv.setVisibility(View.VISIBLE);
            mBtnCropRotation.setVisibility(View.VISIBLE);
            mEiv.setVisibility(View.GONE);
            mEiv.clearStroke();
            mCurrentControlView = null;
        } else if (checkedId == R.id.rb_erasure) {
            mEiv.setErasable(true);
            mEiv.setScalable(true);
            mRgErasure.setVisibility(View.VISIBLE);
            mBtnErasureUndo.setVisibility(mEiv.isUndoable() ? View.VISIBLE : View.GONE);
            mCurrentControlView = mRgErasure;
        }
    }

    /**
     * Saves the rotation and crop rect before setImageBitmap and reapplies them after it.
     * Auto-zoom is off while the rect is set, so setting it does not trigger a zoom.
     */
    protected void setBitmapToCiv(Bitmap bitmap) {
        int degree = mCiv.getRotatedDegrees();
        Rect rect = mCiv.getCropRect();
        mCiv.setImageBitmap(bitmap);
        mCiv.setAutoZoomEnabled(false);
        mCiv.setCropRect(rect);
        mCiv.setAutoZoomEnabled(true);
        mCiv.rotateImage(degree);
    }

    protected void addToolBtn(RadioButton rb) {
        // Inserts before the last child, so that child stays at the end; with 3 children the new
        // button goes in at index 2.
        mRgToolBtn.addView(rb, mRgToolBtn.getChildCount() - 1);
    }

    protected void showControlView(View controlView) {
        // A panel that is already in the bar is not added again. A new panel goes in before the
        // bar's last child.
        if (mFlControlBar != controlView.getParent()) {
            mFlControlBar.addView(controlView, mFlControlBar.getChildCount() - 1);
        }
        controlView.setVisibility(View.VISIBLE);
        // Storing the panel here lets the next tool change hide it.
        mCurrentControlView = controlView;
    }

    @Override
    public void onBackPressed() {
        // After an edit the dialog asks first, and the listener passed to setOnBtnClickListener
        // finishes the activity; without edits Back works as usual.
        if (mIsEdited) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setMessage(R.string.photo_edit_give_up_dialog_msg);
            confirmDialog.setNegative(R.string.Key_Cancel);
            confirmDialog.setPositive(R.string.give_up);
            confirmDialog.setOnBtnClickListener(v -> finish());
            confirmDialog.show();
        } else {
            super.onBackPressed();
        }
    }
}
