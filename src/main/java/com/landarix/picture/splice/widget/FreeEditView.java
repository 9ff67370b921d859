/*
 * Holds one FreeItemView per FreeItem and lets the user select, drag, pinch-rotate and pinch-scale
 * them, placing each view by its centre coordinates in CentrePointLayout.LayoutParams.
 * applyItemList creates the views and wires their click and rotate listeners, then waits in a
 * posted task for the container's size before placing and sizing them. Touch input first reaches
 * onInterceptTouchEvent, which hit-tests the topmost item on down and takes the gesture once it
 * moves past touch slop or a second finger lands. onTouchEvent then drags with one pointer or
 * pinches with two, working from snapshots taken by refreshDragData and refreshPinchData. Results
 * go out through OnItemEventListener, and a positive mRatio fixes the height while only-move mode
 * keeps items inside the bounds and turns off pinch rotate and scale.
 */
package com.landarix.picture.splice.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SizeF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.picture.model.entity.FreeItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自由编辑的编辑框
 */
public class FreeEditView extends CentrePointLayout {

    /**
     * Reused by getContentHeight so no Rect is allocated for each child.
     */
    private final Rect mTempRect = new Rect();
    /**
     * Pointer-0 coordinates at ACTION_DOWN; each drag offset is measured from here as a total, not
     * per move.
     */
    private final PointF mDownPoint = new PointF(); // 单指data
    /**
     * Target centre when the drag began; handleDrag adds the total finger offset to it, so
     * rounding does not build up across move events.
     */
    private final PointF mDownCentrePoint = new PointF(); // 单指data
    private final PointF mPinchPoint1 = new PointF(); // 双指
    private final PointF mPinchPoint2 = new PointF(); // 双指
    /**
     * Target centre when the pinch began or when its finger pair last changed; the midpoint shift
     * of the fingers is added to it.
     */
    private final PointF mOriCenterPoint = new PointF(); // 双指data
    private final PointF mOriPinchPoint1 = new PointF(); // 双指data
    private final PointF mOriPinchPoint2 = new PointF(); // 双指data
    /**
     * Pinch fingers are tracked by pointer id because indexes shift as other fingers go up or
     * down; handlePinch looks up the index again on every move.
     */
    private int mPinchPointerId1;

    /**
     * Derived in applyItemList as 80/341 of the container width.
     */
    private int mDefaultImgWidth;
    private int mPinchPointerId2;
    /**
     * Finger distance, rotation and image width at pinch start; the new width is mOriPinchWidth
     * times the current distance divided by this distance.
     */
    private float mOriPinchDistance;
    private float mOriDegree;
    private int mOriPinchWidth;

    /**
     * Set by applySingleItem: taps never deselect, the pressed item is selected on down, items are
     * kept fully inside the padding box, and pinch only moves.
     */
    private boolean isOnlyMove;
    /**
     * A view's position in this list equals its integer tag, which the index-based methods below
     * compare against.
     */
    private List<FreeItemView> mFreeItemViewList;
    /**
     * Currently selected item or null; click listeners, touch handling, the posted tasks and
     * cancelSelect all read and write it.
     */
    private FreeItemView mSelectedItemView;

    /**
     * Height as a fraction of width; zero or less means no fixed ratio and the height follows the
     * content.
     */
    private float mRatio;

    public FreeEditView(Context context) {
        super(context);
        init();
    }

    public FreeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FreeEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Smallest move in pixels that counts as a drag rather than a tap.
     */
    private int mTouchSlop;

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sketch of the resulting height: width 1080 with ratio 0.75 gives 810; with no ratio the
        // height grows only when the content is taller, still limited by the parent's spec through
        // resolveSize.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        if (mRatio > 0) {
            setMeasuredDimension(width, Math.round(width * mRatio));
        } else {
            int contentHeight = getContentHeight();
            if (contentHeight > getMeasuredHeight()) {
                setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
            }
        }
    }

    /**
     * 当只显示一张图片时
     */
    public void applySingleItem(FreeItem freeItem) {
        // 初始化一张只能移动的图片
        this.isOnlyMove = true;
        // 先clearView
        removeAllViews();
        // 然后再添加数据
        freeItem.isOnlyMove = true;
        // The flag is set on the item before this call so the FreeItemView constructor gets it;
        // index 0 is made the initial selection.
        applyItemList(Collections.singletonList(freeItem), 0);
        // 最后按图片原始尺寸设置选中项的大小
        post(() -> {
            Bitmap bitmap = freeItem.picture.bitmap;
            if (bitmap != null && mSelectedItemView != null) {
                mSelectedItemView.setImageSize(bitmap.getWidth(),
                        bitmap.getHeight());
            }
        });
    }

    public List<FreeItemView> getFreeItemViewList() {
        return mFreeItemViewList;
    }

    /**
     * Builds a new view list and adds the views as children but does not remove earlier children;
     * applySingleItem clears them first.
     */
    public void applyItemList(List<FreeItem> freeItems, int initSelected) {
        final int size = freeItems.size();
        mFreeItemViewList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            final FreeItem freeItem = freeItems.get(i);
            FreeItemView itemView = new FreeItemView(getContext(), freeItem.isOnlyMove);
            // The tag holds the item's index, and the listeners and index lookups read it back.
            itemView.setTag(i);
            itemView.setRotation(freeItem.degree);
            addView(itemView);
            mFreeItemViewList.add(itemView);
            // 选中某一个
            final FreeItemView currentItemView = itemView;
            // A tap on the selected view deselects it and reports -1; a tap on another view moves
            // the selection and reports its index, size and ratios (size minus ICON_SIZE, both
            // divided by container width; 270 of 1080 gives 0.25).
            itemView.setOnClickListener(v -> {
                WidgetUtil.antiFastClick(v);
                // 如果点击了当前已经选中的，那么就解除选中的状态
                if (currentItemView == mSelectedItemView) {
                    // In only-move mode a second tap leaves the selection in place.
                    if (isOnlyMove) {
                        return;
                    }
                    currentItemView.setSelected(false);
                    mSelectedItemView = null;
                    if (mOnItemEventListener != null) {
                        mOnItemEventListener.onItemSelected(-1);
                    }
                } else {
                    if (mSelectedItemView != null) {
                        mSelectedItemView.setSelected(false);
                    }
                    currentItemView.setSelected(true);
                    mSelectedItemView = currentItemView;
                    if (mOnItemEventListener != null) {
                        mOnItemEventListener.onItemSelected((int) currentItemView.getTag());
                        mOnItemEventListener.onSelectedItemViewSizeChange(
                                mSelectedItemView.getWidth(), mSelectedItemView.getHeight());
                        mOnItemEventListener.onItemViewRatioChange(mSelectedItemView,
                                ((float) mSelectedItemView.getWidth() - FreeItemView.ICON_SIZE) / getWidth(),
                                ((float) mSelectedItemView.getHeight() - FreeItemView.ICON_SIZE) / getWidth(),
                                true);
                    }
                }
            });
            // Passes the item's own rotation to the listener with this item's index, but the size
            // and ratios come from the selected view.
            itemView.setOnRotateListener(degree -> {
                if (mOnItemEventListener != null && mSelectedItemView != null) {
                    mOnItemEventListener.onItemRotate((int) currentItemView.getTag(), degree);
                    mOnItemEventListener.onSelectedItemViewSizeChange(mSelectedItemView.getWidth(), mSelectedItemView.getHeight());
                    mOnItemEventListener.onItemViewRatioChange(mSelectedItemView,
                            ((float) mSelectedItemView.getWidth() - FreeItemView.ICON_SIZE) / getWidth(),
                            ((float) mSelectedItemView.getHeight() - FreeItemView.ICON_SIZE) / getWidth(),
                            false);
                }
            });
        }

        // 加载图片, 并调整位置
        post(() -> {
            try {
                final int width = getWidth();
                final int height = getHeight();
                // 应用数据
                mDefaultImgWidth = Math.round(width * 80f / 341f);
                float minImgWidth = Math.round(mDefaultImgWidth / 4f);
                float maxImgWidth = Math.round(width * 2);
                for (int i = 0; i < freeItems.size(); i++) {
                    FreeItem freeItem = freeItems.get(i);
                    FreeItemView freeItemView = mFreeItemViewList.get(i);
                    LayoutParams layoutParams = (LayoutParams) freeItemView.getLayoutParams();
                    // FreeItem centres are fractions of the container, so 0.5 of a 1080-wide view
                    // gives centreX 540.
                    layoutParams.centreX = (int) (freeItem.centreX * (float) width);
                    layoutParams.centreY = (int) (freeItem.centreY * (float) height);
                    freeItemView.setLayoutParams(layoutParams);
                    freeItemView.setImage(freeItem.picture.bitmap);
                    freeItemView.setImageWidth(mDefaultImgWidth);
                    freeItemView.setImageWidthLimit((int) minImgWidth, (int) maxImgWidth);
                    if (initSelected == i) {
                        freeItemView.setSelected(true);
                        mSelectedItemView = freeItemView;
                        // Posted on the item view so the listener sees its size after it has been
                        // laid out with the new image width.
                        freeItemView.post(() -> {
                            if (mOnItemEventListener != null) {
                                mOnItemEventListener.onItemSelected((int) freeItemView.getTag());
                                mOnItemEventListener.onSelectedItemViewSizeChange(
                                        mSelectedItemView.getWidth(), mSelectedItemView.getHeight());
                                mOnItemEventListener.onItemViewRatioChange(mSelectedItemView,
                                        ((float) mSelectedItemView.getWidth() - FreeItemView.ICON_SIZE) / getWidth(),
                                        ((float) mSelectedItemView.getHeight() - FreeItemView.ICON_SIZE) / getWidth(),
                                        false);
                            }
                        });
                    } else {
                        freeItemView.setSelected(false);
                    }
                }
                // Runs another layout pass so onMeasure can take the new centres into account
                // through getContentHeight.
                post(this::requestLayout);
            } catch (Exception exception) {
                // If an exception is thrown, the items after the failing one stay unplaced.
                exception.printStackTrace();
            }
        });
    }

    /**
     * 获取左上角的偏移
     */
    public SizeF getTargetOffsetPercent() {
        // Uses the first item when nothing is selected, so it needs at least one item.
        FreeItemView targetItemView = mSelectedItemView != null ? mSelectedItemView : mFreeItemViewList.get(0);
        LayoutParams layoutParams = (LayoutParams) targetItemView.getLayoutParams();
        final int width = getWidth();
        final int height = getHeight();
        // The left edge divided by the free space: container 1000, item 200 wide, centreX 500
        // gives (500−100)/800 = 0.5; an item exactly as wide as the container reports 1, and
        // negatives are raised to 0 below.
        float x = width == layoutParams.width ? 1 : (layoutParams.centreX - layoutParams.width / 2f) / (width - layoutParams.width);
        float y = height == layoutParams.height ? 1 : (layoutParams.centreY - layoutParams.height / 2f) / (height - layoutParams.height);
        return new SizeF(x < 0 ? 0 : x, y < 0 ? 0 : y);
    }

    /**
     * Only the first view whose tag equals the index changes; the ratio callback is posted so it
     * reads the size after relayout.
     */
    public void replaceItemBitmap(int index, Bitmap bitmap) {
        for (final FreeItemView itemView : mFreeItemViewList) {
            Object tag = itemView.getTag();
            if (!(tag instanceof Integer) || (int) tag != index) {
                continue;
            }
            itemView.setImage(bitmap);
            if (mOnItemEventListener != null) {
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        mOnItemEventListener.onItemViewRatioChange(itemView,
                                ((float) itemView.getWidth() - FreeItemView.ICON_SIZE) / getWidth(),
                                ((float) itemView.getHeight() - FreeItemView.ICON_SIZE) / getWidth(),
                                false);
                    }
                });
            }
            // Tags are unique, so the search ends at the first match.
            break;
        }
    }

    /**
     * 旋转指定的ItemView
     */
    public void itemRotate(int index, float degree) {
        // Sets only the view's rotation; the listener is not told.
        for (FreeItemView itemView : mFreeItemViewList) {
            Object tag = itemView.getTag();
            if (!(tag instanceof Integer) || (int) tag != index) {
                continue;
            }
            itemView.setRotation(degree);
            break;
        }
    }

    public void changeItemViewWRatio(int index, float widthRatio, float heightRatio) {
        for (FreeItemView itemView : mFreeItemViewList) {
            Object tag = itemView.getTag();
            if (!(tag instanceof Integer) || (int) tag != index) {
                continue;
            }
            // Scales the image area (view size minus ICON_SIZE) on each axis, so 400×300 with
            // ratios 0.5 and 2 becomes 200×600, truncated to int.
            int originalWidth = itemView.getWidth() - FreeItemView.ICON_SIZE;
            int originalHeight = itemView.getHeight() - FreeItemView.ICON_SIZE;
            itemView.setImageSize((int) (originalWidth * widthRatio),
                    (int) (originalHeight * heightRatio));
            break;
        }
    }

    /**
     * 设置ItemViewImageView的大小
     */
    public void changeItemViewSize(int index, int imgWidth, int imgHeight) {
        for (FreeItemView itemView : mFreeItemViewList) {
            Object tag = itemView.getTag();
            if (!(tag instanceof Integer) || (int) tag != index) {
                continue;
            }
            // Passes the pixel size straight to the view with no listener call.
            itemView.setImageSize(imgWidth, imgHeight);
            break;
        }
    }

    public FreeItemView getSelectedItemView() {
        return mSelectedItemView;
    }

    /**
     * Clears the selection without notifying the listener.
     */
    public void cancelSelect() {
        if (mSelectedItemView != null) {
            mSelectedItemView.setSelected(false);
            mSelectedItemView = null;
        }
    }

    /**
     * Item under the finger for the current gesture; set on ACTION_DOWN and cleared on UP or
     * CANCEL in onTouchEvent.
     */
    private FreeItemView mTargetView;

    /**
     * Turned off once a second finger lands, so the remaining finger does not drag from a stale
     * down point after a pinch.
     */
    private boolean mDragAble;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        // Index of the pointer this action concerns; it is used only for the down hit test.
        final int pointerIndex = ev.getActionIndex();
        float x = ev.getX(pointerIndex);
        float y = ev.getY(pointerIndex);
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownPoint.set(ev.getX(), ev.getY());
                // Finds the topmost hit item; null lets the gesture go to children and the parent
                // class as usual.
                mTargetView = findViewByPoint(x, y);
                if (mTargetView != null) {
                    // Brings the item to the top of the drawing order, so it is drawn above the
                    // others and found first by the next hit test.
                    mTargetView.bringToFront();
                    refreshDragData();
                    // Keeps ancestors from intercepting while an item is being manipulated.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // 如果是只能移动的情况
                    if (isOnlyMove) {
                        mTargetView.setSelected(true);
                        mSelectedItemView = mTargetView;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepts only when a target exists and pointer 0 moved beyond slop on either
                // axis; smaller moves stay with the child, so its click listener can fire.
                if (mTargetView != null &&
                        (Math.abs(ev.getX() - mDownPoint.x) > mTouchSlop || Math.abs(ev.getY() - mDownPoint.y) > mTouchSlop)) {
                    intercepted = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mTargetView != null) {
                    mDragAble = false;
                    // Only the change from one finger to two sets up the pinch baseline, using
                    // indexes 0 and 1; further fingers keep the existing pair.
                    if (ev.getPointerCount() == 2) {
                        mTargetView.stopResize();
                        refreshPinchData(ev, 0, 1);
                    }
                    intercepted = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Returns interception control to ancestors for the next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
            default:
                break;
        }

        // When this class does not take the gesture, the parent class decides.
        if (intercepted == false) {
            if (!super.onInterceptTouchEvent(ev)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Read before the switch because ACTION_UP clears mTargetView, yet that event still has to
        // be consumed.
        boolean check = mTargetView != null;
        final int action = event.getActionMasked();
        final int pointerIndex = event.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // The selected view's size goes out on every move, even when no item is being
                // dragged.
                if (mSelectedItemView != null && mOnItemEventListener != null) {
                    mOnItemEventListener.onSelectedItemViewSizeChange(mSelectedItemView.getWidth(),
                            mSelectedItemView.getHeight());
                }
                if (mTargetView != null) {
                    // One pointer drags, with isDragging true in the ratio callback; two or more
                    // pinch, with false.
                    if (event.getPointerCount() == 1) {
                        if (mDragAble) {
                            handleDrag(event);
                        }
                        if (mSelectedItemView != null && mOnItemEventListener != null) {
                            mOnItemEventListener.onItemViewRatioChange(mSelectedItemView,
                                    ((float) mSelectedItemView.getWidth() - FreeItemView.ICON_SIZE) / getWidth(),
                                    ((float) mSelectedItemView.getHeight() - FreeItemView.ICON_SIZE) / getWidth(),
                                    true);
                        }
                    } else {
                        handlePinch(event);
                        if (mSelectedItemView != null && mOnItemEventListener != null) {
                            mOnItemEventListener.onItemViewRatioChange(mSelectedItemView,
                                    ((float) mSelectedItemView.getWidth() - FreeItemView.ICON_SIZE) / getWidth(),
                                    ((float) mSelectedItemView.getHeight() - FreeItemView.ICON_SIZE) / getWidth(),
                                    false);
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resets the once-per-gesture guard so the next gesture can report onItemMoved
                // again.
                isMoved = false;
                if (mTargetView != null) {
                    // Calls resize on the item when the gesture ends, the counterpart of
                    // stopResize at pinch start.
                    mTargetView.resize();
                    mTargetView = null;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mTargetView != null) {
                    mDragAble = false;
                    if (event.getPointerCount() == 2) {
                        mTargetView.stopResize();
                        refreshPinchData(event, 0, 1);
                    }
                }
                break;
            // When one of the pinch fingers lifts and two or more others remain, the pinch
            // switches to its partner and the first other finger; at two or fewer, resize is
            // called and mDragAble stays false, so the last finger does not drag.
            case MotionEvent.ACTION_POINTER_UP: {
                if (mTargetView == null) {
                    break;
                }
                final int pointerId = event.getPointerId(pointerIndex);
                if (event.getPointerCount() > 2) {
                    if (pointerId == mPinchPointerId1 || pointerId == mPinchPointerId2) {
                        // 取剩下手指中的两个手指的位置
                        int restPointerIndex1 = pointerId == mPinchPointerId1
                                ? event.findPointerIndex(mPinchPointerId2) : event.findPointerIndex(mPinchPointerId1);
                        // With fingers at indexes 0, 1 and 2, a pair of 0 and 1, and index 1
                        // lifting, the partner is index 0 and this loop picks index 2; the lifting
                        // pointer is still in the event, so it is skipped.
                        int restPointerIndex2 = 0;
                        for (int i = 0; i < event.getPointerCount(); i++) {
                            if (i != restPointerIndex1 && i != pointerIndex) {
                                restPointerIndex2 = i;
                                break;
                            }
                        }
                        refreshPinchData(event, restPointerIndex1, restPointerIndex2);
                    }
                } else {
                    mTargetView.resize();
                }
            }
            break;
        }

        // Gestures that had a target are always consumed; the rest go to the parent class.
        if (check == false) {
            if (!super.onTouchEvent(event)) {
                return false;
            }
        }
        return true;
    }

    private void handleUp(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        float offsetX = x - mDownPoint.x;
        float offsetY = y - mDownPoint.y;

        Math.round(mDownCentrePoint.x + offsetX);
        Math.round(mDownCentrePoint.y + offsetY);
    }

    /**
     * Checks children from the topmost one down and skips GONE views and views that are not
     * FreeItemView, so the first hit is the one drawn on top.
     */
    private FreeItemView findViewByPoint(float x, float y) {
        Matrix matrix = new Matrix();
        float[] pos = new float[2];
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View childAt = getChildAt(i);
            if (!(childAt instanceof FreeItemView)) {
                continue;
            }
            FreeItemView child = (FreeItemView) childAt;
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // Undoes the child's rotation and scale: the point is moved into the child's frame by
            // left, top and scroll, then mapped by the inverse matrix, so rotated items are
            // hit-tested against their unrotated image rect.
            child.getMatrix().invert(matrix);
            pos[0] = x + getScrollX() - child.getLeft();
            pos[1] = y + getScrollY() - child.getTop();
            matrix.mapPoints(pos);
            // 如果点中了这个
            if (child.getImageRect().contains(Math.round(pos[0]), Math.round(pos[1]))) {
                return child;
            }
        }
        return null;
    }

    private void refreshDragData() {
        // Snapshots the target's centre on each down and re-enables dragging.
        mDragAble = true;
        LayoutParams layoutParams = (LayoutParams) mTargetView.getLayoutParams();
        mDownCentrePoint.set(layoutParams.centreX, layoutParams.centreY);
    }


    /**
     * New centre is the down centre plus the total finger offset, e.g. (300,400) moved by
     * (+50,−20) gives (350,380), then clamped to the padding box; the bottom is clamped only with
     * a fixed ratio, because otherwise the container grows to fit.
     */
    private void handleDrag(MotionEvent event) {
        // 选定目标视图、移动目标视图
        float x = event.getX();
        float y = event.getY();

        float offsetX = x - mDownPoint.x;
        float offsetY = y - mDownPoint.y;

        int calcCentrePointX = Math.round(mDownCentrePoint.x + offsetX);
        int calCentrePointY = Math.round(mDownCentrePoint.y + offsetY);

        int newCentrePointX = Math.min(Math.max(getPaddingLeft(), calcCentrePointX), getWidth() - getPaddingRight());
        int newCentrePointY = Math.max(getPaddingTop(), calCentrePointY);
        if (mRatio > 0) {
            newCentrePointY = Math.min(newCentrePointY, getHeight() - getPaddingBottom());
        }
        LayoutParams layoutParams = (LayoutParams) mTargetView.getLayoutParams();
        // Keeps the whole view inside: in a 1080-wide container with no padding, a 400-wide view
        // has centreX between 200 and 880.
        if (isOnlyMove) {
            // 最小x：
            newCentrePointX = Math.max((layoutParams.width / 2 + getPaddingLeft()), newCentrePointX);
            // 最大x：
            newCentrePointX = Math.min(getWidth() - getPaddingRight() - layoutParams.width / 2, newCentrePointX);

            // 最小y
            newCentrePointY = Math.max(layoutParams.height / 2 + getPaddingTop(), newCentrePointY);
            // 最大y：
            newCentrePointY = Math.min(getHeight() - getPaddingBottom() - layoutParams.height / 2, newCentrePointY);
        }

        // 进行位置的回调
        if (mOnItemEventListener != null && !isMoved) {
            // Reports once per gesture and only when both coordinates change; the from values are
            // the position before this move.
            if (layoutParams.centreX != newCentrePointX && layoutParams.centreY != newCentrePointY) {
                isMoved = true;
                mOnItemEventListener.onItemMoved(layoutParams.centreX,
                        layoutParams.centreY, newCentrePointX, newCentrePointY);
            }
        }

        layoutParams.centreX = newCentrePointX;
        layoutParams.centreY = newCentrePointY;
        // setLayoutParams requests a layout so the layout places the view at the new centre.
        mTargetView.setLayoutParams(layoutParams);
    }

    private boolean isMoved;

    /**
     * Called when the second finger lands and when a pinch finger lifts while others remain, so
     * later moves are measured from the new pair.
     */
    private void refreshPinchData(MotionEvent event, int pointerIndex1, int pointerIndex2) {
        mOriPinchPoint1.set(event.getX(pointerIndex1), event.getY(pointerIndex1));
        mOriPinchPoint2.set(event.getX(pointerIndex2), event.getY(pointerIndex2));

        LayoutParams layoutParams = (LayoutParams) mTargetView.getLayoutParams();

        mOriCenterPoint.set(layoutParams.centreX, layoutParams.centreY);
        mOriDegree = mTargetView.getRotation();

        mPinchPointerId1 = event.getPointerId(pointerIndex1);
        mPinchPointerId2 = event.getPointerId(pointerIndex2);

        mOriPinchDistance = calculatePinchDistance(mOriPinchPoint1, mOriPinchPoint2);

        mOriPinchWidth = mTargetView.getImgWidth();
    }

    /**
     * The centre follows the fingers' midpoint: if both fingers move by (+40,+10), the centre
     * moves by the same amount, with the same clamps as dragging.
     */
    private void handlePinch(MotionEvent event) {
        int pointerIndex1 = event.findPointerIndex(mPinchPointerId1);
        int pointerIndex2 = event.findPointerIndex(mPinchPointerId2);
        mPinchPoint1.set(event.getX(pointerIndex1), event.getY(pointerIndex1));
        mPinchPoint2.set(event.getX(pointerIndex2), event.getY(pointerIndex2));

        float offsetX = (mPinchPoint1.x + mPinchPoint2.x) / 2 - (mOriPinchPoint1.x + mOriPinchPoint2.x) / 2;
        float offsetY = (mPinchPoint1.y + mPinchPoint2.y) / 2 - (mOriPinchPoint1.y + mOriPinchPoint2.y) / 2;

        int calcCentrePointX = Math.round(mOriCenterPoint.x + offsetX);
        int calCentrePointY = Math.round(mOriCenterPoint.y + offsetY);

        int newCentrePointX = Math.min(Math.max(getPaddingLeft(), calcCentrePointX), getWidth() - getPaddingRight());
        int newCentrePointY = Math.max(getPaddingTop(), calCentrePointY);
        if (mRatio > 0) {
            newCentrePointY = Math.min(newCentrePointY, getHeight() - getPaddingBottom());
        }

        LayoutParams layoutParams = (LayoutParams) mTargetView.getLayoutParams();

        if (isOnlyMove) {
            // 最小x：
            newCentrePointX = Math.max((layoutParams.width / 2 + getPaddingLeft()), newCentrePointX);
            // 最大x：
            newCentrePointX = Math.min(getWidth() - getPaddingRight() - layoutParams.width / 2, newCentrePointX);

            // 最小y
            newCentrePointY = Math.max(layoutParams.height / 2 + getPaddingTop(), newCentrePointY);
            // 最大y：
            newCentrePointY = Math.min(getHeight() - getPaddingBottom() - layoutParams.height / 2, newCentrePointY);
        }

        // 进行位置的回调
        if (mOnItemEventListener != null && !isMoved) {
            if (layoutParams.centreX != newCentrePointX && layoutParams.centreY != newCentrePointY) {
                isMoved = true;
                mOnItemEventListener.onItemMoved(layoutParams.centreX,
                        layoutParams.centreY, newCentrePointX, newCentrePointY);
            }
        }

        layoutParams.centreX = newCentrePointX;
        layoutParams.centreY = newCentrePointY;

        // 如果只能移动，那么就不能调整缩放
        if (isOnlyMove) {
            // In only-move mode a pinch only moves the item; rotation and width stay as they are.
            return;
        }

        double x = mOriPinchPoint2.x - mOriPinchPoint1.x;
        double y = mOriPinchPoint2.y - mOriPinchPoint1.y;
        double oldLineLen = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

        double x1 = mPinchPoint2.x - mPinchPoint1.x;
        double y1 = mPinchPoint2.y - mPinchPoint1.y;
        double newLineLen = Math.sqrt(Math.pow(x1, 2) + Math.pow(y1, 2));

        // 向量C=(x,y), 向量D=(x1,y1)， 求出角度Arccos((C·D)/(|C|·|D|))
        double angle = Math.toDegrees(Math.acos(Math.min(1, (x * x1 + y * y1) / (oldLineLen * newLineLen))));

        // The sign comes from the z part of the cross product: old (100,0) to new (0,100) gives
        // 90° and a cross of 10000 > 0, so +90, which is clockwise on screen because y points
        // down.
        boolean hasDirection = (x * y1 - y * x1) > 0;
        angle = angle * (hasDirection ? 1 : -1);

        // The angle is added to the rotation at pinch start, not to the current rotation, so it
        // does not build up over move events.
        angle = mOriDegree + angle;
        mTargetView.setRotation((float) angle);

        if (mOnItemEventListener != null) {
            mOnItemEventListener.onItemRotate((int) mTargetView.getTag(), (float) angle);
        }

        // 双指当前的距离
        float newPinchDistance = calculatePinchDistance(mPinchPoint1, mPinchPoint2);

        // Scale is the current distance over the starting distance: 300/200 on a 250-pixel start
        // width gives 375, then clamped to the view's min and max width.
        float proportion = newPinchDistance / mOriPinchDistance;

        float newImgWith = mOriPinchWidth * proportion;
        newImgWith = Math.max(mTargetView.getMinImgWidth(), newImgWith);
        newImgWith = Math.min(mTargetView.getMaxImgWidth(), newImgWith);

        // 设置图片的宽度
        mTargetView.setImageWidth(Math.round(newImgWith));
    }

    /**
     * Straight-line distance between the two points, e.g. (0,0) and (30,40) gives 50.
     */
    private float calculatePinchDistance(PointF mPinchPoint1, PointF mPinchPoint2) {
        float xLen = Math.abs(mPinchPoint1.x - mPinchPoint2.x);
        float yLen = Math.abs(mPinchPoint1.y - mPinchPoint2.y);
        return (float) Math.sqrt(Math.pow(xLen, 2) + Math.pow(yLen, 2));
    }


    /**
     * 拿到内容高度
     */
    public int getContentHeight() {
        // Takes the largest bottom extent of all children, centreY plus half the height of the
        // bounding box from getHitRect, which includes rotation; centreY 900 with box height 300
        // and 20 padding on each side gives 1090.
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            child.getHitRect(mTempRect);
            contentHeight = Math.max(contentHeight, layoutParams.centreY + mTempRect.height() / 2);
        }
        return contentHeight + getPaddingTop() + getPaddingBottom();
    }

    /**
     * 调整宽高比
     */
    public void setRatio(float ratio) {
        // A value of zero or less turns off the fixed ratio, and requestLayout re-runs onMeasure
        // either way.
        this.mRatio = ratio;
        requestLayout();
    }

    // 暴露事件回调
    private OnItemEventListener mOnItemEventListener;

    /**
     * Only one listener is kept; a new one replaces the old, and null stops all callbacks.
     */
    public void setOnItemEventListener(OnItemEventListener onItemEventListener) {
        mOnItemEventListener = onItemEventListener;
    }

    public interface OnItemEventListener {
        /**
         * Both ratios divide by the container width; isDragging is true only for tap selection and
         * one-finger moves.
         */
        void onItemViewRatioChange(FreeItemView itemView, float widthRatio, float heightRatio, boolean isDragging);

        void onSelectedItemViewSizeChange(int width, int height);

        void onItemRotate(int index, float degree);

        /**
         * Centre coordinates in pixels, sent at most once per gesture.
         */
        void onItemMoved(int fromX, int fromY, int toX, int toY);

        /**
         * The item's index, or -1 when the selected item is tapped again and deselected.
         */
        void onItemSelected(int index);
    }
}
