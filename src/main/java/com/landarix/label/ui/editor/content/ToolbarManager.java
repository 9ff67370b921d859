/*
 * Sets up the label editor window to draw behind the status bar, and slides the toolbar out of
 * view when the function panel opens and back when it closes. The constructor applies the window
 * flags at once. initToolbarView must be called after the layout is set, since it finds the views,
 * registers the panel listener and measures the toolbar after layout. Panel callbacks flip the
 * expand flag and start a padding animation that reads the measured heights.
 */
package com.landarix.label.ui.editor.content;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;

import com.landarix.label.R;
import com.landarix.label.ui.editor.LabelEditorActivity;
import com.landarix.label.ui.editor.expand.panel.FuncLayout;

/**
 * 沉浸式状态栏设置
 */
public class ToolbarManager {

    private Context context;

    private int mToolbarHeight;
    private int mStatusBarHeight;
    private View toolbarContainer;
    private FuncLayout mFuncView;
    /**
     * True while the toolbar is shown. The panel callbacks animate only when this flag changes, so
     * repeated pop or close events do not restart the slide.
     */
    private boolean expand = true;

    public ToolbarManager(Context context) {
        this.context = context;
        setFullScreenMode();
    }

    /**
     * 初始化工具面板外观
     */
    public void initToolbarView() {
        if (context instanceof LabelEditorActivity) {
            Activity activity = (Activity) context;
            mFuncView = activity.findViewById(R.id.funcView);
            toolbarContainer = activity.findViewById(R.id.toolbarContainer);
            registerFuncViewStateChange();
            // Heights are read in a posted runnable so the container has been laid out first.
            // Until it runs, both stay 0 and the getters report 0.
            toolbarContainer.post(() -> {
                mToolbarHeight = toolbarContainer.getHeight();
                // The container's initial top padding serves as the status bar height and is the
                // resting padding for the animation.
                mStatusBarHeight = toolbarContainer.getPaddingTop();
            });
        }
    }

    /**
     * 注册视图状态改变
     */
    private void registerFuncViewStateChange() {
        if (mFuncView != null)
            mFuncView.addOnFuncKeyBoardListener(new FuncLayout.OnFuncKeyBoardListener() {
                @Override
                public void onFuncPop(int height) {
                    if (expand) {
                        expand = false;
                        setStatusBarHeight();
                    }
                }

                @Override
                public void onFuncClose() {
                    if (!expand) {
                        expand = true;
                        setStatusBarHeight();
                    }
                }
            });
    }

    /**
     * Sets the full screen mode.
     * 0.沉浸式状态栏
     */
    public void setFullScreenMode() {
        if (context instanceof LabelEditorActivity) {
            Window window = ((AppCompatActivity) context).getWindow();
            View decorView = window.getDecorView();
            // From API 23 content is laid out under a transparent status bar with dark status
            // icons, and from API 26 with dark navigation icons too. Below 23 the window goes
            // fullscreen with a fixed status bar colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decorView.setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.setStatusBarColor(0x0f000000);
            }
        }
    }

    /**
     * 以动画调整工具栏的顶部内边距
     */
    public void setStatusBarHeight() {
        // The value runs from 1 to 0 over 300 ms. With expand true, padding is the status height
        // minus toolbar height times the value, rising back to the status height; otherwise it
        // falls by the toolbar height. For example, with status 60 and toolbar 160, collapsing
        // goes from 60 to -100 and pushes the toolbar off the top.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            Float alpha = (Float) animation.getAnimatedValue();
            toolbarContainer.setPadding(0, (int) (mStatusBarHeight - mToolbarHeight * (expand ? alpha.floatValue() : 1 - alpha.floatValue())), 0, 0);
        });
        animator.start();
    }

    public int getToolbarHeight() {
        return mToolbarHeight;
    }

    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the resource
     * is not found.
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
