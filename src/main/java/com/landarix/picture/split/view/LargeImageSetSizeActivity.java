/*
 * Lets the user set the printed width and height of one picture before it is cut into tiles.
 * LargeImageSetSizeViewModel loads the first path from the selectedList extra. The picture's pixel
 * size times the view model's dot width becomes the original size, which is displayed and drives
 * the lock-ratio math. While the ratio is locked the two fields update each other, and the unit
 * button switches between millimetres and inches and rewrites the labels and fields. Confirm
 * checks the view model's limits before starting LargeImageCutActivity with the path and the
 * entered size, and the lock state survives recreation through the saved instance state.
 */
package com.landarix.picture.split.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.SizeF;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.landarix.basiclib.inputfilter.DecimalDigitsInputFilter;
import com.landarix.basiclib.util.NumberUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.ConfirmOrCancelDialog;
import com.landarix.basicres.sp.ImageSP;
import com.landarix.basicres.sp.PaperSizeType;
import com.landarix.basicres.sp.PaperType;
import com.landarix.picture.R;
import com.landarix.picture.databinding.LargeImageSetSizeActivityBinding;
import com.landarix.picture.split.vm.LargeImageSetSizeViewModel;
import com.landarix.printkit.QuinApi;
import com.landarix.yxslib.listener.TextWatcherAdapter;
import com.landarix.yxslib.util.KeyboardUtil;
import com.landarix.yxslib.util.ScreenUtil;
import com.landarix.yxslib.util.ViewUtil;

import java.util.ArrayList;

/**
 * 页面：自定义尺寸裁剪传入值
 */
public class LargeImageSetSizeActivity extends BaseActivity {

    /**
     * Bundle key shared by onSaveInstanceState and onCreate for the lock flag.
     */
    private static final String SAVE_LOCK_RATIO = "save_lockRatio";

    private LargeImageSetSizeActivityBinding mBinding;
    private LargeImageSetSizeViewModel mViewModel;
    //图片地址
    private String mImagePath;
    //是否锁定尺寸比例
    private boolean mIsLockRatio = true;
    //图片的原始宽高
    private float mOriginalWidth;
    private float mOriginalHeight;
    /**
     * Shown when the ten-times check fails; one button resets the size, the other proceeds anyway.
     */
    private ConfirmOrCancelDialog mConfirmDialog;
    // 打印尺寸 单位mm
    private SizeF printSizeMm;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, LargeImageSetSizeActivity.class);
    }


    /**
     * Only the first selected path is used. With a null or empty list no bitmap is set here, and
     * initData then shows a toast and hides the size panel.
     */
    protected void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(LargeImageSetSizeViewModel.class);
        ArrayList<String> selectedPaths = getIntent().getStringArrayListExtra("selectedList");
        if (selectedPaths != null && !selectedPaths.isEmpty()) {
            //设置原始Bitmap
            mImagePath = selectedPaths.get(0);
            mViewModel.setOriginalBitmap(mImagePath);
        }
        // The view model learns the stored unit before initData formats any number.
        mViewModel.setUnitMm(ImageSP.isMM(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.large_image_set_size_activity);
        // The lock flag is restored before initEvent attaches the listeners that read it; a fresh
        // start keeps the default of true.
        if (savedInstanceState != null) {
            mIsLockRatio = savedInstanceState.getBoolean(SAVE_LOCK_RATIO, true);
        }
        initViewModel();
        initView();
        // initData fills the fields before initEvent adds the text watchers, so the first values
        // trigger no ratio update.
        initData();
        initEvent();
    }

    private void initView() {
        ScreenUtil.setStatusBarColor(this, 0xff000000);
        //初始化剪切大尺寸提示弹窗
        mConfirmDialog = new ConfirmOrCancelDialog(this, R.string.Key_BlurryPrinting, false);
        mConfirmDialog.btnPositive.setText(R.string.Key_SizeReset);
        mConfirmDialog.btnNegative.setText(R.string.Key_ContinueApplying);
        mConfirmDialog.btnPositive.setTextColor(getResources().getColor(R.color.colorBlack));
        mConfirmDialog.btnNegative.setTextColor(getResources().getColor(R.color.colorBlack));
        mConfirmDialog.btnPositive.setOnClickListener(v -> {
            mConfirmDialog.dismiss();
            resetSize();
        });
        mConfirmDialog.btnNegative.setOnClickListener(v -> {
            mConfirmDialog.dismiss();
            startLargeImageCutActivity();
        });
    }


    private void initData() {
        //当前打印机型号
        String printModel = QuinApi.getPrinter().getPrinterSpec().getModel();
        // This must be set before initData calls initUnit, which reads it for the limit labels.
        printSizeMm = mViewModel.getPrintSizeMm(printModel);
        Bitmap originalBitmap = mViewModel.getOriginalBitmap();
        if (originalBitmap != null) {
            //显示图片
            mBinding.ivShowBitmap.setImageBitmap(originalBitmap);
            //获取原始Bitmap的宽高，初始尺寸
            mOriginalWidth = originalBitmap.getWidth() * mViewModel.getDotWidth();
            // Pixel counts scale by the view model's dot width; if that were 0.125, an 800 by 600
            // px image would give 100 by 75.
            mOriginalHeight = originalBitmap.getHeight() * mViewModel.getDotWidth();
            //初始化输入框单位及默认长宽数值
            initUnit();
            initEditText(mOriginalWidth, mOriginalHeight);
        } else {
            //提示图片资源不存在
            ToastUtil.toastCenter(R.string.Key_NoPicture);
            // Without a bitmap the original size stays 0 and the size panel is hidden.
            mBinding.clSetImageSize.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        //布局完成后固定图片高度
        mBinding.clSetImageSize.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the image height is pinned
                // only once, to its first measured value, and freed from its bottom constraint.
                mBinding.clSetImageSize.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.ivShowBitmap.getLayoutParams();
                layoutParams.height = mBinding.ivShowBitmap.getHeight();
                layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
                mBinding.ivShowBitmap.setLayoutParams(layoutParams);
            }
        });
        //英寸/毫米切换
        mBinding.btUnitType.setOnClickListener(v -> {
            ViewUtil.avoidFastClick(v);
            //从输入框中取值
            String widthStr = mBinding.etWidth.getText().toString();
            String heightStr = mBinding.etHeight.getText().toString();
            // Empty fields count as 0 before the unit switch.
            float width = TextUtils.isEmpty(widthStr) ? 0.00f : Float.parseFloat(widthStr);
            float height = TextUtils.isEmpty(heightStr) ? 0.00f : Float.parseFloat(heightStr);

            // The stored unit flips. Only the inch-to-mm direction converts the values here, with
            // NumberUtil.in2mm; the other branch passes them on as read.
            if (ImageSP.isMM(LargeImageSetSizeActivity.this)) {
                ImageSP.saveUnit(LargeImageSetSizeActivity.this, false);
                mViewModel.setUnitMm(false);
            } else {
                ImageSP.saveUnit(LargeImageSetSizeActivity.this, true);
                mViewModel.setUnitMm(true);
                width = NumberUtil.in2mm(width);
                height = NumberUtil.in2mm(height);
            }
            // Labels, input filters and field text are rebuilt for the new unit; initEditText
            // clears focus first, so the watchers do not rewrite the other field.
            initUnit();
            initEditText(width, height);
        });
        //宽度输入框内容变化监听
        mBinding.etWidth.addTextChangedListener(new TextWatcherAdapter() {
            // Only the focused field drives the other, which prevents a loop: writing height here
            // fires the height watcher, but that watcher does nothing because height is not
            // focused.
            @Override
            public void afterTextChanged(Editable s) {
                //当输入框获得焦点时才对另一个输入框重新赋值
                if (mBinding.etWidth.isFocused()) {
                    //获取输入框中的宽度
                    float width = TextUtils.isEmpty(s) ? 0.00f : Float.parseFloat(s.toString());

                    if (mIsLockRatio) {
                        //宽度按比例变化时改变输入框中的高度，并显示在控件上
                        float height = width / mOriginalWidth * mOriginalHeight;
                        // Height follows the original ratio: with an original of 100 by 50, a
                        // width of 80 gives 40. In mm the result is rounded to a whole number,
                        // otherwise it goes through NumberUtil.in2mm, and a result of 0 clears the
                        // field.
                        if (ImageSP.isMM(LargeImageSetSizeActivity.this)) {
                            height = Math.round(height);
                        } else {
                            height = NumberUtil.in2mm(height);
                        }
                        String h = height == 0.00f ? null : mViewModel.formatNumber(height);
                        mBinding.etHeight.setText(h);
                    }
                }
            }
        });
        //高度输入框内容变化监听
        mBinding.etHeight.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                //当输入框获得焦点时才对另一个输入框重新赋值
                if (mBinding.etHeight.isFocused()) {
                    //获取输入框中的高度
                    float height = TextUtils.isEmpty(s) ? 0.00f : Float.parseFloat(s.toString());

                    // Mirror of the width watcher: width = height * originalWidth /
                    // originalHeight, so with 100 by 50 a height of 30 gives 60, rounded in mm and
                    // cleared at 0.
                    if (mIsLockRatio) {
                        //高度按比例变化时改变输入框中的宽度，并显示在控件上
                        float width = height * mOriginalWidth / mOriginalHeight;
                        if (ImageSP.isMM(LargeImageSetSizeActivity.this)) {
                            width = Math.round(width);
                        } else {
                            width = NumberUtil.in2mm(width);
                        }
                        String s1 = width == 0.00f ? null : mViewModel.formatNumber(width);
                        mBinding.etWidth.setText(s1);
                    }
                }
            }
        });
        mBinding.cbLockSwitch.setOnClickListener(v -> {
            // The flag and the checkbox change together; turning the lock back on resets both
            // fields to the original size, so the ratio starts again from it.
            mIsLockRatio = !mIsLockRatio;
            mBinding.cbLockSwitch.setChecked(mIsLockRatio);
            // 当开启锁比例时将设置成原比例重新开始
            if (mBinding.cbLockSwitch.isChecked()) {
                resetSize();
            }
        });
        //点击进入下一页
        mBinding.imgSure.setOnClickListener(v -> {
            ViewUtil.avoidFastClick(v);
            //从输入框中取值
            String widthStr = mBinding.etWidth.getText().toString();
            String heightStr = mBinding.etHeight.getText().toString();
            float newWidth = TextUtils.isEmpty(widthStr) ? 0.00f : Float.parseFloat(widthStr);
            // Blank fields read as 0 and still go through both checks. The hard size limit comes
            // first and only shows a toast; the ten-times check comes second and opens the dialog,
            // where the user may reset or continue.
            float newHeight = TextUtils.isEmpty(heightStr) ? 0.00f : Float.parseFloat(heightStr);

            //判断是否超出尺寸范围
            if (mViewModel.outOfSizeLimit(newWidth, newHeight)) {
                ToastUtil.toastCenter(R.string.Key_ExceedRange);
                return;
            }
            //判断是否超出十倍放大限制
            if (mViewModel.outOfTenTimesLimit(newWidth, newHeight)) {
                mConfirmDialog.show();
                return;
            }
            //进入下一步
            KeyboardUtil.hideKeyboard(this);
            // The keyboard is hidden only on this direct path; the dialog's continue button starts
            // the next page without hiding it.
            startLargeImageCutActivity();
        });
        //点击恢复初始尺寸
        mBinding.btReset.setOnClickListener(v -> {
            ViewUtil.avoidFastClick(v);
            resetSize();
        });
        mBinding.imgCancel.setOnClickListener(v -> {
            ViewUtil.avoidFastClick(v);
            // While the keyboard is up, cancel only hides it; a second tap closes the page.
            if (KeyboardUtil.isKeyboardShowing(this)) {
                KeyboardUtil.hideKeyboard(this);
            } else {
                finish();
            }
        });

        // Tapping the background dismisses the keyboard.
        mBinding.clSetImageSize.setOnClickListener(v -> {
            ViewUtil.avoidFastClick(v);
            if (KeyboardUtil.isKeyboardShowing(this)) {
                KeyboardUtil.hideKeyboard(this);
            }
        });
    }

    private void initUnit() {
        // Rewrites the unit button and the three hint labels for the stored unit, with every
        // number formatted by the view model.
        boolean isMm = ImageSP.isMM(this);
        String unitString = getString(isMm ? R.string.unit_mm : R.string.unit_in);
        String originalW = mViewModel.formatNumber(mOriginalWidth);
        String originalH = mViewModel.formatNumber(mOriginalHeight);
        // 区分卷纸打印
        PaperType paperType = PaperType.getSavePaperType(QuinApi.getPrinter().getPrinterSpec().getModel());
        // Both minimum hints use 26; the maximum width is four times the printable width, so 210
        // becomes 840.
        final float minWidthLimitMm = 26f;
        int multiple = 4;
        float maxWidthLimitMm = printSizeMm.getWidth() * multiple;
        float maxHeightLimitMm;
        // For roll paper the maximum height is PaperSizeType.Roll.printHeight instead of four
        // times the printable height.
        if (paperType == PaperType.InfiniteRoll) {
            maxHeightLimitMm = PaperSizeType.Roll.printHeight;
        } else {
            maxHeightLimitMm = printSizeMm.getHeight() * multiple;
        }

        String recommendLimit = getString(R.string.Key_RecommendedRange) + " ";
        //单位
        mBinding.btUnitType.setText(unitString);
        //标注原图尺寸
        mBinding.tvOriginalImage.setText(getString(R.string.Key_OriginalImage) + originalW + "*" + originalH + " " + unitString);
        //标注长宽限制
        mBinding.tvWidthRange.setText(recommendLimit + mViewModel.formatNumber(minWidthLimitMm) + unitString + "~" + mViewModel.formatNumber(maxWidthLimitMm) + unitString);
        mBinding.tvHeightRange.setText(recommendLimit + mViewModel.formatNumber(minWidthLimitMm) + unitString + "~" + mViewModel.formatNumber(maxHeightLimitMm) + unitString);
    }

    /**
     * 初始化输入框输入的长宽尺寸
     */
    private void initEditText(float w, float h) {
        //清除焦点，获取输入框焦点时重新赋值
        mBinding.etWidth.clearFocus();
        // With both fields unfocused, the watchers skip the cross-update while the two values are
        // written.
        mBinding.etHeight.clearFocus();
        //设置输入框类型
        initEditInputType();
        mBinding.etWidth.setText(mViewModel.formatNumber(w));
        mBinding.etHeight.setText(mViewModel.formatNumber(h));
    }

    /**
     * 初始化输入框输入类型（英寸可以输入小数，毫米只能输入整数）
     */
    private void initEditInputType() {
        if (ImageSP.isMM(this)) {
            //最多10位数字
            InputFilter[] f = {new InputFilter.LengthFilter(10), DigitsKeyListener.getInstance("0123456789")};
            mBinding.etHeight.setFilters(f);
            mBinding.etWidth.setFilters(f);
        } else {
            //允许输入小数
            InputFilter[] f = {new DecimalDigitsInputFilter()};
            mBinding.etWidth.setFilters(f);
            mBinding.etHeight.setFilters(f);
        }
    }

    /**
     * Writes the original size back. If the width field has focus, its watcher first recomputes
     * height from the new width; the explicit height write then sets the original height.
     */
    public void resetSize() {
        //恢复原始尺寸
        mBinding.etWidth.setText(mViewModel.formatNumber(mOriginalWidth));
        mBinding.etHeight.setText(mViewModel.formatNumber(mOriginalHeight));
        //光标定位到尾端
        mBinding.etWidth.setSelection(mBinding.etWidth.getText().length());
        mBinding.etHeight.setSelection(mBinding.etHeight.getText().length());
    }

    //进入下一步
    private void startLargeImageCutActivity() {
        //从输入框中取值
        String widthStr = mBinding.etWidth.getText().toString();
        // Values are read again here because the dialog's continue button calls this method
        // directly; they go to the next page in the current unit, with blanks as 0.
        String heightStr = mBinding.etHeight.getText().toString();
        float newWidth = TextUtils.isEmpty(widthStr) ? 0.00f : Float.parseFloat(widthStr);
        float newHeight = TextUtils.isEmpty(heightStr) ? 0.00f : Float.parseFloat(heightStr);

        startActivity(LargeImageCutActivity.getStartIntent(this, mImagePath, newWidth, newHeight));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key.
        outState.putBoolean(SAVE_LOCK_RATIO, mIsLockRatio);
    }

}
