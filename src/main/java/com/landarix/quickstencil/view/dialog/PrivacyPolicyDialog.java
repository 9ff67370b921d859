/*
 * Bottom dialog that shows the privacy policy and passes disagree, agree and policy-text clicks to
 * one optional listener. A click is dropped while no listener is set, and none of the handlers
 * dismisses the dialog.
 */
package com.landarix.quickstencil.view.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.landarix.basicres.dialog.BottomDialog;
import com.landarix.quickstencil.R;

public class PrivacyPolicyDialog extends BottomDialog {

    public interface OnButtonClickListener {

        void onDisagreeClick(boolean isSecondClick);

        void onAgreeClick();

        void onLinkClick();

    }

    private OnButtonClickListener listener;

    private TextView tvDisagree;
    /**
     * False until the disagree button has been clicked once; it is never reset, so it stays true
     * for the life of this dialog instance.
     */
    private boolean isDisagreeClick;

    public PrivacyPolicyDialog(Context context) {
        super(context);
        init();
    }

    public PrivacyPolicyDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        setContentView(R.layout.privacy_policy_dialog);
        tvDisagree = findViewById(R.id.btn_disagree);
        tvDisagree.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDisagreeClick(isDisagreeClick);
            }
            // Set after the callback, so the first click reports false and every later click
            // reports true.
            isDisagreeClick = true;
        });
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            if (listener != null) {
                listener.onAgreeClick();
            }
        });
        findViewById(R.id.privacy_policy_text).setOnClickListener(v -> {
            if (listener != null) {
                listener.onLinkClick();
            }
        });
    }

    public void setDisagreeText(@StringRes int text) {
        tvDisagree.setText(text);
    }

    public void setOnClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }
}
