/*
 * Adapts a list of strings to the wheel selector, with one centered TextView of fixed pixel height
 * per item, and restyles each visible row as it scrolls. The setters store a base color, a
 * selected color and a selected scale. setInstantState then blends between these by how close the
 * row sits to the selection slot, where 0 means one item away or more and 1 means centered.
 */
package com.landarix.basicres.widget.wheelselector;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.List;

public class TextSelectorAdapter extends WheelSelectorView.WheelSelectorAdapter<TextSelectorAdapter.ViewHolder> {

    private List<String> mDataList;
    private int mItemTextSize;
    private float mItemHeight;
    private int mTextColor;
    /**
     * Channels are kept in place inside the color int rather than shifted down, so red still
     * occupies bits 16..23.
     */
    private int mItemR, mItemG, mItemB;
    private int mSelectedR, mSelectedG, mSelectedB;
    private float mSelectScale = 1;
    private boolean mIsSetSelectedColor, mIsSetSelectScale;
    private float mOffSet;

    public TextSelectorAdapter(List<String> dataList, float mItemHeight, int mItemTextSize) {
        mDataList = dataList;
        this.mItemHeight = mItemHeight;
        this.mItemTextSize = mItemTextSize;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mItemHeight));
        // The base color must be set before rows are created. If it is left unset, mTextColor is
        // 0, which Android treats as fully transparent.
        textView.setTextColor(mTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mItemTextSize);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        String text = mDataList.get(position);
        view.setText(text);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public TextSelectorAdapter setTextColor(@ColorInt int textColor) {
        mTextColor = textColor;
        mItemR = (textColor & 0x00ff0000);
        mItemG = (textColor & 0x0000ff00);
        mItemB = (textColor & 0x000000ff);
        return this;
    }

    public TextSelectorAdapter setSelectedTextColor(@ColorInt int selectedTextColor) {
        mIsSetSelectedColor = true;
        mSelectedR = (selectedTextColor & 0x00ff0000);
        mSelectedG = (selectedTextColor & 0x0000ff00);
        mSelectedB = (selectedTextColor & 0x000000ff);
        return this;
    }

    public TextSelectorAdapter setSelectScale(float selectScale) {
        mIsSetSelectScale = true;
        mSelectScale = selectScale;
        // Half the extra height the scaled row gains: an item height of 40 and a scale of 1.5 give
        // (0.5 / 2) * 40 = 10 px.
        mOffSet = (selectScale - 1f) / 2f * mItemHeight;
        return this;
    }

    @Override
    public void setInstantState(WheelSelectorView.ViewHolder holder, float positiveOffset, boolean isAbove) {
        TextView view = (TextView) holder.itemView;
        if (mIsSetSelectedColor) {
            // Each channel's difference is scaled by positiveOffset, masked back into that
            // channel's bits and added to the base channel, and alpha is then forced to opaque.
            int r = ((int) ((mSelectedR - mItemR) * positiveOffset) & 0x00ff0000) + mItemR;
            int g = ((int) ((mSelectedG - mItemG) * positiveOffset) & 0x0000ff00) + mItemG;
            int b = ((int) ((mSelectedB - mItemB) * positiveOffset) & 0x000000ff) + mItemB;
            int color = 0xff000000 | r | g | b;
            view.setTextColor(color);
        }

        if (mIsSetSelectScale) {
            // Scale grows linearly from 1 to mSelectScale: with a scale of 1.5, an offset of 0.5
            // gives 1.25.
            view.setScaleX((mSelectScale - 1f) * positiveOffset + 1f);
            view.setScaleY((mSelectScale - 1f) * positiveOffset + 1f);
            // Rows below the slot are pushed down by up to mOffSet, and the push shrinks to 0 as
            // they reach the slot, leaving room for the enlarged centered row.
            view.setTranslationY(!isAbove ? (1f - positiveOffset) * mOffSet : 0 - positiveOffset);
        }

    }

    public static class ViewHolder extends WheelSelectorView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

}
