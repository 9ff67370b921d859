/*
 * Shows and hides the soft keyboard and tells a KeyboardListener when it opens or closes by
 * watching the window's visible height. showKeyboard asks the input method to show for an EditText
 * and, if it accepts, records the current visible height and installs a global layout listener;
 * each later layout compares the new height with the stored one and calls onShow or onHide when
 * the change exceeds EVENT_OFFSET pixels. The open flag is static, so it is shared by every
 * instance and by isShowing, and each constructor resets it to false. The static hide and show
 * helpers need no instance and leave that flag alone.
 */
package com.landarix.basiclib.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.landarix.yxslib.AppContext;

/**
 * 输入法管理
 */

public class KeyboardManager
{
    public interface KeyboardListener
    {
        void onShow(); // 回调键盘打开和关闭状态

        void onHide(); // 回调键盘打开和关闭状态
    }

    private Activity mActivity;

    private InputMethodManager mInputManager;

    private KeyboardListener mKeyboardListener;

    private View mDecorView;

    /**
     * Height change in pixels that counts as a keyboard event, so smaller layout shifts are
     * ignored.
     */
    private static final int EVENT_OFFSET = 200;

    private int mStartHeight;
    private int mEndHeight;
    private static boolean mIsKeyboardOpen = false;
    private int mKeyboardHeight;

    private ViewTreeObserver.OnGlobalLayoutListener mHeightListener = new ViewTreeObserver.OnGlobalLayoutListener()
    {
        @Override
        public void onGlobalLayout()
        {
            Rect rect = new Rect();
            mDecorView.getWindowVisibleDisplayFrame(rect); // 默认取的是窗口可见区域大小
            mEndHeight = rect.height();
            // With mStartHeight 1800 and a new visible height of 1000, diffHeight is 800 > 200, so
            // onShow fires and mKeyboardHeight becomes 800; when the height returns to 1800,
            // diffHeight is -800, the listener removes itself and onHide fires.
            int diffHeight = mStartHeight - mEndHeight;
            if (diffHeight < -EVENT_OFFSET)
            {
                mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(mHeightListener);
                mKeyboardHeight = Math.abs(diffHeight);
                // onHide fires only while the static flag is still set, so a hide seen after the
                // flag was cleared elsewhere stays silent.
                if (mKeyboardListener != null && mIsKeyboardOpen == true)
                {
                    mKeyboardListener.onHide();
                }
                mStartHeight = mEndHeight;
                mIsKeyboardOpen = false;
            }
            else if (diffHeight > EVENT_OFFSET)
            {
                mKeyboardHeight = Math.abs(diffHeight);
                if (mKeyboardListener != null)
                {
                    mKeyboardListener.onShow();
                }
                // Moving the baseline to the new height keeps later layouts of the same size from
                // reporting again.
                mStartHeight = mEndHeight;
            }
        }
    };

    public KeyboardManager(Activity activity)
    {
        mIsKeyboardOpen = false;
        this.mActivity = activity;
        this.mDecorView = activity.getWindow().getDecorView();
        this.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void setKeyboardListener(final KeyboardListener keyboardListener)
    {
        this.mKeyboardListener = keyboardListener;
    }

    public void showKeyboard(EditText editText)
    {
        // Returns at once while the static flag says open, even when another instance set it.
        if (mIsKeyboardOpen)
        {
            return;
        }

        if (editText != null)
        {
            editText.requestFocus();
            editText.setSelection(editText.getText().length());
            // The flag takes showSoftInput's result; when it is false, no layout listener is added
            // and no events are reported.
            mIsKeyboardOpen = mInputManager.showSoftInput(editText, 0);
        }

        if (mIsKeyboardOpen)
        {
            mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(mHeightListener);
            Rect rect = new Rect();
            mDecorView.getWindowVisibleDisplayFrame(rect); // 默认取的是窗口可见区域大小
            mStartHeight = rect.height();
        }
    }

    public static void hideKeyboard(EditText editText)
    {
        InputMethodManager inputManager =
                (InputMethodManager) AppContext.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
        {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showKeyboardStatic(EditText editText)
    {
        InputMethodManager inputManager =
                (InputMethodManager) AppContext.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
        {
            editText.requestFocus();
            inputManager.showSoftInput(editText, 0);
        }
    }

    public boolean isKeyboardOpen()
    {
        return this.mIsKeyboardOpen;
    }

    public int getKeyboardHeight()
    {
        return mKeyboardHeight;
    }

    public static boolean isShowing()
    {
        return mIsKeyboardOpen;
    }

    /**
     * 隐藏输入法
     */
    public static void hideKeyboard(Activity activity)
    {
        if (activity.getCurrentFocus() != null)
        {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null)
            {
                manager.hideSoftInputFromWindow(activity.getCurrentFocus()
                .getWindowToken(), 0);
            }
        }
    }

    public static void hideKeyboard(Context context, IBinder token)
    {
        InputMethodManager manager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null)
        {
            manager.hideSoftInputFromWindow(token, 0);
        }
    }
}
