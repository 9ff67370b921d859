/*
 * Callback contract for single taps and double taps on a label icon, carrying the touched view and
 * list position.
 */
package com.landarix.label.ui.editor.content.single.listener;

import android.view.MotionEvent;
import android.view.View;

public interface LabelIconGestureListener {
    void onIconClickGesture(MotionEvent event, View view, int position);

    void onIconDoubleGesture(MotionEvent event, View view, int position);

}
