/*
 * A single-button alert whose layout is inflated in the constructor, so every setter can be called
 * before show(). The button dismisses the dialog and then calls the ConfirmListener if one is set.
 * setForce hides that button and its divider. After that, the dialog can still be closed with
 * back, because cancelable is left at its default.
 */
package com.landarix.label.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.landarix.label.R;

public class AlertDialog extends Dialog {
    private ConfirmListener confirmListener;

    public AlertDialog(Context context) {
        super(context, R.style.Dialog_Alert_Theme);
        setContentView(R.layout.dialog_alert);

        setCanceledOnTouchOutside(false);

        // dismiss() runs before the listener, so the listener sees the dialog already closing.
        findViewById(R.id.btn_negative).setOnClickListener(view -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
    }

    public void setMessage(int resID) {
        ((TextView) findViewById(R.id.tv_msg)).setText(resID);
    }

    public void setTitle(int resID) {
        ((TextView) findViewById(R.id.tv_title)).setText(resID);
    }

    public void setMessageTextAlignment(int textAlignmentID) {
        ((TextView) findViewById(R.id.tv_msg)).setTextAlignment(textAlignmentID);
    }

    public void setButton(int resID) {
        ((Button) findViewById(R.id.btn_negative)).setText(resID);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public void setButtonTextColor(String color) {
        ((Button) findViewById(R.id.btn_negative)).setTextColor(Color.parseColor(color));
    }

    public void setForce() {
        findViewById(R.id.btn_negative).setVisibility(View.INVISIBLE);
        findViewById(R.id.view_line).setVisibility(View.INVISIBLE);
    }

    /**
     * Applies a fixed button colour and then shows the dialog.
     */
    public void showD30AlertDialog() {
        setButtonTextColor("#6CC8F5");
        show();
    }

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
