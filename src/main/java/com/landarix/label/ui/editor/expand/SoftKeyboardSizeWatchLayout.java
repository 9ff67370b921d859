package com.landarix.label.ui.editor.expand;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the soft keyboard through the window's visible frame: after each layout pass the part of
 * the root view below that frame is taken as the keyboard. Listeners hear when it pops up (with its
 * height in px) and when it closes.
 */
public class SoftKeyboardSizeWatchLayout extends FrameLayout {

    private final List<OnResizeListener> mListenerList = new ArrayList<>();
    private final Rect mVisibleFrame = new Rect();
    private boolean mIsSoftPop = false;
    private int mKeyboardHeight = 0;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = this::checkKeyboard;

    public SoftKeyboardSizeWatchLayout(Context context) {
        this(context, null);
    }

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }

    /**
     * A gap of more than a quarter of the root's height counts as the keyboard; smaller ones are
     * system bars. A pop is reported again when the keyboard's height changes while it is up.
     */
    private void checkKeyboard() {
        int rootHeight = getRootView().getHeight();
        if (rootHeight == 0) {
            return;
        }
        getWindowVisibleDisplayFrame(mVisibleFrame);
        int height = rootHeight - mVisibleFrame.bottom;
        if (height > rootHeight / 4) {
            if (!mIsSoftPop || height != mKeyboardHeight) {
                mIsSoftPop = true;
                mKeyboardHeight = height;
                for (OnResizeListener listener : new ArrayList<>(mListenerList)) {
                    listener.onSoftPop(height);
                }
            }
        } else if (mIsSoftPop) {
            mIsSoftPop = false;
            for (OnResizeListener listener : new ArrayList<>(mListenerList)) {
                listener.onSoftClosed();
            }
        }
    }

    public boolean isSoftKeyboardPop() {
        return mIsSoftPop;
    }

    public void addOnResizeListener(OnResizeListener listener) {
        mListenerList.add(listener);
    }

    public interface OnResizeListener {
        /**
         * @param height the keyboard's height in px
         */
        void onSoftPop(int height);

        void onSoftClosed();
    }
}
