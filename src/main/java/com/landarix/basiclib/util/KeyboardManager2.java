/*
 * Tracks the soft keyboard's visibility and height by reading the Activity's visible display frame
 * on every global layout pass. It also offers static helpers that show or hide the keyboard.
 * setKeyboardListener builds one layout listener on its first call and reuses it later;
 * removeKeyboardListener detaches it. The first layout pass after installation records the full
 * height as the baseline, so the keyboard should be hidden at that moment.
 */
package com.landarix.basiclib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.landarix.yxslib.AppContext;

public class KeyboardManager2 {
    private Activity mActivity;
    private boolean mIsKeyboardShow;
    /**
     * Baseline height taken on the first layout pass; 0 means not yet measured.
     */
    private int mWindowHeight;
    private int mLastDisplayHeight;
    /**
     * Last reported keyboard height. It is not reset on hide, so reopening the keyboard at the
     * same height fires onShow but not onHeightChange.
     */
    private int mKeyboardHeight;
    private KeyboardListener mKeyboardListener;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    public KeyboardManager2(Activity activity) {
        mActivity = activity;
    }

    public boolean isKeyboardShow() {
        return mIsKeyboardShow;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        mKeyboardListener = listener;
        if (mOnGlobalLayoutListener == null) {
            mOnGlobalLayoutListener = () -> {
                Rect rect = new Rect();
                mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom - rect.top;

                if (mWindowHeight == 0) {
                    mWindowHeight = displayHeight;
                    mLastDisplayHeight = displayHeight;
                    return;
                }

                //检查高度是否已改变
                if (displayHeight == mLastDisplayHeight) {
                    return;
                }

                //检查软键盘显示状态改变
                if (displayHeight == mWindowHeight) {
                    mIsKeyboardShow = false;
                    if (mKeyboardListener != null) {
                        mKeyboardListener.onHide();
                    }
                } else if (displayHeight < mWindowHeight) {
                    if (mLastDisplayHeight == mWindowHeight) {
                        mIsKeyboardShow = true;
                        if (mKeyboardListener != null) {
                            mKeyboardListener.onShow();
                        }
                    }
                    int keyboardHeight = mWindowHeight - displayHeight;
                    if (mKeyboardHeight != keyboardHeight) {
                        mKeyboardHeight = keyboardHeight;
                        if (mKeyboardListener != null) {
                            mKeyboardListener.onHeightChange(keyboardHeight);
                        }
                    }
                }
                mLastDisplayHeight = displayHeight;
            };
        }
        mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    public void removeKeyboardListener() {
        if (mOnGlobalLayoutListener != null) {
            mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    public static void showKeyboard(EditText editText) {
        InputMethodManager imManager = (InputMethodManager) AppContext.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imManager != null) {
            // Focus is requested and the cursor moved to the end only when the field is unfocused,
            // so an existing cursor position is kept.
            if (!editText.hasFocus()) {
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
            }
            imManager.showSoftInput(editText, 0);
        }
    }

    public static void hideKeyboard(EditText editText) {
        InputMethodManager imManager = (InputMethodManager) AppContext.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imManager != null) {
            imManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View curFocusView = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from.
        if (curFocusView == null) {
            return;
        }
        InputMethodManager imManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imManager != null) {
            imManager.hideSoftInputFromWindow(curFocusView.getWindowToken(), 0);
        }
    }

    public interface KeyboardListener {
        void onShow();

        void onHide();

        void onHeightChange(int keyboardHeight);
    }
}
