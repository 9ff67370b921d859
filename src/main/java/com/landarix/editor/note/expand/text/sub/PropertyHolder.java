/*
 * Style page for the text element: alignment, bold, underline, italic and font size. initProperty
 * copies the element's state into the controls. The listeners write each user change straight back
 * to the element. setTextElement swaps in a new element and copies its state again, so the
 * controls always show the element last bound.
 */
package com.landarix.editor.note.expand.text.sub;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.landarix.basicres.widget.QuinSeekBar;
import com.landarix.editor.R;
import com.landarix.editor.note.element.TextElement;

public class PropertyHolder extends BaseHolder {

    private RadioGroup mRgTextAlign;
    private CheckBox mCbBold, mCbUnderLine, mCbItalic;
    private QuinSeekBar mSeekBar;
    private TextElement mElementText;

    public PropertyHolder(@NonNull View itemView, TextElement elementText) {
        super(itemView);
        mElementText = elementText;
        mRgTextAlign = itemView.findViewById(R.id.rg_textalign);
        mCbBold = itemView.findViewById(R.id.cb_bold);
        mCbUnderLine = itemView.findViewById(R.id.cb_underline);
        mCbItalic = itemView.findViewById(R.id.cb_italic);
        mSeekBar = itemView.findViewById(R.id.seekbar_fontsize);
        // Runs before any listener is attached, so filling the controls here writes nothing back
        // to the element.
        initProperty();

        mRgTextAlign.setOnCheckedChangeListener((radioGroup, optionId) -> {
            int alignType;
            // rb_center maps to CENTER and rb_right to TEXT_END; any other choice, such as
            // rb_left, falls back to TEXT_START.
            if (optionId == R.id.rb_center) {
                alignType = View.TEXT_ALIGNMENT_CENTER;
            } else if (optionId == R.id.rb_right) {
                alignType = View.TEXT_ALIGNMENT_TEXT_END;
            } else {
                alignType = View.TEXT_ALIGNMENT_TEXT_START;
            }
            mElementText.getEditText().setTextAlignment(alignType);
        });

        // Each click flips the element's own flag rather than reading the check box, so the
        // element stays the source of truth.
        mCbBold.setOnClickListener(v -> mElementText.setBold(!mElementText.isBold()));
        mCbUnderLine.setOnClickListener(view -> mElementText.setUnderLine(!mElementText.isUnderLine()));
        mCbItalic.setOnClickListener(view -> mElementText.setItalic(!mElementText.isItalic()));
        // The seek bar value goes to setTextSize unchanged.
        mSeekBar.setOnSeekBarChangeListener(value -> mElementText.setTextSize(value));
    }

    private void initProperty() {
        // Alignments other than these three, for example View.TEXT_ALIGNMENT_GRAVITY, leave the
        // radio group as it was.
        switch (mElementText.getEditText().getTextAlignment()) {
            case View.TEXT_ALIGNMENT_CENTER:
                mRgTextAlign.check(R.id.rb_center);
                break;
            case View.TEXT_ALIGNMENT_TEXT_START:
                mRgTextAlign.check(R.id.rb_left);
                break;
            case View.TEXT_ALIGNMENT_TEXT_END:
                mRgTextAlign.check(R.id.rb_right);
                break;
            default:
                break;
        }
        mCbBold.setChecked(mElementText.isBold());
        mCbUnderLine.setChecked(mElementText.isUnderLine());
        mCbItalic.setChecked(mElementText.isItalic());
        mSeekBar.setValue(mElementText.getTextSize());
    }

    @Override
    public void setTextElement(TextElement textElement) {
        mElementText = textElement;
        initProperty();
    }
}
