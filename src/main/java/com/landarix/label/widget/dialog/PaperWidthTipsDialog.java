/*
 * A non-cancelable tip dialog that shows a string resource with two character ranges enlarged to
 * 14 dp and bolded. The acknowledge button, which dismisses the dialog, is the only way to close
 * it.
 */
package com.landarix.label.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.landarix.basicres.dialog.BasicDialog;
import com.landarix.label.R;

public class PaperWidthTipsDialog extends BasicDialog {

    public PaperWidthTipsDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_label_paper_width_tips);
        setCancelable(false);

        TextView contentTv = findViewById(R.id.tv_label_paper_width_tips_content);
        SpannableString spannableString = new SpannableString(getContext().getString(R.string.paper_width_tips_content));
        // The ranges [11, 15) and [18, 22) are fixed character offsets, so every translation of
        // the string must be at least 22 characters long or setSpan throws. The true flag makes 14
        // a dip size.
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 11, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 11, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 18, 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 18, 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentTv.setText(spannableString);
        findViewById(R.id.btn_label_paper_width_tips_know).setOnClickListener(v -> dismiss());
    }

}
