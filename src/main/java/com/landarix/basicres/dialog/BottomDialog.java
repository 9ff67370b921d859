package com.landarix.basicres.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * Dialog docked at the bottom of the screen, full width, with no title and a transparent window
 * so the layout draws its own sheet. It slides in and out from the bottom.
 */
public class BottomDialog extends android.app.Dialog {

    public BottomDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * themeResId 0 takes the context's dialog theme.
     */
    public BottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Installing the decor first keeps a floating theme from resetting the size below.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
        }
    }
}
