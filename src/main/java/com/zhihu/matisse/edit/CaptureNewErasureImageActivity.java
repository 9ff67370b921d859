/*
 * Screen that loads a photo, lets the user erase parts of it with a chosen brush size, and returns
 * the edited image as a file. onCreate finds the views, wires the listeners and observes the view
 * model's bitmap LiveData. It then asks the view model to process the photo named in the intent,
 * and the resulting bitmap reaches the ErasureImageView through the observer. Confirm builds the
 * output bitmap and saves it on an io thread. It then sets ERASURE_OK with the saved path and the
 * checked size index before finishing.
 */
package com.zhihu.matisse.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.lifecycle.ViewModelProvider;

import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.BitmapUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.LoadingDialog;
import com.zhihu.matisse.R;
import com.zhihu.matisse.edit.vm.BitmapNoiseReductionViewModel;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CaptureNewErasureImageActivity extends BaseActivity {


    /**
     * Result code set after a successful save.
     */
    public static final int ERASURE_OK = 100;
    private ImageView mIvClose;
    private ImageView mIvConfirm;
    private ErasureImageView mEiv;

    /**
     * Holds the size buttons in order, so an array index is the value carried in
     * Photo_Erasure_Size.
     */
    private RadioButton[] mRbErasureArr;
    private RadioButton mRbErasureSize1;
    private RadioButton mRbErasureSize2;
    private RadioButton mRbErasureSize3;
    private RadioButton mRbErasureSize4;
    private RadioButton mRbErasureSize5;

    /**
     * Sizes of zero or less are left out, so the screen falls back to its default of 2.
     */
    public static Intent newIntent(Context context, String photoPath, int degree, int erasureSize) {
        Intent i = new Intent(context, CaptureNewErasureImageActivity.class);
        if (erasureSize > 0)
            i.putExtra("Photo_Erasure_Size", erasureSize);
        i.putExtra("Photo_Path", photoPath);
        i.putExtra("Photo_Rotation", degree);
        return i;
    }

    /**
     * Here erasureSize comes before degree, the reverse of the shorter overload. The crop, filter,
     * brightness and saturation extras are set only by this form.
     */
    public static Intent newIntent(Context context, String photoPath, int erasureSize, int degree, int brightness, int saturation, int filterId, boolean isFilterGpu, boolean isCropOrigin) {
        Intent i = new Intent(context, CaptureNewErasureImageActivity.class);
        if (erasureSize > 0)
            i.putExtra("Photo_Erasure_Size", erasureSize);
        i.putExtra("Photo_Path", photoPath);
        i.putExtra("Photo_Rotation", degree);
        i.putExtra("Photo_Crop_Origin", isCropOrigin);
        i.putExtra("Photo_Filter_Gpu", isFilterGpu);
        i.putExtra("FilterId", filterId);
        i.putExtra("Photo_Filter_Brightness", brightness);
        i.putExtra("Photo_Filter_Saturation", saturation);
        return i;
    }

    private BitmapNoiseReductionViewModel mBitmapNoiseReductionViewModel;
    private int mDegree;
    private ImageButton mIvRevoke;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initListeners, which dereferences the views it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_new_erasure_image);
        initWindow();
        initView();
        initListeners();
        initViewModel();
        getIntentData();
        mLoadingDialog = new LoadingDialog(this);
    }

    private void initWindow() {
        Window window = getWindow();
        //  改变系统栏颜色
        window.setStatusBarColor(Color.BLACK);
        //  改变icon颜色
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setNavigationBarColor(Color.WHITE);
    }

    private void initListeners() {
        mIvClose.setOnClickListener(view -> finish());
        mRbErasureArr = new RadioButton[]{mRbErasureSize1, mRbErasureSize2, mRbErasureSize3, mRbErasureSize4, mRbErasureSize5};
        int erasureSize = getIntent().getIntExtra("Photo_Erasure_Size", 2);
        // Only indexes 1 to 4 are applied; with the default of 2, the third button is checked.
        // This runs before the listeners below are attached, so it does not call setStrokeWidth.
        if (erasureSize > 0 && erasureSize < mRbErasureArr.length)
            mRbErasureArr[erasureSize].setChecked(true);

        for (int i = 0; i < mRbErasureArr.length; i++) {
            final int finaI = i;
            mRbErasureArr[i].setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Stroke width is the button's on-screen width in pixels, so it is 0 if the button
                // has not been laid out yet.
                if (isChecked) mEiv.setStrokeWidth(mRbErasureArr[finaI].getWidth());
            });
        }
        mIvRevoke.setOnClickListener(v -> mEiv.undo());
        // Keeps the undo button enabled only while the erasure view reports something to undo. The
        // button starts disabled in initView.
        mEiv.setOnUndoableListener(canUndo -> WidgetUtil.setEnable(mIvRevoke, canUndo));
        mIvConfirm.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            saveBitmap();
        });
    }

    private void initView() {
        mEiv = findViewById(R.id.eiv);
        mIvClose = findViewById(R.id.iv_close);
        mIvConfirm = findViewById(R.id.iv_confirm);
        mRbErasureSize1 = findViewById(R.id.rb_erasure_size_1);
        mRbErasureSize2 = findViewById(R.id.rb_erasure_size_2);
        mRbErasureSize3 = findViewById(R.id.rb_erasure_size_3);
        mRbErasureSize4 = findViewById(R.id.rb_erasure_size_4);
        mRbErasureSize5 = findViewById(R.id.rb_erasure_size_5);
        mIvRevoke = findViewById(R.id.iv_revoke);
        WidgetUtil.setEnable(mIvRevoke, false);

    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mDegree = getIntent().getIntExtra("Photo_Rotation", 0);
            String photoPath = intent.getStringExtra("Photo_Path");
            int filterId = intent.getIntExtra("FilterId", 0);
            boolean isFilterGpu = getIntent().getBooleanExtra("Photo_Filter_Gpu", false);
            int brightness = getIntent().getIntExtra("Photo_Filter_Brightness", 0);
            int saturation = getIntent().getIntExtra("Photo_Filter_Saturation", 0);
            // The bitmap comes back through the LiveData observed in initViewModel.
            mBitmapNoiseReductionViewModel.handleBitmap(this, photoPath, isFilterGpu, filterId, brightness, saturation);
        }
    }

    private void initViewModel() {
        mBitmapNoiseReductionViewModel = new ViewModelProvider(this).get(BitmapNoiseReductionViewModel.class);
        mBitmapNoiseReductionViewModel.getBitmapLiveData().observe(this, bitmap -> {
            if (bitmap != null)
                mEiv.setImageBitmap(bitmap);
        });
    }

    private void saveBitmap() {
        mLoadingDialog.show();
        // When Photo_Crop_Origin is set, the erasure is applied to the view model's original
        // bitmap. Otherwise the view's own result bitmap is used. Either way, the bitmap is picked
        // on the main thread before the background work starts.
        Bitmap bitmap = getIntent().getBooleanExtra("Photo_Crop_Origin", false) ? mEiv.getErasureBitmap(mBitmapNoiseReductionViewModel.getOriginBmp()) : mEiv.getResultBitmap();
        Completable.create(emitter -> {
                // The output file is named after the current time in milliseconds, has no
                // extension, and sits in the external cache directory.
                String path = getExternalCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis();
                // Example: a photo received with degree 90 is saved rotated by -90.
                if (mDegree != 0)
                    FileManager.saveBitmap(path, BitmapUtil.rotateBitmap(bitmap, -mDegree));
                else FileManager.saveBitmap(path, bitmap);
                // Stays -1 when no size button is checked. If that value is passed back through
                // newIntent, it is dropped and the default of 2 applies.
                int erasureSize = -1;
                for (int i = 0; i < mRbErasureArr.length; i++) {
                    if (mRbErasureArr[i].isChecked()) {
                        erasureSize = i;
                        break;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("Photo_Path", path);
                intent.putExtra("Photo_Erasure_Size", erasureSize);
                setResult(ERASURE_OK, intent);
                emitter.onComplete();
            })
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                    mLoadingDialog.dismiss();
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the dialog closes but the screen stays open, so confirm can be
                    // pressed again.
                    mLoadingDialog.dismiss();
                }
            });

    }
}
