/*
 * Shows a bottom dialog with one text field, a live "typed/max" counter and a confirm button that
 * editing turns off whenever the field becomes empty. Confirm hands the current text to the
 * listener and then dismisses. Cancel only hides the keyboard; the keyboard listener dismisses the
 * dialog on any keyboard hide, so cancel closes the dialog that way. show() opens the keyboard on
 * the field once the dialog is up, and setMaxLength should run before setContent so the counter
 * shows the new maximum.
 */
package com.landarix.basicres.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.landarix.basiclib.manager.KeyboardManager;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.R;

public class BottomInputDialog extends BottomDialog {
    private TextView mTvCounter;
    private EditText mEtContent;
    private Button btnConfirm;

    /**
     * Format for the counter; the default shows 15 as the maximum, and setMaxLength rewrites it,
     * so a maximum of 30 and seven typed characters render as "7/30".
     */
    private String mStrCounter = "%d/15";
    private KeyboardManager mKeyboardManager;

    private OnInputCompleteListener mListener;

    public BottomInputDialog(Context context) {
        super(context);

        // Asks for the soft keyboard to stay visible while the dialog window has focus.
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        setContentView(R.layout.dialog_bottom_input);
        mTvCounter = (TextView) findViewById(R.id.tv_counter);
        mEtContent = (EditText) findViewById(R.id.et_content);
        btnConfirm = findViewById(R.id.btn_confirm);
        // The listener runs before dismiss, so it still sees the dialog open; without a listener
        // the tap just closes the dialog.
        btnConfirm.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onInputComplete(mEtContent.getText().toString());
            }
            dismiss();
        });
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText from setContent, so the counter and the
                // confirm button stay in step with the text.
                mTvCounter.setText(String.format(mStrCounter, s.length()));

                if (s.length() == 0) {
                    WidgetUtil.setEnable(btnConfirm,false);
                } else {
                    WidgetUtil.setEnable(btnConfirm,true);
                }

            }
        });
        // Cancel does not dismiss directly; hiding the keyboard triggers onHide below, which
        // closes the dialog.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> KeyboardManager.hideKeyboard(mEtContent));
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        mKeyboardManager = new KeyboardManager((Activity) context);
        mKeyboardManager.setKeyboardListener(new KeyboardManager.KeyboardListener() {

            @Override
            public void onShow() {
            }

            // Any keyboard hide, whether from cancel, the back key or the system, closes the
            // dialog.
            @Override
            public void onHide() {
                BottomInputDialog.this.dismiss();
            }
        });

    }

    @Override
    public void setTitle(int resId) {
        ((TextView) findViewById(R.id.tv_title)).setText(resId);
    }

    /**
     * A null content throws on length(); setText also fires the watcher, which redraws the counter
     * and sets the confirm state.
     */
    public void setContent(String content) {
        mEtContent.setText(content);
        mTvCounter.setText(String.format(mStrCounter, content.length()));
    }

    /**
     * Replaces every existing input filter with one length filter, so input past the maximum is
     * cut off while typing or pasting.
     */
    public void setMaxLength(int inputMaxLength) {
        mStrCounter = "%d/" + inputMaxLength;
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(inputMaxLength);
        mEtContent.setFilters(fArray);
    }

    /**
     * The keyboard is requested after super.show() so the dialog window already exists when focus
     * moves to the field.
     */
    @Override
    public void show() {
        super.show();
        mKeyboardManager.showKeyboard(mEtContent);
    }

    public void setOnInputCompleteListener(OnInputCompleteListener listener) {
        mListener = listener;
    }

    public interface OnInputCompleteListener {
        void onInputComplete(String content);
    }

}
