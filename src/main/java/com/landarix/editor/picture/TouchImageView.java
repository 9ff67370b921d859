/*
 * A picture widget for an editing canvas. It decodes a cropped region of an image file off the
 * main thread and keeps an original bitmap plus a brightness/contrast-adjusted copy. It draws
 * whichever bitmap is usable inside its padding, adding a border and a remove icon when selected.
 * A tap becomes a select, unselect or remove callback, and a two-finger pinch becomes a new layout
 * size built from parent width, a clamped scale and the aspect ratio mRatio. mRatio is shared
 * state rewritten by load, setRectF, rotate, onRatioChange and each decode, and leaving operation
 * mode commits the adjusted bitmap as the new original.
 */
package com.landarix.editor.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.landarix.basiclib.util.BitmapUtil;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.editor.R;
import com.landarix.editor.widget.BaseImageView;
import com.landarix.printkit.util.XNvUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.FileInputStream;
import java.io.IOException;

public class TouchImageView extends BaseImageView {

    private static final String TAG = "TouchImageView";


    /**
     * Bounds for mCurrentscale; scaleImage clamps with the same 0.25 and 2 values written as
     * literals.
     */
    private static final float MIN_SCALE = 0.25f;
    private static final float MAX_SCALE = 2f;

    /**
     * Scale committed by the last finished pinch or by setScale; a live pinch factor is multiplied
     * onto it.
     */
    private float mCurrentscale = 1;

    /**
     * Width divided by height of the displayed content, e.g. a 4000x3000 picture gives 1.333;
     * layout heights are derived from it.
     */
    private float mRatio;

    /**
     * Stroke width of the selection border, also used as the bottom padding so the border's bottom
     * edge fits inside the view.
     */
    private float mBorderWidth = ScreenUtil.dp2px(1);

    private Bitmap mBitmapDelete;


    public TouchImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        int padding = ScreenUtil.dp2px(12);
        // Left, top and right get 12dp of room for the border and the delete icon drawn at the
        // top-left corner; the bottom gets only the border width.
        setPadding(padding, padding, padding, (int) mBorderWidth);

        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#FB7CA5"));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderWidth);

        mBitmapDelete = BitmapFactory.decodeResource(getResources(), R.mipmap.editor_icon_remove);
    }
    /**
     * 旋转
     */
    public void rotate() {
        // Runs on an io thread: both bitmaps turn 90 degrees, mRotation wraps from 270 back to 0,
        // and the ratio is inverted (1.5 becomes 0.667). setScale is then posted to the UI thread
        // so the height is recomputed for the new ratio at the same scale.
        Observable.create(e -> {
            mRotation += 90;
            mRotation %= 360;
            if (mEffectBitmap != null) {
                mEffectBitmap = XNvUtil.rotate(mEffectBitmap, 90);
            }
            mOriBitmap = XNvUtil.rotate(mOriBitmap, 90);
            mRatio = 1 / mRatio;
            post(() -> setScale(mCurrentscale));
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void setConstrast(int constrast) {
        mConstrast = constrast;
        refreshParam();
    }

    @Override
    public int getConstrast() {
        return mConstrast;
    }

    @Override
    public void setBrightness(int brightness) {
        mBrightness = brightness;
        refreshParam();
    }

    @Override
    public int getBrightness() {
        return mBrightness;
    }

    /**
     * Subscription of the latest adjustment job; the previous one is disposed before a new job
     * starts, and Schedulers.single runs jobs one at a time in order.
     */
    Disposable refreshParamDisposable = null;

    /**
     * 调整亮度或对比度之后需更改预分辨Bitmap
     */
    private void refreshParam() {
        if (refreshParamDisposable != null && !refreshParamDisposable.isDisposed()) {
            refreshParamDisposable.dispose();
        }
        refreshParamDisposable = Observable.create(e -> {
            // Always derived from mOriBitmap, so successive slider changes replace the preview
            // rather than compounding on it.
            mEffectBitmap = XNvUtil.constrastAndBrightness(mOriBitmap, mConstrast, mBrightness);
            postInvalidate();
        }).subscribeOn(Schedulers.single())
                .subscribe();
    }

    @Override
    public void operationMode(boolean isOperationMode) {
        // Repeated calls with the same mode do nothing, so the commit below happens once per exit
        // from operation mode.
        if (mIsOperationMode == isOperationMode) {
            return;
        }
        mIsOperationMode = isOperationMode;
        // On leaving operation mode the adjusted bitmap becomes the new original and the old one
        // is recycled; an already recycled preview is simply dropped.
        if (!isOperationMode && mEffectBitmap != null) {
            if (mEffectBitmap.isRecycled()) {
                mEffectBitmap = null;
            } else {
                mOriBitmap.recycle();
                mOriBitmap = mEffectBitmap;
                mEffectBitmap = null;
            }
        }
    }

    private float lastDistance;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down claims the gesture so the later MOVE and UP events reach
                // this view.
                return true;
            case MotionEvent.ACTION_UP:
                lastDistance = 0;
                // Commits the pinch, e.g. current 1.5 times live 1.6 gives 2.4, clamped to 2;
                // resetting mScale to 0 marks that no pinch is pending.
                if (mScale != 0) {
                    mCurrentscale *= mScale;
                    if (mCurrentscale > MAX_SCALE) {
                        mCurrentscale = MAX_SCALE;
                    } else if (mCurrentscale < MIN_SCALE) {
                        mCurrentscale = MIN_SCALE;
                    }
                    mScale = 0;
                }
                if (isSelected()) {
                    // A release inside the delete icon's bounds at the top-left corner removes the
                    // view; a release in the padding ring outside the picture unselects it.
                    if (event.getX() < mBitmapDelete.getWidth() && event.getY() < mBitmapDelete.getHeight() && mOnEventListener != null) {
                        mOnEventListener.onRemove(this);
                    } else if (event.getX() < getPaddingLeft() || event.getX() > getWidth() - getPaddingRight() ||
                            event.getY() < getPaddingTop() || event.getY() > getHeight() - getPaddingBottom()) {
                        if(mOnEventListener != null){
                            mOnEventListener.onUnSelected();
                        }
                    }
                } else {
                    // A tap inside the picture area selects the view; the bottom edge is not
                    // checked because the bottom padding is only the border width.
                    if (event.getX() > getPaddingLeft() && event.getX() < getWidth() - getPaddingRight() &&
                            event.getY() > getPaddingTop()) {
                        setSelected(true);
                        if(mOnEventListener != null){
                            mOnEventListener.onSelected(this);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Pinch works only when selected with two pointers, and the parent is stopped from
                // intercepting. The first move stores the finger distance as a baseline. Later
                // moves use distance divided by baseline, e.g. 200 to 300 gives 1.5, applied
                // against mCurrentscale without committing until UP.
                if (event.getPointerCount() == 2 && isSelected()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    float xDistance = Math.abs(event.getX(0) - event.getX(1));
                    float yDistance = Math.abs(event.getY(0) - event.getY(1));
                    float distance = (float) Math.sqrt(Math.pow(xDistance, 2) + Math.pow(yDistance, 2));
                    if (lastDistance == 0) {
                        lastDistance = distance;
                    } else {
                        mScale = distance / lastDistance;
                        float scale = mScale * mCurrentscale;
                        scaleImage(scale);
                        if (mOnEventListener != null) {
                            mOnEventListener.onScale(scale);
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Selecting enters operation mode; unselecting commits the adjusted bitmap.
        this.operationMode(selected);
    }

    @Override
    public float getRotation() {
        return mRotation;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap drawBitmap;
        // Prefers the adjusted preview and falls back to the original, skipping recycled bitmaps
        // because Android throws when drawing one.
        if (mEffectBitmap != null && !mEffectBitmap.isRecycled()) {
            drawBitmap = mEffectBitmap;
        } else if (mOriBitmap != null && !mOriBitmap.isRecycled()) {
            drawBitmap = mOriBitmap;
        } else {
            drawBitmap = null;
        }
        if (drawBitmap != null) {
            // Stretches the whole bitmap into the content rectangle, so the picture keeps its
            // proportions only while the layout size matches mRatio.
            canvas.drawBitmap(drawBitmap, new Rect(0, 0, drawBitmap.getWidth(), drawBitmap.getHeight()),
                    new Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()), mPaint);
        }
        if (isSelected()) {
            // Offsets by half the stroke so the border sits centred on the padding edge; the left
            // padding is reused for top and right because init sets all three equal.
            float deviation = getPaddingLeft() - mBorderWidth / 2;
            canvas.drawRect(deviation, deviation, getWidth() - deviation, getHeight() - getPaddingBottom() + mBorderWidth / 2, mPaint);
            canvas.drawBitmap(mBitmapDelete, 0, 0, mPaint);
        }
    }

    /**
     * Live pinch factor relative to mCurrentscale; 0 means no pinch is in progress.
     */
    private float mScale;

    private void scaleImage(float scale) {
        View parent = (View) getParent();
        if (scale > 2f) {
            scale = 2f;
        } else if (scale < 0.25f) {
            scale = 0.25f;
        }
        // Width is parent width times scale, and height is content width over ratio plus vertical
        // padding. With padding of 36, 36, 36 and 3 px, a parent of 1000, scale 0.5 and ratio 2:
        // width 500, content 428, height 214 + 39 = 253.
        int width = (int) (parent.getMeasuredWidth() * scale);
        int height = (int) ((width - getPaddingLeft() - getPaddingRight()) / mRatio) + getPaddingTop() + getPaddingBottom();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        setLayoutParams(layoutParams);
        invalidate();
    }

    /**
     * 放大图片，充满根布局
     */
    public void scale2FullImage() {
        // Widens to the parent's width plus 22dp; here the height divides the full width, not the
        // content width, by the ratio.
        int width = ((View) getParent()).getMeasuredWidth() + ScreenUtil.dp2px(22);
        int height = (int) (width / mRatio) + getPaddingTop() + getPaddingBottom();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        setLayoutParams(layoutParams);
        invalidate();
    }

    /**
     * 按倍率缩放，倍率限制在 MIN_SCALE 与 MAX_SCALE 之间
     *
     * @param scale 缩放倍率
     */
    public void setScale(float scale) {
        if (scale > MAX_SCALE) {
            scale = MAX_SCALE;
        } else if (scale < MIN_SCALE) {
            scale = MIN_SCALE;
        }
        // Stored as the committed scale so the next pinch multiplies from it.
        mCurrentscale = scale;
        scaleImage(scale);
    }

    @Override
    public void load(String path) {
        // The same path is ignored; a new path resets adjustments, rotation, filter and crop
        // before anything is read.
        if (path.equals(mPath)) {
            return;
        }
        reset();
        mPath = path;

        // A bounds-only decode reads the size without pixels, and a 90 or 270 degree file
        // orientation swaps it so the ratio matches the upright picture. The view is laid out at
        // scale 1 before the async decode finishes.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int degree = BitmapUtil.readPictureDegree(path);
        if (degree == 90 || degree == 270) {
            int tempHeight = options.outHeight;
            options.outHeight = options.outWidth;
            options.outWidth = tempHeight;
        }

        mRatio = Float.valueOf(options.outWidth) / options.outHeight;
        setScale(1f);
        loadBitmap(bitmap -> {
            mOriBitmap = bitmap;
            // Runs on the io thread, hence postInvalidate; any old adjusted preview is discarded
            // with the old bitmap.
            mEffectBitmap = null;
            postInvalidate();
        });
    }

    private void reset() {
        mConstrast = 0;
        mBrightness = 0;
        mRotation = 0;
        mFilterId = 0;
        // Crop as fractions of the image: left, top, right, bottom; 0, 0, 1, 1 is the whole
        // picture.
        mRectF = new float[]{0, 0, 1, 1};
    }

    @Override
    public String getPath() {
        return mPath;
    }

    @Override
    public float[] getRectF() {
        return mRectF;
    }

    @Override
    public void setRectF(float[] floats) {
        super.setRectF(floats);
        // Ratio is taken from the crop fractions, e.g. {0, 0, 0.5, 1} gives 0.5, without weighting
        // by the image's pixel size.
        mRatio = (floats[2] - floats[0]) / (floats[3] - floats[1]);
    }

    @Override
    protected void onRatioChange(float ratio) {
        mRatio = ratio;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        // Height comes from the current layout width alone, without subtracting padding.
        layoutParams.height = (int) (layoutParams.width / mRatio);
        setLayoutParams(layoutParams);
    }

    public interface OnEventListener {
        void onRemove(TouchImageView view);

        void onSelected(TouchImageView view);

        void onUnSelected();

        void onScale(float scale);
    }

    OnEventListener mOnEventListener;

    public void setOnEventListener(OnEventListener listener) {
        mOnEventListener = listener;
    }

    private void loadBitmap(OnLoadCompleteListener listener) {
        Observable.create(e -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mPath, options);
            // An unreadable file returns without calling the listener, so the current bitmap
            // stays.
            if (options.outWidth == 0 || options.outHeight == 0) {
                return;
            }
            // Maps the crop fractions to pixels in the file's own orientation, e.g. 4000x3000 with
            // {0.25, 0, 0.75, 1} gives (1000, 0, 3000, 3000).
            Rect rect = new Rect(Math.round(mRectF[0] * options.outWidth),
                    Math.round(mRectF[1] * options.outHeight),
                    Math.round(mRectF[2] * options.outWidth),
                    Math.round(mRectF[3] * options.outHeight));

            int degree = BitmapUtil.readPictureDegree(mPath);
            // Combines the file's stored orientation with the user's rotation.
            degree = (degree + mRotation) % 360;

            //图片旋转角度是90或270度时，解码的时候需要将宽和高交换下
            if (degree == 90 || degree == 270) {
                // Swaps width and height with three XORs, without a temporary variable.
                options.outWidth ^= options.outHeight;
                options.outHeight ^= options.outWidth;
                options.outWidth ^= options.outHeight;
            }

            // 按最大 1080*4800 计算采样率
            float ratioWidth = mRectF[2] - mRectF[0];
            float ratioHeight = mRectF[3] - mRectF[1];
            // The sample size is the larger of the ceilings of cropped width over 1080 and cropped
            // height over 4800; e.g. 2000 by 3000 gives max(2, 1) = 2.
            mImageSampleSize = Math.max((int) Math.ceil(options.outWidth * ratioWidth / 1080),
                    (int) Math.ceil(options.outHeight * ratioHeight / 4800));

            options.inSampleSize = mImageSampleSize;
            options.inJustDecodeBounds = false;
            // Decoded without alpha as RGB_565 before BitmapUtil converts it.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            BitmapRegionDecoder bitmapRegionDecoder;
            try {
                bitmapRegionDecoder = BitmapRegionDecoder.newInstance(new FileInputStream(mPath), false);
                Bitmap bitmap = bitmapRegionDecoder.decodeRegion(rect, options);

                if (bitmap != null) {
                    bitmap = BitmapUtil.becomeToOpenCVConfig(bitmap);
                    bitmap = XNvUtil.rotate(bitmap, degree);
                    // The ratio is reset from the actual rotated bitmap; the layout is not
                    // recomputed here.
                    mRatio = Float.valueOf(bitmap.getWidth()) / bitmap.getHeight();
                    listener.onLoadCompleted(bitmap);
                }
            } catch (IOException exception) {
                // On an IO failure the error is logged and the listener is not called.
                Log.e(TAG, "loadBitmap: ", exception);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Receives the decoded, rotated bitmap on the io thread.
     */
    public interface OnLoadCompleteListener {
        void onLoadCompleted(Bitmap bitmap);
    }

}
