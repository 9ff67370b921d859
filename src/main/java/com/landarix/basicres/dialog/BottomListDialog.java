/*
 * Shows a list of strings on a wheel selector in a bottom dialog, with cancel and confirm actions.
 * The constructor sets the layout and stores the list before initView builds the adapter from it,
 * then initEvent wires the buttons. Confirm reads the wheel's selected position, looks up the same
 * index in the stored list, reports both to the callback and dismisses; taps while the wheel is
 * still scrolling are ignored.
 */
package com.landarix.basicres.dialog;

import android.content.Context;
import android.widget.TextView;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.R;
import com.landarix.basicres.widget.wheelselector.TextSelectorAdapter;
import com.landarix.basicres.widget.wheelselector.WheelSelectorView;

import java.util.List;

public class BottomListDialog extends BottomDialog {
    private TextView mTvTitle;
    private TextView mTvPositive;
    private WheelSelectorView mWsv;

    /**
     * The same list backs the adapter and the confirm lookup, so a position from the wheel indexes
     * straight into it.
     */
    private List<String> mData;

    private ConfirmCallBack mConfirmCallBack;

    public BottomListDialog(Context context, List<String> data) {
        super(context);
        setContentView(R.layout.dialog_bottomlist);
        mData = data;
        // mData must be assigned before this call, because the adapter is built from it.
        initView();
        initEvent();
    }

    protected void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvPositive = (TextView) findViewById(R.id.tv_positive);
        mWsv = (WheelSelectorView) findViewById(R.id.wsv);

        // The adapter is built from mData, and the wheel displays its entries.
        TextSelectorAdapter wheelSelectorAdapter = new TextSelectorAdapter(mData, ScreenUtil.dp2px(25), 15);
        wheelSelectorAdapter.setTextColor(getContext().getResources().getColor(R.color.textColorThird));
        wheelSelectorAdapter.setSelectedTextColor(getContext().getResources().getColor(R.color.textColorPrimary));
        wheelSelectorAdapter.setSelectScale(1.3f);

        mWsv.setAdapter(wheelSelectorAdapter);
    }

    private void initEvent() {
        findViewById(R.id.tv_negative).setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            dismiss();
        });

        mTvPositive.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);

            // 0: the wheel is not scrolling
            if (mWsv.getScrollState() == 0) {
                if (mConfirmCallBack != null) {
                    // The position is used as an index into mData, so it must lie within the list.
                    int pos = mWsv.getSelectedPosition();
                    String item = mData.get(pos);
                    mConfirmCallBack.onConfirm(pos, item);
                }
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(int resId) {
        mTvTitle.setText(resId);
    }

    public void setTitle(String res) {
        mTvTitle.setText(res);
    }

    public void setPositive(int resId) {
        mTvPositive.setText(resId);
    }

    public void setPositive(String res) {
        mTvPositive.setText(res);
    }

    /**
     * Moves the wheel to the given index before or while the dialog shows; confirm then reports
     * that index unless the user scrolls.
     */
    public void setSelectIndex(int selectIndex) {
        mWsv.selectPosition(selectIndex, false);
    }

    public void setConfirmCallBack(ConfirmCallBack confirmCallBack) {
        mConfirmCallBack = confirmCallBack;
    }

    public interface ConfirmCallBack {
        void onConfirm(int index, String select);
    }
}
