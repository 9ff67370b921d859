/*
 * Adapts a GestureDetector to a LabelIconGestureListener: confirmed single taps and double taps
 * are forwarded with the view and position last stored through the setters. One instance serves
 * whichever item was set most recently, so the caller must set both before the detector sees the
 * touch, or the callback gets the previous item's values.
 */
package com.landarix.label.ui.editor.content.single.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class LabelSimpleIconGesture extends GestureDetector.SimpleOnGestureListener {

    private LabelIconGestureListener mLabelIconGestureListener;

    /**
     * Null and 0 until setView and setPosition are called.
     */
    private View view;
    private int position;


    public LabelSimpleIconGesture(LabelIconGestureListener labelIconGestureListener) {
        super();
        mLabelIconGestureListener = labelIconGestureListener;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (null != mLabelIconGestureListener) {
            mLabelIconGestureListener.onIconClickGesture(e, view, position);
        }
        // The superclass returns false, so the detector treats the tap as not consumed even after
        // forwarding.
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (null != mLabelIconGestureListener) {
            mLabelIconGestureListener.onIconDoubleGesture(e, view, position);
        }
        return super.onDoubleTap(e);
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setPosition(int position) {
        this.position = position;
    }


}
