/*
 * Shows a modal confirm-or-cancel dialog and exposes its title, message and both buttons as public
 * fields, so callers set the text and attach the positive action themselves. The constructors
 * chain so that the layout is inflated and initView has bound every field before a message is set.
 * The negative button and the close icon only dismiss the dialog. Hiding the negative button also
 * hides the divider between the buttons.
 */
package com.landarix.basicres.dialog;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landarix.basicres.R;

public class ConfirmOrCancelDialog extends BasicDialog {
    public TextView tvTitle;
    public TextView tvMsg;
    public Button btnNegative;
    public Button btnPositive;

    private ImageView mIvClose;
    private View mVButtonCentreLine;

    /**
     * The back key does not cancel the dialog by default. Any code that touches the public fields
     * must run after initView.
     */
    public ConfirmOrCancelDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm_or_cancel);
        initView();
        setCancelable(false);
    }

    /**
     * msgRes is a string resource id and is set only after the delegated constructor has bound
     * tvMsg.
     */
    public ConfirmOrCancelDialog(Context context, int msgRes) {
        this(context);
        tvMsg.setText(msgRes);
        setCancelable(false);
    }

    public ConfirmOrCancelDialog(Context context, int msgRes, boolean cancelable) {
        this(context, msgRes);
        setCancelable(cancelable);
    }

    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        btnNegative = (Button) findViewById(R.id.btn_negative);
        btnPositive = (Button) findViewById(R.id.btn_positive);
        // The negative button only dismisses. btnPositive gets no listener here, so callers must
        // attach its action.
        btnNegative.setOnClickListener(v -> dismiss());

        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mVButtonCentreLine = (View) findViewById(R.id.v_button_centre_line);
        mIvClose.setOnClickListener(v -> {
            dismiss();
        });
    }

    public void setContentText(Spanned text) {
        tvMsg.setText(text);
    }

    public void showCloseIcon(boolean isShow) {
        mIvClose.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The centre line is hidden as well, so a lone positive button is not left next to a stray
     * divider.
     */
    public void hideBtnNegative() {
        btnNegative.setVisibility(View.GONE);
        mVButtonCentreLine.setVisibility(View.GONE);
    }
}
