/*
 * Bottom sheet with transfer and remove-user actions whose click handlers come from the caller,
 * plus a cancel entry that only dismisses it.
 */
package com.landarix.print.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.landarix.basicres.dialog.BottomDialog;
import com.landarix.print.R;

public class OperationDeviceUserDialog extends BottomDialog {

    private final View.OnClickListener mTransferClickListener;
    private final View.OnClickListener mRemoveClickListener;

    private TextView mTvTransfer;
    private TextView mTvRemoveUser;
    private TextView mTvCancel;

    /**
     * The handlers are assigned before initView() attaches them, and setCancelable(true) lets back
     * presses and outside touches close the sheet. The sheet does not dismiss itself after
     * transfer or remove; that is left to the handlers.
     */
    public OperationDeviceUserDialog(Context context, View.OnClickListener mTransferClickListener, View.OnClickListener mRemoveClickListener) {
        super(context);
        this.mTransferClickListener = mTransferClickListener;
        this.mRemoveClickListener = mRemoveClickListener;
        setContentView(R.layout.dialog_operation_device_user);
        initView();
        setCancelable(true);
    }

    private void initView() {
        mTvTransfer = findViewById(R.id.tv_transfer);
        mTvRemoveUser = findViewById(R.id.tv_remove_user);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(v -> dismiss());
        mTvTransfer.setOnClickListener(mTransferClickListener);
        mTvRemoveUser.setOnClickListener(mRemoveClickListener);
    }

}
