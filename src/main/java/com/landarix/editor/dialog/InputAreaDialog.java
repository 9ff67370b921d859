/*
 * Dialog with a text area, a live character counter and close/confirm buttons, with the soft
 * keyboard tied to the field's focus. The keyboard listener makes the field unfocusable whenever
 * the keyboard hides, and tapping the field restores focusability and reopens the keyboard. Each
 * text change updates the counter and decides whether confirm is enabled. Confirm hides the
 * keyboard and hands the text to InputListener without dismissing, while close hides the keyboard
 * and dismisses.
 */
package com.landarix.editor.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.landarix.basiclib.manager.KeyboardManager;
import com.landarix.basicres.dialog.BasicDialog;
import com.landarix.editor.R;

public class InputAreaDialog extends BasicDialog {
    private EditText mEtInputArea;
    private Button mBtnConfirm;
    private InputListener mListenerInput;

    private KeyboardManager mKeyboardManager;
    private KeyboardManager.KeyboardListener mListenerKeyboard = new KeyboardManager.KeyboardListener() {
        @Override
        public void onShow() { }

        @Override
        public void onHide() {
            // Dropping focusability when the keyboard closes means the next tap goes to the click
            // listener below, which makes the field focusable again and reopens the keyboard.
            mEtInputArea.setFocusable(false);
        }
    };

    public InputAreaDialog(Context context) {
        super(context);
        setContentView(R.layout.note_dialog_inputarea);

        // Asks the window to keep the soft keyboard visible whenever the dialog has input focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The context passed in must be an Activity, or this cast throws.
        mKeyboardManager = new KeyboardManager((Activity) context);
        mKeyboardManager.setKeyboardListener(mListenerKeyboard);

        TextView tvCounter = findViewById(R.id.tv_counter);
        mEtInputArea = findViewById(R.id.et_inputarea);
        mEtInputArea.setOnClickListener(v -> {
            mEtInputArea.setFocusableInTouchMode(true);
            mEtInputArea.setFocusable(true);
            mKeyboardManager.showKeyboard(mEtInputArea);
        });
        mEtInputArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including setText, so confirm is disabled exactly when the
                // field is empty; mBtnConfirm is assigned later in this constructor, before any
                // text change can fire.
                if (s.length() == 0) {
                    mBtnConfirm.setEnabled(false);
                } else {
                    mBtnConfirm.setEnabled(true);
                }

                // For example, 7 characters shows "7/100"; the 100 is only displayed here, not
                // enforced.
                tvCounter.setText(s.length() + "/100");
            }
        });

        View btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(v -> {
            KeyboardManager.hideKeyboard(mEtInputArea);
            dismiss();
        });

        mBtnConfirm = findViewById(R.id.btn_confirm);
        // Confirm does not dismiss the dialog itself.
        mBtnConfirm.setOnClickListener(v -> {
            KeyboardManager.hideKeyboard(mEtInputArea);
            if (mListenerInput != null) {
                mListenerInput.onComplete(mEtInputArea.getText().toString());
            }
        });
    }

    public void setText(String text) {
        mEtInputArea.setText(text);
    }

    @Override
    public void show() {
        super.show();

        // The keyboard is requested only after super.show has put the dialog on screen.
        mKeyboardManager.showKeyboard(mEtInputArea);
    }

    public void setInputListener(InputListener listener) {
        mListenerInput = listener;
    }

    public interface InputListener {
        void onComplete(String content);
    }

}
