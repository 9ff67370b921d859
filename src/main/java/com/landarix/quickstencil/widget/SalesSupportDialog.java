/*
 * Dialog with cancel and copy buttons: both dismiss it, and only copy then passes the click to an
 * optional listener.
 */
package com.landarix.quickstencil.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.landarix.basicres.dialog.BasicDialog;
import com.landarix.quickstencil.R;

public class SalesSupportDialog extends BasicDialog {

    private TextView mTvCancel;
    private TextView mTvCopy;

    private View.OnClickListener onClickListener;

    public SalesSupportDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_sales_support);
        findView();
        initEvent();
    }

    private void findView() {
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvCopy = findViewById(R.id.tv_copy);
    }

    private void initEvent() {
        mTvCancel.setOnClickListener(v -> {
            dismiss();
        });
        mTvCopy.setOnClickListener(v -> {
            // Dismisses before calling the listener, so the callback runs after dismissal has
            // started and receives the copy view as its argument.
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
    }

    /**
     * Stores a listener for the copy button only; it may be null, in which case copy just
     * dismisses the dialog.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
