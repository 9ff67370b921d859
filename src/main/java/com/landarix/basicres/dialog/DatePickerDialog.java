/*
 * Shows a bottom date picker made of three LoopView wheels, one each for year, month and day. The
 * wheels' items are decimal strings, bounded by an inclusive start and end date held in six
 * fields. A Builder creates the dialog and may narrow the range with setYearScope; build() then
 * fills the wheels through initData and selects a date. Range setters must therefore run before
 * build(), because the lists are only rebuilt from the bound fields in initData and the refresh
 * methods. Scrolling the year rebuilds the months when needed and always rebuilds the days;
 * scrolling the month rebuilds the days. Confirm dismisses the dialog and reports {year, month,
 * day} to the listener.
 */
package com.landarix.basicres.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.landarix.basicres.R;
import com.landarix.basicres.widget.loopview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerDialog extends BottomDialog {
    protected TextView mTvTitle;
    protected Button mBtnNegative;
    protected Button mBtnPositive;
    private LoopView mLoopViewYear;
    private LoopView mLoopViewMonth;
    private LoopView mLoopViewDay;
    /**
     * These are inclusive range bounds with 1-based months, defaulting to 1970-1-1 through
     * 2333-12-31.
     */
    private int mStartYear = 1970;
    private int mStartMonth = 1;
    private int mStartDay = 1;
    private int mEndYear = 2333;
    private int mEndMonth = 12;
    private int mEndDay = 31;

    /**
     * Each list is consecutive from its first value, and getSelected* parses the item at the
     * wheel's index. Index 0 is therefore the list's first value, which is not necessarily 1.
     */
    private List<String> mListYear;
    private List<String> mListMonth;
    private List<String> mListDay;

    private DatePickerDialog.PickCompleteListener pickCompleteListener;


    DatePickerDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_date_picker);
        initView();
        initEvent();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnNegative = (Button) findViewById(R.id.btn_negative);
        mBtnPositive = (Button) findViewById(R.id.btn_positive);

        mLoopViewYear = (LoopView) findViewById(R.id.loopview_year);
        mLoopViewMonth = (LoopView) findViewById(R.id.loopview_month);
        mLoopViewDay = (LoopView) findViewById(R.id.loopview_day);
    }

    private void initEvent() {
        mBtnNegative.setOnClickListener(v -> {
            // Clicks are ignored unless the dialog is showing, so a click delivered after dismiss
            // reports nothing.
            if(isShowing()){
                handleClickCancel();
            }
        });

        mBtnPositive.setOnClickListener(v -> {
            if(isShowing()){
                handleClickConfirm();
            }
        });

        // The month list differs only in the start year (it begins at mStartMonth) or the end year
        // (it stops at mEndMonth). It is rebuilt when the new year is a bound, or when the list is
        // not the full 12 after leaving a bound year. Days are always rebuilt because month length
        // varies, for example in leap years.
        mLoopViewYear.setListener(index1 -> {
            if (mListYear.get(index1).equals(String.valueOf(mStartYear))
                    || mListYear.get(index1).equals(String.valueOf(mEndYear))
                    || mListMonth.size() != 12) {
                refreshMonth();
            }
            refreshDay();
        });

        mLoopViewMonth.setListener(index2 -> refreshDay());
    }

    /**
     * The dialog is dismissed before the listener runs. The array order is year, month, day, with
     * a 1-based month.
     */
    protected void handleClickConfirm(){
        dismiss();
        if (pickCompleteListener != null) {
            pickCompleteListener.onPickComplete(new int[]{getSelectedYear(), getSelectedMonth(), getSelectedDay()});
        }
    }

    protected void handleClickCancel(){
        dismiss();
    }

    /**
     * Each wheel starts at position 0, so the first year is selected. That is why the months start
     * at mStartMonth and the days at mStartDay.
     */
    void initData() {
        //设置年
        mListYear = new ArrayList<>();
        for (int i = this.mStartYear; i <= mEndYear; i++) {
            mListYear.add(String.valueOf(i));
        }
        mLoopViewYear.setItems(mListYear);
        mLoopViewYear.setCurrentPosition(0);//默认选中第一项

        //设置月
        mListMonth = new ArrayList<>();
        // The month list is cut at mEndMonth only when the range lies within one year; otherwise
        // it runs to 12.
        int mEndMonth_t = this.mStartYear == mEndYear ? mEndMonth : 12;
        for (int i = this.mStartMonth; i <= mEndMonth_t; i++) {
            mListMonth.add(String.valueOf(i));
        }
        mLoopViewMonth.setItems(mListMonth);
        mLoopViewMonth.setCurrentPosition(0);//默认选中第一项

        //设置日
        mListDay = new ArrayList<>();
        // getMaxDayOfMonth reads the year and month wheels, so those must already be filled and
        // positioned.
        for (int j = this.mStartDay; j <= getMaxDayOfMonth(); j++) {
            mListDay.add(String.valueOf(j));
        }
        mLoopViewDay.setItems(mListDay);
        mLoopViewDay.setCurrentPosition(0);
    }

    /**
     * 刷新月数据
     */
    private void refreshMonth() {
        // The current selection is read before the list is replaced. setSelectedMonth then maps
        // that value into the new list. Example: with a start of 2020-3-15 and 2020 selected, the
        // list is 3..12.
        int selectedYear = getSelectedYear();//当前选中的年
        int selectedMonth = getSelectedMonth();//当前选中的月
        int m1 = selectedYear == mStartYear ? mStartMonth : 1;//起始年的、起始月
        int m2 = selectedYear == mEndYear ? mEndMonth : 12;//结束年的、结束月
        mListMonth = new ArrayList<>();
        for (int i = m1; i <= m2; i++) {
            mListMonth.add(String.valueOf(i));
        }
        mLoopViewMonth.setItems(mListMonth);//重置数据
        setSelectedMonth(selectedMonth);//重置选中月
    }

    /**
     * 刷新日数据
     */
    private void refreshDay() {
        // Days are limited by mStartDay only in the start year-month and by mEndDay only in the
        // end year-month. Example: with an end of 2025-6-10, selecting 2025/6 gives 1..10, and the
        // previously selected day is clamped into that range.
        int localMaxDay = getMaxDayOfMonth();
        int selectedYear = getSelectedYear();//当前选中的年
        int selectedMonth = getSelectedMonth();//当前选中的月
        int selectedDay = getSelectedDay();//当前选中的天
        int d1 = (selectedYear == mStartYear && selectedMonth == mStartMonth) ? mStartDay : 1;//年-月(都等于开始时间)的起始天
        int d2 = (selectedYear == mEndYear && selectedMonth == mEndMonth) ? mEndDay : localMaxDay;//年-月(都等于结束时间)的结束天
        mListDay = new ArrayList<>();
        for (int i = d1; i <= d2; i++) {
            mListDay.add(String.valueOf(i));
        }
        mLoopViewDay.setItems(mListDay);
        setSelectedDay(selectedDay);
    }

    /**
     * 设置时间日历范围
     */
    void setCalendarScope(int year, int month, int day) {
        // Dates are packed into yyyymmdd integers for comparison, for example 2020-3-5 becomes
        // 20200305. If the given date is earlier than today, it becomes the start and today
        // becomes the end; otherwise today is the start and the given date is the end.
        boolean isNowBigger = false;
        Calendar calendar = Calendar.getInstance();
        int iNowYear = calendar.get(Calendar.YEAR);
        int iNowMonth = calendar.get(Calendar.MONTH) + 1;
        int iNowDay = calendar.get(Calendar.DAY_OF_MONTH);
        int iCurrDate = year * 10000 + month * 100 + day;
        int iNowDate = iNowYear * 10000 + iNowMonth * 100 + iNowDay;
        if (iCurrDate < iNowDate) {
            isNowBigger = true;
        }
        int mStartMonth_t = isNowBigger ? month : iNowMonth;
        int mStartDay_t = isNowBigger ? day : iNowDay;
        int mEndYear_t = isNowBigger ? iNowYear : year;
        int mEndMonth_t = isNowBigger ? iNowMonth : month;
        int mEndDay_t = isNowBigger ? iNowDay : day;
        this.mStartYear = isNowBigger ? year : iNowYear;
        this.mStartMonth = mStartMonth_t;
        this.mStartDay = mStartDay_t;
        this.mEndYear = mEndYear_t;
        this.mEndMonth = mEndMonth_t;
        this.mEndDay = mEndDay_t;
    }

    /**
     * 设置年选择范围
     *
     * @param offsetYear 当前年 加上这个 - or +
     */
    void setYearScope(int offsetYear) {
        // A positive offset spans today to the same day offsetYear years later. Zero or a negative
        // offset spans offsetYear years back to today, so zero gives a single day. Calendar.add
        // clamps the day, so on 2024-2-29 an offset of 1 ends on 2025-2-28.
        Calendar calendar = Calendar.getInstance();
        if (offsetYear > 0) {
            this.mStartYear = calendar.get(Calendar.YEAR);
            this.mStartMonth = calendar.get(Calendar.MONTH) + 1;
            this.mStartDay = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.add(Calendar.YEAR, offsetYear);
            this.mEndYear = calendar.get(Calendar.YEAR);
            this.mEndMonth = calendar.get(Calendar.MONTH) + 1;
            this.mEndDay = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            this.mEndYear = calendar.get(Calendar.YEAR);
            this.mEndMonth = calendar.get(Calendar.MONTH) + 1;
            this.mEndDay = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.add(Calendar.YEAR, offsetYear);
            this.mStartYear = calendar.get(Calendar.YEAR);
            this.mStartMonth = calendar.get(Calendar.MONTH) + 1;
            this.mStartDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * Selects today; the selection setters clamp it into the range.
     */
    protected void reset() {
        //默认年月日
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        setSelectedDate(mYear, mMonth, mDay);
    }

    /**
     * The order matters: the year rebuilds months and days, setSelectedMonth reads the selected
     * year, and setSelectedDay reads both.
     */
    protected void setSelectedDate(int year, int month, int day) {
        setSelectedYear(year);
        setSelectedMonth(month);
        setSelectedDay(day);
    }

    /**
     * The list is consecutive from mStartYear, so with a start of 2020 the year 2023 sits at index
     * 3. A year outside the range clamps to the first or last item.
     */
    private void setSelectedYear(int year) {
        if (year < mStartYear) {
            mLoopViewYear.setCurrentPosition(0);
        } else if (year > mEndYear) {
            mLoopViewYear.setCurrentPosition(mListYear.size() - 1);
        } else {
            mLoopViewYear.setCurrentPosition(year - mStartYear);
        }
        refreshMonth();
        refreshDay();
    }

    /**
     * In the start year the list begins at mStartMonth, so with a start month of 3, month 5 sits
     * at index 2. Otherwise the list begins at 1, and a month past the end of a shortened end-year
     * list clamps to the last item.
     */
    private void setSelectedMonth(int month) {
        int selectYearIndex = getSelectedYear();//选中的年数
        if (selectYearIndex == mStartYear) {
            if (month <= mStartMonth) {
                mLoopViewMonth.setCurrentPosition(0);
            } else {
                mLoopViewMonth.setCurrentPosition(month - mStartMonth);
            }
        } else {
            if (month > mListMonth.size()) {
                mLoopViewMonth.setCurrentPosition(mListMonth.size() - 1);
            } else {
                mLoopViewMonth.setCurrentPosition(month - 1);
            }
        }
        refreshDay();
    }

    /**
     * The same mapping as for months applies. In the start year-month the list begins at
     * mStartDay; otherwise day 31 in a 30-day list clamps to index 29.
     */
    private void setSelectedDay(int day) {
        int selectYearIndex = getSelectedYear();
        int selectMonthIndex = getSelectedMonth();

        if (selectYearIndex == mStartYear && selectMonthIndex == mStartMonth) {
            if (day <= mStartDay) {
                mLoopViewDay.setCurrentPosition(0);
            } else {
                mLoopViewDay.setCurrentPosition(day - mStartDay);
            }
        } else {
            if (day > mListDay.size()) {
                mLoopViewDay.setCurrentPosition(mListDay.size() - 1);
            } else {
                mLoopViewDay.setCurrentPosition(day - 1);
            }
        }
    }

    /**
     * 返回当前月的天数
     */
    private int getMaxDayOfMonth() {
        // Calendar months are 0-based, hence the minus one. The day is pinned to 1 so that today's
        // date, such as the 31st, cannot roll a shorter month over into the next.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, getSelectedYear());
        cal.set(Calendar.MONTH, getSelectedMonth() - 1);
        cal.set(Calendar.DATE, 1);
        int day = cal.getActualMaximum(Calendar.DATE);
        return day;
    }

    protected int getSelectedYear() {
        return Integer.parseInt(mListYear.get(mLoopViewYear.getSelectedItem()));
    }

    protected int getSelectedMonth() {
        return Integer.parseInt(mListMonth.get(mLoopViewMonth.getSelectedItem()));
    }

    protected int getSelectedDay() {
        return Integer.parseInt(mListDay.get(mLoopViewDay.getSelectedItem()));
    }

    /**
     * The year wheel is shown for y or Y, the month wheel only for uppercase M, and the day wheel
     * only for lowercase d. A hidden wheel keeps its selection, and that selection is still
     * reported.
     */
    public void setFormat(String format) {
        if (format.contains("y") || format.contains("Y")) {
            mLoopViewYear.setVisibility(View.VISIBLE);
        } else {
            mLoopViewYear.setVisibility(View.GONE);
        }
        if (format.contains("M")) {
            mLoopViewMonth.setVisibility(View.VISIBLE);
        } else {
            mLoopViewMonth.setVisibility(View.GONE);
        }
        if (format.contains("d")) {
            mLoopViewDay.setVisibility(View.VISIBLE);
        } else {
            mLoopViewDay.setVisibility(View.GONE);
        }
    }

    protected void setPickCompleteListener(DatePickerDialog.PickCompleteListener pickCompleteListener) {
        this.pickCompleteListener = pickCompleteListener;
    }

    public interface PickCompleteListener {
        void onPickComplete(int[] dates); //选中完成回调接口
    }

    /**
     * The type parameter shadows the outer class name. Subclasses override
     * defaultCreateDatePickerDialog to supply their own dialog type, which the public setters then
     * configure.
     */
    public static class Builder<DatePickerDialog extends com.landarix.basicres.dialog.DatePickerDialog> {
        protected DatePickerDialog datePickerDialog;
        /**
         * A value of -1 marks that no date was chosen, and build() then selects today.
         */
        private int mYear = -1, mMonth, mDay;

        public Builder(Context context) {
            this.datePickerDialog = defaultCreateDatePickerDialog(context);
        }

        protected DatePickerDialog defaultCreateDatePickerDialog(Context context){
            return (DatePickerDialog) new com.landarix.basicres.dialog.DatePickerDialog(context);
        }

        /**
         * This is applied to the dialog immediately, while setSelectedDate is only stored and
         * applied in build().
         */
        public Builder setYearScope(int offsetYear) {
            this.datePickerDialog.setYearScope(offsetYear);
            return this;
        }

        public Builder setSelectedDate(int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
            return this;
        }

        public Builder setPickCompleteListener(PickCompleteListener pickCompleteListener) {
            this.datePickerDialog.setPickCompleteListener(pickCompleteListener);
            return this;
        }

        public DatePickerDialog build() {
            // initData must run first so that the lists exist before setSelectedDate indexes them.
            this.datePickerDialog.initData();
            if (mYear == -1) {
                //默认年月日
                Calendar calendar = Calendar.getInstance();
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH) + 1;
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
            }
            this.datePickerDialog.setSelectedDate(mYear, mMonth, mDay);
            return this.datePickerDialog;
        }
    }
}
