/*
 * Arranges RadioButtons in a grid with a fixed column count, with equal column widths and uniform
 * spacing around each cell. DataBinder fills the group from a list: it removes existing children
 * and then creates, styles and adds one button per item. Subclasses supply the label text and can
 * customise each button through a hook. onMeasure and onLayout then place the children row by row
 * in child order.
 */
package com.landarix.basicres.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.R;

import java.util.List;

/**
 * 放置到RadioGroup中的RadioButton，
 * 根据weightSum参数，放置到屏幕中时均分宽度，水平两端默认无空格
 */
public class GridRadioGroup extends RadioGroup {
    /**
     * Any style value set to -1 skips that setting on the created buttons; an item height of -1
     * also makes the height WRAP_CONTENT.
     */
    public static abstract class DataBinder<T> {
        /**
         * Text size and item height are pixels converted from dp; the colour and background are
         * resource ids.
         */
        public static final int DEFAULT_TEXT_SIZE = ScreenUtil.dp2px(13f);
        public static final int DEFAULT_TEXT_COLOR = R.color.theme_textcolor_radiobutton;
        public static final int DEFAULT_BACKGROUND = R.drawable.theme_bg_radiobutton;
        public static final int DEFAULT_ITEM_HEIGHT = ScreenUtil.dp2px(35f);
        private List<T> mData;
        private int mTextSize;
        private int mDrawableBg;
        private int mBtnTextColor;
        private int mItemHeight;
        /**
         * -1 leaves every button unchecked.
         */
        private int mDefaultCheckedPosition = -1;

        public DataBinder(List<T> data) {
            this(data, DEFAULT_TEXT_SIZE);
        }

        public DataBinder(List<T> data, int textSize) {
            this(data, textSize, DEFAULT_TEXT_COLOR, DEFAULT_BACKGROUND);
        }

        public DataBinder(List<T> data, int textSize, int btnTextColor, int drawableBg) {
            this(data, textSize, btnTextColor, drawableBg, DEFAULT_ITEM_HEIGHT);
        }

        public DataBinder(List<T> data, int textSize, int btnTextColor, int drawableBg, int itemHeight) {
            mData = data;
            mTextSize = textSize;
            mBtnTextColor = btnTextColor;
            mDrawableBg = drawableBg;
            mItemHeight = itemHeight;
        }

        public abstract CharSequence getItemText(int position);

        public void setDefaultCheckedPosition(int position) {
            mDefaultCheckedPosition = position;
        }

        public void bindParent(final GridRadioGroup parent) {
            parent.removeAllViews();
            for (int i = 0; i < mData.size(); i++) {
                T item = mData.get(i);
                RadioButton btn = createItemView(parent, i);
                // Using the position as the id lets the group's checked id be read as a list
                // index. The tag carries the item itself.
                btn.setId(i);
                btn.setTag(item);
                CharSequence text = getItemText(i);
                btn.setText(text);
                if (mDefaultCheckedPosition == i) {
                    // createItemView has already added the button to the group, so checking it
                    // here goes through the group's single-choice handling.
                    btn.setChecked(true);
                }
            }
        }

        private RadioButton createItemView(final GridRadioGroup parent, int index) {
            Resources resources = parent.getResources();
            RadioButton view = new RadioButton(parent.getContext());
            if (mTextSize != -1) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
            if (mBtnTextColor != -1) {
                try {
                    // Tries a colour state list first and falls back to a plain colour resource.
                    view.setTextColor(resources.getColorStateList(mBtnTextColor));
                } catch (Resources.NotFoundException e) {
                    view.setTextColor(resources.getColor(mBtnTextColor));
                }
            }
            if (mDrawableBg != -1) {
                view.setBackground(resources.getDrawable(mDrawableBg));
            }
            if (mItemHeight != -1) {
                view.setMinHeight(mItemHeight);
                view.setMinimumHeight(mItemHeight);
            }
            view.setPadding(0, 0, 0, 0);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0,
                    mItemHeight == -1 ? RadioGroup.LayoutParams.WRAP_CONTENT : mItemHeight, 1);
            parent.addView(view, params);
            dealItem(parent, view, index);
            return view;
        }

        /**
         * Called once per button after it is added; the default does nothing.
         */
        public void dealItem(final GridRadioGroup parent, RadioButton view, int index) {}
    }

    /**
     * Number of columns per row; it defaults to 4.
     */
    private int mWeightSum = 4;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    public GridRadioGroup(Context context) {
        this(context, null);
    }

    public GridRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GridRadioGroup);
        mWeightSum = array.getInt(R.styleable.GridRadioGroup_weightSum, mWeightSum);
        mHorizontalSpacing = array.getDimensionPixelOffset(R.styleable.GridRadioGroup_horizontalSpacing, 0);
        mVerticalSpacing = array.getDimensionPixelOffset(R.styleable.GridRadioGroup_verticalSpacing, 0);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int layoutWidth = widthSize - getPaddingRight() - getPaddingLeft();
        // Each cell gets an equal share of the width, minus horizontal spacing on both sides. For
        // example, a 1000 px width with 4 columns and 10 px spacing gives 250 - 20 = 230.
        int childWidth = layoutWidth / mWeightSum - (mHorizontalSpacing << 1);
        // Rounds up: 9 children in 4 columns make 3 rows.
        int rowCount = childCount / mWeightSum;
        if (childCount % mWeightSum != 0) {
            rowCount++;
        }
        int rowHeight = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            // A height spec of 0 is UNSPECIFIED, so each child picks its own height.
            child.measure(widthSpec, 0);
        }
        if (childCount > 0) {
            rowHeight = getChildAt(0).getMeasuredHeight();
        }
        // Every row is sized to the first child's height, plus one vertical spacing per row.
        setMeasuredDimension(widthSize, rowHeight * rowCount + mVerticalSpacing * rowCount);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        int layoutWidth = r - l - getPaddingRight() - getPaddingLeft();
        int childWidth = layoutWidth / mWeightSum - (mHorizontalSpacing << 1);
        int maxHeight = 0;
        int currentX = 0;
        int currentY = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // A new row begins every mWeightSum children, and it takes its height from that row's
            // first child. currentY starts at 0 without the top padding.
            if (i % mWeightSum == 0) {
                if (i != 0) {
                    currentY += mVerticalSpacing;
                }
                currentY += maxHeight;
                maxHeight = child.getMeasuredHeight();
                currentX = getPaddingLeft();
            }
            // Spacing is added before and after each cell, so adjacent cells are two spacings
            // apart.
            currentX += mHorizontalSpacing;
            child.layout(currentX, currentY, currentX + childWidth, currentY + maxHeight);
            currentX += mHorizontalSpacing;
            currentX += childWidth;
        }
    }
}
