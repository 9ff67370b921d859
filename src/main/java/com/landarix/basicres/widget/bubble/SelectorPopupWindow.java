/*
 * Shows a list of strings in a RecyclerView next to a triangle pointer image that can sit on any
 * of four sides of the list. The constructor sizes the list from the item count and forwards
 * adapter clicks to an OnSelectedListener. setTriangleLocation rearranges the RelativeLayout rules
 * and computes mWindowWidth and mWindowHeight, which showAsViewUp needs to place the window above
 * its anchor, so it has to be called before showing. Selecting an item does not dismiss the
 * window.
 */
package com.landarix.basicres.widget.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.R;

import java.util.List;

/**
 * 带三角指示的列表选择弹窗
 */

public class SelectorPopupWindow extends PopupWindow {

    /**
     * Row height and list width in dp; converted to pixels, they set both the adapter's fixed row
     * height and the computed list size.
     */
    private static final int HEIGHT_ITEM = 42;
    private static final int WIDTH_ITEM = 108;

    private RecyclerView mRvSelector;
    private ImageView mIvTriangle;
    private Drawable mDrawableTriangle;
    private List<String> mSelectorList;
    private int mListHeight, mListWidth;
    /**
     * mDirection and mTriangleOffset hold the arguments of the last setTriangleLocation call.
     */
    private int mDirection = DIRECTION_BOTTOM;
    private int mTriangleOffset = 74;
    /**
     * The whole popup's size in pixels, triangle included; both stay 0 until setTriangleLocation
     * runs.
     */
    private int mWindowWidth = 0, mWindowHeight = 0;

    private OnSelectedListener mOnSelectedListener;

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_TOP = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_BOTTOM = 3;

    public interface OnSelectedListener {
        void onSelected(int position, String text);
    }

    public SelectorPopupWindow(Context context, List<String> selectorList) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_popup_selector, null);
        setContentView(inflate);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        mSelectorList = selectorList;
        // The list height assumes every row is exactly HEIGHT_ITEM tall, for example 3 items at
        // density 2 give 3 × 84 = 252px.
        mListHeight = mSelectorList.size() * ScreenUtil.dp2px(HEIGHT_ITEM);
        mListWidth = ScreenUtil.dp2px(WIDTH_ITEM);
        mIvTriangle = inflate.findViewById(R.id.iv_triangle);
        // The drawable's intrinsic size is added to the list size in setTriangleLocation to get
        // the window size.
        mDrawableTriangle = context.getResources().getDrawable(R.mipmap.webprint_popup_corner_mark);
        mIvTriangle.setImageDrawable(mDrawableTriangle);
        mRvSelector = inflate.findViewById(R.id.rv_selector);
        mRvSelector.setLayoutManager(new LinearLayoutManager(context));

        SelectorAdapter adapter = new SelectorAdapter(mSelectorList);
        mRvSelector.setAdapter(adapter);
        // mOnSelectedListener is read at click time, so setOnSelectedListener can be called after
        // construction.
        adapter.setOnItemClickListener((position, text) -> {
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onSelected(position, text);
            }
        });
    }

    /**
     * 显示Popup
     *
     * @param anchorView 绑定的view，在view之上展示
     * @param xOff       位置x轴偏移量
     * @param yOff       位置y轴偏移量
     */
    public void showAsViewUp(View anchorView, int xOff, int yOff, int gravity) {
        // The window's top-left corner goes at the anchor's screen position moved up by
        // mWindowHeight, so its bottom edge meets the anchor's top plus yOff. With END, right
        // edges line up: an anchor at x=100 with width 300 and a window 324 wide gives dx = -24,
        // so x = 76 + xOff.
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        if(gravity == Gravity.END){
            int dx = anchorView.getWidth() - mWindowWidth;
            super.showAtLocation(anchorView, Gravity.TOP | Gravity.START, location[0] + dx + xOff, location[1] + yOff - mWindowHeight);
        }else{
            super.showAtLocation(anchorView, Gravity.TOP | Gravity.START, location[0] + xOff, location[1] + yOff - mWindowHeight);
        }
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    /**
     * Valid only after setTriangleLocation; returns 0 before that.
     */
    public int getRealWindowHeight() {
        return mWindowHeight;
    }

    public int getRealWindowWidth() {
        return mWindowWidth;
    }

    /**
     * The window size is not recomputed here, so call setTriangleLocation again after changing the
     * drawable.
     */
    public void setTriangleDrawable(Drawable drawable) {
        mDrawableTriangle = drawable;
        mIvTriangle.setImageDrawable(drawable);
    }

    /**
     * 设置三角形位置、位置偏移量
     *
     * @param direction 方向
     * @param offset    位移动
     */
    public void setTriangleLocation(int direction, int offset) {
        // offset is in dp and becomes a top margin for the left and right sides, or a left margin
        // for the top and bottom sides. For LEFT and TOP the list is placed relative to the
        // triangle; for RIGHT and BOTTOM the triangle is placed relative to the list.
        RelativeLayout.LayoutParams triangleLayoutParams = (RelativeLayout.LayoutParams) mIvTriangle.getLayoutParams();
        RelativeLayout.LayoutParams listLayoutParams = (RelativeLayout.LayoutParams) mRvSelector.getLayoutParams();
        // Clearing both views first stops rules and margins from an earlier direction from
        // combining with the new ones.
        clearViewRule(mIvTriangle);
        clearViewRule(mRvSelector);
        int idTr = mIvTriangle.getId(), idLs = mRvSelector.getId();
        int trMarginOffset = ScreenUtil.dp2px(offset);
        switch (direction) {
            case DIRECTION_LEFT:
                listLayoutParams.addRule(RelativeLayout.RIGHT_OF, idTr);
                triangleLayoutParams.topMargin = trMarginOffset;
                // The triangle sits beside the list, so widths add and height is the list's alone,
                // for example 324 + 24 = 348px.
                mWindowWidth = mListWidth + mDrawableTriangle.getIntrinsicWidth();
                mWindowHeight = mListHeight;
                break;
            case DIRECTION_TOP:
                listLayoutParams.addRule(RelativeLayout.BELOW, idTr);
                triangleLayoutParams.leftMargin = trMarginOffset;
                mWindowWidth = mListWidth;
                mWindowHeight = mListHeight + mDrawableTriangle.getIntrinsicHeight();
                break;
            case DIRECTION_RIGHT:
                triangleLayoutParams.addRule(RelativeLayout.RIGHT_OF, idLs);
                triangleLayoutParams.topMargin = trMarginOffset;
                mWindowWidth = mDrawableTriangle.getIntrinsicWidth() + mListWidth;
                mWindowHeight = mListHeight;
                break;
            // Covers DIRECTION_BOTTOM and any unrecognised direction value.
            default:
                triangleLayoutParams.addRule(RelativeLayout.BELOW, idLs);
                triangleLayoutParams.leftMargin = trMarginOffset;
                mWindowWidth = mListWidth;
                mWindowHeight = mListHeight + mDrawableTriangle.getIntrinsicHeight();
                break;
        }
        mDirection = direction;
        mTriangleOffset = offset;
    }

    /**
     * Removes only the four side rules and zeroes the top and left margins; other rules and the
     * right and bottom margins are left as they are.
     */
    private void clearViewRule(View view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.LEFT_OF);
        layoutParams.removeRule(RelativeLayout.RIGHT_OF);
        layoutParams.removeRule(RelativeLayout.ABOVE);
        layoutParams.removeRule(RelativeLayout.BELOW);
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 0;
    }

    private static class SelectorHolder extends RecyclerView.ViewHolder {
        private TextView mTvItem;

        public SelectorHolder(View itemView) {
            super(itemView);
            // The item view is the TextView built in onCreateViewHolder, so this cast holds.
            mTvItem = (TextView) itemView;
        }
    }

    private static class SelectorAdapter extends RecyclerView.Adapter<SelectorHolder> {
        private List<String> mSelectorList;
        private OnItemClickListener mOnItemClickListener;
        private int commonPadding;
        private int mItemHeight;

        private SelectorAdapter(List<String> selectorList) {
            mSelectorList = selectorList;
            commonPadding = ScreenUtil.dp2px(10);
            mItemHeight = ScreenUtil.dp2px(HEIGHT_ITEM);
        }

        @Override
        public SelectorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setPadding(commonPadding, commonPadding, commonPadding, commonPadding);
            // The fixed row height matches the per-item height used for mListHeight in the outer
            // constructor.
            textView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, mItemHeight));

            return new SelectorHolder(textView);
        }

        @Override
        public void onBindViewHolder(SelectorHolder holder, final int position) {
            holder.mTvItem.setText(mSelectorList.get(position));
            // position is captured at bind time, and WidgetUtil.antiFastClick is called with the
            // clicked view before the listener runs.
            holder.mTvItem.setOnClickListener(v -> {
                WidgetUtil.antiFastClick(v);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, mSelectorList.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list is shared by reference with the outer window, which sized mListHeight from
            // the same count.
            return mSelectorList.size();
        }

        private void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        public interface OnItemClickListener {
            void onItemClick(int position, String itemVal);
        }
    }
}
