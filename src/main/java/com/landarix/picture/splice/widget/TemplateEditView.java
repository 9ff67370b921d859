/*
 * Shows a photo-collage template as a ConstraintLayout and lets the user reshape and rearrange it
 * by touch. applyTemplateLayout turns each Line of a Layout into a Guideline and each Block into a
 * GestureImageView pinned to guidelines or to the parent edges. On a touch down,
 * onInterceptTouchEvent hit-tests guidelines first and then blocks, and onTouchEvent sends the
 * rest of the gesture either to guideline dragging, which rewrites line percents, or to block
 * handling, which previews and commits image swaps and forwards the events to the touched block.
 * draw paints the selection border with its drag bars, a translucent ghost of the dragged image
 * and a border on the swap target. applyTemplateLayout must run before any touch, because
 * hit-testing reads mLayout.
 */
package com.landarix.picture.splice.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.widget.GestureImageView;
import com.landarix.picture.R;
import com.landarix.picture.model.entity.Block;
import com.landarix.picture.model.entity.Layout;
import com.landarix.picture.model.entity.Line;
import com.landarix.yxslib.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class TemplateEditView extends ConstraintLayout {

    /**
     * Widens each line's hit rectangle on every side in findGuideLineByPoint, so a touch within
     * about 15dp of a guideline grabs it.
     */
    private static final float LINE_TOUCH_MARGIN = ScreenUtil.dp2px(15.0F);
    /**
     * Drag bars drawn on the selected block are at most this long and stay at least
     * GUIDE_BAR_MIN_MARGIN away from the block's corners.
     */
    private static final float GUIDE_BAR_MAX_LENGTH = ScreenUtil.dp2px(122.0F);
    private static final float GUIDE_BAR_MIN_MARGIN = ScreenUtil.dp2px(15.0F);

    /**
     * Position i matches mLayout.lineList index i; surplus guidelines are detached from the view
     * but kept here for reuse by later layouts.
     */
    private final List<Guideline> mGuideLineList = new ArrayList<>();
    /**
     * Views are reused across layouts like the guidelines. Each view's tag holds its current block
     * index, which exchangeImg swaps, so a view's list position and its tag can differ.
     */
    private final List<GestureImageView> mBlockViewList = new ArrayList<>();
    /**
     * Lines hit at touch down; mDownPercentList holds their percent at that moment at the same
     * indexes, so every move is measured from the down state.
     */
    private final List<Line> mDownLineList = new ArrayList<>();
    private final List<Float> mDownPercentList = new ArrayList<>();

    private GestureImageView mSelectedBlockView;
    /**
     * Block hit at touch down; block events are forwarded to it until UP or CANCEL.
     */
    private GestureImageView mDownBlockView;
    /**
     * Block under the finger during a swap drag; it may be null while the finger is over a gap
     * between blocks.
     */
    private GestureImageView mHoverBlockView;

    /**
     * Scratch rectangle shared by draw and both hit tests, so none of them may rely on its
     * contents from an earlier call.
     */
    private Rect mTempRect;
    private Layout mLayout;
    private int mBlockMargin;
    private int mDownLineId = -1;
    private PointF mDownLinePoint;
    private Paint mBorderPaint;
    /**
     * Set on each block touch down and cleared once a second finger lands, so that gesture stops
     * acting as a swap.
     */
    private boolean mDraggable;
    private Matrix mDragImgMatrix;
    /**
     * Non-null only while a swap preview is showing; draw uses it to place the ghost image and to
     * hide the selection border of the block being dragged.
     */
    private PointF mDraggingPoint;
    private Paint mDragImgPaint;
    private Paint mDragSidePaint;

    public TemplateEditView(Context context) {
        super(context);
        init();
    }

    public TemplateEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TemplateEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTempRect = new Rect();

        mDragImgMatrix = new Matrix();

        mDragImgPaint = new Paint();
        // Alpha 127 of 255 makes the drag ghost about half transparent.
        mDragImgPaint.setAlpha(127);

        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(ScreenUtil.dp2px(2.0F));
        mBorderPaint.setColor(getResources().getColor(R.color.colorAccent));

        mDragSidePaint = new Paint();
        mDragSidePaint.setAntiAlias(true);
        mDragSidePaint.setStyle(Paint.Style.FILL);
        mDragSidePaint.setStrokeCap(Paint.Cap.ROUND);
        // drawLine uses this stroke width and the round cap even though the style is FILL, which
        // gives the drag bars thick rounded ends.
        mDragSidePaint.setStrokeWidth(ScreenUtil.dp2px(8.0F));
        mDragSidePaint.setColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Tags are set back to list positions, which undoes earlier swaps, and bitmap i goes to view
     * i. For example, with three views and two bitmaps, view 2 is cleared; views detached from
     * this layout are cleared too.
     */
    public void reset(List<Bitmap> bitmapList) {
        // 重置所有图块
        for (int i = 0; i < mBlockViewList.size(); ++i) {
            Bitmap bitmap = i < bitmapList.size() ? bitmapList.get(i) : null;
            GestureImageView blockView = mBlockViewList.get(i);
            blockView.setTag(i);
            if (blockView.getParent() != this || bitmap == null) {
                blockView.setImageBitmap(null);
            } else {
                blockView.setImageBitmap(bitmap);
                blockView.clearTranslation();
            }
        }
    }

    /**
     * Stores the margin for later layouts and reapplies it at once to every view, attached or not.
     */
    public void applyBlockMargin(int blockMargin) {
        this.mBlockMargin = blockMargin;
        refreshBorder();
    }

    private void refreshBorder() {
        for (GestureImageView blockView : mBlockViewList) {
            LayoutParams params = (LayoutParams) blockView.getLayoutParams();
            params.setMargins(mBlockMargin, mBlockMargin, mBlockMargin, mBlockMargin);
            blockView.setLayoutParams(params);
        }
    }

    public void applyTemplateLayout(Layout layout) {
        // Works on a copy, so line dragging changes this view's layout and not the caller's
        // object.
        mLayout = layout.copy();
        final List<Line> lineList = mLayout.lineList;
        // 更新引导线列表
        for (int i = 0; i < Math.max(lineList.size(), mGuideLineList.size()); ++i) {
            Guideline guideLine;
            if (i < mGuideLineList.size()) {
                guideLine = mGuideLineList.get(i);
            } else {
                guideLine = new Guideline(getContext());
                // Blocks are constrained to a guideline by its id, so each new guideline needs a
                // unique one.
                guideLine.setId(View.generateViewId());
                guideLine.setLayoutParams(new LayoutParams(0, 0));
                mGuideLineList.add(guideLine);
            }

            if (i < lineList.size()) {
                Line line = lineList.get(i);
                LayoutParams params = (LayoutParams) guideLine.getLayoutParams();
                // Orientation 0 makes a horizontal guideline, whose percent is a fraction of the
                // height; any other value makes a vertical one measured across the width.
                if (line.orientation == 0) {
                    params.orientation = LayoutParams.HORIZONTAL;
                } else {
                    params.orientation = LayoutParams.VERTICAL;
                }
                params.guidePercent = line.percent;
                guideLine.setLayoutParams(params);
                if (guideLine.getParent() == null) {
                    // Guidelines are inserted at an index taken from the list size, while block
                    // views below are appended at the end of the children.
                    addView(guideLine, mGuideLineList.size() - 1);
                }
            } else {
                if (guideLine.getParent() == this) {
                    removeView(guideLine);
                }
            }
        }

        // 更新图块控件列表
        final List<Block> blockList = mLayout.blockList;
        for (int i = 0; i < Math.max(blockList.size(), mBlockViewList.size()); ++i) {
            GestureImageView blockView;
            if (i < mBlockViewList.size()) {
                blockView = mBlockViewList.get(i);
            } else {
                blockView = new GestureImageView(getContext());
                blockView.setTag(i);
                blockView.setScaleType(3);
                blockView.setLayoutParams(new LayoutParams(0, 0));
                GestureImageView finalBlockView = blockView;
                // A click on an unselected block selects it and reports its tag; a second click on
                // the same block deselects it and reports -1. Because it reports the tag, the
                // index follows any swaps.
                blockView.setOnClickListener((v) -> {
                    WidgetUtil.antiFastClick(v);
                    if (mSelectedBlockView != finalBlockView) {
                        mSelectedBlockView = finalBlockView;
                        if (mOnBlockEventListener != null) {
                            mOnBlockEventListener.onSelected((Integer) finalBlockView.getTag());
                        }
                    } else {
                        mSelectedBlockView = null;
                        if (mOnBlockEventListener != null) {
                            mOnBlockEventListener.onSelected(-1);
                        }
                    }
                    invalidate();
                });
                mBlockViewList.add(blockView);
            }

            if (i < blockList.size()) {
                Block block = blockList.get(i);
                LayoutParams params = (LayoutParams) blockView.getLayoutParams();
                // An index of -1 binds the edge to the parent. For example, leftIndex -1 with
                // rightIndex 0 spans from the parent's left edge to guideline 0.
                params.leftToLeft = getLineIdByIndex(block.leftIndex);
                params.topToTop = getLineIdByIndex(block.topIndex);
                params.rightToRight = getLineIdByIndex(block.rightIndex);
                params.bottomToBottom = getLineIdByIndex(block.bottomIndex);
                params.setMargins(mBlockMargin, mBlockMargin, mBlockMargin, mBlockMargin);
                blockView.setLayoutParams(params);
                if (blockView.getParent() == null) {
                    addView(blockView);
                }
            } else {
                if (blockView.getParent() == this) {
                    removeView(blockView);
                }
            }
        }
    }

    /**
     * Matches by tag, not list position, because exchangeImg swaps tags; only the first view with
     * that tag is changed.
     */
    public void replaceBlockBitmap(int index, Bitmap bitmap, boolean clearTranslation) {
        for (GestureImageView blockView : mBlockViewList) {
            Object tag = blockView.getTag();
            if (!(tag instanceof Integer && ((Integer) tag) == index)) {
                continue;
            }
            blockView.setImageBitmap(bitmap);
            if (clearTranslation) {
                blockView.clearTranslation();
            }
            break;
        }
    }

    public void cancelSelectBlock() {
        mSelectedBlockView = null;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Overlays are painted after the children so they appear on top of the images.
        super.draw(canvas);

        // 绘制已选图块的边框，以及边框拖动条
        if (mSelectedBlockView != null && (mDraggingPoint == null || mSelectedBlockView != mDownBlockView)) {
            mSelectedBlockView.getHitRect(mTempRect);

            float borderWidth = mBorderPaint.getStrokeWidth();
            // Insets by half the stroke width so the whole stroke falls inside the block's hit
            // rectangle.
            mTempRect.left += borderWidth / 2;
            mTempRect.top += borderWidth / 2;
            mTempRect.right -= borderWidth / 2;
            mTempRect.bottom -= borderWidth / 2;
            canvas.drawRect(mTempRect, mBorderPaint);

            // 仅在边与引导线对齐（而非父布局边界）时绘制该边的拖动条
            LayoutParams layoutParams = (LayoutParams) mSelectedBlockView.getLayoutParams();

            // Bars are centered on the edge and clamped to a 15dp inset from each corner. On a
            // 300dp-wide block the bar spans mid±61dp, its full 122dp. On a 100dp block it would
            // reach 11dp beyond the left edge, so it is clamped to left+15 through left+85, which
            // is 70dp.
            float startX0 = (float) mTempRect.left + GUIDE_BAR_MIN_MARGIN;
            float stopX0 = (float) mTempRect.right - GUIDE_BAR_MIN_MARGIN;
            float midX0 = (startX0 + stopX0) / 2;
            float startX1 = midX0 - GUIDE_BAR_MAX_LENGTH / 2;
            float stopX1 = midX0 + GUIDE_BAR_MAX_LENGTH / 2;
            if (startX1 < startX0) {
                startX1 = startX0;
            }
            if (stopX1 > stopX0) {
                stopX1 = stopX0;
            }
            // PARENT_ID is 0 in ConstraintLayout, so an edge bound to the parent has no drag bar;
            // only edges on a guideline can be dragged.
            if (layoutParams.topToTop != 0) {
                float height = (float) mTempRect.top;
                canvas.drawLine(startX1, height, stopX1, height, mDragSidePaint);
            }
            if (layoutParams.bottomToBottom != 0) {
                float height = (float) mTempRect.bottom;
                canvas.drawLine(startX1, height, stopX1, height, mDragSidePaint);
            }

            float startY0 = (float) mTempRect.top + GUIDE_BAR_MIN_MARGIN;
            float stopY0 = (float) mTempRect.bottom - GUIDE_BAR_MIN_MARGIN;
            float midY0 = (startY0 + stopY0) / 2;
            float startY1 = midY0 - GUIDE_BAR_MAX_LENGTH / 2;
            float stopY1 = midY0 + GUIDE_BAR_MAX_LENGTH / 2;
            if (startY1 < startY0) {
                startY1 = startY0;
            }
            if (stopY1 > stopY0) {
                stopY1 = stopY0;
            }
            if (layoutParams.leftToLeft != 0) {
                float width = (float) mTempRect.left;
                canvas.drawLine(width, startY1, width, stopY1, mDragSidePaint);
            }
            if (layoutParams.rightToRight != 0) {
                float width = (float) mTempRect.right;
                canvas.drawLine(width, startY1, width, stopY1, mDragSidePaint);
            }
        }

        // 图块拖动时，在坐标处附加一个虚影效果（如果有图片）
        if (mDraggingPoint != null) {
            // The ghost image fits inside the dragged block's scaled size, keeps its aspect ratio
            // and is centered on the finger. For a 400x300 block and an 800x800 bitmap, scale =
            // min(0.5, 0.375) = 0.375, so it is drawn at 300x300.
            Drawable drawable = mDownBlockView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                float maxWidth = mDownBlockView.getWidth() * mDownBlockView.getScaleX();
                float maxHeight = mDownBlockView.getHeight() * mDownBlockView.getScaleY();
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
                float tx = mDraggingPoint.x - bitmap.getWidth() * scale / 2;
                float ty = mDraggingPoint.y - bitmap.getHeight() * scale / 2;
                mDragImgMatrix.setScale(scale, scale);
                mDragImgMatrix.postTranslate(tx, ty);
                canvas.drawBitmap(bitmap, mDragImgMatrix, mDragImgPaint);
            }
        }

        // 图块拖动时，在悬停的槽位上绘制边框
        if (mHoverBlockView != null) {
            mHoverBlockView.getHitRect(mTempRect);

            float borderWidth = mBorderPaint.getStrokeWidth();
            mTempRect.left += borderWidth / 2;
            mTempRect.top += borderWidth / 2;
            mTempRect.right -= borderWidth / 2;
            mTempRect.bottom -= borderWidth / 2;
            canvas.drawRect(mTempRect, mBorderPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking over the gesture on down sends it to onTouchEvent, where blocks receive the
        // events that onBlockTouchEvent forwards to them.
        int action = ev.getActionMasked();
        boolean shouldIntercept = false;

        // 命中引导线或图块时拦截事件，由 View 自身处理
        if (action == MotionEvent.ACTION_DOWN) {
            int index = ev.getActionIndex();
            float x = ev.getX(index), y = ev.getY(index);
            findGuideLineByPoint(x, y);
            // Guidelines win over blocks: because of the short-circuit, mDownBlockView is assigned
            // only when no line was hit, and it becomes null when nothing is hit.
            shouldIntercept = !mDownLineList.isEmpty()                  // 命中引导线事件
                    || (mDownBlockView = findBlockViewByPoint(x, y)) != null;  // 命中图块事件
        }

        return shouldIntercept || super.onInterceptTouchEvent(ev);
    }

    private void findGuideLineByPoint(float x, float y) {
        // The Layout gives line extents as fractions, which are scaled to pixels here. All
        // matching lines are collected, so a touch where two lines cross drags both together.
        int width = getWidth(), height = getHeight();
        mDownLineList.clear();
        for (int i = 0; i < mLayout.lineList.size(); ++i) {
            mTempRect.left = (int) (mLayout.getLineLeft(i) * width - LINE_TOUCH_MARGIN);
            mTempRect.top = (int) (mLayout.getLineTop(i) * height - LINE_TOUCH_MARGIN);
            mTempRect.right = (int) (mLayout.getLineRight(i) * width + LINE_TOUCH_MARGIN);
            mTempRect.bottom = (int) (mLayout.getLineBottom(i) * height + LINE_TOUCH_MARGIN);
            if (mTempRect.contains(Math.round(x), Math.round(y))) {
                mDownLineList.add(mLayout.lineList.get(i));
            }
        }
    }

    /**
     * Skips detached views and returns the first match in list order; hit rectangles are in this
     * view's coordinates and include each child's translation and scale.
     */
    private GestureImageView findBlockViewByPoint(float x, float y) {
        for (GestureImageView blockView : mBlockViewList) {
            if (blockView.getParent() == null) {
                continue;
            }
            blockView.getHitRect(mTempRect);
            if (mTempRect.contains(Math.round(x), Math.round(y))) {
                return blockView;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean touched = false;

        // A line drag takes precedence; block handling runs only when no line was hit on down.
        if (!mDownLineList.isEmpty()) {         // 拖动引导线，调整模板布局
            touched = onLineTouchEvent(ev);
        } else if (mDownBlockView != null) {    // 拖动图块，可以是换位或图片平移
            touched = onBlockTouchEvent(ev);
        }

        return touched || super.onTouchEvent(ev);
    }

    /**
     * Consumes every event of a line drag, so blocks get nothing while a line moves.
     */
    private boolean onLineTouchEvent(MotionEvent ev) {
        int index = ev.getActionIndex();
        float x = ev.getX(index), y = ev.getY(index);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownLineId = ev.findPointerIndex(index);
                mDownLinePoint = new PointF(x, y);
                mDownPercentList.clear();
                for (Line line : mDownLineList) {
                    mDownPercentList.add(line.percent);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the down point, not the last move, so rounding does
                // not add up over many moves. With a width of 1000 and dx = 100, xDelta = 0.1
                // moves a vertical line from 0.3 to 0.4, subject to setLinePercent.
                int idx = ev.findPointerIndex(mDownLineId);
                float dx = ev.getX(idx) - mDownLinePoint.x;
                float dy = ev.getY(idx) - mDownLinePoint.y;
                float xDelta = dx / getWidth();
                float yDelta = dy / getHeight();
                for (int i = 0; i < mDownLineList.size(); ++i) {
                    Line line = mDownLineList.get(i);
                    float delta = line.orientation == 0 ? yDelta : xDelta;
                    float percent = mDownPercentList.get(i) + delta;
                    // The percent is read back from line after setLinePercent, so the guideline
                    // gets whatever value the Layout kept.
                    mLayout.setLinePercent(line, percent);
                    // Guideline positions match lineList indexes, so the index of the line in the
                    // layout locates its guideline.
                    int indexOfLine = mLayout.lineList.indexOf(line);
                    Guideline guideline = mGuideLineList.get(indexOfLine);
                    LayoutParams params = (LayoutParams) guideline.getLayoutParams();
                    params.guidePercent = line.percent;
                    guideline.setLayoutParams(params);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clearing the hit list ends line routing, so the next gesture is hit-tested
                // again.
                mDownLineList.clear();
                mDownLineId = -1;
                mDownLinePoint = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Only when the tracked pointer lifts does tracking move to the other of the first
                // two pointers, and that pointer's current position becomes the new reference
                // point.
                if (ev.findPointerIndex(mDownLineId) != index) {
                    break;
                }
                int newIdx = index == 0 ? 1 : 0;
                x = ev.getX(newIdx);
                y = ev.getY(newIdx);
                mDownLineId = ev.findPointerIndex(newIdx);
                mDownLinePoint = new PointF(x, y);
                break;
        }
        return true;
    }

    /**
     * Each event is hit-tested at its action pointer, so blockView is the block under the finger
     * that just acted.
     */
    private boolean onBlockTouchEvent(MotionEvent ev) {
        int index = ev.getActionIndex();
        float x = ev.getX(index);
        float y = ev.getY(index);
        GestureImageView blockView = findBlockViewByPoint(x, y);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDraggable = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // With one finger, leaving the down block starts the swap preview: the block is
                // hidden and the ghost and hover target are shown. Moving back onto it cancels the
                // preview.
                if (mDraggable && ev.getPointerCount() == 1) {
                    if (mDownBlockView != blockView) {      // 图块拖动中的换位预览
                        mDraggingPoint = new PointF(x, y);
                        mDownBlockView.setVisibility(INVISIBLE);
                        mHoverBlockView = blockView;
                    } else {                                // 取消了换位拖动
                        mDraggingPoint = null;
                        mDownBlockView.setVisibility(VISIBLE);
                        mHoverBlockView = null;
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                quitDragging();
                break;
            case MotionEvent.ACTION_UP:
                // The swap runs before quitDragging because quitDragging clears mHoverBlockView,
                // which exchangeImg needs.
                exchangeImg();
                quitDragging();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends the preview and turns swapping off for the rest of the
                // gesture; the forwarded events are left to the block's own gesture handling.
                if (mDraggable && ev.getPointerCount() == 2) {
                    quitDragging();
                    mDraggable = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mDraggable && ev.getPointerCount() == 2) {
                    int anotherIndex = index == 0 ? 1 : 0;
                    x = ev.getX(anotherIndex);
                    y = ev.getY(anotherIndex);
                    blockView = findBlockViewByPoint(x, y);
                    if (blockView != mDownBlockView) {
                        mDraggingPoint = new PointF(x, y);
                        mDownBlockView.setVisibility(INVISIBLE);
                        mHoverBlockView = blockView;
                        invalidate();
                    }
                }
                break;
        }

        // 将手势转换到按下图块的坐标系后转发给该 GestureImageView 处理
        if (mDownBlockView != null) {
            // Moves the event into the down block's local coordinates: the offset removes the
            // block's position, and the inverted view matrix undoes its translation and scale.
            // Events are forwarded during a swap drag too.
            float offsetX = getScrollX() - mDownBlockView.getLeft();
            float offsetY = getScrollY() - mDownBlockView.getTop();
            MotionEvent mirroredEv = MotionEvent.obtain(ev);
            mirroredEv.offsetLocation(offsetX, offsetY);
            Matrix matrix = new Matrix();
            mDownBlockView.getMatrix().invert(matrix);
            mirroredEv.transform(matrix);
            mDownBlockView.onTouchEvent(mirroredEv);
            // The event was copied with obtain, so it is recycled here once the block has handled
            // it.
            mirroredEv.recycle();
        }
        // Cleared only after forwarding, so the block still receives its own UP or CANCEL.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mDownBlockView = null;
        }
        return true;
    }

    private void quitDragging() {
        // Returns early when no preview is active, so calling it after a plain tap does nothing.
        if (mDraggingPoint == null && mHoverBlockView == null) {
            return;
        }

        mDraggingPoint = null;  // 结束换位拖动
        mDownBlockView.setVisibility(VISIBLE);
        mHoverBlockView = null;
        invalidate();
    }

    /**
     * Swaps only the tags; both views keep their bitmaps and positions. With a down tag of 0 and a
     * hover tag of 2, the down view becomes 2 and the hover view 0, the selection follows its tag,
     * and the listener receives onExchange(0, 2).
     */
    private void exchangeImg() {
        if (mDownBlockView != null && mHoverBlockView != null) {
            int downIdx = (int) mDownBlockView.getTag();
            int hoverIdx = (int) mHoverBlockView.getTag();

            mDownBlockView.setTag(hoverIdx);
            mHoverBlockView.setTag(downIdx);

            if (mSelectedBlockView == mDownBlockView) {
                mSelectedBlockView = mHoverBlockView;
            } else if (mSelectedBlockView == mHoverBlockView) {
                mSelectedBlockView = mDownBlockView;
            }

            if (mOnBlockEventListener != null) {
                mOnBlockEventListener.onExchange(downIdx, hoverIdx);
            }
        }
    }

    private int getLineIdByIndex(int index) {
        // -1 stands for a parent edge, as block indexes use it; any other value must be a valid
        // index into mGuideLineList.
        return index == -1 ? LayoutParams.PARENT_ID : mGuideLineList.get(index).getId();
    }

    /**
     * Returns the internal copy itself, so it reflects any guideline drags made so far.
     */
    public Layout getLayout() {
        return mLayout;
    }

    /**
     * Looks up by list position, which can differ from the tag after swaps.
     */
    public View getBlockView(int index) {
        return mBlockViewList.get(index);
    }

    private OnBlockEventListener mOnBlockEventListener;

    public void setOnBlockEventListener(OnBlockEventListener onDragEventListener) {
        this.mOnBlockEventListener = onDragEventListener;
    }

    /**
     * onSelected gets -1 on deselection; onExchange gets the two tags as they were before the
     * swap.
     */
    public interface OnBlockEventListener {
        void onSelected(int index);

        void onExchange(int fromIndex, int toIndex);
    }
}
