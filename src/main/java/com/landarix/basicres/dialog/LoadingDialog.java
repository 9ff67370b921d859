/*
 * Shows a loading dialog that neither the back key nor an outside touch can cancel, with an
 * optional caption below its animation. Setting a caption lifts the animation view by 8dp and
 * shows the text. clearText restores the margin and hides the caption. showAutoDismiss dismisses
 * the dialog after 20 seconds.
 */
package com.landarix.basicres.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.R;

public class LoadingDialog extends BasicDialog {
    private TextView tvLoading;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        tvLoading = findViewById(R.id.tv_loading);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setText(int resId) {
        setText(getContext().getString(resId));
    }

    public void setText(String text) {
        // Null or empty text is ignored, so any previous caption and margin stay as they are.
        if (!TextUtils.isEmpty(text)) {
            View view = findViewById(R.id.animation_view);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.dp2px(-8.0F);
            view.setLayoutParams(layoutParams);

            tvLoading.setText(text);
            tvLoading.setVisibility(View.VISIBLE);
        }
    }

    public void clearText() {
        // The margin goes back to 0dp, undoing the -8dp lift applied by setText.
        View view = findViewById(R.id.animation_view);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = ScreenUtil.dp2px(0.0F);
        view.setLayoutParams(layoutParams);

        tvLoading.setText("");
        tvLoading.setVisibility(View.GONE);
    }

    public void showAutoDismiss() {
        show();
        // The callback is posted on the text view after 20000 ms. Exceptions from dismiss are
        // caught and printed so the delayed call cannot crash the app.
        tvLoading.postDelayed(() -> {
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 20000L);
    }
}
