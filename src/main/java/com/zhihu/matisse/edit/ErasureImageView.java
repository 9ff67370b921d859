/*
 * An image view where the user paints opaque white strokes over a bitmap, and can also pan it with
 * one finger or pinch-zoom it with two. onTouchEvent sends each event to the single- or
 * two-pointer move handlers. A touch turns into a stroke only after 100 ms or 100 px of movement;
 * until then its points are buffered and replayed when the stroke starts. Each Stroke keeps its
 * path in screen coordinates and, through the inverse of the image matrix at its start, in bitmap
 * coordinates. This lets finished strokes on mStrokeStack follow later pan and zoom, and be burned
 * into a full-size copy of the bitmap.
 */
package com.zhihu.matisse.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.zhihu.matisse.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Stack;

public class ErasureImageView extends androidx.appcompat.widget.AppCompatImageView {
    //操作模式：擦除
    private boolean mErasable = false;
    //操作模式：平移
    private boolean mTranslatable = false;
    //操作模式：缩放
    private boolean mScalable = false;

    //画笔：擦除笔
    private Paint mErasurePaint;
    //画笔：触摸笔
    private Paint mTouchStrokePaint;
    //画笔：触摸点
    private Paint mTouchPointPaint;

    //触摸时间
    private long mErasureDownTime = 0;
    //擦除预备点
    private List<PointF> mMovePointList = new ArrayList<>();
    //笔迹堆栈
    private final Stack<Stroke> mStrokeStack = new Stack<>();

    //触摸点
    private PointF mTouchPoint = new PointF();
    //触摸笔迹
    private Stroke mTouchStroke;
    //擦除时间阈值
    private static final long THRESHOLD_TIME = 100L;
    //擦除距离阈值
    private static final float THRESHOLD_DISTANCE = 100F;
    //触摸点和擦除宽度
    private float mStrokeWidth = 0;

    //触摸点颜色
    private int mTouchColor = Color.BLACK;

    //缩放判定
    private boolean mIsScale;
    //最小缩放
    private float minScale = 0F;
    //两指距离
    private float mLastDistance = 0;
    //上一手势点
    private PointF mLastPoint = new PointF();
    /**
     * Nine values of the image matrix, refreshed at the start of onDraw and onTouchEvent; the move
     * handlers read scale and translation from this copy.
     */
    private float[] mValues = new float[9];

    /**
     * Called when a finish, undo or clear moves the stroke stack between empty and non-empty.
     */
    private OnUndoableListener mOnUndoableListener;

    public ErasureImageView(Context context) {
        super(context);
        init(null);
    }

    public ErasureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ErasureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Returns the live stack itself, so changes made through it change what onDraw and the export
     * methods draw.
     */
    public Stack<Stroke> getStrokeStack() {
        return this.mStrokeStack;
    }

    /**
     * Appends without notifying the undo listener or calling invalidate; the strokes' bitmap-space
     * paths are used as they are.
     */
    public void addStroke(Collection<Stroke> strokes) {
        mStrokeStack.addAll(strokes);
    }

    /**
     * XML attributes override the field defaults; without attributes the stroke width stays 0
     * until setStrokeWidth is called.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ErasureImageView);
            mErasable = typedArray.getBoolean(R.styleable.ErasureImageView_eiv_erasable, mErasable);
            mTranslatable = typedArray.getBoolean(R.styleable.ErasureImageView_eiv_translatable, mTranslatable);
            mScalable = typedArray.getBoolean(R.styleable.ErasureImageView_eiv_scalable, mScalable);
            mStrokeWidth = typedArray.getDimension(R.styleable.ErasureImageView_eiv_stroke_width, mStrokeWidth);
            mTouchColor = typedArray.getColor(R.styleable.ErasureImageView_eiv_touch_color, mTouchColor);
            typedArray.recycle();
        }

        //初始化画笔
        mErasurePaint = new Paint();
        mErasurePaint.setStyle(Paint.Style.STROKE);
        mErasurePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasurePaint.setStrokeJoin(Paint.Join.ROUND);
        mErasurePaint.setAntiAlias(true);
        // Erasing paints opaque white over the image rather than making pixels transparent.
        mErasurePaint.setColor(Color.WHITE);

        mTouchStrokePaint = new Paint();
        mTouchStrokePaint.setStyle(Paint.Style.STROKE);
        mTouchStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mTouchStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mTouchStrokePaint.setAntiAlias(true);
        mTouchStrokePaint.setStrokeWidth(mStrokeWidth);
        mTouchStrokePaint.setColor(mTouchColor);
        // The stroke in progress is shown half transparent in the touch colour, unlike committed
        // strokes.
        mTouchStrokePaint.setAlpha(128);

        mTouchPointPaint = new Paint();
        mTouchPointPaint.setStyle(Paint.Style.FILL);
        mTouchPointPaint.setAntiAlias(true);
        mTouchPointPaint.setColor(mTouchColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // minScale is the scale at which the whole bitmap fits the view, e.g. view 1080x1920 and
        // bitmap 2160x2160 give min(0.5, 0.889) = 0.5; it stays 0 for drawables that aren't
        // bitmaps.
        if (getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            if (bitmap != null)
                minScale = Math.min((float) w / (float) bitmap.getWidth(), (float) h / (float) bitmap.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only MSCALE_X is read, so the matrix is treated as uniformly scaled; padding is added
        // because touch and canvas coordinates include it.
        getImageMatrix().getValues(mValues);
        float scale = mValues[Matrix.MSCALE_X];
        float translateX = mValues[Matrix.MTRANS_X] + this.getPaddingLeft();
        float translateY = mValues[Matrix.MTRANS_Y] + this.getPaddingTop();

        //绘制图形
        if (!mStrokeStack.empty()) {
            // Clipping to the bitmap's on-screen rectangle keeps strokes off the empty border,
            // e.g. scale 0.5, width 2000 and translateX 40 clip x to 40..1040.
            Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            canvas.save();
            canvas.clipRect(translateX, translateY, translateX + scale * bitmap.getWidth(), translateY + scale * bitmap.getHeight());
            for (Stroke stroke : mStrokeStack) {
                // Width and path are rebuilt from the bitmap-space values with the current matrix,
                // so committed strokes track any pan or zoom since they were drawn.
                mErasurePaint.setStrokeWidth(stroke.getCurrentWidth(scale));
                canvas.drawPath(stroke.getCurrentDisplayPath(getImageMatrix()), mErasurePaint);
            }
            canvas.restore();
        }
        //绘制触摸点
        if (mTouchStroke != null) {
            // The stroke being drawn is used in the screen coordinates it was captured in.
            mTouchStrokePaint.setStrokeWidth(mTouchStroke.displayWidth);
            canvas.drawPath(mTouchStroke.displayPath, mTouchStrokePaint);
            // An x of -1 marks that no stroke is in progress; finishErasure sets it.
            if (mTouchPoint.x != -1F)
                canvas.drawCircle(mTouchPoint.x, mTouchPoint.y, mStrokeWidth / 2F, mTouchPointPaint);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getImageMatrix().getValues(mValues);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mErasable) {
                    mErasureDownTime = System.currentTimeMillis();
                }
                if (mScalable) {
                    mIsScale = false;
                }
                mLastPoint.x = event.getX();
                mLastPoint.y = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mScalable) {
                    if (mErasable && mTouchStroke != null) {
                        finishErasure(event);
                    }
                    // The finger midpoint and spread become the pinch baseline, after any stroke
                    // in progress is committed so that two fingers never extend it.
                    mLastPoint.x = (event.getX(0) + event.getX(1)) / 2F;
                    mLastPoint.y = (event.getY(0) + event.getY(1)) / 2F;
                    mLastDistance = getTwoPointDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    mIsScale = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1)
                    singlePointMove(event);
                else
                    pluralPointMove(event);
                break;
            // This constant equals ACTION_POINTER_UP, so with the masked action it matches any
            // pointer lifting while others stay down. The -1 makes the next move re-seed the
            // baseline instead of jumping.
            case MotionEvent.ACTION_POINTER_1_UP:
                if (mScalable) {
                    mLastPoint.x = -1F;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A touch that never became a stroke, and was not a pinch, is a tap or quick drag:
                // the buffered points are turned into a stroke and committed, so even a tap leaves
                // a mark.
                if (mErasable) {
                    if (mTouchStroke != null) {
                        finishErasure(event);
                    } else if (!mIsScale) {
                        beginErasure(event);
                        finishErasure(event);
                    }
                    mMovePointList.clear();
                }
            default:
                break;
        }

        // Every event redraws and is consumed.
        invalidate();
        return true;
    }


    /**
     * While erasing, a touch with no stroke yet becomes one when it passes a threshold, e.g. 30 px
     * within 50 ms is buffered, while 120 ms or 101 px begins the stroke. In translate mode each
     * move shifts the image by the finger delta.
     */
    private void singlePointMove(MotionEvent event) {
        if (mErasable) {
            if (mTouchStroke == null)
                if (mLastPoint.x != -1F) {
                    float distance = getTwoPointDistance(mLastPoint.x, mLastPoint.y, event.getX(), event.getY());
                    // Either condition is enough to start a stroke.
                    if (System.currentTimeMillis() - mErasureDownTime > THRESHOLD_TIME || distance > THRESHOLD_DISTANCE) {
                        beginErasure(event);
                    } else {
                        mMovePointList.add(new PointF(event.getX(), event.getY()));
                    }
                } else {
                    // mLastPoint.x is -1 after a finger of a pinch lifts, so this move acts as a
                    // new down and restarts both thresholds.
                    mErasureDownTime = System.currentTimeMillis();
                    mLastPoint.x = event.getX();
                    mLastPoint.y = event.getY();//虚假down方法，保存数据用记录中心和平移模式down
                }
            else {
                continueErasure(event);
            }
        } else if (mTranslatable) {
            float scale = mValues[Matrix.MSCALE_X];
            float translateX = mValues[Matrix.MTRANS_X];
            float translateY = mValues[Matrix.MTRANS_Y];
            if (mLastPoint.x != -1F) {
                // setTranslate resets the matrix and preScale restores the scale, so the result is
                // translate-then-scale and any other matrix terms are dropped; the matrix from
                // getImageMatrix is edited in place.
                getImageMatrix().setTranslate(translateX + event.getX() - mLastPoint.x, translateY + event.getY() - mLastPoint.y);
                getImageMatrix().preScale(scale, scale);
            }
            mLastPoint.x = event.getX();
            mLastPoint.y = event.getY();
        }
    }

    /**
     * Zooms about the finger midpoint and pans by the midpoint's movement. E.g. scale 1,
     * translateX 0, centerX 500 and spread 100→200 give mScale 2 and ratio -1, so translateX =
     * -500 and bitmap x 500 stays under the fingers.
     */
    private void pluralPointMove(MotionEvent event) {
        if (mScalable) {
            float scale = mValues[Matrix.MSCALE_X];
            float translateX = mValues[Matrix.MTRANS_X];
            float translateY = mValues[Matrix.MTRANS_Y];
            float centerX = (event.getX(0) + event.getX(1)) / 2F;
            float centerY = (event.getY(0) + event.getY(1)) / 2F;
            float distance = getTwoPointDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
            // After a pointer lifts, this frame only records a new baseline, so the image does not
            // jump.
            if (mLastPoint.x != -1) {
                float mLastScaleX = centerX - mLastPoint.x;
                float mLastScaleY = centerY - mLastPoint.y;
                float mScale = distance / mLastDistance * scale;
                // Clamping to minScale stops the image from shrinking below the fit-to-view size.
                mScale = Math.max(mScale, minScale);
                float ratio = 1 - mScale / scale;
                getImageMatrix().setTranslate(translateX + (centerX - translateX) * ratio + mLastScaleX, translateY + (centerY - translateY) * ratio + mLastScaleY);
                getImageMatrix().preScale(mScale, mScale);
                Log.d("Erasure", "Translate:x:" + (translateX + (centerX - translateX) * ratio + mLastScaleX) + ",y:" + (translateY + (centerY - translateY) * ratio + mLastScaleY));
            }
            mLastPoint.x = centerX;
            mLastPoint.y = centerY;
            mLastDistance = distance;
        } else {
            // Without scaling, the two-finger move is handled as a single-pointer move using the
            // first pointer.
            singlePointMove(event);
        }
    }

    private void beginErasure(MotionEvent event) {
        // The matrix is copied so that later pan or zoom cannot change the inverse stored in the
        // stroke; width is in screen pixels.
        mTouchStroke = new Stroke(mStrokeWidth, new Matrix(getImageMatrix()));
        mTouchStroke.moveTo(mLastPoint.x, mLastPoint.y);
        mTouchPoint.x = mLastPoint.x;
        mTouchPoint.y = mLastPoint.y;
        // Buffered points are replayed as quadratic segments whose control point is the previous
        // point and whose end is the midpoint to the next one, which smooths the curve.
        for (PointF point : mMovePointList) {
            mTouchStroke.quadTo(mTouchPoint.x, mTouchPoint.y, (point.x + mTouchPoint.x) / 2F, (point.y + mTouchPoint.y) / 2F);
            mTouchPoint.x = point.x;
            mTouchPoint.y = point.y;
        }
        mMovePointList.clear();
        continueErasure(event);
    }

    private void continueErasure(MotionEvent event) {
        // Same midpoint smoothing as beginErasure; needs mTouchStroke to be non-null.
        mTouchStroke.quadTo(mTouchPoint.x, mTouchPoint.y, (event.getX() + mTouchPoint.x) / 2f, (event.getY() + mTouchPoint.y) / 2f);
        mTouchPoint.x = event.getX();
        mTouchPoint.y = event.getY();
    }

    private void finishErasure(MotionEvent event) {
        // The last segment ends exactly at the lift point rather than at a midpoint.
        mTouchStroke.quadTo(mTouchPoint.x, mTouchPoint.y, event.getX(), event.getY());
        mStrokeStack.push(mTouchStroke);

        //连锁反应处理
        if (mStrokeStack.size() == 1 && mOnUndoableListener != null) {
            mOnUndoableListener.onUndoableChang(true);
        }

        mTouchStroke = null;
        mTouchPoint.x = -1F;
    }

    public boolean isUndoable() {
        return mStrokeStack.size() > 0;
    }

    public void undo() {
        // Undo works only in erase mode and not while a stroke is being drawn; it removes the
        // newest stroke.
        if (mErasable) {
            if (mTouchStroke == null) {
                if (!mStrokeStack.empty()) {
                    // 移除最后一笔
                    mStrokeStack.pop();
                    // 出现回到初始态的可能
                    if (mStrokeStack.size() == 0) {
                        if (mOnUndoableListener != null) {
                            mOnUndoableListener.onUndoableChang(false);
                        }
                        getImageMatrix().getValues(mValues);
                    }
                    invalidate();
                }
            }
        }
    }

    public void clearStroke() {
        // Returning early on an empty stack avoids a repeated "not undoable" notice.
        if (mStrokeStack.empty()) return;
        mStrokeStack.clear();
        if (mOnUndoableListener != null) {
            mOnUndoableListener.onUndoableChang(false);
        }
        invalidate();
    }

    /**
     * 输出处理后的图片
     *
     * @return Bitmap
     */
    public Bitmap getResultBitmap() {
        // Strokes are drawn at the bitmap's own resolution from the bitmap-space paths, so the
        // output does not depend on the current zoom; the drawable must be a BitmapDrawable.
        Bitmap sourceBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        Bitmap targetBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        canvas.drawBitmap(sourceBitmap, 0F, 0F, new Paint(0));
        for (Stroke stroke : mStrokeStack) {
            mErasurePaint.setStrokeWidth(stroke.realWidth);
            canvas.drawPath(stroke.realPath, mErasurePaint);
        }
        return targetBitmap;
    }

    /**
     * Same as getResultBitmap but on a caller-supplied bitmap; the strokes are in the view
     * bitmap's coordinates, so they line up only when sizes match.
     */
    public Bitmap getErasureBitmap(Bitmap sourceBitmap) {
        Bitmap targetBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        canvas.drawBitmap(sourceBitmap, 0F, 0F, new Paint(0));
        for (Stroke stroke : mStrokeStack) {
            mErasurePaint.setStrokeWidth(stroke.realWidth);
            canvas.drawPath(stroke.realPath, mErasurePaint);
        }
        return targetBitmap;
    }

    /**
     * Euclidean distance between two points.
     */
    private float getTwoPointDistance(Float x1, Float y1, Float x2, Float y2) {
        return (float) Math.sqrt(Math.pow(Math.abs(x1 - x2), 2) + Math.pow(Math.abs(y1 - y2), 2));
    }

    /**
     * Only strokes begun later and the touch circle use the new width; committed strokes keep
     * their own.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.mStrokeWidth = strokeWidth;
    }

    public void setOnUndoableListener(OnUndoableListener onUndoableListener) {
        this.mOnUndoableListener = onUndoableListener;
    }

    public void setErasable(boolean erasable) {
        this.mErasable = erasable;
    }

    public void setTranslatable(boolean translatable) {
        this.mTranslatable = translatable;
    }

    public void setScalable(boolean scalable) {
        this.mScalable = scalable;
    }

    public interface OnUndoableListener {
        /**
         * Receives true when the first stroke is committed and false when the stack becomes empty.
         */
        void onUndoableChang(Boolean undoable);
    }

    /**
     * Holds one stroke as a screen-space path and a bitmap-space copy made with the inverse of the
     * matrix at its start. realWidth is the screen width times the inverse scale, e.g. 40 px drawn
     * at scale 0.5 is 80 bitmap pixels.
     */
    public static class Stroke {
        float displayWidth;
        float realWidth;
        Path displayPath = new Path();
        Path realPath = new Path();
        Matrix invertMatrix = new Matrix();

        private Stroke(float displayWidth, Matrix originMatrix) {
            this.displayWidth = displayWidth;
            originMatrix.invert(invertMatrix);
            float[] values = new float[9];
            invertMatrix.getValues(values);
            this.realWidth = displayWidth * values[Matrix.MSCALE_X];
        }

        private void moveTo(float x, float y) {
            displayPath.moveTo(x, y);
            syncRealPath();
        }

        private void quadTo(float x1, float y1, float x2, float y2) {
            displayPath.quadTo(x1, y1, x2, y2);
            syncRealPath();
        }

        /**
         * The whole display path is transformed again after each segment, so the cost grows with
         * the stroke's length.
         */
        private void syncRealPath() {
            displayPath.transform(invertMatrix, realPath);
        }

        /**
         * Reuses displayPath as the output, overwriting the captured screen path; this is only
         * called for committed strokes.
         */
        private Path getCurrentDisplayPath(Matrix matrix) {
            realPath.transform(matrix, displayPath);
            return displayPath;
        }

        /**
         * E.g. realWidth 80 at scale 0.25 draws 20 screen pixels wide.
         */
        private float getCurrentWidth(float scale) {
            return realWidth * scale;
        }
    }
}
