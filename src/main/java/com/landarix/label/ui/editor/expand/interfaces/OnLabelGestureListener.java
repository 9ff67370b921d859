/*
 * Forwards each confirmed single tap to the optional LabelFuncCloseListener, then returns the
 * default false result, so the tap is not consumed.
 */
package com.landarix.label.ui.editor.expand.interfaces;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class OnLabelGestureListener extends GestureDetector.SimpleOnGestureListener {
    private LabelFuncCloseListener listener;

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (listener != null) {
            listener.onFuncClose();
        }
        return super.onSingleTapConfirmed(e);
    }

    public void setListener(LabelFuncCloseListener listener) {
        this.listener = listener;
    }
}
