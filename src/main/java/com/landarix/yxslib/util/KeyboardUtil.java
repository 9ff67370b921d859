/*
 * Shows and hides the soft keyboard for an Activity or an EditText, and guesses whether it is
 * visible by comparing the window's visible frame with the display height. Every show request goes
 * through showKeyboardByView. That method focuses the view and then retries showSoftInput on a
 * static Timer, because a single call can fail right after focus changes. The Timer is shared
 * state, so a new show request cancels the retries still pending from an earlier one.
 */
package com.landarix.yxslib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.landarix.yxslib.AppContext;

import java.util.Timer;
import java.util.TimerTask;

public class KeyboardUtil {
    /**
     * Holds the Timer of the latest show request so that the next request can cancel it.
     */
    private static Timer sRetryTimer;

    public static boolean isKeyboardShowing(Activity activity) {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        WindowManager manager = (WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        // The keyboard is taken as shown when the visible frame ends above the screen bottom. For
        // example, a display height of 2000 with r.bottom at 1200 returns true.
        return r.bottom < metrics.heightPixels;
    }

    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            showKeyboardByView(view);
        } else {
            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
            // With no focused view, focus is requested on the decor view and the focused
            // descendant is looked up. If none exists, nothing is shown.
            if (!contentView.hasFocus()) {
                contentView.requestFocus();
            }
            view = contentView.findFocus();
            if (view != null) {
                showKeyboardByView(view);
            }
        }
    }

    public static void showKeyboard(EditText editText) {
        showKeyboardByView(editText);
    }

    private static void showKeyboardByView(View view) {
        final InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) return;

        if (!view.hasFocus()) {
            view.requestFocus();
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                int length = editText.getText().length();
                // Places the cursor at the end of the existing text when focus is newly given.
                editText.setSelection(length);
            }
        }

        if (sRetryTimer != null) {
            sRetryTimer.cancel();
        }
        sRetryTimer = new Timer();
        sRetryTimer.schedule(new TimerTask() {
            // Captures this task's own Timer, so it cancels the right one even after sRetryTimer
            // has been replaced by a later request.
            final Timer timer = sRetryTimer;
            int retryCount = -1;

            @Override
            public void run() {
                retryCount++;
                // retryCount starts at -1, so the attempts are counted 0 to 3. That allows at most
                // four calls, at 0, 50, 100 and 150 ms, stopping early once showSoftInput returns
                // true. These calls run on the Timer's thread.
                if (manager.showSoftInput(view, 0)
                        || retryCount >= 3) {
                    timer.cancel();
                }
            }
        }, 0, 50);
    }

    public static void hideKeyboard(EditText editText) {
        InputMethodManager manager = (InputMethodManager) AppContext.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) return;

        if (editText.hasFocus()) {
            editText.clearFocus();
        }
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) return;

        View view = activity.getCurrentFocus();
        if (view != null) {
            if (view.hasFocus()) {
                view.clearFocus();
            }
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            // With no focused view, the decor view's window token is used to hide the keyboard.
            manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
