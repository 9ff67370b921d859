/*
 * Bottom dialog for entering a collection folder name of at most TEXT_COUNT_MAX characters. A
 * TextWatcher cuts longer input, refreshes an "n/10" counter, highlights the counter at the limit,
 * and enables confirm only for names that are not blank. Confirm hands the raw text to
 * OnCollectDirCreateListener without dismissing, while close dismisses and then calls onCancel.
 * The soft keyboard is requested visible and the name field takes focus on show.
 */
package com.landarix.graphic.widget.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.dialog.BottomDialog;
import com.landarix.graphic.R;
import com.landarix.graphic.databinding.GraphicCollectionCreateDirDialogBinding;

public class BottomCreateDirDialog extends BottomDialog {

    private final static String TAG = "BottomCreateDirDialog";
    private final int TEXT_COUNT_MAX = 10;
    private GraphicCollectionCreateDirDialogBinding mLayoutBinding;
    private OnCollectDirCreateListener listener;

    /**
     * onCancel has a default body, so implementers need only onDirCreated.
     */
    public interface OnCollectDirCreateListener {
        void onDirCreated(String name);

        default void onCancel() {
        }
    }

    public void setOnCollectDirCreateListener(OnCollectDirCreateListener listener) {
        this.listener = listener;
    }

    public BottomCreateDirDialog(@NonNull Context context) {
        super(context);
        // Asks for the soft keyboard to be shown whenever the window gets focus.
        Window w = getWindow();
        if (w != null) {
            w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.graphic_collection_create_dir_dialog, null);
        mLayoutBinding = DataBindingUtil.bind(view);
        setContentView(view);
        initEvent();
    }

    private void initEvent() {
        mLayoutBinding.etCollectionCreateDirName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text.length() > TEXT_COUNT_MAX) {
                    // Setting the cut text runs this watcher again with the 10-character text. For
                    // example, pasting 13 characters leaves 10, and both the inner and outer calls
                    // show "10/10". The cursor is moved to the end because setText resets it.
                    mLayoutBinding.etCollectionCreateDirName.setText(text.substring(0, TEXT_COUNT_MAX));
                    Selection.setSelection(mLayoutBinding.etCollectionCreateDirName.getText(), mLayoutBinding.etCollectionCreateDirName.getText().length());
                }
                // Reads the field itself rather than text, so after cutting it shows the kept
                // length.
                updateTextCounter();
                if (text.length() >= TEXT_COUNT_MAX) {
                    // The counter turns the theme colour once the name reaches 10 characters.
                    mLayoutBinding.tvCollectionNameCounter.setTextColor(getContext().getResources().getColor(R.color.theme_activated_color));
                } else {
                    mLayoutBinding.tvCollectionNameCounter.setTextColor(getContext().getResources().getColor(R.color.textColorThird));
                }
                // Whitespace-only names keep confirm disabled.
                if (TextUtils.isEmpty(text.trim())) {
                    mLayoutBinding.btnCollectionCreateConfirm.setEnabled(false);
                } else {
                    mLayoutBinding.btnCollectionCreateConfirm.setEnabled(true);
                }
            }
        });
        mLayoutBinding.tvCollectionCreateClose.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            dismiss();
            if (listener != null) listener.onCancel();
        });

        mLayoutBinding.btnCollectionCreateConfirm.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            // Passes the text untrimmed, and the dialog stays open.
            if (listener != null)
                listener.onDirCreated(mLayoutBinding.etCollectionCreateDirName.getText().toString());
        });

        // Runs the watcher once, so the counter starts at "0/10" and confirm starts disabled.
        mLayoutBinding.etCollectionCreateDirName.setText("");
    }

    private void updateTextCounter() {
        String counter = mLayoutBinding.etCollectionCreateDirName.getText().length() + "/" + TEXT_COUNT_MAX;
        mLayoutBinding.tvCollectionNameCounter.setText(counter);
    }

    /**
     * Also runs the watcher, resetting the counter and disabling confirm.
     */
    public void clearText() {
        mLayoutBinding.etCollectionCreateDirName.setText("");
    }

    public void SetTitleText(String title) {
        mLayoutBinding.tvCollectionCreateTitle.setText(title);
    }

    /**
     * Names longer than 10 characters are cut by the watcher; the cursor is then placed at the
     * end.
     */
    public void setDirName(String name) {
        mLayoutBinding.etCollectionCreateDirName.setText(name);
        Selection.setSelection(mLayoutBinding.etCollectionCreateDirName.getText(), mLayoutBinding.etCollectionCreateDirName.getText().length());
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after showing, so the field is the keyboard's target.
        mLayoutBinding.etCollectionCreateDirName.requestFocus();
    }

}
