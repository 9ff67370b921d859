/*
 * Bottom panel container that holds one function view per key, supplied by a FuncManager, and
 * shows one view at a time by animating its own height. showFuncView hides the previous view,
 * records the key in mCurrentFuncKey, notifies listeners and grows the layout from 256dp to
 * mInputEditorHeight. Hiding shrinks it back to 256dp, then sets the layout GONE and resets the
 * key to DEF_KEY. updateHeight must run with the keyboard height before a show, because
 * mInputEditorHeight is the target height. The isAnimation flag blocks a second show while a
 * transition runs.
 */
package com.landarix.label.ui.editor.expand.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.label.ui.editor.expand.LabelInputKeyBoard;
import com.landarix.label.ui.editor.expand.SoftKeyboardSizeWatchLayout;
import com.landarix.label.ui.editor.expand.helper.AnimationUtil;
import com.landarix.label.ui.editor.expand.helper.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能布局面板
 */
public class FuncLayout extends LinearLayout {

    /**
     * Marks that no function view is current; isOnlyShowSoftKeyboard tests for it.
     */
    public static final int DEF_KEY = Integer.MIN_VALUE;
    public static final int FUNC_TYPE_TEXT = FuncManager.FUNC_TYPE_TEXT;

    private LabelInputKeyBoard board;

    /**
     * Key of the visible function view, or DEF_KEY; showFuncView and setVisibilityNoAnimation set
     * it, and every hide animation resets it.
     */
    public int mCurrentFuncKey = DEF_KEY;

    private int mHeight = ScreenUtil.dp2px(200);
    /**
     * Target height of the show animation and the value passed to onFuncPop; it stays 0 until
     * updateHeight runs.
     */
    private int mInputEditorHeight = 0;// 主要控制屏幕上移的距离
    private int keyBoardHeight = 0;

    private OnFuncChangeListener mFuncChangeListener;

    /**
     * Set at the start of showFuncView and cleared by the in-animation end or an 800 ms timer, so
     * taps during a transition are ignored.
     */
    private boolean isAnimation = false;

    private FuncManager panelManager;

    /**
     * Views added through addFuncView, keyed by func type, with at most one view per key.
     */
    private final SparseArray<View> mFuncViewArrayMap = new SparseArray<>();

    private final List<OnFuncKeyBoardListener> onFuncKeyBoardListenerList = new ArrayList<>();

    /**
     * Field initializers run after the super constructor, so getContext already works here; each
     * Animation is loaded once and reused for every show and hide.
     */
    private Animation inAnimation = getInAnimation();
    private Animation outAnimation = getOutAnimation();

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        panelManager = new FuncManager(context);
    }

    /**
     * 获取功能布局面板
     */
    public View getFuncViewByKey(int key) {
        // Delegates to the manager, which builds the panel on its first request; keys outside the
        // func types give null.
        if (panelManager != null) {
            return panelManager.getViewByFunType(key);
        }
        return null;
    }

    /**
     * 获取功能布局面板
     */
    public Panel getPanelByKey(int key) {
        if (panelManager != null) {
            return panelManager.getPanelByFunType(key);
        }
        return null;
    }

    /**
     * 悬浮板
     */
    public void addBasicBoard(LabelInputKeyBoard board) {
        // Panels take the board when they are built, so this must run before the first panel or
        // view is requested.
        this.board = board;
        panelManager.setBoard(board);
        addBoardChangeListener();
    }

    private void addBoardChangeListener() {
        if (board != null) {
            board.addOnResizeListener(new SoftKeyboardSizeWatchLayout.OnResizeListener() {
                @Override
                public void onSoftClosed() {
                    // When the soft keyboard closes while no function view is current, the whole
                    // layout is collapsed as well.
                    if (isOnlyShowSoftKeyboard()) {
                        KeyBoardUtils.closeSoftKeyboard(getContext());
                        closeFuncView();
                    }
                }

                @Override
                public void onSoftPop(int height) {

                }
            });
        }
    }

    /**
     * 关闭功能面板
     */
    public void closeFuncView() {
        // Hides the keyboard first, then starts the animated hide through setVisibility(false).
        KeyBoardUtils.closeSoftKeyboard(getContext());
        hideAllFuncView();
    }

    /**
     * 添加到FuncView
     */
    public void addFuncView(int funcKey) {
        // Skips keys already added, so each panel view enters this layout at most once; keys the
        // manager does not know give null and are ignored.
        if (mFuncViewArrayMap.get(funcKey) != null) {
            return;
        } else {
            View view = panelManager.getViewByFunType(funcKey);
            if (view != null) {
                addFuncView(funcKey, view);
            }
        }
    }

    /**
     * 添加到FuncView
     */
    public void addFuncView(int funcKey, View mFuncView) {
        if (mFuncViewArrayMap.get(funcKey) != null) {
            return;
        }
        // Added hidden with MATCH_PARENT params; animationShowFunc or setVisibilityNoAnimation
        // makes it visible later.
        mFuncViewArrayMap.put(funcKey, mFuncView);
        addView(mFuncView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFuncView.setVisibility(GONE);
    }

    /**
     * 隐藏面板View和输入法键盘View
     */
    public void hideAllFuncView() {
        setVisibility(false);
    }

    /**
     * 显示 mFuncView func
     */
    public void toggleFuncView(int key, boolean isSoftInputShowing, EditText editText) {
        // Shows the panel unless the key is already current and is the text panel. For example,
        // tapping the text key twice shows it once, while tapping the sticker key twice runs the
        // show again. The keyboard flag and the EditText do not affect the choice.
        if (getCurrentFuncKey() != key || key != FUNC_TYPE_TEXT) {// 文本面板已显示时不再重复显示
            showFuncView(key);
        }
    }

    /**
     * 显示 mFuncView func
     */
    public void showFuncView(int key) {
        if (isAnimation) {
            return; // 正在动画 返回
        }
        isAnimation = true;
        if (mFuncViewArrayMap.get(key) == null) {
            return;
        }

        // Hides the previous view so only one child is visible; when key equals the current key,
        // the same view is hidden and then shown again.
        View currentFuncView = mFuncViewArrayMap.get(mCurrentFuncKey);
        if (currentFuncView != null) {
            currentFuncView.setVisibility(GONE);
        }
        if (mCurrentFuncKey != key) {// 2次不相等
            mCurrentFuncKey = key;
        }
        // Calls the boolean overload, which notifies listeners and starts the grow animation.
        setVisibility(true);
        if (mFuncChangeListener != null) {
            mFuncChangeListener.onFuncChange(mCurrentFuncKey);
        }

        // Clears the guard after 800 ms even when no in-animation runs, as for the text panel.
        new Handler().postDelayed(() -> isAnimation = false, 800);
    }

    /**
     * 是否只显示软键盘
     */
    public boolean isOnlyShowSoftKeyboard() {
        return mCurrentFuncKey == DEF_KEY;
    }

    public int getCurrentFuncKey() {
        return mCurrentFuncKey;
    }

    public void updateHeight(int height) {
        // Only the first call with a nonzero height is stored. For example, a height of 900 px
        // with dp2px(130f) = 390 gives mInputEditorHeight 1290, and later calls change nothing.
        if (keyBoardHeight == 0) {
            keyBoardHeight = height;
            mInputEditorHeight = keyBoardHeight + ScreenUtil.dp2px(130f);
            if (keyBoardHeight > mInputEditorHeight) {
                mHeight = keyBoardHeight;
            }
        }
    }

    /**
     * 设置面板的可见
     *
     * @param show true 表示显示 false 底部需要移动到最下方
     */
    public void setVisibility(boolean show) {
        // Boolean overload; the int calls inside it, such as setVisibility(VISIBLE), go to View. A
        // show makes the layout visible, notifies listeners with mInputEditorHeight, then
        // animates. A hide notifies onFuncClose first and leaves GONE to the animation end.
        if (show) {
            setVisibility(VISIBLE);
            for (OnFuncKeyBoardListener keyBoardListener : onFuncKeyBoardListenerList) {
                keyBoardListener.onFuncPop(mInputEditorHeight);
            }
            animationShowFunc();
        } else {
            for (OnFuncKeyBoardListener keyBoardListener : onFuncKeyBoardListenerList) {
                keyBoardListener.onFuncClose();
            }
            animationHideFunc(mInputEditorHeight);
        }
    }

    /**
     * 通过动画关闭面板
     */
    private void animationHideFunc(int height) {
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();

        // Shrinks from the given height to 256dp over 400 ms by rewriting layoutParams.height on
        // each frame; requestLayout applies each value.
        ValueAnimator animation = ValueAnimator.ofInt(height, ScreenUtil.dp2px(256));
        animation.setDuration(400);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.addUpdateListener(animation1 -> {
            layoutParams.height = (Integer) animation1.getAnimatedValue();
            requestLayout();
        });
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The shrink has finished, so any child out-animation still running is stopped
                // before the whole layout is hidden and the key is cleared.
                if (!outAnimation.hasEnded()) {
                    outAnimation.cancel();
                }
                setVisibility(GONE);
                mCurrentFuncKey = DEF_KEY;
            }

            @Override
            public void onAnimationStart(Animator animation) {

                // At the start of the shrink, the current view plays the out-animation; its end
                // also clears isAnimation and hides that view.
                final View view = mFuncViewArrayMap.get(mCurrentFuncKey);
                if (view != null) {
                    view.startAnimation(outAnimation);
                    outAnimation.setAnimationListener(new AnimationUtil.AnimationListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            isAnimation = false;
                            view.setVisibility(GONE);
                            mCurrentFuncKey = DEF_KEY;
                        }
                    });
                }
            }
        });

        animation.start();

        // Resets the key once more after 400 ms, the same length as the shrink animation.
        new Handler().postDelayed(() -> mCurrentFuncKey = DEF_KEY, 400);
    }

    /**
     * 通过动画显示
     */
    private void animationShowFunc() {
        // The text panel is shown at once, before the layout grows; showFuncView has already
        // checked that its view is in the map.
        if (getCurrentFuncKey() == FUNC_TYPE_TEXT) {
            mFuncViewArrayMap.get(mCurrentFuncKey).setVisibility(VISIBLE);
        }
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();

        // Grows from 256dp to mInputEditorHeight over 300 ms; if updateHeight never ran, the
        // target is 0.
        ValueAnimator animation = ValueAnimator.ofInt(ScreenUtil.dp2px(256), mInputEditorHeight);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.addUpdateListener(animation1 -> {
            layoutParams.height = (Integer) animation1.getAnimatedValue();
            requestLayout();
        });
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                final View view = (View) mFuncViewArrayMap.get(mCurrentFuncKey);
                // Other panels appear only once the layout has grown, sliding in with a 300 ms
                // decelerating in-animation whose end clears isAnimation.
                if (view != null && mCurrentFuncKey != FUNC_TYPE_TEXT) {
                    view.setVisibility(VISIBLE);
                    inAnimation.setInterpolator(new DecelerateInterpolator());
                    inAnimation.setDuration(300);
                    view.startAnimation(inAnimation);

                    inAnimation.setAnimationListener(new AnimationUtil.AnimationListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            isAnimation = false;
                        }
                    });
                }
                // Ensures any existing view ends visible, including the text panel shown earlier.
                if (view != null) {
                    view.setVisibility(VISIBLE);
                }
            }
        });
        animation.start();
    }

    /**
     * 对外获取用户的输入高度
     */
    public int getFuncHeight() {
        // Returns the show target, which is 0 until updateHeight runs.
        return mInputEditorHeight;
    }

    public int getOtherHeight() {
        // Returns 200dp unless updateHeight changed it.
        return mHeight;
    }

    public void addOnFuncKeyBoardListener(OnFuncKeyBoardListener keyBoardListener) {
        // Listeners are notified in the order added and are never removed here; adding one twice
        // notifies it twice.
        onFuncKeyBoardListenerList.add(keyBoardListener);
    }

    public void setOnFuncChangeListener(OnFuncChangeListener onFuncChangeListener) {
        mFuncChangeListener = onFuncChangeListener;
    }

    public void setVisibilityNoAnimation(int funcKey) {
        // Switches the current key without resizing, animating or notifying listeners, and does
        // not hide the previous view.
        View funcView = mFuncViewArrayMap.get(funcKey);
        if (funcView != null) {
            funcView.setVisibility(VISIBLE);
        }
        mCurrentFuncKey = funcKey;
    }

    public void setInVisibilityNoAnimation(int funcKey) {
        View funcView = mFuncViewArrayMap.get(funcKey);
        if (funcView != null) {
            funcView.setVisibility(GONE);
        }
        // Resets to DEF_KEY whichever key was current before.
        mCurrentFuncKey = DEF_KEY;
    }

    /**
     * 软件盘弹出
     */
    public interface OnFuncKeyBoardListener {
        /**
         * Receives mInputEditorHeight when the layout starts to grow.
         */
        void onFuncPop(int height);

        /**
         * Called before the shrink animation starts.
         */
        void onFuncClose();
    }

    public interface OnFuncChangeListener {
        /**
         * Called by showFuncView with the new current key once the show has started.
         */
        void onFuncChange(int key);
    }

    public Animation getInAnimation() {
        // The boolean selects the in or out variant of the resource that AnimationUtil returns.
        int inAnimResId = AnimationUtil.getAnimationResource(80, true);
        return AnimationUtils.loadAnimation(getContext(), inAnimResId);
    }

    public Animation getOutAnimation() {
        int outAnimResId = AnimationUtil.getAnimationResource(80, false);
        return AnimationUtils.loadAnimation(getContext(), outAnimResId);
    }
}
