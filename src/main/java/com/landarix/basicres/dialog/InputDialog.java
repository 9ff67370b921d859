/*
 * Shows a text-entry dialog that opens with the field focused and the soft keyboard up. A text
 * watcher enables confirm only while the trimmed text is non-empty. Confirm passes the untrimmed
 * text to the listener without dismissing, so closing the dialog is left to the listener. Cancel
 * only dismisses.
 */
package com.landarix.basicres.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.landarix.basiclib.manager.KeyboardManager;
import com.landarix.basicres.R;

public class InputDialog extends BasicDialog {
    private EditText mEtInput;
    private Button mBtnCancel;
    private Button mBtnConfirm;
    private ConfirmListener mConfirmListener;

    public InputDialog(Activity context) {
        super(context);
        Window window = getWindow();
        // getWindow() can return null. The soft input mode is set before the content so the
        // keyboard appears when the dialog is shown.
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        setContentView(R.layout.dialog_input);
        initView();
        initEvent();
    }

    private void initView() {
        mEtInput = findViewById(R.id.cet_input);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mBtnConfirm.setActivated(true);
    }

    private void initEvent(){

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text made only of whitespace counts as empty and disables confirm.
                if(s.toString().trim().length() > 0){
                    mBtnConfirm.setEnabled(true);
                } else {
                    mBtnConfirm.setEnabled(false);
                }
            }
        });

        mBtnCancel.setOnClickListener(v -> dismiss());

        mBtnConfirm.setOnClickListener(v -> {
            if(mConfirmListener != null) {
                mConfirmListener.onConfirm(mEtInput.getText().toString());
            }
        });
    }

    @Override
    public void show() {
        super.show();
        mEtInput.requestFocus();
        // The cursor is placed after any text preset with setContent.
        mEtInput.setSelection(mEtInput.length());
        KeyboardManager.showKeyboardStatic(mEtInput);
    }

    @Override
    public void setTitle(int id) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(id);
    }

    public void setHint(int id) {
        mEtInput.setHint(id);
    }

    public void setMaxLength(int length) {
        // This replaces any filters already on the field with a single length limit.
        mEtInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
    }

    public void setContent(String input) {
        mEtInput.setText(input);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.mConfirmListener = confirmListener;
    }

    public interface ConfirmListener {
        void onConfirm(String input);
    }

}
