/*
 * Builds a bottom-sheet print options dialog from the caller's current values and hands the user's
 * choices back through one callback. The constructor sets the layout, then init looks up the
 * views. It shows the typesetting, print-type and page-size groups only when asked and pre-checks
 * each group from the passed codes. Confirm closes the dialog, turns each checked radio button
 * back into those same numeric codes and calls OnSettedListener if one is set. Cancel only closes.
 */
package com.landarix.print.preview;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.landarix.basicres.dialog.BottomDialog;
import com.landarix.print.R;
import com.landarix.print.widget.NumberPicker;

public class PrintSettingDialog extends BottomDialog {
    /**
     * Stays null until setOnSettedListener is called; with no listener, confirm just closes the
     * dialog.
     */
    private OnSettedListener mOnSettedListener;
    private NumberPicker mNumAdjPrintCount;
    /**
     * Looked up only when shouldVerticalPrint is true; when it stays null, confirm reports
     * vertical.
     */
    private RadioGroup mRgTypesetting;
    /**
     * Looked up only when shouldHdPrint is true; when it stays null, confirm reports the normal
     * code 2.
     */
    private RadioGroup mRgPrintType;
    private RadioGroup mRgConcentration;
    private TextView mTvConcentration;
    private RadioGroup mRgMargin;
    private RadioGroup mRgPageSizeType;
    private RadioButton mRbA4;
    private RadioButton mRbA5;
    private RadioButton mRbB5;

    public PrintSettingDialog(Context context, boolean shouldVerticalPrint, boolean verticalPrint,
                              boolean shouldHdPrint, int printMode, int printCount, int concentration,
                              boolean isB200, int marginType, boolean shouldSettingPageSize,
                              int pageSizeType, boolean optionB5) {
        super(context);
        // The layout must be set before init, because init resolves every view with findViewById.
        setContentView(R.layout.printable_dialog_setting);
        init(shouldVerticalPrint, verticalPrint, shouldHdPrint, printMode, printCount, concentration,
                isB200, marginType, shouldSettingPageSize, pageSizeType, optionB5);
    }

    private void init(boolean shouldVerticalPrint, boolean verticalPrint, boolean shouldHdPrint,
                      int printMode, int printCount, int concentration, boolean isB200,
                      int marginType, boolean shouldSettingPageSize, int pageSizeType, boolean optionB5) {
        mNumAdjPrintCount = findViewById(R.id.numadj_print_count);
        mRgConcentration = findViewById(R.id.rg_concentration);
        mTvConcentration = findViewById(R.id.tv_concentration_setting);
        mRgMargin = findViewById(R.id.rg_margin);
        mRgPageSizeType = findViewById(R.id.rg_page_size_type);
        mRbA4 = findViewById(R.id.rb_a4);
        mRbA5 = findViewById(R.id.rb_a5);
        mRbB5 = findViewById(R.id.rb_b5);
        findViewById(R.id.btn_negative).setOnClickListener(v -> dismiss());
        // The dialog is dismissed first; the radio groups keep their checked state, so reading
        // them afterwards still works.
        findViewById(R.id.btn_positive).setOnClickListener(v -> {
            dismiss();
            int concentration1;
            // Light maps to 1, strong to 4 and pro to 5; normal, or no selection at all, falls
            // through to 3.
            int checkedConcentrationId = mRgConcentration.getCheckedRadioButtonId();
            if (checkedConcentrationId == R.id.rb_light) {
                concentration1 = 1;
            } else if (checkedConcentrationId == R.id.rb_strong) {
                concentration1 = 4;
            } else if (checkedConcentrationId == R.id.rb_concentration_pro) {
                concentration1 = 5;
            } else {
                concentration1 = 3;
            }
            boolean verticalPrint1 = mRgTypesetting == null || mRgTypesetting.getCheckedRadioButtonId() == R.id.rb_vertical;
            // 16 only when the HD button is checked in a shown print-type group, otherwise 2,
            // matching the printMode codes init accepts.
            int hdPrint = mRgPrintType != null && mRgPrintType.getCheckedRadioButtonId() == R.id.rg_print_type_hd ? 16 : 2;
            // Still read after hideSettingMarginType, so a hidden group reports whatever was
            // checked; any button but narrow gives 0.
            int margin = mRgMargin.getCheckedRadioButtonId() == R.id.rb_narrow_margins ? 1 : 0;
            // A4 gives 0 and A5 gives 1; any other state gives 2, including a page-size group that
            // was never shown and has nothing checked.
            int pageSize = mRgPageSizeType.getCheckedRadioButtonId() == R.id.rb_a4 ? 0
                    : mRgPageSizeType.getCheckedRadioButtonId() == R.id.rb_a5 ? 1 : 2;
            if (mOnSettedListener != null) {
                mOnSettedListener.onSetted(verticalPrint1, hdPrint, mNumAdjPrintCount.getValue(),
                        concentration1, margin, pageSize);
            }
        });
        if (shouldVerticalPrint) {
            mRgTypesetting = findViewById(R.id.rg_typesetting);
            mRgTypesetting.setVisibility(View.VISIBLE);
            if (verticalPrint) {
                mRgTypesetting.check(R.id.rb_vertical);
            } else {
                mRgTypesetting.check(R.id.rb_horizontal);
            }
        }
        if (shouldHdPrint) {
            mRgPrintType = findViewById(R.id.rg_print_type);
            mRgPrintType.setVisibility(View.VISIBLE);
            // Only codes 2 (normal) and 16 (HD) pre-check a button; any other printMode leaves the
            // group unchecked, and confirm then reports 2.
            switch (printMode) {
                case 2:
                    mRgPrintType.check(R.id.rg_print_type_normal);
                    break;
                case 16:
                    mRgPrintType.check(R.id.rg_print_type_hd);
                    break;
            }
        }
        findViewById(R.id.rb_concentration_pro).setVisibility(isB200 ? View.GONE : View.VISIBLE);
        if (shouldSettingPageSize) {
            mRgPageSizeType.setVisibility(View.VISIBLE);
            if (pageSizeType == 0) {
                mRgPageSizeType.check(R.id.rb_a4);
            } else if (pageSizeType == 1) {
                mRgPageSizeType.check(R.id.rb_a5);
            } else {
                mRgPageSizeType.check(R.id.rb_b5);
            }
            findViewById(R.id.rb_b5).setVisibility(optionB5 ? View.GONE : View.VISIBLE);
        } else {
            // With page size disabled, the concentration group's top constraint is re-pointed to
            // the bottom of the count picker.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRgConcentration.getLayoutParams();
            layoutParams.topToBottom = R.id.numadj_print_count;
            mRgConcentration.setLayoutParams(layoutParams);
        }
        mNumAdjPrintCount.setValue(printCount);
        // Inverse of the confirm mapping; an unknown level such as 2 checks normal and is then
        // returned as 3 on confirm.
        switch (concentration) {
            case 1:
                mRgConcentration.check(R.id.rb_light);
                break;
            case 4:
                mRgConcentration.check(R.id.rb_strong);
                break;
            case 5:
                mRgConcentration.check(R.id.rb_concentration_pro);
                break;
            default:
                mRgConcentration.check(R.id.rb_normal);
                break;
        }
    }

    public void hideSettingMarginType() {
        mRgMargin.setVisibility(View.GONE);
    }

    public void setOnSettedListener(OnSettedListener onSettedListener) {
        mOnSettedListener = onSettedListener;
    }


    /**
     * hdPrint arrives as 2 or 16, marginType as 0 or 1, pageSizeType as 0 to 2, and concentration
     * as 1, 3, 4 or 5.
     */
    public interface OnSettedListener {
        void onSetted(boolean verticalPrint, int hdPrint, int printCount, int concentration, int marginType, int pageSizeType);
    }
}
