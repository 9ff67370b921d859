/*
 * Shows custom-layout toasts (a top banner, centred text, result icons, a small left icon) on the
 * application context. A single static Toast field lets each new toast cancel the one before.
 * Every show path inflates a layout, fills in its text or icon, sets gravity and duration, and
 * passes the view to setContextCompat before show(). On API 25 (N_MR1) that replaces the view's
 * context with a SafeToastContext. A WindowManager obtained through that context's application
 * context then catches BadTokenException in addView instead of letting it escape.
 */
package com.landarix.basiclib.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landarix.basiclib.R;
import com.landarix.yxslib.AppContext;

import java.lang.reflect.Field;

@SuppressWarnings("unused")
public class ToastUtil {
    /**
     * The toast created last, replaced on each show, so cancel() only reaches the most recent one.
     */
    private static Toast mToast;

    public static void toastTop(String text) {
        // Cancels the previous toast before building the new one, so rapid calls replace it rather
        // than queue behind it.
        cancel();
        mToast = new Toast(AppContext.get());
        View layout = View.inflate(AppContext.get(), R.layout.util_toast_top, null);
        TextView tvText = layout.findViewById(R.id.tv_text);
        tvText.setText(text);
        mToast.setView(layout);
        // Anchored horizontally centred at the top, 69 dp down, converted to pixels by
        // ScreenUtil.dp2px.
        mToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, ScreenUtil.dp2px(69f));
        mToast.setDuration(Toast.LENGTH_LONG);
        // Runs after setView, so mToast.getView() returns the inflated layout to patch.
        setContextCompat(mToast.getView(), new SafeToastContext(AppContext.get(), mToast));
        mToast.show();
    }

    /**
     * Resolves the string through the application context's resources.
     */
    public static void toastCenter(int resId) {
        toastCenter(AppContext.get().getResources().getString(resId));
    }

    public static void toastCenter(String text) {
        toastCenter(text, Toast.LENGTH_LONG);
    }

    /**
     * duration goes straight to Toast.setDuration, for example Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    public static void toastCenter(String text, int duration) {
        cancel();
        mToast = new Toast(AppContext.get());
        View layout = View.inflate(AppContext.get(), R.layout.util_toast_black, null);
        TextView tvText = layout.findViewById(R.id.tv_text);
        tvText.setText(text);
        mToast.setView(layout);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(duration);
        setContextCompat(mToast.getView(), new SafeToastContext(AppContext.get(), mToast));
        mToast.show();
    }

    /**
     * Picks the success or fail mipmap and shows it beside the text.
     */
    public static void toastResult(boolean success, int resId) {
        toastIcon(success ? R.mipmap.util_toast_result_success : R.mipmap.util_toast_result_fail, resId);
    }

    public static void toastResult(boolean success, String text) {
        toastIcon(success ? R.mipmap.util_toast_result_success : R.mipmap.util_toast_result_fail, text);
    }

    /**
     * Does nothing when no toast has been created yet.
     */
    public static void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Same as the String overload, but the text comes from a string resource id.
     */
    private static void toastIcon(int drawableId, int resId) {
        cancel();
        mToast = new Toast(AppContext.get());
        View layout = View.inflate(AppContext.get(), R.layout.util_toast_icon, null);
        ImageView ivIcon = layout.findViewById(R.id.iv_icon);
        TextView tvText = layout.findViewById(R.id.tv_text);
        ivIcon.setImageResource(drawableId);
        tvText.setText(resId);
        mToast.setView(layout);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        setContextCompat(mToast.getView(), new SafeToastContext(AppContext.get(), mToast));
        mToast.show();
    }

    private static void toastIcon(int drawableId, String text) {
        cancel();
        mToast = new Toast(AppContext.get());
        View layout = View.inflate(AppContext.get(), R.layout.util_toast_icon, null);
        ImageView ivIcon = layout.findViewById(R.id.iv_icon);
        TextView tvText = layout.findViewById(R.id.tv_text);
        ivIcon.setImageResource(drawableId);
        tvText.setText(text);
        mToast.setView(layout);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        setContextCompat(mToast.getView(), new SafeToastContext(AppContext.get(), mToast));
        mToast.show();
    }

    /**
     * Overload that takes a ready Drawable for the icon.
     */
    private static void toastIcon(Drawable drawable, String text) {
        cancel();
        mToast = new Toast(AppContext.get());
        View layout = View.inflate(AppContext.get(), R.layout.util_toast_icon, null);
        ImageView ivIcon = layout.findViewById(R.id.iv_icon);
        TextView tvText = layout.findViewById(R.id.tv_text);
        ivIcon.setImageDrawable(drawable);
        tvText.setText(text);
        mToast.setView(layout);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        setContextCompat(mToast.getView(), new SafeToastContext(AppContext.get(), mToast));
        mToast.show();
    }

    public static void setContextCompat(View toastLayout, Context smartComContext) {
        // Only API 25 (N_MR1) is patched; on every other level the view keeps its original
        // context.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                // Writes View's private mContext field by reflection, so the view's getContext()
                // returns smartComContext from then on.
                Field field = View.class.getDeclaredField("mContext");
                field.setAccessible(true);
                field.set(toastLayout, smartComContext);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Small-icon layout filled with the given icon and string resource.
     */
    public static void toastSmallIcon(int drawableId, int strId) {
        cancel();
        mToast = new Toast(AppContext.get());
        View layout = View.inflate(AppContext.get(), R.layout.util_toast_small_left_icon, null);
        ImageView ivIcon = layout.findViewById(R.id.iv_icon);
        TextView tvText = layout.findViewById(R.id.tv_text);
        ivIcon.setImageResource(drawableId);
        tvText.setText(strId);
        mToast.setView(layout);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        setContextCompat(mToast.getView(), new SafeToastContext(AppContext.get(), mToast));
        mToast.show();
    }

    /**
     * Sets only the text; the icon view keeps whatever the layout itself defines.
     */
    public static void toastSmallIcon(int strId) {
        cancel();
        mToast = new Toast(AppContext.get());
        View layout = View.inflate(AppContext.get(), R.layout.util_toast_small_left_icon, null);
        TextView tvText = layout.findViewById(R.id.tv_text);
        tvText.setText(strId);
        mToast.setView(layout);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        setContextCompat(mToast.getView(), new SafeToastContext(AppContext.get(), mToast));
        mToast.show();
    }

    /**
     * Callback that receives the toast whose window could not be added.
     */
    private interface BadTokenListener {void onBadTokenCaught(Toast toast);}

    /**
     * SafeToastContext 包起 Context，getApplicationContext() 时返回 ApplicationContextWrapper；
     * ApplicationContextWrapper 在 getSystemService() 时返回 WindowManagerWrapper；
     * WindowManagerWrapper 代理了原始 WindowManager，包装了它的 addView()；
     * <p>
     * addView() 时捕获了 BadTokenException，不再抛出
     */
    final static class SafeToastContext extends ContextWrapper {
        /**
         * The toast this context was built for, handed to badTokenListener when addView fails.
         * badTokenListener stays null unless setBadTokenListener is called.
         */
        private Toast toast;
        private BadTokenListener badTokenListener;

        public SafeToastContext(Context base, Toast toast) {
            super(base);
            this.toast = toast;
        }

        /**
         * Returns a new wrapper around the base's application context on each call, so service
         * lookups through it reach the overridden getSystemService.
         */
        @Override
        public Context getApplicationContext() {
            return new ApplicationContextWrapper(getBaseContext().getApplicationContext());
        }

        @SuppressWarnings("unused")
        public void setBadTokenListener(BadTokenListener badTokenListener) {
            this.badTokenListener = badTokenListener;
        }

        // ApplicationContext
        private final class ApplicationContextWrapper extends ContextWrapper {
            private ApplicationContextWrapper(Context base) {
                super(base);
            }

            @Override
            public Object getSystemService(String name) {
                // Only the window service is wrapped; every other service comes from the base
                // context unchanged.
                if (Context.WINDOW_SERVICE.equals(name)) {
                    return new WindowManagerWrapper((WindowManager) getBaseContext().getSystemService(name));
                }
                return super.getSystemService(name);
            }
        }

        // WindowManager
        private final class WindowManagerWrapper implements WindowManager {
            private static final String TAG = "WindowManagerWrapper";
            /**
             * Every method forwards to base; only addView adds exception handling.
             */
            private final WindowManager base;

            private WindowManagerWrapper(WindowManager base) {
                this.base = base;
            }

            @Override
            public Display getDefaultDisplay() {
                return base.getDefaultDisplay();
            }

            @Override
            public void removeViewImmediate(View view) {
                base.removeViewImmediate(view);
            }

            @Override
            public void addView(View view, ViewGroup.LayoutParams params) {
                // Forwards to base.addView but never lets an exception out. BadTokenException is
                // logged at info level and reported to the listener if one is set, and any other
                // Throwable is logged as an error.
                try {
                    Log.d(TAG, "WindowManager's addView(view, params) has been hooked.");
                    base.addView(view, params);
                } catch (BadTokenException e) {
                    Log.i(TAG, e.getMessage());
                    if (badTokenListener != null) {
                        badTokenListener.onBadTokenCaught(toast);
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "[addView]", e);
                }
            }

            @Override
            public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
                base.updateViewLayout(view, params);
            }

            @Override
            public void removeView(View view) {
                base.removeView(view);
            }

            @Override
            public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
                base.requestAppKeyboardShortcuts(receiver, deviceId);
            }

            public android.graphics.Region getCurrentImeTouchRegion() {
                return base.getCurrentImeTouchRegion();
            }
        }
    }
}
