/*
 * Photo editor that adds a filter tool and a brightness/contrast tool to the base edit screen. The
 * preview is built in stages on an I/O thread. The original bitmap is first filtered and cached in
 * mFilterBitmap, then contrast and brightness are applied when either slider is off centre. The
 * result goes into the crop view, and its cropped image is shown in mEiv. mIsChangeFilter and
 * mIsChangeAdjust mark the cached preview as stale, so refreshPreview rebuilds it only when one is
 * set. Confirming writes the result to a temp file in the background and returns its path under
 * EXTRA_RESULT_PATH.
 */
package com.landarix.document;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.manager.FileManager;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.printkit.util.XNvUtil;
import com.zhihu.matisse.edit.PhotoEditActivity;
import com.zhihu.matisse.edit.filter.Filter;
import com.zhihu.matisse.edit.filter.FilterAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DocAdjustmentActivity extends PhotoEditActivity {

    private static final String TAG = "AdjustmentActivity";

    public static final String EXTRA_RESULT_PATH = "path";

    private static final String SAVE_FILTER_SELECT = "filterSelect";
    private static final String SAVE_BRIGHTNESS = "brightness";
    private static final String SAVE_CONTRAST = "contrast";

    private RecyclerView mRvFilter;
    private ConstraintLayout mClAdjust;

    private FilterAdapter mFilterAdapter;

    private SeekBar mSbBrightness;
    private SeekBar mSbContrast;

    /**
     * Initial filter id. It is preselected in the adapter, and saved and restored with the
     * instance state.
     */
    private int mFilterId = 5;
    /**
     * The original bitmap with only the filter applied. It is reused when just the sliders move,
     * so the filter is not run again.
     */
    protected Bitmap mFilterBitmap;
    private boolean mIsChangeFilter;
    private boolean mIsChangeAdjust;

    /**
     * Only one preview job runs at a time; starting a new one disposes the previous one.
     */
    private Disposable mBitmapDisposable;


    @Override
    protected void initView() {
        super.initView();

        // Both buttons are inflated unattached and added through addToolBtn; their ids rb_filter
        // and rb_adjust choose the control panel in onToolBtnCheckedChange.
        addToolBtn((RadioButton) getLayoutInflater().inflate(R.layout.include_adjustment_rb_filter, mRgToolBtn, false));
        addToolBtn((RadioButton) getLayoutInflater().inflate(R.layout.include_adjustment_rb_adjust, mRgToolBtn, false));

        initFilterControl();
        initAdjustControl();
    }

    private void initFilterControl() {
        mRvFilter = (RecyclerView) getLayoutInflater().inflate(R.layout.include_adjustment_control_filter, mFlControlBar, false);
        mRvFilter.setAdapter(mFilterAdapter = new FilterAdapter() {
            @Override
            public void onFilterSelected(int selectedId) {
                mIsEdited = true;
                mFilterId = selectedId;
                // The flag makes the next generation re-run Filter.effect rather than reuse the
                // cached mFilterBitmap.
                mIsChangeFilter = true;
                refreshPreview();
            }
        });
        mFilterAdapter.setSelectedFilter(mFilterId);
    }

    private void initAdjustControl() {
        mClAdjust = (ConstraintLayout) getLayoutInflater().inflate(R.layout.include_adjustment_control_adjust, mFlControlBar, false);

        mSbBrightness = mClAdjust.findViewById(R.id.sb_brightness);
        mSbContrast = mClAdjust.findViewById(R.id.sb_contrast);

        // One listener serves both sliders. fromUser is ignored, so a programmatic setProgress
        // that changes a value also marks the image as edited and refreshes the preview.
        SeekBar.OnSeekBarChangeListener changeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mIsEdited = true;
                mIsChangeAdjust = true;
                refreshPreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };
        mSbBrightness.setOnSeekBarChangeListener(changeListener);
        mSbContrast.setOnSeekBarChangeListener(changeListener);
    }

    @Override
    protected void onToolBtnCheckedChange(int checkedId) {
        super.onToolBtnCheckedChange(checkedId);
        if (checkedId == R.id.rb_filter) {
            showControlView(mRvFilter);
        } else if (checkedId == R.id.rb_adjust) {
            showControlView(mClAdjust);
        }
    }

    @Override
    protected void onLoadBitmapFinish(Runnable previewReadyCallBack) {
        // The callback runs only after the filtered bitmap is in the crop view, so whatever it
        // triggers sees the processed image.
        generatePreviewBitmap(bitmap -> {
            setBitmapToCiv(bitmap);
            previewReadyCallBack.run();
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVE_FILTER_SELECT, mFilterId);
        // Raw slider progress is stored, centre 100, and restored unchanged in
        // onLoadInstanceState.
        outState.putInt(SAVE_BRIGHTNESS, mSbBrightness.getProgress());
        outState.putInt(SAVE_CONTRAST, mSbContrast.getProgress());
    }

    @Override
    protected void onLoadInstanceState(Bundle saveInstanceState) {
        mFilterAdapter.setSelectedFilter(saveInstanceState.getInt(SAVE_FILTER_SELECT));
        mSbBrightness.setProgress(saveInstanceState.getInt(SAVE_BRIGHTNESS));
        mSbContrast.setProgress(saveInstanceState.getInt(SAVE_CONTRAST));
        // Both flags are forced on so the next refresh rebuilds the preview from the restored
        // filter and slider values.
        mIsChangeFilter = true;
        mIsChangeAdjust = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the pending preview job keeps its callback from touching views after the
        // activity is destroyed.
        if (mBitmapDisposable != null && !mBitmapDisposable.isDisposed()) {
            mBitmapDisposable.dispose();
        }
    }

    @Override
    protected void refreshPreview() {
        // With no pending change, the existing crop-view bitmap is re-cropped into mEiv with no
        // background work.
        if (mIsChangeFilter || mIsChangeAdjust) {
            generatePreviewBitmap(bitmap -> {
                setBitmapToCiv(bitmap);
                mEiv.setImageBitmap(mCiv.getCroppedImage());
                // The flags are cleared only when a generation completes; a job disposed midway
                // leaves them set, so the next refresh regenerates.
                mIsChangeFilter = false;
                mIsChangeAdjust = false;
            });
        } else {
            Bitmap bitmap = mCiv.getCroppedImage();
            mEiv.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void positive(Bitmap resultBitmap) {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        Observable.fromCallable(() -> {
            // The current time in milliseconds names the temp file and is used again to look up
            // its path.
            long fileName = System.currentTimeMillis();
            boolean isSuccess = FileManager.saveTempFile(fileName, resultBitmap);
            if (isSuccess) {
                return FileManager.getTempPicPath(fileName);
            }
            return null;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(filePath -> {
                    // When the activity is already finishing, no result is set and the dialog is
                    // left alone.
                    if (!isFinishing()) {
                        if (filePath != null) {
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_RESULT_PATH, filePath);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Log.e(TAG, "onConfirm saveTempFile() fail");
                        }
                        loadingDialog.dismiss();
                    }
                });
    }

    private void generatePreviewBitmap(Consumer<Bitmap> callBack) {
        if (mBitmapDisposable != null && !mBitmapDisposable.isDisposed()) {
            mBitmapDisposable.dispose();
        }
        mBitmapDisposable = Observable.fromCallable(() -> {
            // The filter runs when a new filter was chosen or nothing is cached yet, as on the
            // first load.
            if (mIsChangeFilter || mFilterBitmap == null) {
                mFilterBitmap = Filter.effect(mOriginalBitmap, mFilterId);
            }
            // Sliders are centred at 100. For example, contrast 130 and brightness 100 call
            // constrastAndBrightness(mFilterBitmap, 30, 0), while both at 100 return the cached
            // filtered bitmap itself.
            if (mSbContrast.getProgress() - 100 != 0 || mSbBrightness.getProgress() - 100 != 0) {
                return XNvUtil.constrastAndBrightness(mFilterBitmap, mSbContrast.getProgress() - 100, mSbBrightness.getProgress() - 100);
            }
            return mFilterBitmap;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> callBack.accept(bitmap));
    }

}
