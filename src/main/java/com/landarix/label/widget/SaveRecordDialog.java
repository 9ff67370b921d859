/*
 * A modal dialog with close, don't-save and save controls that slides in from the top when started
 * and slides out at the bottom before it really closes. Each control first reports its click type
 * to the optional DialogInterface.OnClickListener and then starts the exit animation. The close
 * control and cancel() take the cancel path; the other two take the dismiss path. mCloseFromCancel
 * records which path started the animation, so the animation-end callback knows whether to call
 * the real Dialog.cancel or dismiss. Views and listeners exist only after onCreate has run.
 */
package com.landarix.label.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.landarix.label.R;
import com.landarix.label.ui.editor.expand.helper.AnimationUtil;
import com.landarix.label.widget.dialog.OptAnimationLoader;

public class SaveRecordDialog extends Dialog {

    private TextView cancelView;
    private TextView confirmView;
    private ImageView closeView;
    private View mDialogView = null;
    /**
     * Written by dismissWithAnimation and read only when the out animation ends. True means
     * Dialog.cancel runs, so cancel listeners fire as well as dismiss listeners.
     */
    private boolean mCloseFromCancel = false;
    private DialogInterface.OnClickListener onClickListener = null;
    public static final int CLICK_TYPE_CLOSE = -1;
    public static final int CLICK_TYPE_NO_SAVE = 0;
    public static final int CLICK_TYPE_SAVE = 1;

    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;

    public SaveRecordDialog(Context context) {
        super(context, R.style.Dialog_Alert_Theme);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Both casts require the animation resources to load as AnimationSet instances.
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.slide_in_top);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.slide_out_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save_record);
        Window window = getWindow();
        if (null != window) {
            // The content frame is the view that gets animated; if the window is null, this stays
            // null and neither animation starts.
            mDialogView = window.getDecorView().findViewById(android.R.id.content);
        }
        init();
        initListener();
    }

    @Override
    protected void onStart() {
        if (null != mDialogView) {
            mDialogView.startAnimation(mModalInAnim);
        }
    }

    private void init() {
        closeView = findViewById(R.id.closeView);
        cancelView = findViewById(R.id.btn_cancel);
        confirmView = findViewById(R.id.btn_confirm);
    }

    private void initListener() {
        mModalOutAnim.setAnimationListener(new AnimationUtil.AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (null != mDialogView) {
                    mDialogView.setVisibility(View.GONE);
                    // Posting runs the close on a later pass of the view's message queue, not
                    // inside the animation callback itself.
                    mDialogView.post(() -> {
                        if (mCloseFromCancel) {
                            // Calling super skips the overridden cancel(), which would start the
                            // out animation again instead of closing.
                            SaveRecordDialog.super.cancel();
                        } else {
                            SaveRecordDialog.super.dismiss();
                        }
                    });
                }
            }
        });
        closeView.setOnClickListener(v -> {
            if (null != onClickListener) {
                onClickListener.onClick(SaveRecordDialog.this, CLICK_TYPE_CLOSE);
            }
            // This is the overridden cancel(), so the close control also animates out before
            // cancelling.
            cancel();
        });
        cancelView.setOnClickListener(v -> {
            if (null != onClickListener) {
                onClickListener.onClick(SaveRecordDialog.this, CLICK_TYPE_NO_SAVE);
            }
            dismissWithAnimation();
        });
        confirmView.setOnClickListener(v -> {
            if (null != onClickListener) {
                onClickListener.onClick(SaveRecordDialog.this, CLICK_TYPE_SAVE);
            }
            dismissWithAnimation();
        });
    }

    @Override
    public void cancel() {
        dismissWithAnimation(true);
    }

    private void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        if (null != mDialogView) {
            mDialogView.startAnimation(mModalOutAnim);
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public SaveRecordDialog setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
        return this;
    }
}
