/*
 * Date-range picker built on DatePickerDialog that takes the user through two steps in one dialog:
 * first a begin date, then an end date. For the end step, the chosen begin date is passed to
 * setCalendarScope. Whether beginDateArray is null tells which step is showing, so the confirm and
 * cancel handlers advance, finish, step back or close. Dates travel as three-int arrays of year,
 * month and day. The result or a cancel goes to the RangePickEventListener set through the
 * Builder.
 */
package com.landarix.basicres.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.landarix.basicres.R;

public class RangeDatePickerDialog extends DatePickerDialog {

    private RangePickEventListener rangePickEventListener;

    private int[] beginDateArray;
    private int[] endDateArray;

    private RangeDatePickerDialog(Context context) {
        super(context);
        setYearScope(-100);
        // A cancel of the dialog that does not come from the negative button still reports
        // onCancel.
        setOnCancelListener(dialog -> {
            if (rangePickEventListener != null) {
                rangePickEventListener.onCancel();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Each showing starts on the begin step, preselecting any begin date given to the Builder.
        onSelectBeginDateArray();
    }

    private void onSelectBeginDateArray() {
        setYearScope(-100);
        initData();
        reset();
        if (beginDateArray != null) {
            setSelectedDate(beginDateArray[0], beginDateArray[1], beginDateArray[2]);
            // Clearing it marks the begin step as active, which both click handlers test.
            beginDateArray = null;
        }
        mTvTitle.setText(R.string.pick_date_begin);
        mBtnNegative.setText(R.string.Key_Cancel);
        mBtnPositive.setText(R.string.next_step);
        mBtnPositive.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimary));
    }

    private void onSelectEndDateArray() {
        setCalendarScope(beginDateArray[0], beginDateArray[1], beginDateArray[2]);
        initData();
        reset();
        if (endDateArray != null) {
            setSelectedDate(endDateArray[0], endDateArray[1], endDateArray[2]);
        }
        mTvTitle.setText(R.string.pick_date_end);
        mBtnNegative.setText(R.string.back_step);
        mBtnPositive.setText(R.string.Key_Confirm);
        mBtnPositive.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
    }

    @Override
    protected void handleClickConfirm() {
        if (beginDateArray == null) {
            // First confirm stores the begin date and moves to the end step; the second confirm
            // dismisses and reports both dates.
            beginDateArray = new int[]{getSelectedYear(), getSelectedMonth(), getSelectedDay()};
            onSelectEndDateArray();
        } else {
            dismiss();
            if (rangePickEventListener != null) {
                rangePickEventListener.onComplete(beginDateArray,
                        new int[]{getSelectedYear(), getSelectedMonth(), getSelectedDay()});
            }
        }
    }

    @Override
    protected void handleClickCancel() {
        if (beginDateArray != null) {
            if (endDateArray == null) {
                // Saving the end selection lets a later forward step restore it. The begin date
                // comes back because onSelectBeginDateArray preselects beginDateArray before
                // clearing it.
                endDateArray = new int[3];
            }
            endDateArray[0] = getSelectedYear();
            endDateArray[1] = getSelectedMonth();
            endDateArray[2] = getSelectedDay();

            onSelectBeginDateArray();
        } else {
            if (rangePickEventListener != null) {
                rangePickEventListener.onCancel();
            }
            dismiss();
        }
    }

    public static class Builder extends DatePickerDialog.Builder<RangeDatePickerDialog> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected RangeDatePickerDialog defaultCreateDatePickerDialog(Context context) {
            return new RangeDatePickerDialog(context);
        }

        @Override
        public RangeDatePickerDialog.Builder setPickCompleteListener(PickCompleteListener pickCompleteListener) {
            // Range results go through setRangePickEventListener instead.
            throw new IllegalArgumentException("please call setRangePickCompleteListener");
        }

        public RangeDatePickerDialog.Builder setRangePickEventListener(
                RangePickEventListener rangePickEventListener) {
            ((RangeDatePickerDialog) datePickerDialog).rangePickEventListener = rangePickEventListener;
            return this;
        }

        public RangeDatePickerDialog.Builder setRangeDateArray(@Nullable int[] beginDate,
                                                               @Nullable int[] endDate) {
            RangeDatePickerDialog dialog = (RangeDatePickerDialog) datePickerDialog;
            if (null != beginDate) {
                dialog.beginDateArray = new int[3];
                // Copies the first three values, so the dialog's later writes and clearing leave
                // the caller's arrays alone; an array shorter than three makes arraycopy throw.
                System.arraycopy(beginDate, 0, dialog.beginDateArray, 0, 3);
            }
            if (null != endDate) {
                dialog.endDateArray = new int[3];
                System.arraycopy(endDate, 0, dialog.endDateArray, 0, 3);
            }

            return this;
        }
    }

    public interface RangePickEventListener {
        void onComplete(@NonNull int[] beginDateArray, @NonNull int[] endDateArray);

        void onCancel();
    }
}
