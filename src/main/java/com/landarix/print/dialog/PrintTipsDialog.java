/*
 * Bottom sheet that reports the progress of a print job of one or more pages. The caller registers
 * an OnEventListener and then drives the view: onPrint() as a page starts, setContinueText() to
 * offer continuing after a page succeeds or fails, and onFinish() when done. The main button and
 * cancel text forward clicks to the listener, and their labels change with these states. The close
 * icon dismisses the sheet directly.
 */
package com.landarix.print.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.landarix.basicres.dialog.BottomDialog;
import com.landarix.print.R;

public class PrintTipsDialog extends BottomDialog {

    private ImageButton ibClose;
    private PrintTipsDialog.OnEventListener listener;
    private Button btnPrint;
    private LottieAnimationView lavWork;
    private TextView tvCancel;
    private TextView tvWork;
    private LottieAnimationView lavLoading;
    private View vBar;

    public PrintTipsDialog(@NonNull Context context) {
        super(context);
        init();
    }

    public PrintTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_print_tips);
        vBar = findViewById(R.id.v_bar);
        ibClose = findViewById(R.id.icon_close);
        lavWork = findViewById(R.id.anim_center);
        tvWork = findViewById(R.id.tv_print_work);
        btnPrint = findViewById(R.id.btn_continue_printing);
        lavLoading = findViewById(R.id.anim_wait);
        tvCancel = findViewById(R.id.tv_print_cancel);
        // Both clicks are null-checked because setOnViewEvent may never be called; without a
        // listener the taps do nothing.
        tvCancel.setOnClickListener(view -> {
            if (listener != null) {
                listener.onCancelClick();
            }
        });
        btnPrint.setOnClickListener(view -> {
            if (null != listener) {
                listener.onBtnClick();
            }
        });
        ibClose.setOnClickListener(view -> dismiss());
    }

    /**
     * Hides or shows the close icon together with the bar view, so the two always share one
     * visibility.
     */
    public void hideOrShowClose(boolean show){
        vBar.setVisibility(show ? View.VISIBLE : View.GONE);
        ibClose.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnViewEvent(PrintTipsDialog.OnEventListener listener) {
        this.listener = listener;
    }

    /**
     * page is zero-based and shown one-based. A single-page job hides the cancel entry and shows
     * plain printing text. Otherwise the appended suffix uses format arguments 2 and 3, so page 0
     * of 3 reads (1/3). The button is blanked and made unclickable while the working animation
     * plays.
     */
    public void onPrint(int page, int total) {
        if (total == 1) {
            tvCancel.setVisibility(View.GONE);
            tvWork.setText(R.string.Key_Printing);
            tvWork.setTextColor(0xFF666D7A);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(R.string.Key_CancelPrinting);
            String s = getContext().getString(R.string.Key_PrintingPage) + "\n（%2$d/%3$d）";
            tvWork.setText(String.format(s, page + 1, page + 1, total));
            tvWork.setTextColor(0xFF666D7A);
        }
        btnPrint.setText("");
        btnPrint.setClickable(false);
        lavLoading.setVisibility(View.VISIBLE);
        lavWork.setAnimation(R.raw.print_working);
        lavWork.playAnimation();
    }

    /**
     * Re-enables the main button with the homepage label. A total of 0 or 1 shows plain completion
     * text, while a total of 4 appends (4/4). The cancel entry is relabelled as close, but its
     * click still goes to onCancelClick().
     */
    public void onFinish(int total) {
        btnPrint.setClickable(true);
        btnPrint.setText(R.string.Key_homepage);
        if (total <= 1) {
            tvWork.setText(R.string.Key_PrintDone);
        } else {
            String s = getContext().getString(R.string.Key_PrintDone) + "\n（%1$d/%2$d）";
            tvWork.setText(String.format(s, total, total));
        }
        tvWork.setTextColor(0xFF666D7A);
        lavLoading.setVisibility(View.GONE);
        lavWork.setAnimation(R.raw.print_complete);
        lavWork.playAnimation();
        tvCancel.setText(R.string.Key_Close);
    }

    /**
     * Increments page to one-based before formatting, and the button becomes continue printing. On
     * success the suffix uses arguments 2 and 3; on failure it uses arguments 3 and 4 with a
     * different text color. Page 1 of 5 therefore reads (2/5) in both cases.
     */
    public void setContinueText(int page, int total, boolean result) {
        page += 1;
        btnPrint.setClickable(true);
        btnPrint.setText(R.string.Key_ContinueToPrint);
        if (result) {
            String s = getContext().getString(R.string.Key_PrintingNext) + "\n（%2$d/%3$d）";
            tvWork.setText(String.format(s, page, page, total));
            tvWork.setTextColor(0xFF666D7A);
        } else {
            String s = getContext().getString(R.string.Key_PrintFail) + "\n（%3$d/%4$d）";
            tvWork.setText(String.format(s, page, page, page, total));
            tvWork.setTextColor(0xFFDE4054);
        }
        lavLoading.setVisibility(View.GONE);
        tvCancel.setText(R.string.Key_CancelPrinting);
    }

    public interface OnEventListener {
        void onBtnClick();
        void onCancelClick();
    }

}
