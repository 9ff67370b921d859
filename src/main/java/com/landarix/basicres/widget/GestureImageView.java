/*
 * Shows a drawable that the user can pan with one finger and pinch-zoom with two, by driving an
 * image matrix in MATRIX scale mode. Layout fits the image to the view per the chosen fit mode and
 * sets the minimum zoom. Touch handling snapshots the matrix at the start of each gesture and
 * rebuilds it from that snapshot on every move. On finger lift or cancel, rebound animates the
 * image back into the range from the minimum zoom to three times it, and back inside the view
 * edges. When the view is resized, the last settled zoom is reapplied.
 */
package com.landarix.basicres.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatImageView;

import com.landarix.basicres.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GestureImageView extends AppCompatImageView {
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({SCALE_TYPE_FIT_X, SCALE_TYPE_FIT_Y, SCALE_TYPE_CROP, SCALE_TYPE_INSIDE})
  public @interface ScaleType {
  }

  /**
   * Chooses the axis refreshMinScale fits: FIT_X fits the width and FIT_Y the height. CROP takes
   * the larger ratio, so the image covers the view. INSIDE takes the smaller ratio, so the whole
   * image stays visible.
   */
  public static final int SCALE_TYPE_FIT_X = 1;
  public static final int SCALE_TYPE_FIT_Y = 2;
  public static final int SCALE_TYPE_CROP = 3;
  public static final int SCALE_TYPE_INSIDE = 4;
  private int mScaleType = SCALE_TYPE_INSIDE;

  private boolean mNeedResetMatrix = true;
  private Matrix mMatrix;
  /**
   * Snapshot of the matrix, where indices 0, 2 and 5 are scale, x translation and y translation.
   * Drag and pinch math works relative to this snapshot, so it is refreshed only at gesture start,
   * at the end of a rebound and after layout, not on each move.
   */
  private final float[] mValues = new float[9];
  /**
   * Finger position at the start of the current drag; it is null between gestures.
   */
  private PointF mDragPoint;
  private int mDragId;
  /**
   * Midpoint and finger spacing when the current pinch began; handleScale measures against these.
   */
  private PointF mScalePoint;
  private float mScaleDistance;
  private int mScaleId1;
  private int mScaleId2;

  /**
   * View size at the previous layout: adjustMatrix compares against it, and rebound and
   * getScaleCentrePoint use it as bounds.
   */
  private int mWidth;
  private int mHeight;
  /**
   * Zoom is clamped to the range from mMinScale to three times mMinScale. mMarkScale is the last
   * settled zoom, reapplied on resize.
   */
  private float mMinScale;
  private float mMarkScale;

  private int mTouchSlop;
  /**
   * Stays true only while a single finger has not moved past the touch slop.
   */
  private boolean mCanBeClick;

  private ValueAnimator mReboundAnim;

  public GestureImageView(Context context) {
    super(context);
    init(null);
  }

  public GestureImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public GestureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  private void init(AttributeSet attrs) {
    if (attrs != null) {
      TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GestureImageView);
      mScaleType = typedArray.getInt(R.styleable.GestureImageView_giv_scaleType, mScaleType);
      typedArray.recycle();
    }

    mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    // MATRIX mode makes the view draw with whatever setImageMatrix supplies.
    setScaleType(ImageView.ScaleType.MATRIX);
    mMatrix = new Matrix();

    mReboundAnim = ValueAnimator.ofFloat(0, 1);
    mReboundAnim.setDuration(300);
  }

  /**
   * The next onLayout sees the flag and refits the image with resetMatrix.
   */
  public void clearTranslation() {
    mNeedResetMatrix = true;
    requestLayout();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    Drawable drawable = getDrawable();
    int width = getWidth();
    int height = getHeight();
    if (drawable != null) {
      refreshMinScale();
      if (mNeedResetMatrix) {
        mNeedResetMatrix = false;
        resetMatrix();
      } else if (mWidth != width || mHeight != height) {
        adjustMatrix();
      }
    }
    mWidth = width;
    mHeight = height;
  }

  private void refreshMinScale() {
    Drawable drawable = getDrawable();
    int width = getWidth();
    int height = getHeight();
    // For example, a 1080x1920 view and a 540x480 drawable give ratios 2 and 4. INSIDE picks 2
    // (image 1080x960), while CROP picks 4.
    float widthScale = (float) width / drawable.getIntrinsicWidth();
    float heightScale = (float) height / drawable.getIntrinsicHeight();

    if (mScaleType == SCALE_TYPE_FIT_Y
        || (mScaleType == SCALE_TYPE_CROP && widthScale < heightScale)
        || (mScaleType == SCALE_TYPE_INSIDE && widthScale > heightScale)) {
      mMinScale = heightScale;
    } else {
      mMinScale = widthScale;
    }
  }

  private void resetMatrix() {
    // 重新初始化 matrix, 恢复为刚开始显示图片时的样子
    mReboundAnim.cancel();

    Drawable drawable = getDrawable();
    int width = getWidth();
    int height = getHeight();
    float tx = 0, ty = 0;
    // If the width was fitted, the image is centred vertically: in the example above, ty = (1920 -
    // 480*2) / 2 = 480.
    if (mMinScale == (float) width / drawable.getIntrinsicWidth()) {
      ty = (height - drawable.getIntrinsicHeight() * mMinScale) / 2;
    } else {
      tx = (width - drawable.getIntrinsicWidth() * mMinScale) / 2;
    }

    mMarkScale = mMinScale;
    mMatrix.setScale(mMinScale, mMinScale);
    mMatrix.postTranslate(tx, ty);
    mMatrix.getValues(mValues);
    setImageMatrix(mMatrix);
  }

  private void adjustMatrix() {
    int width = getWidth();
    int height = getHeight();
    float scale = Math.min(Math.max(mMinScale, mMarkScale), mMinScale * 3);

    float scaleRatio = scale / mValues[0];
    // Shifting by half the size change keeps the same image point at the view centre. The
    // following lines then rescale about that centre.
    float tx = mValues[2] + (width - mWidth) / 2f;
    float ty = mValues[5] + (height - mHeight) / 2f;
    tx = tx + (width / 2f - tx) * (1 - scaleRatio);
    ty = ty + (height / 2f - ty) * (1 - scaleRatio);

    Drawable drawable = getDrawable();
    float imageWidth = drawable.getIntrinsicWidth() * scale;
    float imageHeight = drawable.getIntrinsicHeight() * scale;
    // An image narrower than the view is centred on that axis. A wider one is clamped so that no
    // gap shows at either edge.
    if (imageWidth <= width) {
      tx = (width - imageWidth) / 2;
    } else {
      tx = Math.min(Math.max(tx, width - imageWidth), 0);
    }
    if (imageHeight <= height) {
      ty = (height - imageHeight) / 2;
    } else {
      ty = Math.min(Math.max(ty, height - imageHeight), 0);
    }

    mMatrix.setScale(scale, scale);
    mMatrix.postTranslate(tx, ty);
    mMatrix.getValues(mValues);
    setImageMatrix(mMatrix);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // x and y belong to the first pointer, while pointerIndex is the pointer that caused this
    // action.
    int pointerIndex = event.getActionIndex();
    float x = event.getX();
    float y = event.getY();

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        mReboundAnim.cancel();
        refreshDragData(event, pointerIndex);
        mCanBeClick = true;
        break;

      case MotionEvent.ACTION_POINTER_DOWN:
        // Only the second finger starts a pinch, and any further fingers do not restart it.
        if (event.getPointerCount() == 2) {
          refreshScaleData(event, 0, 1);
        }
        mCanBeClick = false;
        break;

      case MotionEvent.ACTION_MOVE:
        if (event.getPointerCount() == 1) {
          handleDrag(event);
          mCanBeClick &= Math.abs(x - mDragPoint.x) <= mTouchSlop &&
                         Math.abs(y - mDragPoint.y) <= mTouchSlop;
        } else {
          handleScale(event);
        }
        break;

      case MotionEvent.ACTION_POINTER_UP: {
        // The count still includes the lifting finger. Dropping from two fingers to one resumes
        // the drag with the remaining finger, rebased on the current matrix so the image does not
        // jump.
        if (event.getPointerCount() == 2) {
          if (pointerIndex == 0) {
            refreshDragData(event, 1);
          } else {
            refreshDragData(event, 0);
          }
          break;
        }
        int id = event.getPointerId(pointerIndex);
        if (id == mScaleId1 || id == mScaleId2) {
          // Despite its name, this holds the pointer index of the scale finger that stays down. It
          // is paired below with another finger that is not lifting.
          int idForPointerIndex = event.findPointerIndex(mScaleId1);
          if (id == mScaleId1) {
            idForPointerIndex = event.findPointerIndex(mScaleId2);
          }
          // 找一个既不是剩余缩放手指也不是抬起手指的指针
          int otherIndex = 0;
          for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != idForPointerIndex && i != pointerIndex) {
              otherIndex = i;
              break;
            }
          }
          refreshScaleData(event, idForPointerIndex, otherIndex);
        }
        break;
      }

      case MotionEvent.ACTION_UP:
        if (mCanBeClick) {
          performClick();
        }
        rebound();
        mDragPoint = null;
        break;

      case MotionEvent.ACTION_CANCEL:
        rebound();
        mDragPoint = null;
        break;
    }

    // Every event is consumed, so this view receives the whole gesture.
    return true;
  }

  @Override
  public boolean performClick() {
    return super.performClick();
  }

  private void refreshDragData(MotionEvent event, int pointerIndex) {
    mDragId = event.getPointerId(pointerIndex);
    // Also refreshes the matrix snapshot, because handleDrag adds the finger offset to these
    // values.
    mDragPoint = new PointF(event.getX(pointerIndex), event.getY(pointerIndex));
    mMatrix.getValues(mValues);
  }

  private void handleDrag(MotionEvent event) {
    int pointerIndex = event.findPointerIndex(mDragId);
    // With a snapshot tx of 100, a start x of 300 and a current x of 350, the new tx is 150. Each
    // move recomputes from the start, not cumulatively.
    float scale = mValues[0];
    float tx = mValues[2] + event.getX(pointerIndex) - mDragPoint.x;
    float ty = mValues[5] + event.getY(pointerIndex) - mDragPoint.y;

    mMatrix.setScale(scale, scale);
    mMatrix.postTranslate(tx, ty);
    setImageMatrix(mMatrix);
  }

  private void refreshScaleData(MotionEvent event, int index1, int index2) {
    mScaleId1 = event.getPointerId(index1);
    mScaleId2 = event.getPointerId(index2);
    PointF pointer1 = new PointF(event.getX(index1), event.getY(index1));
    PointF pointer2 = new PointF(event.getX(index2), event.getY(index2));
    mScalePoint = getScaleCentrePoint(pointer1, pointer2);
    mScaleDistance = getScaleDistance(pointer1, pointer2);
    mMatrix.getValues(mValues);
  }

  private void handleScale(MotionEvent event) {
    float oldScale = mValues[0];
    float oldTx = mValues[2];
    float oldTy = mValues[5];

    int pointerIndex1 = event.findPointerIndex(mScaleId1);
    int pointerIndex2 = event.findPointerIndex(mScaleId2);
    PointF pointer1 = new PointF(event.getX(pointerIndex1), event.getY(pointerIndex1));
    PointF pointer2 = new PointF(event.getX(pointerIndex2), event.getY(pointerIndex2));
    PointF pointer = getScaleCentrePoint(pointer1, pointer2);

    // For example, with an old scale of 2 and finger spacing going from 100 to 150, touchScale is
    // 1.5 and the scale becomes 3. The start midpoint stays fixed on screen, and the translation
    // then follows the midpoint's movement.
    float touchScale = getScaleDistance(pointer1, pointer2) / mScaleDistance;
    float scale = oldScale * touchScale;
    float tx = oldTx + (mScalePoint.x - oldTx) * (1 - touchScale) +
               (pointer.x - mScalePoint.x);
    float ty = oldTy + (mScalePoint.y - oldTy) * (1 - touchScale) +
               (pointer.y - mScalePoint.y);

    mMatrix.setScale(scale, scale);
    mMatrix.postTranslate(tx, ty);
    setImageMatrix(mMatrix);
  }

  /**
   * Finds the nearest valid state: the scale is clamped and applied about the view centre, and the
   * edges are clamped as in adjustMatrix. It then animates there over 300 ms.
   */
  private void rebound() {
    Drawable drawable = getDrawable();
    if (drawable == null) return;

    mMatrix.getValues(mValues);
    float oldScale = mValues[0];
    float oldTx = mValues[2];
    float oldTy = mValues[5];
    float newScale = Math.min(Math.max(oldScale, mMinScale), mMinScale * 3);
    float scaleRatio = newScale / oldScale;

    float imageWidth = drawable.getIntrinsicWidth() * newScale;
    float imageHeight = drawable.getIntrinsicHeight() * newScale;
    float newTx = oldTx + (mWidth / 2f - oldTx) * (1 - scaleRatio);
    float newTy = oldTy + (mHeight / 2f - oldTy) * (1 - scaleRatio);
    if (imageWidth <= mWidth) {
      newTx = (mWidth - imageWidth) / 2;
    } else {
      newTx = Math.min(Math.max(newTx, mWidth - imageWidth), 0);
    }
    if (imageHeight <= mHeight) {
      newTy = (mHeight - imageHeight) / 2;
    } else {
      newTy = Math.min(Math.max(newTy, mHeight - imageHeight), 0);
    }
    float dstTx = newTx - oldTx;
    float dstTy = newTy - oldTy;
    float dstScaleRatio = scaleRatio;
    // Nothing to animate; only the settled scale is recorded.
    if (dstTx == 0 && dstTy == 0 && dstScaleRatio == 1) {
      mMarkScale = newScale;
      return;
    }

    mReboundAnim.cancel();
    mReboundAnim.removeAllUpdateListeners();
    mReboundAnim.addUpdateListener(animation -> {
      float fraction = animation.getAnimatedFraction();
      float tx = oldTx + dstTx * fraction;
      float ty = oldTy + dstTy * fraction;
      // This interpolates linearly from oldScale to newScale, since oldScale*(dstScaleRatio-1)
      // equals newScale-oldScale.
      float scale = oldScale + oldScale * (dstScaleRatio - 1) * fraction;
      mMatrix.setScale(scale, scale);
      mMatrix.postTranslate(tx, ty);
      setImageMatrix(mMatrix);
    });
    mReboundAnim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // Re-syncs the snapshot to the animated end state, so the next gesture starts from it.
        mMatrix.getValues(mValues);
      }
    });
    mReboundAnim.start();

    mMarkScale = newScale;
  }

  /**
   * Overloads ImageView's setScaleType with the fit mode. The change applies at the next layout,
   * when refreshMinScale runs.
   */
  public void setScaleType(@ScaleType int scaleType) {
    mScaleType = scaleType;
  }

  private PointF getScaleCentrePoint(PointF pointer1, PointF pointer2) {
    // The midpoint is clamped to the view area from the last layout.
    float x = Math.min(Math.max(0, (pointer1.x + pointer2.x) / 2), mWidth);
    float y = Math.min(Math.max(0, (pointer1.y + pointer2.y) / 2), mHeight);
    return new PointF(x, y);
  }

  private float getScaleDistance(PointF pointer1, PointF pointer2) {
    float distanceX = Math.abs(pointer1.x - pointer2.x);
    float distanceY = Math.abs(pointer1.y - pointer2.y);
    return (float) Math.sqrt(Math.pow(distanceX, 2) + Math.pow(distanceY, 2));
  }
}
