/*
 * Lists string options in a vertical RecyclerView in a bottom dialog, with a cancel button. A tap
 * on a row reports its index to the listener and then dismisses. Passing a selectedPosition of
 * zero or more turns on selection mode: that row starts marked as selected, and each later tap
 * moves the mark before the dialog closes. A separate activated position is only stored in the
 * adapter, so it takes effect on rows bound after it is set.
 */
package com.landarix.basicres.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.R;

public class BottomSelectorDialog extends BottomDialog {

    private OptionAdapter mOptionAdapter;
    private OnSelectedListener mOnSelectedListener;
    /**
     * True only when the constructor got a selectedPosition of zero or more; otherwise taps never
     * change any row's selected state.
     */
    private boolean mSelectable;

    public BottomSelectorDialog(Context context, String[] options) {
        // -1 means no row starts selected and selection mode stays off.
        this(context, options, -1);
    }

    public BottomSelectorDialog(Context context, String[] options, int selectedPosition) {
        super(context);
        setContentView(R.layout.dialog_bottom_selector);

        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_option);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mOptionAdapter = new OptionAdapter(options);
        rv.setAdapter(mOptionAdapter);
        if (selectedPosition >= 0) {
            mSelectable = true;
            mOptionAdapter.select(selectedPosition);
        }
        // The listener is told first, then the selection moves, then the dialog closes.
        mOptionAdapter.setOnItemClickListener(position -> {
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onSelected(position);
            }

            if (mSelectable) {
                mOptionAdapter.select(position);
            }

            dismiss();
        });

        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * The value is stored without notifying the adapter, so call this before the dialog shows or
     * already-bound rows keep their old activated state.
     */
    public void setActivatedPosition(int position) {
        mOptionAdapter.setActivatedPosition(position);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    public interface OnSelectedListener {
        void onSelected(int position);
    }

    private static class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {
        private String[] mOptions;
        /**
         * -1 matches no row, so no row is selected or activated until a position is set.
         */
        private int mSelectedPosition = -1, mActivatedPosition = -1;

        private OnItemClickListener mOnItemClickListener;

        private OptionAdapter(String[] options) {
            mOptions = options;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_bottom_selector_dialog, parent, false);
            // The listener is attached once per created view and reads the row from the tag that
            // onBindViewHolder refreshes on every bind, so a recycled view reports its current
            // position.
            view.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((int) v.getTag());
                }
            });
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.itemView.setTag(position);
            holder.itemView.setSelected(position == mSelectedPosition);
            holder.itemView.setActivated(position == mActivatedPosition);

            holder.binding(mOptions[position]);

            ViewGroup.MarginLayoutParams layoutParams
                    = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // Every row except the first gets a 1dp top gap; both branches set the margin because
            // a recycled view can move to or from position 0.
            if (position > 0) {
                layoutParams.topMargin = ScreenUtil.dp2px(1);
            } else {
                layoutParams.topMargin = 0;
            }
        }

        @Override
        public int getItemCount() {
            return mOptions.length;
        }

        // ============= Event Method
        private void select(int selectedPosition) {
            // The previous row is redrawn to clear its mark and the new row is redrawn to show it.
            int tempPosition = mSelectedPosition;
            mSelectedPosition = selectedPosition;
            notifyItemChanged(tempPosition);
            notifyItemChanged(mSelectedPosition);
        }

        private void setActivatedPosition(int activatedPosition) {
            mActivatedPosition = activatedPosition;
        }

        private void setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
        }

        private interface OnItemClickListener {
            void onItemClick(int position);
        }

        // ============= ViewHolder
        private class ViewHolder extends RecyclerView.ViewHolder {

            private ViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * The item layout's root view must be a TextView for this cast to succeed.
             */
            private void binding(String option) {
                ((TextView) itemView).setText(option);
            }
        }
    }
}
