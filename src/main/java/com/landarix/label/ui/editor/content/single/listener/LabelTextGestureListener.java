/*
 * Callback contract for single taps and double taps on label text, carrying the touched view and
 * list position.
 */
package com.landarix.label.ui.editor.content.single.listener;

import android.view.MotionEvent;
import android.view.View;

public interface LabelTextGestureListener {
    void onTextClickGesture(MotionEvent event, View view, int position);

    void onTextDoubleGesture(MotionEvent event, View view, int position);


}
