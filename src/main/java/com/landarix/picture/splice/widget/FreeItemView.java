/*
 * Wraps one BitmapView in a frame and, while selected, draws a border around the image and a
 * handle in the top-right corner. Dragging the handle rotates the frame around its on-screen
 * centre. It also scales the image width by the change in distance from that centre, clamped to a
 * minimum and maximum. On release an animation eases the width back inside those limits. In
 * move-only mode the image has no padding, a move icon replaces the rotate icon, and rotation and
 * scaling are skipped. Sizes are applied through the frame's existing LayoutParams, so a parent
 * must have assigned them first.
 */
package com.landarix.picture.splice.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.landarix.picture.R;
import com.landarix.yxslib.util.ScreenUtil;

public class FreeItemView extends FrameLayout {

    /**
     * In normal mode half of this pads the image on every side, so the frame is one ICON_SIZE
     * larger than the image in each dimension.
     */
    public static final int ICON_SIZE = ScreenUtil.dp2px(24.0F);
    private static final int STROKE_WIDTH = ScreenUtil.dp2px(2.0F);

    private final RectF mImageRect = new RectF();
    private final RectF mRotateRect = new RectF();
    private BitmapView mIvImage;
    private Paint mPaint;
    private Bitmap mRotateBitmap;

    /**
     * Id of the pointer that began the current gesture; lifting that pointer while rotating
     * triggers resize.
     */
    private int mDownPointerId = -1;
    private final PointF mCentrePoint = new PointF();
    private final PointF mDownPoint = new PointF();
    private final PointF mTouchPoint = new PointF();
    /**
     * Rotation and touch-to-centre distance captured when the handle is pressed; each move is
     * measured against these, not against the previous move.
     */
    private float mOriDegree;
    private float mOriDistance;

    private boolean mIsRotating;

    private final Rect mTempRect = new Rect();

    //------ 拼版相关参数 ------//
    private int mMinImgWidth;
    private int mMaxImgWidth;
    private int mOriImgWidth;
    private ValueAnimator mResizeAnim;

    //------ 仅移动模式（不旋转、不缩放） ------//
    private boolean isOnlyMove;
    //------ 单个拼版实例的毫米英寸比例尺计算 ------//
    private int mmW, mmH;
    /**
     * The millimetre and inch sizes are only stored and returned; nothing in this class reads
     * them.
     */
    private float inW, inH;

    public FreeItemView(Context context) {
        super(context);
        init();
    }

    public FreeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FreeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * isOnlyMove is set before init because init picks the padding and icon from it; the other
     * constructors leave it false.
     */
    public FreeItemView(Context context, boolean isOnlyMove) {
        super(context);
        this.isOnlyMove = isOnlyMove;
        init();
    }

    private void init() {
        mIvImage = new BitmapView(getContext());
        mIvImage.setPadding(isOnlyMove ? 0 : ICON_SIZE / 2, isOnlyMove ? 0 : ICON_SIZE / 2, isOnlyMove ? 0 : ICON_SIZE / 2, isOnlyMove ? 0 : ICON_SIZE / 2);

        addView(mIvImage);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(STROKE_WIDTH);
        mPaint.setColor(getResources().getColor(R.color.colorAccent));

        mRotateBitmap = BitmapFactory.decodeResource(getResources(),
                isOnlyMove ? R.drawable.splice_icon_free_item_move : R.drawable.splice_icon_free_item_rotate);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The border follows the image area inside the image view's equal padding, and the handle
        // fills the top-right ICON_SIZE square.
        mImageRect.set(mIvImage.getPaddingLeft(), mIvImage.getPaddingRight(),
                w - mIvImage.getPaddingRight(), h - mIvImage.getPaddingBottom());
        mRotateRect.set(w - ICON_SIZE, 0, w, ICON_SIZE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Border and handle are drawn after the children, so they sit on top of the image.
        if (isSelected()) {
            canvas.drawRect(mImageRect, mPaint);
            canvas.drawBitmap(mRotateBitmap, null, mRotateRect, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int actionIndex = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsRotating) {
                    resize();
                    // Gives touch interception back to the parent, which was blocked at the press
                    // so that it could not take over the drag.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    mIsRotating = false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mDownPointerId = event.getPointerId(actionIndex);
                if (isSelected()) {
                    final float x = event.getX(actionIndex);
                    final float y = event.getY(actionIndex);
                    // Only a press inside the handle while selected starts rotating; other touches
                    // go to the default handling.
                    if (mRotateRect.contains(x, y)) {
                        refreshRotateData(event);
                        mIsRotating = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting the starting pointer eases the width back into limits but leaves
                // mIsRotating set, so later moves still rotate and scale.
                if (mIsRotating && event.getPointerId(actionIndex) == mDownPointerId) {
                    resize();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsRotating) {
                    handleRotate(event);
                    // Rotation runs before scaling on each move. Both use raw screen coordinates,
                    // so the frame's own rotation does not skew them.
                    handleScale(event);
                }
                break;
        }
        // While rotating every event is consumed here; otherwise FrameLayout's default handling
        // decides.
        return mIsRotating || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void refreshRotateData(MotionEvent event) {
        // Cancels a running ease-back so it cannot overwrite the width captured below.
        stopResize();

        mDownPoint.set(event.getRawX(), event.getRawY());

        mOriDegree = getRotation();

        // The centre comes from the on-screen visible rectangle so that it matches raw touch
        // coordinates.
        getGlobalVisibleRect(mTempRect);
        mCentrePoint.set(mTempRect.exactCenterX(), mTempRect.exactCenterY());

        mOriDistance = calculateDistance(mCentrePoint, mDownPoint);

        mOriImgWidth = getImgWidth();
    }

    private void handleRotate(MotionEvent event) {
        if (isOnlyMove) {
            return;
        }
        double bx = mDownPoint.x - mCentrePoint.x, by = mDownPoint.y - mCentrePoint.y;
        double ax = event.getRawX() - mCentrePoint.x, ay = event.getRawY() - mCentrePoint.y;
        double mul = bx * ax + by * ay;
        double modBa = Math.sqrt(Math.pow(bx, 2) + Math.pow(by, 2));
        double modAa = Math.sqrt(Math.pow(ax, 2) + Math.pow(ay, 2));
        // The angle between the press vector b and the current vector a comes from the dot
        // product, and min(1, …) keeps rounding from pushing acos out of its domain. Example:
        // b=(10,0) and a=(0,10) give dot 0, so 90 degrees.
        double rad = Math.acos(Math.min(1, mul / (modBa * modAa)));
        double deg = Math.toDegrees(rad);

        bx /= modBa;
        by /= modBa;
        ax /= modAa;
        ay /= modAa;
        // The sign of the cross product gives the direction. Screen y points down, so a positive
        // value is a clockwise turn and adds to the rotation; in the example ck is 1, so the
        // rotation becomes the original plus 90.
        double ck = bx * ay - by * ax;
        boolean k = ck > 0;
        float rotation = (float) (mOriDegree + deg * (k ? 1 : -1));
        setRotation(rotation);
        if (mOnRotateListener != null) {
            mOnRotateListener.onRotate(rotation);
        }
    }

    private void handleScale(MotionEvent event) {
        if (isOnlyMove) {
            return;
        }
        mTouchPoint.set(event.getRawX(), event.getRawY());

        final float distance = calculateDistance(mCentrePoint, mTouchPoint);
        // Width follows the distance ratio. For example, an original width of 300 with the
        // distance growing from 100 to 150 gives 450 before clamping.
        final float ratio = distance / mOriDistance;
        final float width = mOriImgWidth * ratio;

        setImageWidth(Math.round(Math.min(Math.max(mMinImgWidth, width), mMaxImgWidth)));
    }

    public void resize() {
        final int width = getImgWidth();
        // Clamps the current width into the limits; if it is already inside, the animation runs
        // from the width to itself.
        final int desiredWidth = Math.min(Math.max(mMinImgWidth, width), mMaxImgWidth);

        if (mResizeAnim == null) {
            // The animator is created once and reused; the old update listener is removed so that
            // only one listener drives setImageWidth.
            mResizeAnim = ValueAnimator.ofInt(0, 1).setDuration(300);
        } else {
            mResizeAnim.cancel();
        }

        mResizeAnim.setIntValues(width, desiredWidth);
        mResizeAnim.removeAllUpdateListeners();
        mResizeAnim.addUpdateListener(anim -> {
            int w = (Integer) anim.getAnimatedValue();
            setImageWidth(w);
        });
        mResizeAnim.start();
    }

    public void stopResize() {
        if (mResizeAnim != null) {
            mResizeAnim.cancel();
        }
    }

    private float calculateDistance(PointF p1, PointF p2) {
        final float dx = Math.abs(p1.x - p2.x);
        final float dy = Math.abs(p1.y - p2.y);

        return (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
    }

    public RectF getImageRect() {
        return mImageRect;
    }

    public int getImgWidth() {
        // Both image-size getters subtract the ICON_SIZE padding in normal mode, giving the image
        // box rather than the frame.
        return isOnlyMove ? mIvImage.getWidth() : mIvImage.getWidth() - ICON_SIZE;
    }

    public int getImgHeight() {
        return mIvImage.getHeight() - (isOnlyMove ? 0 : ICON_SIZE);
    }

    public void setImage(Bitmap bitmap) {
        mIvImage.setBitmap(bitmap);

        // 调整自身高度以适应新图片的高度
        final int width = mIvImage.getWidth() - (isOnlyMove ? 0 : ICON_SIZE);
        // Height keeps the bitmap's aspect ratio for the image view's current width, in integer
        // arithmetic; for example, a 200x100 bitmap at width 300 gives 150.
        final int height = bitmap.getHeight() * width / bitmap.getWidth();
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height + (isOnlyMove ? 0 : ICON_SIZE);
        setLayoutParams(lp);
    }

    /**
     * These limits are read by handleScale and resize and stay zero until set.
     */
    public void setImageWidthLimit(int mMinImgWidth, int mMaxImgWidth) {
        this.mMinImgWidth = mMinImgWidth;
        this.mMaxImgWidth = mMaxImgWidth;
    }

    public void setImageWidthMinLimit(int mMinImgWidth) {
        this.mMinImgWidth = mMinImgWidth;
    }

    public void setImageWidthMaxLimit(int mMaxImgWidth) {
        this.mMaxImgWidth = mMaxImgWidth;
    }

    public void setImageWidth(int width) {
        // 调整自身大小以适应新图片的宽度和高度
        final Bitmap bitmap = mIvImage.getBitmap();
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (bitmap != null) {
            // Height follows the bitmap's aspect ratio, integer-divided; for example, a 400x300
            // bitmap at width 250 gives 187.
            height = bitmap.getHeight() * width / bitmap.getWidth();
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width + (isOnlyMove ? 0 : ICON_SIZE);
        lp.height = height + (isOnlyMove ? 0 : ICON_SIZE);
        setLayoutParams(lp);
    }

    public void setImageSize(int width, int height) {

        final Bitmap source = mIvImage.getBitmap();
        // Builds a new bitmap of exactly width by height and stretches the source to fill it, so
        // the aspect ratio can change; the image view then shows this copy.
        Bitmap dstBitmap = Bitmap.createBitmap(width, height, source.getConfig());
        Canvas canvas = new Canvas(dstBitmap);
        Rect src = new Rect(0, 0, source.getWidth(), source.getHeight());
        Rect dst = new Rect(0, 0, width, height); // 将原图缩放绘制到目标尺寸
        canvas.drawBitmap(source, src, dst, null);

        mIvImage.setBitmap(dstBitmap);

        // 调整自身大小以适应新图片的宽度和高度
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width + (isOnlyMove ? 0 : ICON_SIZE);
        lp.height = height + (isOnlyMove ? 0 : ICON_SIZE);
        setLayoutParams(lp);
    }

    private OnRotateListener mOnRotateListener;

    public void setOnRotateListener(OnRotateListener onRotateListener) {
        mOnRotateListener = onRotateListener;
    }

    public interface OnRotateListener {
        void onRotate(float angle);
    }


    public int getMmW() {
        return mmW;
    }

    public void setMmW(int mmW) {
        this.mmW = mmW;
    }


    public int getMmH() {
        return mmH;
    }

    public void setMmH(int mmH) {
        this.mmH = mmH;
    }

    public float getInW() {
        return inW;
    }

    public void setInW(float inW) {
        this.inW = inW;
    }

    public float getInH() {
        return inH;
    }

    public void setInH(float inH) {
        this.inH = inH;
    }

    public int getMinImgWidth() {
        return mMinImgWidth;
    }

    public int getMaxImgWidth() {
        return mMaxImgWidth;
    }
}
