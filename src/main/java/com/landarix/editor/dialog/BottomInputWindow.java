/*
 * Shows an input bar inside a ConstraintLayout and reports each user edit to an OnInputListener;
 * the constructor inflates it and attaches it at once. Typed changes reach the listener through
 * the text watcher, while setContent fills the field without reporting by clearing mIsInit around
 * setText. The view leaves the container either through dismiss, which the confirm button
 * triggers, or when the keyboard listener installed by show sees the keyboard hide. Both paths set
 * mView to null, which is what isShowing checks.
 */
package com.landarix.editor.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.landarix.basiclib.manager.KeyboardManager;
import com.landarix.editor.R;

/**
 * 添加到 {@link ConstraintLayout} 中显示的底部输入框
 */
public class BottomInputWindow {
    private ConstraintLayout mContainer;
    private View mView;
    private EditText mEtContent;
    private OnInputListener mListener;
    private KeyboardManager mKeyboardManager;
    /**
     * False only while setContent runs, so text set by code is not passed to the listener as user
     * input.
     */
    private boolean mIsInit = true;

    public BottomInputWindow(ConstraintLayout container) {
        mContainer = container;
        // Inflated without attaching so the container's layout params are applied; the constructor
        // adds it only after its views are wired.
        mView = LayoutInflater.from(mContainer.getContext()).inflate(
                R.layout.dialog_bottom_input_2, mContainer, false);
        initView(mContainer.getContext());
        container.addView(mView);
    }

    private void initView(Context context) {
        mEtContent = mView.findViewById(R.id.et_content);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null && mIsInit) {
                    mListener.onInputComplete(s.toString());
                }
            }
        });

        View btnPositive = mView.findViewById(R.id.btn_positive);
        btnPositive.setOnClickListener(v -> dismiss());
    }

    public void setContent(String content) {
        mIsInit = false;
        mEtContent.setText(content);
        mIsInit = true;
    }

    public boolean isShowing() {
        // True from construction until the view is removed by dismiss or by a keyboard hide.
        return mView != null;
    }

    public void show() {
        initKeyboardManager();
        mKeyboardManager.showKeyboard(mEtContent);
    }

    private void initKeyboardManager() {
        // The container's context must be an Activity, or this cast throws.
        mKeyboardManager = new KeyboardManager(
                (Activity) mContainer.getContext());
        mKeyboardManager.setKeyboardListener(new KeyboardManager.KeyboardListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
                // Only mView is cleared on this path; mContainer stays set.
                if (mContainer != null) {
                    mContainer.removeView(mView);
                }
                mView = null;
            }
        });
    }

    public void dismiss() {
        if (mView != null) {
            KeyboardManager.hideKeyboard(mEtContent);
            mContainer.removeView(mView);

            // The null check above makes every call after the first do nothing.
            mContainer = null;
            mView = null;
        }
    }

    public void setOnInputListener(OnInputListener listener) {
        mListener = listener;

        // Setting a listener also gives the field focus, so the caret is in place before show
        // opens the keyboard.
        mEtContent.setFocusable(true);
        mEtContent.setFocusableInTouchMode(true);
        mEtContent.requestFocus();
    }

    public interface OnInputListener {
        void onInputComplete(String content);
    }

}
