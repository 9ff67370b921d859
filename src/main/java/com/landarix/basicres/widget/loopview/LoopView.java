/*
 * Holds the wheel state as a selected index plus totalScrollY, a pixel offset from that index, and
 * draws every row from those two values. Touch goes through the GestureDetector. Drags change
 * totalScrollY directly, and a fling starts a ticker on the main-thread handler that moves the
 * wheel and slows it down. A release or the end of a fling calls snap, which schedules
 * SmoothScrollTimerTask with the distance to the nearest row. MSG_SELECTED then folds the offset
 * into the index, resets the offset to 0 and reports the index.
 */
package com.landarix.basicres.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: a vertical list of texts with the selected one in the middle. Dragging moves the
 * list, a fling runs on with slowing speed, and on release the wheel snaps to the nearest item
 * (SmoothScrollTimerTask) and reports it. The list does not wrap around.
 */
public class LoopView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int MSG_INVALIDATE = 1000;
    private static final int MSG_SNAP = 2000;
    private static final int MSG_SELECTED = 3000;
    private static final int VISIBLE_ITEMS = 5;
    private static final long TICK_MS = 10;

    /**
     * Runs on the main looper, so ticks, redraws and listener calls all happen on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);

    /**
     * Pixels the wheel is scrolled past the centred selected item; positive shows later items.
     */
    int totalScrollY;

    private final List<String> mItems = new ArrayList<>();
    private int mSelectedIndex;
    private OnItemSelectedListener mListener;
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mItemHeight;
    private Drawable mSelectedItemDrawable;
    private final GestureDetector mGestureDetector;
    /**
     * The ticker that is repeating now; setting it to null stops its next repost.
     */
    private Runnable mTicker;
    /**
     * Set by onFling while the up event is handled, so that onTouchEvent does not start a snap on
     * top of the fling.
     */
    private boolean mFlinging;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintSelected.setColor(0xFF333333);
        mPaintSelected.setTextAlign(Paint.Align.CENTER);
        mPaintOuter.setColor(0xFFAFAFAF);
        mPaintOuter.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or snap in progress, so the finger takes over at the
                // current offset.
                cancelFuture();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which brings later items to the
                // centre.
                totalScrollY += (int) distanceY;
                clampScroll();
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mFlinging = true;
                // Negated so that an upward swipe, which has a negative velocityY, scrolls toward
                // later items, the same way a drag does.
                fling(-velocityY);
                return true;
            }
        });
    }

    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INVALIDATE:
                invalidate();
                return true;
            case MSG_SNAP:
                snap();
                return true;
            case MSG_SELECTED:
                // Example: index 2, mItemHeight 50 and totalScrollY 100 give index 4. The offset
                // is then reset to 0, so the same row stays centred.
                mSelectedIndex = clampIndex(mSelectedIndex + Math.round((float) totalScrollY / mItemHeight));
                totalScrollY = 0;
                invalidate();
                if (mListener != null) {
                    mListener.onItemSelected(mSelectedIndex);
                }
                return true;
        }
        return false;
    }

    /**
     * The list is copied; the selected index is kept if it still fits, else moved to the last
     * item.
     */
    public void setItems(List<String> items) {
        cancelFuture();
        mItems.clear();
        mItems.addAll(items);
        totalScrollY = 0;
        // Example: index 7 with a new list of 5 items becomes 4; an empty list gives 0.
        mSelectedIndex = clampIndex(mSelectedIndex);
        // The width depends on the longest text, so the view has to be measured again.
        requestLayout();
        invalidate();
    }

    /**
     * Selects without calling the listener.
     */
    public void setCurrentPosition(int position) {
        cancelFuture();
        totalScrollY = 0;
        mSelectedIndex = clampIndex(position);
        invalidate();
    }

    public int getSelectedItem() {
        return mSelectedIndex;
    }

    /**
     * null stops the reports.
     */
    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * size in sp.
     */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        mPaintSelected.setTextSize(px);
        mPaintOuter.setTextSize(px);
        // Each row is 2.2 times the text size and at least 1 pixel, since several methods divide
        // by mItemHeight. Example: 32 px text gives rows of 70 px.
        mItemHeight = Math.max(1, Math.round(px * 2.2f));
        requestLayout();
        invalidate();
    }

    /**
     * Drawn behind the middle row.
     */
    public void setSelectedItemDrawable(Drawable drawable) {
        mSelectedItemDrawable = drawable;
        invalidate();
    }

    /**
     * Stops the running scroll and drops its pending snap or report.
     */
    void cancelFuture() {
        handler.removeMessages(MSG_SNAP);
        handler.removeMessages(MSG_SELECTED);
        if (mTicker != null) {
            handler.removeCallbacks(mTicker);
            mTicker = null;
        }
    }

    /**
     * Runs task every TICK_MS on the main thread until cancelFuture().
     */
    private void schedule(Runnable task) {
        // Cancelling first keeps only one ticker running and drops any queued snap or report.
        cancelFuture();
        mTicker = new Runnable() {
            @Override
            public void run() {
                task.run();
                // A task that calls cancelFuture during its own run sets mTicker to null, so this
                // check stops the repost; fling relies on this.
                if (mTicker == this) {
                    handler.postDelayed(this, TICK_MS);
                }
            }
        };
        handler.post(mTicker);
    }

    private void fling(float velocity) {
        schedule(new Runnable() {
            float v = velocity;

            @Override
            public void run() {
                // v is in pixels per second, so each 10 ms tick moves v/100 pixels. Example: at
                // 2000 px/s the wheel moves 20 px, then v becomes 1840.
                totalScrollY += (int) (v * TICK_MS / 1000f);
                v *= 0.92f;
                boolean atEnd = clampScroll();
                handler.sendEmptyMessage(MSG_INVALIDATE);
                // Stops below 100 px/s or at either end, then hands over to snap through a
                // MSG_SNAP message.
                if (atEnd || Math.abs(v) < 100f) {
                    cancelFuture();
                    handler.sendEmptyMessage(MSG_SNAP);
                }
            }
        });
    }

    /**
     * Moves to the nearest item; SmoothScrollTimerTask sends MSG_SELECTED when there.
     */
    private void snap() {
        // Rounds to the nearest whole row. Example: with mItemHeight 50, totalScrollY 70 gives a
        // target of 50, so SmoothScrollTimerTask gets a distance of -20.
        int target = Math.round((float) totalScrollY / mItemHeight) * mItemHeight;
        target = Math.max(minScroll(), Math.min(maxScroll(), target));
        schedule(new SmoothScrollTimerTask(this, target - totalScrollY));
    }

    private int minScroll() {
        // Together with maxScroll, keeps the centre between the first and the last item. Example:
        // 10 items, index 3 and rows of 50 px give a range of -150 to 300.
        return -mSelectedIndex * mItemHeight;
    }

    private int maxScroll() {
        // max(0, ...) keeps the upper bound at 0 for an empty list.
        return Math.max(0, mItems.size() - 1 - mSelectedIndex) * mItemHeight;
    }

    /**
     * Returns true when the scroll had to be stopped at either end.
     */
    private boolean clampScroll() {
        int clamped = Math.max(minScroll(), Math.min(maxScroll(), totalScrollY));
        boolean changed = clamped != totalScrollY;
        totalScrollY = clamped;
        return changed;
    }

    private int clampIndex(int index) {
        return Math.max(0, Math.min(mItems.size() - 1, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mFlinging = false;
            if (getParent() != null) {
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // The detector must see the event before the check below, because a fling is only
        // recognised while the detector handles ACTION_UP.
        mGestureDetector.onTouchEvent(event);
        // An up or cancel without a fling snaps to the nearest row; an empty list has nothing to
        // snap to.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !mFlinging && !mItems.isEmpty()) {
            snap();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : mItems) {
            textWidth = Math.max(textWidth, mPaintSelected.measureText(item));
        }
        // The width is the longest text plus one row height of margin on each side, plus padding.
        // The height is VISIBLE_ITEMS rows plus padding.
        int width = (int) textWidth + mItemHeight * 2 + getPaddingLeft() + getPaddingRight();
        int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        if (mSelectedItemDrawable != null) {
            mSelectedItemDrawable.setBounds(0, Math.round(centerY - mItemHeight / 2f), getWidth(), Math.round(centerY + mItemHeight / 2f));
            mSelectedItemDrawable.draw(canvas);
        }
        if (mItems.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = mPaintSelected.getFontMetrics();
        // Moves the baseline so the text is centred vertically on its row's y.
        float textOffset = -(fm.ascent + fm.descent) / 2f;
        float centerX = getWidth() / 2f;
        // Index of the row nearest the centre; only this row is drawn with the selected paint.
        int middle = mSelectedIndex + Math.round((float) totalScrollY / mItemHeight);
        // The rows needed to fill half the height, plus one so that partly visible rows at the
        // edges are drawn too. Example: centerY 175 with rows of 70 px gives 4.
        int half = (int) Math.ceil(centerY / mItemHeight) + 1;
        for (int i = Math.max(0, middle - half); i <= Math.min(mItems.size() - 1, middle + half); i++) {
            // Row i sits (i - mSelectedIndex) rows from the centre and is shifted up by the scroll
            // offset.
            float y = centerY + (i - mSelectedIndex) * mItemHeight - totalScrollY;
            canvas.drawText(mItems.get(i), centerX, y + textOffset, i == middle ? mPaintSelected : mPaintOuter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticker and the queued messages, so nothing keeps redrawing or reporting after
        // the view leaves the window.
        cancelFuture();
        super.onDetachedFromWindow();
    }
}
