/*
 * Shared configuration and state for the time views. It holds colours, the selection mode,
 * current, selected and total values, the set of picked values, an inclusive complete range, the
 * indicator's scroll position and a selection listener. Views read it while drawing and write the
 * selection back on tap. It sends no change notifications, so whoever updates it must redraw the
 * views.
 */
package com.landarix.basicres.widget.viewpager.time;

import android.graphics.Color;

import java.util.HashSet;

public class TimeViewDelegate {
    private int mWeekLineBackground;
    private int mWeekTextSize;
    /**
     * Defaults to range mode, where the selection follows the complete range rather than
     * mSelectedDatas.
     */
    private int mSelectMode = SELECT_MODE_RANGE;
    private int mCurrentTimeViewItem;
    /**
     * For the current and selected values, -1 means none set; MultiTimeView allows tapping only
     * values up to mCurrentData.
     */
    private int mCurrentData = -1;
    private int mSelectedData = -1;
    /**
     * Column and fractional swipe progress read by MultiTimeView.onDrawSelected to place the
     * indicator.
     */
    private int scrolledDate;
    private float scrolledOffset;
    //sum data
    private int mSumData = 0;
    /**
     * Public and read directly by MultiTimeView in non-range modes; changing it does not trigger a
     * redraw.
     */
    public HashSet<Integer> mSelectedDatas = new HashSet<>();
    /**
     * Inclusive range, highlighted in the top labels and, in range mode, drawn as the selection.
     */
    private int mCompleteStartData = 0;
    private int mCompleteEndData = 0;
    public static final int SELECT_MODE_RANGE = 1;
    public static final int SELECT_MODE_MULTI = 2;
    /**
     * Read once by BaseTimeView.setup, so changing them afterwards does not repaint views already
     * set up.
     */
    private int mCurDayTextColor = Color.parseColor("#111111");
    private int mOtherTextColor = Color.parseColor("#FF878D99");
    private int mSelectedColor = Color.parseColor("#FFFB7CA5");
    private int mSelectedTextColor = Color.parseColor("#FFFFFFFF");

    public int getCurDayTextColor() {
        return mCurDayTextColor;
    }

    public void setCurDayTextColor(int curDayTextColor) {
        this.mCurDayTextColor = curDayTextColor;
    }

    public int getOtherTextColor() {
        return mOtherTextColor;
    }

    public void setOtherTextColor(int otherTextColor) {
        this.mOtherTextColor = otherTextColor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.mSelectedColor = selectedColor;
    }

    public int getSelectedTextColor() {
        return mSelectedTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.mSelectedTextColor = selectedTextColor;
    }

    public int getWeekLineBackground() {
        return mWeekLineBackground;
    }

    public void setWeekLineBackground(int weekLineBackground) {
        this.mWeekLineBackground = weekLineBackground;
    }

    public int getWeekTextSize() {
        return mWeekTextSize;
    }

    public void setWeekTextSize(int weekTextSize) {
        this.mWeekTextSize = weekTextSize;
    }

    public int getCurrentData() {
        return mCurrentData;
    }

    public void setCurrentData(int mCurrentData) {
        this.mCurrentData = mCurrentData;
    }

    public int getSelectedData() {
        return mSelectedData;
    }

    public void setSelectedData(int mSelectedData) {
        this.mSelectedData = mSelectedData;
    }

    public int getSumData() {
        return mSumData;
    }

    public void setSumData(int mSumData) {
        this.mSumData = mSumData;
    }

    public int getCurrentTimeViewItem() {
        return mCurrentTimeViewItem;
    }

    public void setCurrentTimeViewItem(int currentTimeViewItem) {
        this.mCurrentTimeViewItem = currentTimeViewItem;
    }

    /**
     * Throws when start exceeds end, and silently keeps the old range when end is beyond mSumData.
     * Because mSumData starts at 0, setSumData must be called first: with sum 30, (5, 40) is
     * ignored while (5, 20) is stored.
     */
    public void setCompleteDataRange(int start, int end) {
        if (start > end) {
            throw new IllegalArgumentException();
        }
        if (end <= mSumData) {
            mCompleteStartData = start;
            mCompleteEndData = end;
        }
    }

    /**
     * Writes the end directly, skipping both checks in setCompleteDataRange.
     */
    public void setCompleteEndData(int mCompleteEndData) {
        this.mCompleteEndData = mCompleteEndData;
    }

    public int getCompleteEndData() {
        return mCompleteEndData;
    }

    public int getCompleteStartData() {
        return mCompleteStartData;
    }

    public void setSelectMode(int selectMode) {
        this.mSelectMode = selectMode;
    }

    public int getSelectMode() {
        return mSelectMode;
    }

    private OnDateSelectedListener onDateSelectedListener;

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    public OnDateSelectedListener getOnDateSelectedListener() {
        return onDateSelectedListener;
    }

    public int getScrolledDate() {
        return scrolledDate;
    }

    public void setScrolledDate(int scrolledDate) {
        this.scrolledDate = scrolledDate;
    }

    public float getScrolledOffset() {
        return scrolledOffset;
    }

    public void setScrolledOffset(float scrolledOffset) {
        this.scrolledOffset = scrolledOffset;
    }

    public interface OnDateSelectedListener {
        /**
         * day is the newly tapped value and preDay the selection before it, -1 if none was set
         * yet.
         */
        void onDataSelected(int day, int preDay);
    }

}
