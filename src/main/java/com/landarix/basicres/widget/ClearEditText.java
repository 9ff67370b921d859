package com.landarix.basicres.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.R;

/**
 * EditText with a clear icon at its right end, shown while it is focused and holds text. A tap
 * on the icon empties the text. Subclasses may reserve more room right of the icon through
 * getBitmapOffset().
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * Gap between the right edge and the icons.
     */
    protected int Interval = ScreenUtil.dp2px(8);
    /**
     * Width and height of the clear icon.
     */
    protected int mWidth_clear = ScreenUtil.dp2px(16);
    /**
     * Extra room right of the clear icon.
     */
    protected int mRight = 0;

    private Bitmap mClearBitmap;
    private boolean mShowClearIcon = true;

    public ClearEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mClearBitmap = createBitmap(R.drawable.theme_icon_edit_clear, context);
    }

    /**
     * Renders a drawable resource (bitmap or XML) to a bitmap; a drawable without its own size is
     * drawn at the clear icon's size.
     */
    protected Bitmap createBitmap(int res, Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, res);
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : mWidth_clear;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : mWidth_clear;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Room a subclass keeps right of the clear icon for its own icon.
     */
    protected int getBitmapOffset() {
        return 0;
    }

    /**
     * true lets this class handle taps on the clear icon; a subclass that handles them itself
     * returns false.
     */
    protected boolean enableSuperTouchEvent() {
        return true;
    }

    public void setShowClearIcon(boolean show) {
        mShowClearIcon = show;
        invalidate();
    }

    private boolean isClearIconShown() {
        return mShowClearIcon && isFocused() && getText() != null && getText().length() > 0;
    }

    @Override
    public int getCompoundPaddingRight() {
        // Keeps the text clear of the icons.
        return super.getCompoundPaddingRight() + Interval + mWidth_clear + mRight + getBitmapOffset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isClearIconShown()) {
            int right = getWidth() + getScrollX() - Interval - mRight - getBitmapOffset();
            int top = (getHeight() - mWidth_clear) / 2;
            canvas.drawBitmap(mClearBitmap, null, new Rect(right - mWidth_clear, top, right, top + mWidth_clear), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enableSuperTouchEvent() && isClearIconShown() && event.getAction() == MotionEvent.ACTION_UP) {
            int right = getWidth() - Interval - mRight - getBitmapOffset();
            if (event.getX() > right - mWidth_clear && event.getX() < right) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
