/*
 * Bottom dialog that lets the user pick one of four line styles on a wheel and reports the chosen
 * position on confirm. LineAdapter draws each wheel item as a LineView whose line type equals its
 * position. As the wheel scrolls, it recolors each item by blending between a normal color and a
 * selected color, which the caller sets through setNormalColor and setSelectedColor. Cancel only
 * dismisses; confirm passes the wheel's selected position to the OnConfirmListener given at
 * construction, then dismisses.
 */
package com.landarix.editor.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.dialog.BottomDialog;
import com.landarix.basicres.widget.wheelselector.WheelSelectorView;
import com.landarix.editor.R;
import com.landarix.editor.note.expand.grid.LineView;

public class LineStyleDialog extends BottomDialog {
    private WheelSelectorView mWsvLineStyle;
    private LineAdapter mLineAdapter;
    private Button mBtnCancel;
    private Button mBtnConfirm;

    private OnConfirmListener mOnConfirmListener;

    public LineStyleDialog(Context context, OnConfirmListener listener) {
        super(context);
        // The listener is called on confirm with no null check, so it must be non-null.
        mOnConfirmListener = listener;
        setContentView(R.layout.note_dialog_line_style);

        initView();
        initEvent();
    }

    private void initView() {
        mWsvLineStyle = findViewById(R.id.wsv_line_style);
        mLineAdapter = new LineAdapter();
        mWsvLineStyle.setAdapter(mLineAdapter);

        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnConfirm = findViewById(R.id.btn_confirm);
    }

    private void initEvent() {
        mBtnCancel.setOnClickListener(v -> dismiss());

        mBtnConfirm.setOnClickListener(v -> {
            // The position, 0 to 3, is the same value used as the line type of the item drawn
            // there.
            mOnConfirmListener.onConfirm(mWsvLineStyle.getSelectedPosition());
            dismiss();
        });
    }

    public void setNormalColor(int color) {
        mLineAdapter.setNormalColor(color);
    }

    public void setSelectedColor(int color) {
        mLineAdapter.setSelectedColor(color);
    }

    public void setSelectedPosition(int position) {
        mWsvLineStyle.selectPosition(position, false);
    }

    private class LineAdapter extends WheelSelectorView.WheelSelectorAdapter<LineAdapter.ViewHolder> {
        /**
         * Channels are kept in their original bit positions, not shifted down: red in bits 16 to
         * 23, green in 8 to 15, blue in 0 to 7.
         */
        private int mNormalR, mNormalG, mNormalB;
        private int mSelectedR, mSelectedG, mSelectedB;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LineView view = new LineView(parent.getContext());
            view.setLineType(viewType);
            // Each item fills the wheel's width and is 40 dp tall.
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(40.0F)));
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ((LineView)holder.itemView).setLineType(position);
        }

        @Override
        public int getItemCount() {
            // Four styles; onBindViewHolder uses each position 0 to 3 directly as the LineView
            // line type.
            return 4;
        }

        private void setNormalColor(int color) {
            // Alpha is dropped here; setInstantState always adds it back as fully opaque.
            mNormalR = color & 0x00ff0000;
            mNormalG = color & 0x0000ff00;
            mNormalB = color & 0x000000ff;
        }
        private void setSelectedColor(int color) {
            mSelectedR = color & 0x00ff0000;
            mSelectedG = color & 0x0000ff00;
            mSelectedB = color & 0x000000ff;
        }

        // Blends each channel from the normal color toward the selected color by fraction
        @Override
        protected void setInstantState(WheelSelectorView.ViewHolder holder, float fraction, boolean isSelected) {
            // Because + binds tighter than |, each channel is its normal value plus the masked,
            // scaled difference, and the three results are OR-ed together with full alpha.
            // Example: normal 0xFF000000, selected 0xFF0000FF, fraction 0.5 gives blue 0 +
            // (int)(255 * 0.5) = 127, so the item is colored 0xFF00007F.
            int normal = mNormalR + (((int)((mSelectedR - mNormalR) * fraction)) & 0x00ff0000) |
                         mNormalG + (((int)((mSelectedG - mNormalG) * fraction)) & 0x0000ff00) |
                         mNormalB + (((int)((mSelectedB - mNormalB) * fraction)) & 0x000000ff) |
                    0xff000000;
            ((LineView) holder.itemView).setColor(normal);
        }

        private class ViewHolder extends WheelSelectorView.ViewHolder {
            private ViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    public interface OnConfirmListener {
        /**
         * lineStyle is the wheel's selected position, 0 to 3.
         */
        void onConfirm(int lineStyle);
    }

}
