/*
 * Detects the soft keyboard by measuring the activity's visible window height on every global
 * layout pass. The largest height seen is taken as the keyboard-hidden height, and a smaller
 * height means the keyboard is showing. The gap is the keyboard height, which is reported through
 * KeyboardListener and saved in private SharedPreferences so a later instance starts from the last
 * known value. A lifecycle observer suspends detection from ON_PAUSE until 500 ms after ON_RESUME,
 * and unregisters the layout listener on ON_DESTROY.
 */
package com.landarix.yxslib.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.landarix.yxslib.util.ScreenUtil;

public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String SP_NAME = "KeyboardManager";
    private static final String SP_KEY_HEIGHT = "height";

    public interface KeyboardListener {
        void onShow();

        void onHide();

        void onHeightChange(int height);
    }

    private final ComponentActivity mActivity;

    private int mMaxDisplayHeight;
    private int mLastDisplayHeight;
    private boolean mIsKeyboardShow;
    private int mKeyboardHeight;
    private boolean mIsPause;
    private KeyboardListener mKeyboardListener;

    public KeyboardHelper(ComponentActivity activity) {
        mActivity = activity;
        // Until a keyboard is measured, getKeyboardHeight returns this saved value, or 0 if none
        // was stored.
        mKeyboardHeight = activity.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE).getInt(SP_KEY_HEIGHT, 0);
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        activity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            private void onResume() {
                // 恢复后延迟 500ms 再处理布局回调
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    mIsPause = false;
                }, 500);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            private void onPause() {
                mIsPause = true;
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            private void onDestroy() {
                activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(KeyboardHelper.this);
            }
        });
    }

    @Override
    public void onGlobalLayout() {
        // Layout passes while paused, including the first 500 ms after resume, are dropped and
        // change no state.
        if (mIsPause) return;
        Rect r = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int curDisplayHeight = r.bottom - r.top;
        int navigationHeight = ScreenUtil.getNavigationBarHeight();
        // A new maximum, or exactly the maximum minus the navigation bar, resets the baseline and
        // raises no event. The first pass always lands here because mMaxDisplayHeight starts at 0.
        // Example: max 2000, navigation bar 100, current 1900 sets both heights to 1900 instead of
        // reporting a 100 px keyboard.
        if (mMaxDisplayHeight < curDisplayHeight || mMaxDisplayHeight - navigationHeight == curDisplayHeight) {
            // 更新最大显示高度
            mLastDisplayHeight = mMaxDisplayHeight = curDisplayHeight;
        } else {
            // 高度未变化时忽略
            if (curDisplayHeight == mLastDisplayHeight) return;

            // Show and hide fire only on transitions, and hide needs the height to return exactly
            // to the maximum.
            if (!mIsKeyboardShow && curDisplayHeight < mMaxDisplayHeight) {
                mIsKeyboardShow = true;
                if (mKeyboardListener != null) mKeyboardListener.onShow();
            } else if (mIsKeyboardShow && curDisplayHeight == mMaxDisplayHeight) {
                mIsKeyboardShow = false;
                if (mKeyboardListener != null) mKeyboardListener.onHide();
            }

            if (mIsKeyboardShow) {
                // Example: max 2000 and current 1200 give 800, which is reported and saved only if
                // it differs from the previous height.
                int keyboardHeight = mMaxDisplayHeight - curDisplayHeight;
                if (mKeyboardHeight != keyboardHeight) {
                    mKeyboardHeight = keyboardHeight;
                    if (mKeyboardListener != null) mKeyboardListener.onHeightChange(mKeyboardHeight);
                    // 保存有效的键盘高度
                    mActivity.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE).edit().putInt(SP_KEY_HEIGHT, mKeyboardHeight).apply();
                }
            }

            // Remembered so the next pass at the same height returns early.
            mLastDisplayHeight = curDisplayHeight;
        }
    }

    public boolean isKeyboardShow() {
        return mIsKeyboardShow;
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        mKeyboardListener = keyboardListener;
    }

    public int getKeyboardHeight() {
        return mKeyboardHeight;
    }

}
