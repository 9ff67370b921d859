/*
 * Bottom-anchored dialog where the user picks a study plan on two wheels, words per day and number
 * of days, each derived from the other through wordCount. The caller goes through one of the show
 * overloads, which store wordCount, the callback and an optional per-day default before the
 * fragment is shown. onViewCreated then builds both value lists, fills the wheels and wires two
 * listeners that keep the pair consistent. Moving one wheel while the other is idle moves the
 * other to the matching value. NumberSelectorAdapter draws each number and blends its colour,
 * scale and offset as an item nears the selected slot.
 */
package com.landarix.basicres.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.R;
import com.landarix.basicres.widget.wheelselector.WheelSelectorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 制定计划
 */
public class MakePlanDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "MakePlanDialog";
    /**
     * Step between per-day options: the list runs 5, 10, ... 100, and per-day values derived from
     * a day count are rounded up to a multiple of it.
     */
    private final static int PER_DAY_INCREMENT = 5;

    private OnConfirmCallBack onConfirmCallBack;

    /**
     * Total word count set by show; getOtherOne divides it, so it must be set before the view is
     * created.
     */
    private int wordCount;
    /**
     * Per-day value to preselect; stays 25 when show is called without it or is given 0.
     */
    private int wordCountPerDay = 25;

    private ImageView cancelIv;
    private ImageView confirmIv;
    private WheelSelectorView wordCountPerDayWsv;
    private WheelSelectorView dayCountWsv;

    private List<Integer> wordCountPerDaySet = new ArrayList<>();
    /**
     * Sorted, distinct day counts backing the second wheel; it can be shorter than the per-day
     * list because several per-day values round to the same day count.
     */
    private List<Integer> dayCountSet = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BottomDialogTranslucentTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");
        return inflater.inflate(R.layout.english_dialog_make_plan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        setListener();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private void initView(@NonNull View view) {
        cancelIv = view.findViewById(R.id.iv_cancel);
        confirmIv = view.findViewById(R.id.iv_confirm);
        wordCountPerDayWsv = view.findViewById(R.id.wsv_word_count_per_day);
        dayCountWsv = view.findViewById(R.id.wsv_day_count);
    }

    private void setListener() {
        cancelIv.setOnClickListener(this);
        confirmIv.setOnClickListener(this);

        // Acts only while the day wheel is idle (scroll state 0), so a wheel still being dragged
        // is not moved. For example, wordCount 100 at 15 per day gives ceil(100/15) = 7 days. The
        // indexOf lookup finds it because initData added the day count of every per-day value to
        // dayCountSet.
        wordCountPerDayWsv.setOnSelectedChangeListener((wheelView, position) -> {
            if (dayCountWsv.getScrollState() == 0) {
                int selectedPosition = wheelView.getSelectedPosition();
                int wordCount = wordCountPerDaySet.get((selectedPosition == -1) ? 0 : selectedPosition);
                wordCount = getOtherOne(wordCount);
                int day = dayCountSet.get(dayCountWsv.getSelectedPosition());
                if (wordCount != day) {
                    dayCountWsv.selectPosition(dayCountSet.indexOf(wordCount), true);
                }
            }
        });
        // Mirror of the per-day listener. It turns the chosen day count into words per day and
        // rounds that up to a list entry. Example: wordCount 100 and 3 days give ceil(100/3) = 34,
        // rounded to 35.
        dayCountWsv.setOnSelectedChangeListener((wheelView, position) -> {
            if (wordCountPerDayWsv.getScrollState() == 0) {
                int selectedPosition = wheelView.getSelectedPosition();
                int day = dayCountSet.get((selectedPosition == -1) ? 0 : selectedPosition);
                int other = day;
                other = getOtherOne(other);
                // 向上取整到单天单词数的步长
                while (other % PER_DAY_INCREMENT != 0) {
                    other++;
                }
                int selectedPosition1 = wordCountPerDayWsv.getSelectedPosition();
                int wpd = wordCountPerDaySet.get((selectedPosition1 == -1) ? 0 : selectedPosition1);
                // Comparing through getOtherOne accepts any per-day value with the same day count:
                // with 100 words and 3 days, a per-day choice of 40 is kept rather than replaced
                // by 35.
                if (day != getOtherOne(wpd)) {
                    wordCountPerDayWsv.selectPosition(wordCountPerDaySet.indexOf(other), true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        WidgetUtil.antiFastClick(v);
        int id = v.getId();
        if (id == R.id.iv_cancel) {
            dismiss();
        } else if (id == R.id.iv_confirm) {
            // Reading positions mid-scroll could pair values the sync listeners have not yet
            // reconciled.
            if (wordCountPerDayWsv.getScrollState() != 0
                    || dayCountWsv.getScrollState() != 0) {
                // 正在滚动时,不做任何处理
                return;
            }
            int perDayCount = wordCountPerDaySet.get(wordCountPerDayWsv.getSelectedPosition());
            int dayCount = dayCountSet.get(dayCountWsv.getSelectedPosition());
            // Words per day go first, then days.
            onConfirmCallBack.onConfirm(perDayCount, dayCount);
            dismiss();
        }
    }

    /**
     * Builds both lists from the 20 per-day steps 5..100, with day counts derived from them. It
     * then gives each wheel an adapter and preselects wordCountPerDay and its day count. With
     * wordCount 100 the day list becomes 1, 2, 3, 4, 5, 7, 10, 20.
     */
    private void initData() {
        wordCountPerDaySet.clear();
        dayCountSet.clear();
        // 按单天单词数的个数分配Set
        Set<Integer> day = new TreeSet<>();
        Set<Integer> word = new TreeSet<>();
        for (int i = 1; i <= 20; i++) {
            // 单天单词数List中的条目数为20
            int w = i * PER_DAY_INCREMENT;
            day.add(w);
            word.add(getOtherOne(w));
        }
        wordCountPerDaySet.addAll(day);
        dayCountSet.addAll(word);
        // 对List进行升序排列
        Collections.sort(wordCountPerDaySet);
        Collections.sort(dayCountSet);
        final float itemHeight = ScreenUtil.dp2px(24.0F);
        final Resources resources = getContext().getResources();
        final int itemTextColor = resources.getColor(R.color.textColorPrimary);
        final int selectedTextColor = resources.getColor(R.color.colorAccent);

        NumberSelectorAdapter wordSelectorAdapter = new NumberSelectorAdapter(wordCountPerDaySet, itemHeight, 16);
        wordSelectorAdapter.setTextColor(itemTextColor);
        wordSelectorAdapter.setSelectedTextColor(selectedTextColor);
        wordSelectorAdapter.setSelectScale(1.25F);
        wordCountPerDayWsv.setAdapter(wordSelectorAdapter);
        // 如果List没有包含计算选项, 默认选中第一个
        int index1 = wordCountPerDaySet.indexOf(wordCountPerDay);
        wordCountPerDayWsv.selectPosition(index1 == -1 ? 0 : index1, false);

        NumberSelectorAdapter daySelectorAdapter = new NumberSelectorAdapter(dayCountSet, itemHeight, 16);
        daySelectorAdapter.setTextColor(itemTextColor);
        daySelectorAdapter.setSelectedTextColor(selectedTextColor);
        daySelectorAdapter.setSelectScale(1.25F);
        dayCountWsv.setAdapter(daySelectorAdapter);
        // 如果List没有包含计算选项, 默认选中第一个
        int index2 = dayCountSet.indexOf(getOtherOne(wordCountPerDay));
        setDefaultSelectedPosition(index1 == -1 ? 0 : index1, index2 == -1 ? 0 : index2);

    }

    private void setDefaultSelectedPosition(int wordCountPosition, int dayCountPosition) {
        wordCountPerDayWsv.selectPosition(wordCountPosition, false);
        dayCountWsv.selectPosition(dayCountPosition, false);
    }

    /**
     * Sets wordCount and the callback that the dialog reads later; the per-day preselection keeps
     * its current value.
     */
    public void show(FragmentManager manager, int wordCount,
                     OnConfirmCallBack onConfirmCallBack) {
        this.wordCount = wordCount;
        this.onConfirmCallBack = onConfirmCallBack;
        super.show(manager, TAG);
    }

    public void show(FragmentManager manager, int wordCount, int wordCountPerDay,
                     OnConfirmCallBack onConfirmCallBack) {
        this.wordCount = wordCount;
        this.wordCountPerDay = (wordCountPerDay == 0) ? 25 : wordCountPerDay;
        this.onConfirmCallBack = onConfirmCallBack;
        super.show(manager, TAG);
    }

    /**
     * Ceiling division of wordCount by i, used in both directions: 100 and 30 give 3 remainder 10,
     * so 4.
     */
    private int getOtherOne(int i) {
        int count = wordCount;
        int result = count / i;
        if (count % i != 0) {
            result++;
        }
        return result;
    }

    public interface OnConfirmCallBack {
        void onConfirm(int perDay, int allDay);
    }

    public static class NumberSelectorAdapter extends WheelSelectorView.WheelSelectorAdapter<NumberSelectorAdapter.ViewHolder> {

        private List<Integer> mDataList;
        private float mItemHeight;

        /**
         * 默认未选择状态颜色
         */
        private int mTextColor;
        /**
         * Channels are masked but not shifted, so red stays in bits 16–23; setInstantState relies
         * on that layout.
         */
        private int mItemR;
        private int mItemG;
        private int mItemB;
        private int mSelectedR;
        private int mSelectedG;
        private int mSelectedB;

        private boolean mIsSetSelectedColor;
        private boolean mIsSetSelectScale;

        private int mItemTextSize;
        private float mSelectScale = 1.0F;
        private float mOffSet;


        public NumberSelectorAdapter(List<Integer> dataList, float itemHeight, int itemTextSize) {
            mDataList = dataList;
            mItemHeight = itemHeight;
            mItemTextSize = itemTextSize;
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView itemView = new TextView(parent.getContext());
            itemView.setGravity(Gravity.CENTER);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, (int) mItemHeight));
            // Colour is read at creation, so setTextColor must come before the wheel builds its
            // views.
            itemView.setTextColor(mTextColor);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mItemTextSize);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TextView tvItem = (TextView) holder.itemView;
            tvItem.setText(String.valueOf(mDataList.get(position)));
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        public NumberSelectorAdapter setTextColor(@ColorInt int color) {
            mTextColor = color;
            mItemR = color & 0xff_00_00;
            mItemG = color & 0x00_ff_00;
            mItemB = color & 0x00_00_ff;
            return this;
        }

        public NumberSelectorAdapter setSelectedTextColor(@ColorInt int color) {
            mIsSetSelectedColor = true;
            mSelectedR = color & 0xff_00_00;
            mSelectedG = color & 0x00_ff_00;
            mSelectedB = color & 0x00_00_ff;
            return this;
        }

        public NumberSelectorAdapter setSelectScale(float scale) {
            mIsSetSelectScale = true;
            mSelectScale = scale;
            // Half the extra height the scaled item gains: scale 1.25 on a 48px item gives 0.125 ×
            // 48 = 6px.
            mOffSet = (scale - 1F) / 2 * mItemHeight;
            return this;
        }

        @Override
        public void setInstantState(WheelSelectorView.ViewHolder holder, float offsetPercent, boolean isSelected) {
            TextView tvItem = (TextView) holder.itemView;
            if (mIsSetSelectedColor) {
                // Each channel moves toward the selected colour by offsetPercent. Red going from
                // 0x100000 to 0x900000 at 0.5 gives 0x400000 + 0x100000 = 0x500000. Masking drops
                // bits a fractional product spills below the channel, and the final OR makes the
                // colour fully opaque.
                int red = (int) ((mSelectedR - mItemR) * offsetPercent);
                int green = (int) ((mSelectedG - mItemG) * offsetPercent);
                int blue = (int) ((mSelectedB - mItemB) * offsetPercent);
                tvItem.setTextColor(((red & 0xff_00_00) + mItemR)
                        | ((green & 0x00_ff_00) + mItemG)
                        | ((blue & 0x00_00_ff) + mItemB)
                        | 0xff_00_00_00);
            }
            if (mIsSetSelectScale) {
                // Scale runs from 1 at offsetPercent 0 to mSelectScale at 1, e.g. 1.125 halfway
                // for 1.25.
                tvItem.setScaleX(1.0F + (mSelectScale - 1.0F) * offsetPercent);
                tvItem.setScaleY(1.0F + (mSelectScale - 1.0F) * offsetPercent);
                // A non-selected item shifts down by up to mOffSet, shrinking to 0 as
                // offsetPercent reaches 1.
                tvItem.setTranslationY(isSelected ? 0.0F - offsetPercent : (1.0F - offsetPercent) * mOffSet);
            }
        }

        public class ViewHolder extends WheelSelectorView.ViewHolder {
            public ViewHolder(View v) {
                super(v);
            }
        }
    }

}
