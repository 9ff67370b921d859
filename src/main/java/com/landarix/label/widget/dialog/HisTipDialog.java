/*
 * A two-choice tip dialog whose message and both button labels are set from constructor arguments.
 * Each button calls the optional listener's matching method and then dismisses.
 */
package com.landarix.label.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.landarix.label.R;

public class HisTipDialog extends Dialog {
    private HisLabelDialogListen listen;
    public HisTipDialog(Context context,String tip,String no, String yes, HisLabelDialogListen listen) {
        super(context, R.style.Dialog_Alert_Theme);
        this.listen=listen;
        setContentView(R.layout.dialog_hisdelete_tip);
        init(tip,no,yes);
    }

    private void init(String tip,String no, String yes) {
        TextView tipView=findViewById(R.id.tipView);
        TextView yesView=findViewById(R.id.tv_determine);
        TextView noView=findViewById(R.id.tv_cancel);
        tipView.setText(tip);
        yesView.setText(yes);
        noView.setText(no);

        // The listener runs before dismiss(), while the dialog is still showing.
        yesView.setOnClickListener(v->{
            if (null != listen) {
                listen.confirm();
            }
            dismiss();
        });

        noView.setOnClickListener(v->{
            if (null != listen) {
                listen.cancel();
            }
            dismiss();
        });
    }

    /**
     * cancel() fires only for the no button; back presses and outside touches do not reach the
     * listener.
     */
    public interface HisLabelDialogListen{
        void cancel();
        void confirm();

    }
}
