package com.landarix.basicres.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.landarix.basiclib.util.ScreenUtil;

/**
 * Base of the centred dialogs: no title bar, a transparent window so the layout draws its own
 * card, and 85% of the screen width.
 */
public class BasicDialog extends android.app.Dialog {

    public BasicDialog(@NonNull Context context) {
        super(context);
        // Must come before the subclass calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Installing the decor first keeps a floating theme from resetting the size below.
            window.getDecorView();
            window.setLayout((int) (ScreenUtil.getScreenWidth() * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
