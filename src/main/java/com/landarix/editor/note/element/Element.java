/*
 * Base FrameLayout for movable note elements. When selected, it draws a border and corner handles,
 * and it turns touches into move, resize, pinch, rotate, remove, select and double-click actions,
 * reporting each finished gesture to an EditListener. The handle bitmaps are static and shared by
 * all instances: load decodes them on an IO thread, unLoad recycles them, and until they exist
 * only the border is drawn. onSizeChanged builds the hit rectangles that touch handling reads.
 * Moves and resizes are applied by rewriting FrameLayout.LayoutParams margins and size, and the
 * grandparent is asked not to intercept while a gesture runs.
 */
package com.landarix.editor.note.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.editor.R;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public abstract class Element extends FrameLayout {
    /**
     * Gesture kinds kept in mEventType for the current touch sequence; ACTION_UP resets it to -1.
     */
    protected static final int EVENT_TYPE_MOVE = 1;
    protected static final int EVENT_TYPE_REMOVE = 2;
    protected static final int EVENT_TYPE_ROTATE = 3;
    protected static final int EVENT_TYPE_ZOOM = 4;
    protected static final int EVENT_TYPE_SCALE = 5;

    /**
     * A drag becomes a move only after passing this many pixels on either axis. Two ups closer
     * together than DOUBLE_CLICK_INTERVAL milliseconds count as a double-click.
     */
    private static final int MIN_MOVE_OFFSET = 5;
    private static final int DOUBLE_CLICK_INTERVAL = 350;

    /**
     * SCALE keeps the width/height ratio mRatio, UNLIMITED resizes each axis freely, and ADAPTER
     * changes only the width.
     */
    protected static final int ZOOM_TYPE_SCALE = 0;
    protected static final int ZOOM_TYPE_UNLIMITED = 1;
    protected static final int ZOOM_TYPE_ADAPTER = 2;
    protected static final int ICON_SIZE = ScreenUtil.dp2px(21);
    private static final int LINE_WIDTH = ScreenUtil.dp2px(1);
    /**
     * Padding of half an icon plus half the stroke centres each corner handle on a border corner
     * while keeping the whole icon inside the view's bounds.
     */
    protected static final int VIEW_PADDING = ICON_SIZE / 2 + LINE_WIDTH / 2;

    /**
     * Shared by every element. These are null until load finishes and again after unLoad.
     */
    private static Bitmap mBitmapRemove;
    private static Bitmap mBitmapRotate;
    private static Bitmap mBitmapScale;
    private static Bitmap mBitmapScaleAdapter;

    protected Rect mRectBorder;
    protected Rect mRectRemove;
    private Rect mRectRotate;
    protected Rect mRectScale;

    private Paint mPaint;

    private EditListener mListenerEdit;

    /**
     * mLastX and mLastY are view-local coordinates used for handle hits, zoom deltas and the move
     * threshold. The raw fields are screen coordinates, which don't shift as the view itself moves
     * or rotates.
     */
    protected int mEventType;
    private float mLastDistance;
    private float mLastX;
    private float mLastY;
    private float mRawX;
    private float mRawY;
    private float mCenterX;
    private float mCenterY;
    private float mRotation;
    private long mLastClickTimestamp;

    protected int mZoomType;
    /**
     * Bounds are captured at ACTION_DOWN and updated as floats during zoom, so small deltas
     * accumulate instead of being lost to rounding each event.
     */
    private float mLeft;
    private float mTop;
    private float mWidth;
    private float mHeight;
    /**
     * Content width over height, excluding padding. A value of 0 makes the first SCALE zoom
     * compute it.
     */
    protected float mRatio;
    protected int mMinWidth = ICON_SIZE * 2;
    protected int mMinHeight = ICON_SIZE * 2;

    protected boolean mIsRotatable = true;

    /**
     * Returns at once. The decoding runs on the IO scheduler, and the fields are assigned when it
     * completes, which is why dispatchDraw checks for null.
     */
    public static void load(Context context) {
        Observable.create(emitter -> {
            mBitmapRemove = BitmapFactory.decodeResource(context.getResources(), R.mipmap.note_icon_remove);
            mBitmapRotate = BitmapFactory.decodeResource(context.getResources(), R.mipmap.note_icon_rotate);
            mBitmapScale = BitmapFactory.decodeResource(context.getResources(), R.mipmap.note_icon_scale);
            mBitmapScaleAdapter = BitmapFactory.decodeResource(context.getResources(), R.mipmap.note_icon_scale_adapter);
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Recycles and clears each bitmap. Handles stay hidden until load is called again.
     */
    public static void unLoad() {
        if (mBitmapRemove != null) {
            mBitmapRemove.recycle();
            mBitmapRemove = null;
        }
        if (mBitmapRotate != null) {
            mBitmapRotate.recycle();
            mBitmapRotate = null;
        }
        if (mBitmapScale != null) {
            mBitmapScale.recycle();
            mBitmapScale = null;
        }
        if (mBitmapScaleAdapter != null) {
            mBitmapScaleAdapter.recycle();
            mBitmapScaleAdapter = null;
        }
    }

    public Element(Context context) {
        super(context);

        // Clears the skip-drawing flag that ViewGroups set by default.
        setWillNotDraw(false);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(LINE_WIDTH);
        mPaint.setColor(0xFFFF2D2D);

        // Every side reserves VIEW_PADDING, so child content sits inside the border drawn by
        // dispatchDraw.
        setPadding(VIEW_PADDING, VIEW_PADDING, VIEW_PADDING, VIEW_PADDING);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Handles are drawn after the children so they appear on top of the content.
        super.dispatchDraw(canvas);

        if (!isSelected()) return;

        canvas.drawRect(mRectBorder, mPaint);
        // While the bitmaps aren't loaded, the handles are skipped but the border still draws.
        if (mBitmapScale != null) {
            canvas.drawBitmap(mBitmapRemove, null, mRectRemove, mPaint);
            if (mIsRotatable) {
                canvas.drawBitmap(mBitmapRotate, null, mRectRotate, mPaint);
            }
            if (mZoomType == ZOOM_TYPE_ADAPTER) {
                canvas.drawBitmap(mBitmapScaleAdapter, null, mRectScale, mPaint);
            } else {
                canvas.drawBitmap(mBitmapScale, null, mRectScale, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN hit-tests in order: remove, scale, rotate, then border, and the first match
        // claims the gesture. A down in the padding that hits no handle falls through to the
        // shared handling below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                mLeft = getLeft();
                mTop = getTop();
                mWidth = getWidth();
                mHeight = getHeight();
                if (mRectRemove.contains((int) mLastX, (int) mLastY)) {
                    mEventType = EVENT_TYPE_REMOVE;
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                if (mRectScale.contains((int) mLastX, (int) mLastY)) {
                    mEventType = EVENT_TYPE_ZOOM;
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }

                if (mRectRotate != null && mRectRotate.contains((int) mLastX, (int) mLastY)) {
                    mEventType = EVENT_TYPE_ROTATE;
                    mRawX = event.getRawX();
                    mRawY = event.getRawY();
                    mRotation = getRotation();
                    Rect rect = new Rect();
                    getGlobalVisibleRect(rect);
                    // The centre is in screen coordinates, taken from the global visible rect, to
                    // match the raw coordinates that rotate compares it with.
                    mCenterX = (rect.left + rect.right) / 2;
                    mCenterY = (rect.top + rect.bottom) / 2;
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }

                if (mRectBorder.contains((int) mLastX, (int) mLastY)) {
                    mRawX = event.getRawX();
                    mRawY = event.getRawY();
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                switch (mEventType) {
                    case EVENT_TYPE_MOVE:
                        if (mListenerEdit != null) {
                            mListenerEdit.onMoveComplete();
                        }
                        break;
                    case EVENT_TYPE_ROTATE:
                        if (mListenerEdit != null) {
                            mListenerEdit.onRotateComplete();
                        }
                        break;
                    case EVENT_TYPE_SCALE:
                        mLastDistance = 0;
                        if (mListenerEdit != null) {
                            mListenerEdit.onScaleComplete();
                        }
                        break;
                    case EVENT_TYPE_REMOVE:
                        // Removal happens only if the finger lifts while still on the remove icon.
                        // The parent is read first because removeView detaches this view, and
                        // onRemove runs before the detach.
                        if (mRectRemove.contains((int) event.getX(), (int) event.getY())) {
                            ViewGroup parent = (ViewGroup) getParent();
                            onRemove();
                            parent.removeView(this);
                            if (mListenerEdit != null) {
                                mListenerEdit.onRemove();
                            }
                        }
                        break;
                    // A plain tap. Two ups at 1000 and 1200 ms differ by 200, which is under 350,
                    // so the second counts as a double-click, but only if the subclass's
                    // onDoubleClick accepts that point.
                    default:
                        if (mRectBorder.contains((int) event.getX(), (int) event.getY())) {
                            if (mListenerEdit != null) {
                                mListenerEdit.onSelected();
                            }
                        }
                        long currTimestamp = System.currentTimeMillis();
                        if (currTimestamp - mLastClickTimestamp < DOUBLE_CLICK_INTERVAL) {
                            if (onDoubleClick(event.getX(), event.getY())) {
                                if (mListenerEdit != null) {
                                    mListenerEdit.onDoubleClick();
                                    mLastClickTimestamp = 0;
                                }
                            }
                        }
                        mLastClickTimestamp = currTimestamp;
                        break;
                }
                // Resets the gesture kind so the next touch sequence starts without one.
                mEventType = -1;
                return super.onTouchEvent(event);

            // ACTION_MOVE, and any ACTION_DOWN that hit nothing, continue to the shared pointer
            // handling below.
            case MotionEvent.ACTION_MOVE:
                break;

            default:
                return super.onTouchEvent(event);
        }

        // A two-finger gesture on a selected element resizes it. The first sample only records the
        // finger distance; each later sample zooms by the change in distance, with x scaled by the
        // content aspect k. Example: for 200x100 content k is 2, so fingers spreading 10 px call
        // zoom(20, 10).
        if (event.getPointerCount() == 2 && isSelected()) {
            mEventType = EVENT_TYPE_SCALE;
            float deltaX = Math.abs(event.getX(0) - event.getX(1));
            float deltaY = Math.abs(event.getY(0) - event.getY(1));
            float distance = (float) Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
            if (mLastDistance == 0) {
                mLastDistance = distance;
            } else {
                float k = ((float) (getWidth() - VIEW_PADDING * 2)) / (float) (getHeight() - VIEW_PADDING * 2);
                float offset = distance - mLastDistance;
                mLastDistance = distance;
                zoom(offset * k, offset);
            }
        } else {
            if (isSelected()) {
                switch (mEventType) {
                    // Once a pinch has started, dropping to one finger does not turn the gesture
                    // into a move.
                    case EVENT_TYPE_SCALE:
                        break;

                    case EVENT_TYPE_ZOOM:
                        zoom(event.getX() - mLastX, event.getY() - mLastY);
                        mLastX = event.getX();
                        mLastY = event.getY();
                        break;

                    case EVENT_TYPE_ROTATE:
                        rotate(event.getRawX(), event.getRawY());
                        break;

                    default:
                        // Once the move threshold is passed, every later event moves the view.
                        // Deltas use raw screen coordinates because the view slides under the
                        // finger, which would skew local coordinates.
                        if (mEventType == EVENT_TYPE_MOVE || Math.abs(event.getX() - mLastX) > MIN_MOVE_OFFSET || Math.abs(event.getY() - mLastY) > MIN_MOVE_OFFSET) {
                            mEventType = EVENT_TYPE_MOVE;
                            move(event.getRawX() - mRawX, event.getRawY() - mRawY);
                            mRawX = event.getRawX();
                            mRawY = event.getRawY();
                        }
                        break;
                }
            } else {
                // An unselected element hands the gesture back to the grandparent and declines the
                // events.
                getParent().getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * mRawX and mRawY stay at the down point during a rotation, so each call computes the total
     * angle from the start and adds it to the rotation captured at down. A positive cross product
     * adds the angle and a negative one subtracts it. Example: with centre (0,0), start (100,0)
     * and current (0,100), a2 = b2 = 10000 and c2 = 20000, so the cosine is 0, the angle is 90°,
     * and the cross product of 10000 adds +90.
     */
    private void rotate(float newRawX, float newRawY) {
        float oldRawX = mRawX;
        float oldRawY = mRawY;
        float centerX = mCenterX;
        float centerY = mCenterY;
        float c2 = (newRawX - oldRawX) * (newRawX - oldRawX) + (newRawY - oldRawY) * (newRawY - oldRawY);
        float a2 = (float) (Math.pow(oldRawX - centerX, 2) + Math.pow(oldRawY - centerY, 2));
        float b2 = (float) (Math.pow(newRawX - centerX, 2) + Math.pow(newRawY - centerY, 2));
        boolean anticlockwise = (mRawX - mCenterX) * (newRawY - mCenterY) - (mRawY - mCenterY) * (newRawX - mCenterX) > 0;
        // Law of cosines; the cosine is clamped to [-1, 1] before acos
        double value = (a2 + b2 - c2) / (2 * Math.sqrt(a2) * Math.sqrt(b2));
        if (value > 1) {
            value = 1;
        } else if (value < -1) {
            value = -1;
        }
        double angle = Math.acos(value);

        double offset = anticlockwise ? Math.toDegrees(angle) : -Math.toDegrees(angle);
        setRotation((float) (mRotation + offset));
    }

    /**
     * Resizes symmetrically around the centre by shifting left and top by half of each delta. In
     * SCALE mode the larger delta drives and the other axis follows mRatio. Example: with mRatio
     * 2, remainX 10 and remainY 3, width grows by 10, height by 5, left moves by -5 and top by
     * -2.5. When a minimum is hit, the delta becomes the minimum minus the current layout size.
     */
    private void zoom(float remainX, float remainY) {
        FrameLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        switch (mZoomType) {
            default:
            case ZOOM_TYPE_SCALE:
                if (mRatio == 0) {
                    mRatio = (float) (getMeasuredWidth() - getPaddingLeft() * 2) / (float) (getMeasuredHeight() - getPaddingTop() * 2);
                }
                if (Math.abs(remainX) > Math.abs(remainY)) {
                    mWidth += remainX;
                    if (mWidth < mMinWidth) {
                        remainX = mMinWidth - layoutParams.width;
                        mWidth = mMinWidth;
                    }
                    remainY = remainX / mRatio;
                    mHeight += remainY;
                } else {
                    mHeight += remainY;
                    if (mHeight < mMinHeight) {
                        remainY = mMinHeight - layoutParams.height;
                        mHeight = mMinHeight;
                    }
                    remainX = mRatio * remainY;
                    mWidth += remainX;
                }
                mLeft -= remainX / 2;
                mTop -= remainY / 2;

                layoutParams.leftMargin = Math.round(mLeft);
                layoutParams.topMargin = Math.round(mTop);
                layoutParams.width = Math.round(mWidth);

                layoutParams.height = Math.round(mHeight);
                break;

            // Each axis changes on its own, and mRatio is then recorded from the new layout size.
            case ZOOM_TYPE_UNLIMITED:
                mWidth += remainX;
                mHeight += remainY;
                if (mWidth < mMinWidth) {
                    remainX = mMinWidth - layoutParams.width;
                    mWidth = mMinWidth;
                }

                if (mHeight < mMinHeight) {
                    remainY = mMinHeight - layoutParams.height;
                    mHeight = mMinHeight;
                }

                mLeft -= remainX / 2;
                mTop -= remainY / 2;

                layoutParams.leftMargin = Math.round(mLeft);
                layoutParams.topMargin = Math.round(mTop);

                layoutParams.width = Math.round(mWidth);
                layoutParams.height = Math.round(mHeight);

                mRatio = (float) (layoutParams.width) / (float) (layoutParams.height);
                break;

            // Only the width changes, centred horizontally, and it is computed from the current
            // layout width rather than the accumulated mWidth.
            case ZOOM_TYPE_ADAPTER:
                mWidth = layoutParams.width + remainX;
                if (mWidth < mMinWidth) {
                    mWidth = mMinWidth;
                    remainX = mMinWidth - layoutParams.width;
                }
                mLeft -= remainX / 2;
                layoutParams.leftMargin = Math.round(mLeft);
                layoutParams.width = Math.round(mWidth);
                break;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * Adds screen-space deltas to the margins, truncating each result to int.
     */
    private void move(float remainX, float remainY) {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.leftMargin = (int) (layoutParams.leftMargin + remainX);
        layoutParams.topMargin = (int) (layoutParams.topMargin + remainY);
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int padding = ICON_SIZE / 2;
        mRectBorder = new Rect(padding, padding, getWidth() - padding, getHeight() - padding);
        mRectRemove = new Rect(0, 0, ICON_SIZE, ICON_SIZE);
        mRectScale = new Rect(w - ICON_SIZE, h - ICON_SIZE, w, h);
        if (mIsRotatable) {
            mRectRotate = new Rect(mRectScale.left, 0, w, ICON_SIZE);
        }
    }

    /**
     * Subclass hook called just before the view is removed from its parent.
     */
    protected void onRemove() {
    }

    public void setEditListener(EditListener listener) {
        mListenerEdit = listener;
    }

    /**
     * Subclasses return true to have the double-click reported to the listener.
     */
    public boolean onDoubleClick(float x, float y) {
        return false;
    }

    public abstract void setPrintMode(boolean isPrintMode);

    public abstract int getType();

    /**
     * Callbacks run from ACTION_UP, at most one per finished gesture, on whichever listener was
     * last set.
     */
    public interface EditListener {

        void onRotateComplete();

        void onMoveComplete();

        void onScaleComplete();

        void onDoubleClick();

        void onRemove();

        void onSelected();
    }
}
