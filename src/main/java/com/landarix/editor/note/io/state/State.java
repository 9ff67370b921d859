/*
 * Base class for the serializable form of one note element. It stores the type code used to pick
 * the subclass when loading, the top-left position from the FrameLayout margins, the measured size
 * and the rotation. toElement builds a new view through the subclass's getElement and gives it new
 * layout params from these values. Subclasses call super.toElement first and then apply their own
 * fields. The no-argument constructor is there for Gson.
 */
package com.landarix.editor.note.io.state;

import android.widget.FrameLayout;

import com.landarix.editor.note.element.Element;
import com.landarix.editor.note.element.NoteLayout;

public abstract class State<T extends Element> {

    public int type;

    public int x;
    public int y;

    public int width;
    public int height;

    public int rotation;

    public State() {
    }

    public State(T t) {
        this.type = t.getType();

        // The element's layout params must be FrameLayout.LayoutParams, otherwise this cast
        // throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) t.getLayoutParams();
        this.x = layoutParams.leftMargin;
        this.y = layoutParams.topMargin;

        // The measured size is stored, so an element that has not been measured yet is saved with
        // width and height 0.
        this.width = t.getMeasuredWidth();
        this.height = t.getMeasuredHeight();

        // The rotation is truncated to whole degrees, so 45.7 is stored as 45.
        this.rotation = (int) t.getRotation();
    }

    public T toElement(NoteLayout noteLayout) {
        T t = getElement(noteLayout);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;

        t.setLayoutParams(layoutParams);

        t.setRotation(rotation);

        return t;
    }

    abstract T getElement(NoteLayout noteLayout);

}
