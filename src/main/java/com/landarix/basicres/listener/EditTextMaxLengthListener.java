/*
 * Caps an EditText at a maximum length by truncating after an edit instead of rejecting the input.
 * The constructor appends this object to the host's input filters and registers it as a text
 * watcher. filter runs before each edit and records whether the incoming text carries an
 * UnderlineSpan, and afterTextChanged skips truncation while that record is set.
 */
package com.landarix.basicres.listener;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.widget.EditText;

public class EditTextMaxLengthListener implements TextWatcher, InputFilter {
    private EditText mHostEditText;
    private int mMaxLength;
    private static final String TAG = "MaxLengthListener";
    /**
     * Non-zero only when the last filtered source had an underline span; it then holds that
     * source's length.
     */
    private int inputCacheLength;


    public static EditTextMaxLengthListener listenEditText(EditText mHostEditText, int mMaxLength) {
        return new EditTextMaxLengthListener(mHostEditText, mMaxLength);
    }


    public EditTextMaxLengthListener(EditText hostEditText, int maxLength) {
        this.mHostEditText = hostEditText;
        this.mMaxLength = maxLength;
        InputFilter[] filters = hostEditText.getFilters();
        // Copies the existing filters and adds this one last, so filters already set on the view
        // keep working.
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        int index = 0;
        for (InputFilter filter : filters) {
            newFilters[index] = filter;
            index++;
        }
        newFilters[index] = EditTextMaxLengthListener.this;
        mHostEditText.setFilters(newFilters);
        hostEditText.addTextChangedListener(EditTextMaxLengthListener.this);

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Reset on every call so that a plain edit after an underlined one is checked against the
        // limit again.
        inputCacheLength = 0;
        SpannableString ss = new SpannableString(source);
        UnderlineSpan[] underlineSpans = ss.getSpans(0, ss.length(), UnderlineSpan.class);
        if (underlineSpans != null && underlineSpans.length > 0) {
            //记录输入状态为暂时不改变任何字符
            inputCacheLength = ss.length();
        }
        // 不改变原有的文本内容
        return null;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        int length = s.length();

        // Example with a limit of 5: typing into "abcde" gives "abcdef", length 6 > 5, so the text
        // becomes "abcde" and the cursor moves to 5; setText calls this method again, but the
        // length then equals the limit and nothing changes.
        if (inputCacheLength == 0 && length > mMaxLength) {
            //禁止任何操作，并且把已经输入的后面多于的字符串去掉
            mHostEditText.setText(s.toString().substring(0, mMaxLength));
            //输入光标移动到末尾
            Selection.setSelection(
                    //新输入框获取光标
                    mHostEditText.getText(),
                    //把光标设置到所有编辑完成后的文本末尾
                    mHostEditText.getText().length()
            );
        }

    }
}
