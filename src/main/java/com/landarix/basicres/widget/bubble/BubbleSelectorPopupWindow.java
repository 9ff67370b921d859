/*
 * Bubble popup offering a list of options: a RecyclerView inside a FrameLayout body, filled by a
 * subclass of the nested OptionsAdapter that supplies each option's text. Picking an item reports
 * its position to the listener and closes the popup. A touch on the body outside the list also
 * closes it. Before each drop-down show, the list is pushed to the body's edge nearest the
 * triangle, and then the base class places the bubble.
 */
package com.landarix.basicres.widget.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.R;
import com.landarix.basicres.adapter.SelectorAdapter;

import java.util.List;

/**
 * Description: 气泡选择弹窗
 */
public class BubbleSelectorPopupWindow extends BubblePopupWindow {

    private OptionsAdapter mAdapter;
    private ImageView mIvTriangle;
    private FrameLayout mFlContainer;
    private RecyclerView mRvOptions;
    private Bitmap mTriangleBitmap;
    private OnSelectedListener mOnSelectedListener;

    /**
     * adapter must not be null, because its selection callback is registered on it straight away.
     */
    public BubbleSelectorPopupWindow(Context context, OptionsAdapter adapter) {
        super(context);
        mAdapter = adapter;
        // Focusable and outside-touchable with a background set, so by PopupWindow's usual
        // behaviour a touch outside the window dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(context).inflate(R.layout.popup_bubble_selector, null);
        setContentView(view);
        mIvTriangle = view.findViewById(R.id.iv_triangle);
        mFlContainer = view.findViewById(R.id.fl_options_container);
        mRvOptions = view.findViewById(R.id.rv_options);
        mRvOptions.setAdapter(mAdapter);
        mTriangleBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bubble_selector_icon_triangle);

        //点击空白处消失弹窗
        mFlContainer.setOnTouchListener((v, event) -> {
            if (isOutsideTouchable()) {
                dismiss();
            }
            return true;
        });

        // The listener field is read at selection time, so it can be set or replaced at any point.
        // With none set, the popup still closes.
        mAdapter.setOnSelectedListener((position) -> {
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onSelected(position);
            }
            dismiss();
        });
    }

    @Override
    Bitmap getTriangleBitmap() {
        return mTriangleBitmap;
    }

    @Override
    ImageView getTriangleImageView() {
        return mIvTriangle;
    }

    @Override
    View getContainerView() {
        return mFlContainer;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.mOnSelectedListener = listener;
    }

    /**
     * Delegates to the adapter; the row highlight comes from onBindViewHolder comparing positions
     * with the selected one.
     */
    public void select(int position) {
        mAdapter.setSelected(position);
    }

    @Override
    public void showAsDrop(View anchor, int gravity, int offsetX, int offsetY, int triangleOffset) {
        // Default keeps the list vertically centred, which applies to left and right bubbles.
        int vGravity = Gravity.CENTER_VERTICAL;
        switch (gravity) {
            // A bubble above the anchor has its triangle below the body, so the list goes to the
            // bottom; a bubble below the anchor puts it at the top.
            case Gravity.TOP: {
                vGravity = Gravity.BOTTOM;
                break;
            }
            case Gravity.BOTTOM: {
                vGravity = Gravity.TOP;
                break;
            }
        }
        // Requires the list's parent to be a FrameLayout; the gravity is set before the base class
        // measures and shows the content.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRvOptions.getLayoutParams();
        params.gravity = vGravity;
        super.showAsDrop(anchor, gravity, offsetX, offsetY, triangleOffset);
    }

    public interface OnSelectedListener {
        void onSelected(int position);
    }

    /**
     * 气泡选择弹窗的Adapter.继承后重载{@link OptionsAdapter#getOption(Object)}方法,控制每个item显示的文案即可
     *
     * @param <T> 数据格式
     */
    public abstract static class OptionsAdapter<T> extends SelectorAdapter<OptionsAdapter.ViewHolder> {
        /**
         * Items are read by position in onBindViewHolder, and getItemCount returns the list's
         * size.
         */
        private List<T> mDataList;
        private int mItemHeight;

        protected OptionsAdapter(List<T> dataList) {
            mDataList = dataList;
            // Each row is 42 dp, converted to pixels once at construction.
            mItemHeight = ScreenUtil.dp2px(42F);
        }
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            // A color state list, so setSelected on a row switches its text color.
            textView.setTextColor(parent.getContext().getResources().getColorStateList(R.color.bubble_selector_popup_window_textcolor));
            // Uses dip units, so the text size does not follow the user's font scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
            return new ViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ((TextView) holder.itemView).setText(getOption(mDataList.get(position)));
            // mSelectedPosition comes from SelectorAdapter, and only the row at that position is
            // marked selected.
            holder.itemView.setSelected(position == mSelectedPosition);
        }

        /**
         * 返回指定数据项的文案
         *
         * @param data 数据信息
         */
        protected abstract String getOption(T data);

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        private static class ViewHolder extends RecyclerView.ViewHolder {
            private ViewHolder(View itemView) {
                super(itemView);
            }
        }

    }
}
