/*
 * Lets the user set the interval of the selected fold-mode icon element with a three-digit number
 * picker. At construction the picker shows the editor's current fold interval, split into digits.
 * Each picker change is written back as the element's width, and that adapter item is redrawn.
 */
package com.landarix.label.ui.editor.expand.panel.fold;

import android.content.Context;

import com.landarix.basiclib.api.dto.label.editor.elements.NormalMultipleEntity;
import com.landarix.basiclib.api.dto.label.editor.elements.icon.LabelIconEntity;
import com.landarix.label.R;
import com.landarix.label.ui.editor.content.single.LabelAdapterHelper;
import com.landarix.label.ui.editor.content.single.LabelCustomView;
import com.landarix.label.ui.editor.expand.LabelInputKeyBoard;
import com.landarix.label.ui.editor.expand.panel.Panel;
import com.landarix.label.widget.looper.NumberPickerView;

import java.util.List;

/**
 * 连线添加模式操作板
 */
public class FoldPanel extends Panel {

    private NumberPickerView mIntervalPickerView;    //间隔选择器

    public FoldPanel(Context context, LabelInputKeyBoard board) {
        super(context, board);
        initView();
        initListener();
    }

    private void initView() {
        if (board != null) {
            mIntervalPickerView = (NumberPickerView) board.findViewById(R.id.intervalPicker);
            LabelCustomView ecv = getEditorView();
            if (mIntervalPickerView != null && ecv != null) {
                // Posted 100 ms later on the picker's queue so the digits are filled after
                // construction has returned.
                mIntervalPickerView.postDelayed(() -> calculateDigitsNum(ecv.getFoldIntervalLength()), 100);
            }
        }
    }

    private void initListener() {
        mIntervalPickerView.setOnSelectedDateChangedListener(result -> {
            // Intervals below 10 are raised to 10 and the picker is reset to 0,1,0, so a picked 7
            // stores 10 while 25 is stored as is.
            if (Integer.parseInt(result) < 10) {
                setDashIntervalLength(10);
                calculateDigitsNum(10);
            } else {
                setDashIntervalLength(Integer.parseInt(result));
            }
        });
        // 点击阻断
        if (board != null) {
            board.findViewById(R.id.intervalView).setOnClickListener(view -> {

            });
        }
    }

    /**
     * Counts decimal digits by repeated division (125 becomes 12, then 1, then 0, a count of 3)
     * and splits the value into hundreds 1, tens 2 and units 5. A value of 0, or one with four or
     * more digits, matches no case and leaves the picker unchanged.
     */
    private void calculateDigitsNum(int value) {
        int count = 0;//计算总位数
        int num = value;
        while (num >= 1) {
            num = num / 10;
            count++;
        }
        switch (count) {
            case 1:
                setLongPickerData(0, 0, value);
                break;
            case 2:
                setLongPickerData(0, (value / 10) % 10, value % 10);
                break;
            case 3:
                setLongPickerData(value / 100 % 10, value / 10 % 10, value % 10);
        }
    }

    //设置picker控件的数字
    private void setLongPickerData(int hundredsData, int tensData, int unitsData) {
        if (mIntervalPickerView != null) {
            mIntervalPickerView.setHundredsData(hundredsData);
            mIntervalPickerView.setTensData(tensData);
            mIntervalPickerView.setUnitsData(unitsData);
        }
    }

    /**
     * Returns quietly when there is no editor view, the fold position is -1 or past the end of the
     * data, or the element is not an icon.
     */
    private void setDashIntervalLength(int value) {
        LabelCustomView layout = getEditorView();
        if (layout == null) {
            return;
        }
        int pos = layout.getFoldLabelPosition();
        if (pos == -1) {
            return;
        }
        //获取元素集合
        LabelAdapterHelper adapterHelper = layout.getAdapterHelper();
        List<NormalMultipleEntity> addList = adapterHelper.getAdapter().getData();
        if (addList.size() <= pos) {
            return;
        }
        NormalMultipleEntity entity = addList.get(pos);
        if (!(entity instanceof LabelIconEntity)) {
            return;
        }
        // Marked for saving once an icon is found, even if it is not in fold mode and keeps its
        // width.
        adapterHelper.setNeedSaved(true);
        LabelIconEntity iconEntity = (LabelIconEntity) entity;
        if (iconEntity.isFoldModel()) {
            // Width is interval times dot count, so interval 12 with 3 dots gives 36.
            iconEntity.setCurrentWidth(value * layout.getDotNum());
            adapterHelper.getAdapter().notifyItemChanged(pos);
        }
    }

}
