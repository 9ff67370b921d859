/*
 * Bottom dialog for entering a width and height, where the stored defaults are in millimetres and
 * the fields show either whole millimetres or inches, converted by formatNumber. Callers set the
 * print and default sizes through the setters, then call showDialog, which picks the unit, writes
 * the range hints and input filters, and shows the dialog. show then reloads the defaults into the
 * fields. While the ratio lock is on, typing in the focused field rewrites the other field from
 * the default ratio. Confirm passes both parsed values to the listener in the displayed unit.
 */
package com.landarix.picture.splice.view.dialog;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.landarix.basiclib.inputfilter.DecimalDigitsInputFilter;
import com.landarix.basiclib.util.NumberUtil;
import com.landarix.basicres.dialog.BottomDialog;
import com.landarix.picture.R;
import com.landarix.yxslib.listener.TextWatcherAdapter;
import com.landarix.yxslib.util.KeyboardUtil;
import com.landarix.yxslib.util.ViewUtil;

public class ChangeSizeDialog extends BottomDialog {

    /**
     * Print sizes are used only for the upper bound of the recommended range, which is twice each
     * value.
     */
    private float printWidth;
    private float printHeight;
    /**
     * Defaults are in millimetres, because formatNumber treats its input as millimetres. They set
     * both the reset values and the width-to-height ratio used while locked.
     */
    private float defaultWidth;
    private float defaultHeight;
    private boolean isLockRatio = true;
    private boolean isUnitMM = true;

    private onChangeSizeDialogListener mListener;
    private Activity activity;

    private EditText etWidth;
    private EditText etHeight;
    private CheckBox cbRatio;
    private TextView tvWidthRange;
    private TextView tvHeightRange;
    private ConstraintLayout rootLayout;

    public ChangeSizeDialog(Activity activity) {
        super(activity, R.style.AppTheme_BottomDialog_Navi);
        this.activity = activity;

        setContentView(R.layout.dialog_change_size);
        etWidth = findViewById(R.id.et_width);
        etHeight = findViewById(R.id.et_height);
        cbRatio = findViewById(R.id.cb_lock_switch);
        rootLayout = findViewById(R.id.layout_root);
        tvWidthRange = findViewById(R.id.tv_width_range);
        tvHeightRange = findViewById(R.id.tv_height_range);
        setCanceledOnTouchOutside(false);
        initListeners();
    }

    public void showDialog(boolean isUnitMM) {
        this.isUnitMM = isUnitMM;
        show();

        String pixelFix = getContext().getString(R.string.Key_RecommendedRange);
        String unitFix = getContext().getString(isUnitMM ? R.string.unit_mm : R.string.unit_in);
        StringBuilder sb = new StringBuilder();
        // The minimum of 26 goes through formatNumber, so in inch mode it is shown converted to
        // inches, just like the maximum.
        sb.append(pixelFix).append(" ").append(formatNumber(26)).append(unitFix).append("~").append(formatNumber(printWidth * 2)).append(unitFix);
        tvWidthRange.setText(sb);
        // The width hint is reused by cutting everything after the last "~" and appending the
        // height maximum, so both hints share the same prefix and minimum.
        sb.delete(sb.lastIndexOf("~") + 1, sb.length()).append(formatNumber(printHeight * 2)).append(unitFix);
        tvHeightRange.setText(sb);

        InputFilter[] filters;
        if (isUnitMM) {
            // Millimetre input takes digits only, up to 10 characters, which matches the
            // whole-number rounding in formatNumber.
            filters = new InputFilter[]{new InputFilter.LengthFilter(10), DigitsKeyListener.getInstance("0123456789")};
        } else {
            filters = new InputFilter[]{new DecimalDigitsInputFilter()};
        }
        etWidth.setFilters(filters);
        etHeight.setFilters(filters);
    }

    @Override
    public void show() {
        super.show();
        isLockRatio = true;
        // resetSize is posted so that it runs after showDialog has finished applying the unit and
        // the filters, and after the dialog is on screen.
        new Handler().post(() -> {
            cbRatio.setChecked(true);
            resetSize();
        });
    }

    private void initListeners() {
        // 按取消按钮
        findViewById(R.id.img_cancel).setOnClickListener(v -> {
            ViewUtil.avoidFastClick(v);
            // While the keyboard is visible, the first cancel press only hides it; a second press
            // dismisses the dialog and notifies the listener.
            if (KeyboardUtil.isKeyboardShowing(activity)) {
                KeyboardUtil.hideKeyboard(getEditText());
            } else {
                dismiss();
                if (null != mListener) {
                    mListener.onCancelClick();
                }
            }
        });
        // 按确定按钮
        findViewById(R.id.img_sure).setOnClickListener(v -> {
            ViewUtil.avoidFastClick(v);
            if (null != mListener) {
                // An empty field is reported as 0. The dialog is not dismissed here, so closing it
                // is left to the listener.
                float width = 0;
                String widthStr = etWidth.getText().toString();
                if (!TextUtils.isEmpty(widthStr)) {
                    width = Float.parseFloat(widthStr);
                }
                float height = 0;
                String heightStr = etHeight.getText().toString();
                if (!TextUtils.isEmpty(heightStr)) {
                    height = Float.parseFloat(heightStr);
                }
                mListener.onSureClick(width, height);
            }
        });
        // 切换锁定开关
        cbRatio.setOnClickListener(view -> {
            // The lock is toggled from the field rather than read from the checkbox, and the
            // checkbox is forced to match. Turning the lock back on restores both defaults, so the
            // fields again follow the default ratio.
            isLockRatio = !isLockRatio;
            cbRatio.setChecked(isLockRatio);
            if (cbRatio.isChecked()) {
                resetSize();
            }
        });
        // 修改宽度
        etWidth.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Only the focused field drives the other. When this watcher calls setText on the
                // other field, that field's watcher sees it unfocused and does nothing, which
                // prevents an update loop.
                if (etWidth.isFocused()) {
                    float width = 0;
                    if (!TextUtils.isEmpty(editable)) {
                        width = Float.parseFloat(editable.toString());
                    }
                    if (isLockRatio) {
                        // Example in millimetres: defaults 200 by 100 and a typed width of 50 give
                        // h = 50 / 200 * 100 = 25, which displays as "25". In inch mode, h is
                        // converted to millimetres first, because formatNumber converts it back to
                        // inches. A result of 0 clears the field instead of showing 0.
                        float h = width / defaultWidth * defaultHeight;
                        if (isUnitMM) {
                            h = Math.round(h);
                        } else {
                            h = NumberUtil.in2mm(h);
                        }
                        etHeight.setText(h == 0 ? null : formatNumber(h));
                    }
                }
            }
        });
        // 修改高度
        etHeight.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (etHeight.isFocused()) {
                    float height = 0;
                    if (!TextUtils.isEmpty(editable)) {
                        height = Float.parseFloat(editable.toString());
                    }
                    if (isLockRatio) {
                        float w = height * defaultWidth / defaultHeight;
                        if (isUnitMM) {
                            w = Math.round(w);
                        } else {
                            w = NumberUtil.in2mm(w);
                        }
                        etWidth.setText(w == 0 ? null : formatNumber(w));
                    }
                }
            }
        });
        // 点空白地方收起键盘
        rootLayout.setOnClickListener(view -> {
            if (KeyboardUtil.isKeyboardShowing(activity)) {
                KeyboardUtil.hideKeyboard(getEditText());
            }
        });
        // 首次布局后移除监听
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });
    }

    public void resetSize() {
        // If a field has focus, its watcher fires during these calls and recomputes the other
        // field from the ratio. Setting the height last leaves both fields holding the defaults,
        // or values consistent with them after rounding.
        etWidth.setText(formatNumber(defaultWidth));
        etHeight.setText(formatNumber(defaultHeight));
        // Moves the cursor to the end of each field's new text.
        etWidth.setSelection(etWidth.getText().length());
        etHeight.setSelection(etHeight.getText().length());
    }

    public EditText getEditText() {
        // Gives the keyboard helpers a view to hide from: the height field when it has focus,
        // otherwise the width field.
        return etHeight.isFocused() ? etHeight : etWidth;
    }

    /**
     * Treats the input as millimetres. It rounds to a whole number in millimetre mode and converts
     * to inches otherwise, then formats the result with NumberUtil.
     */
    public String formatNumber(float number) {
        double value;
        if (isUnitMM) {
            value = Math.round(number);
        } else {
            value = NumberUtil.mm2in(number);
        }
        return NumberUtil.formatNumber(value);
    }

    public void setPrintWidth(float printWidth) {
        this.printWidth = printWidth;
    }

    public void setPrintHeight(float printHeight) {
        this.printHeight = printHeight;
    }

    public void setDefaultWidth(float defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    public void setDefaultHeight(float defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    public void setChangeSizeListener(onChangeSizeDialogListener listener) {
        this.mListener = listener;
    }

    public interface onChangeSizeDialogListener {
        void onSureClick(float width, float height);

        /**
         * Defaults to doing nothing, so implementers only have to handle confirmation.
         */
        default void onCancelClick() {

        }
    }

}
