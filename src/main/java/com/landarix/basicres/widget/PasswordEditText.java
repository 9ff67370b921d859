/*
 * Password field built on LineEditText that paints an eye icon at the right edge and switches
 * between masked and plain text when the icon is tapped. initRes loads the open and closed eye
 * bitmaps and starts masked, and onDraw adds the icon after the underline. onTouchEvent acts only
 * when a touch lifts: it clears in one horizontal band, toggles visibility in the eye band, and
 * passes every other event to the superclass.
 */
package com.landarix.basicres.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.method.HideReturnsTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.R;

/**
 * 密码输入框
 */

public class PasswordEditText extends LineEditText {

    private final static String TAG = "PasswordEditText";

    private final int mEyeOpenIconRes = R.drawable.theme_icon_eye_open;
    private final int mEyeCloseIconRes = R.drawable.theme_icon_eye_close;

    private Bitmap mEyeOpenBitmap;
    private Bitmap mEyeCloseBitmap;
    /**
     * Icon edge (24 dp) and gap (16 dp); together they form the offset reported by
     * getBitmapOffset.
     */
    private final int mBitmapWidth = ScreenUtil.dp2px(24);
    private final int mBitmapMargin = ScreenUtil.dp2px(16);
    /**
     * False means masked text and the closed-eye bitmap.
     */
    private boolean isDisplayPassword = false;
    private final CustomPasswordTransformationMethod mPasswordTransformationMethod = new CustomPasswordTransformationMethod();
    private final HideReturnsTransformationMethod mNothingTransformationMethod = HideReturnsTransformationMethod.getInstance();

    public PasswordEditText(Context context) {
        super(context);
        initRes(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRes(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRes(context);
    }

    private void initRes(Context context) {
        mEyeOpenBitmap = createBitmap(mEyeOpenIconRes, context);
        mEyeCloseBitmap = createBitmap(mEyeCloseIconRes, context);
        setTransformationMethod(mPasswordTransformationMethod);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawEye(canvas);
    }

    protected void drawEye(Canvas canvas) {
        // Adding getScrollX keeps the icon at the right edge of the visible area, because the
        // canvas is translated by the text scroll while drawing. The icon is centred vertically by
        // halving the spare height.
        final int right = getWidth() + getScrollX() - Interval;
        final int left = right - mBitmapWidth;
        final int top = (getHeight() - mBitmapWidth) / 2;
        final int bottom = top + mBitmapWidth;
        final Rect rect = new Rect(left, top, right, bottom);

        Bitmap bitmap = isDisplayPassword ? mEyeOpenBitmap : mEyeCloseBitmap;
        canvas.drawBitmap(bitmap, null, rect, null);
    }

    @Override
    protected int getBitmapOffset() {
        // 24 dp + 16 dp = 40 dp, which the clear-band test in onTouchEvent subtracts, shifting
        // that band 40 dp further left.
        return mBitmapWidth + mBitmapMargin;
    }

    @Override
    protected boolean enableSuperTouchEvent() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only ACTION_UP is tested. The clear band is checked first, so a lift that
                // matches both bands clears and does not toggle.
                if (getWidth() - Interval - mRight - mWidth_clear - getBitmapOffset() < event.getX()
                        && event.getX() < getWidth() - Interval - mRight - getBitmapOffset()) {
                    // 点击清除按钮区域则清空文本
                    setError(null);
                    setText("");
                    Log.d(TAG, "onTouchClear: ");
                    handled = true;
                } else if (getWidth() - Interval - mBitmapWidth < event.getX()
                        && event.getX() < getWidth()) {
                    // 切换密码可见性
                    onTouchEye(event);
                    handled = true;
                }
                break;
        }

        // Handled lifts are consumed without reaching the superclass; downs, moves and lifts
        // outside both bands go to super.onTouchEvent.
        if (handled) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    private void onTouchEye(MotionEvent event) {
        isDisplayPassword = !isDisplayPassword;
        setTransformationMethod(isDisplayPassword ? mNothingTransformationMethod : mPasswordTransformationMethod);
        // Moves the cursor after the last character once the text is shown in its new form.
        setSelection(getText().length());
        Log.d(TAG, "onTouchEye: " + isDisplayPassword);
    }
}
