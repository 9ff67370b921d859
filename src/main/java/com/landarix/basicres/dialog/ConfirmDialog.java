/*
 * Builds the dialog from the dialog_confirm layout and keeps direct handles to its views, so each
 * chained setter only changes text or visibility on one of them. The button row is kept in step by
 * updateCentreLine, which is called after every setter that changes a button's visibility. Both
 * buttons share one flow: the listener, if set, runs first and gets this dialog, and then the
 * dialog is dismissed.
 */
package com.landarix.basicres.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.landarix.basicres.R;

/**
 * Alert with an optional title, a message and up to two buttons. The setters can be chained and
 * used before or after show(). A tap on either button calls the listener, if any, and then closes
 * the dialog.
 */
public class ConfirmDialog extends BasicDialog {
    private final TextView mTvTitle;
    private final TextView mTvMsg;
    private final CheckBox mCbNoTipAgain;
    private final Button mBtnNegative;
    private final Button mBtnPositive;
    private final View mVButtonCentreLine;
    private final View mLlButtons;

    private OnBtnClickListener mListener;

    public ConfirmDialog(Context context) {
        super(context);
        // setContentView has to run before the lookups below, or findViewById returns null and
        // these final fields would stay null.
        setContentView(R.layout.dialog_confirm);
        mTvTitle = findViewById(R.id.tv_title);
        mTvMsg = findViewById(R.id.tv_msg);
        mCbNoTipAgain = findViewById(R.id.cb_no_tip_again);
        mBtnNegative = findViewById(R.id.btn_negative);
        mBtnPositive = findViewById(R.id.btn_positive);
        mVButtonCentreLine = findViewById(R.id.v_button_centre_line);
        mLlButtons = findViewById(R.id.ll_buttons);

        // The listener runs before dismiss, so it can still read the check box through
        // getNoTipAgainCheckStatus while the dialog is showing.
        mBtnNegative.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onNegativeBtnClick(this);
            }
            dismiss();
        });
        mBtnPositive.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onPositiveBtnClick(this);
            }
            dismiss();
        });
    }

    /**
     * Overrides Dialog.setTitle. The window has no title bar, so the text goes into the layout's
     * own title view, which is then made visible.
     */
    @Override
    public void setTitle(int titleId) {
        mTvTitle.setText(titleId);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * null hides the title.
     */
    public ConfirmDialog setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmDialog setMessage(int resId) {
        mTvMsg.setText(resId);
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        mTvMsg.setText(message);
        return this;
    }

    public ConfirmDialog setMessageGravity(int gravity) {
        mTvMsg.setGravity(gravity);
        return this;
    }

    public ConfirmDialog setPositive(int resId) {
        // Resolves the resource here so that both overloads take the String path and its
        // visibility update.
        return setPositive(getContext().getString(resId));
    }

    public ConfirmDialog setPositive(String text) {
        mBtnPositive.setText(text);
        mBtnPositive.setVisibility(View.VISIBLE);
        // Must follow any change to a button's visibility, or the divider and the button row would
        // no longer match the buttons.
        updateCentreLine();
        return this;
    }

    public ConfirmDialog setNegative(int resId) {
        return setNegative(getContext().getString(resId));
    }

    public ConfirmDialog setNegative(String text) {
        mBtnNegative.setText(text);
        mBtnNegative.setVisibility(View.VISIBLE);
        updateCentreLine();
        return this;
    }

    public ConfirmDialog positiveTextColor(@ColorInt int color) {
        mBtnPositive.setTextColor(color);
        return this;
    }

    /**
     * Marks the positive button as the emphasised (activated) one.
     */
    public ConfirmDialog activatedPositive() {
        mBtnPositive.setActivated(true);
        return this;
    }

    /**
     * Only the positive button stays.
     */
    public ConfirmDialog setSingleButton() {
        mBtnNegative.setVisibility(View.GONE);
        mBtnPositive.setVisibility(View.VISIBLE);
        updateCentreLine();
        return this;
    }

    /**
     * No button at all; the caller closes the dialog.
     */
    public ConfirmDialog setNoButton() {
        mBtnNegative.setVisibility(View.GONE);
        mBtnPositive.setVisibility(View.GONE);
        updateCentreLine();
        return this;
    }

    /**
     * Shows or hides the "don't show again" check box.
     */
    public ConfirmDialog setNoTipAgain(boolean show) {
        mCbNoTipAgain.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Reads the live state, so it gives the current answer from inside a button callback.
     */
    public boolean getNoTipAgainCheckStatus() {
        return mCbNoTipAgain.isChecked();
    }

    public ConfirmDialog setOnBtnClickListener(OnBtnClickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Works the row out from the buttons. With both visible, the divider shows. With one, the
     * divider hides and the row stays. With none, as after setNoButton, the whole row hides.
     */
    private void updateCentreLine() {
        boolean negative = mBtnNegative.getVisibility() == View.VISIBLE;
        boolean positive = mBtnPositive.getVisibility() == View.VISIBLE;
        mVButtonCentreLine.setVisibility(negative && positive ? View.VISIBLE : View.GONE);
        mLlButtons.setVisibility(negative || positive ? View.VISIBLE : View.GONE);
    }

    public interface OnBtnClickListener {
        void onPositiveBtnClick(ConfirmDialog dialog);

        /**
         * An empty default, so a listener only has to handle the positive button; a negative tap
         * still closes the dialog.
         */
        default void onNegativeBtnClick(ConfirmDialog dialog) {
        }
    }
}
