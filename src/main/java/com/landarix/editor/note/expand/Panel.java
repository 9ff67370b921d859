/*
 * Base for the panels an ExpandLayout hosts: each subclass supplies its layout id and element
 * binding and sets PANEL_HEIGHT in its constructor. The default onOpen slides the host up from one
 * panel height below; the default onClose slides it down and only then empties and hides it, so
 * the host stays visible during the 200 ms slide.
 */
package com.landarix.editor.note.expand;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.landarix.editor.note.element.Element;

public abstract class Panel {
    protected Context mContext;
    /**
     * Left for subclasses to mark when their widgets are being filled by code; this class never
     * reads it.
     */
    protected boolean mIsInit;
    /**
     * Panel height in pixels; it stays 0 unless a subclass sets it.
     */
    protected int PANEL_HEIGHT;

    public Panel(Context context) {
        this.mContext = context;
    }

    /**
     * 设置布局id
     */
    public abstract int getLayoutID();

    /**
     * 选中元素
     */
    public abstract void setElement(Element element);

    /**
     * 设置内容布局{@link com.landarix.editor.note.element.NoteLayout}
     */
    public void setContentView(View contentView) {
    }

    /**
     * 面板展开，布局加载后调用
     */
    public void onOpen(ExpandLayout expandLayout){
        // Starts a full panel height below its final place and moves up to 0.
        TranslateAnimation animation = new TranslateAnimation(0, 0, PANEL_HEIGHT, 0);
        animation.setDuration(200);
        expandLayout.startAnimation(animation);
    }

    /**
     * 面板关闭前调用
     */
    public void onClose(ExpandLayout expandLayout){
        // The reverse slide, ending one panel height below.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, PANEL_HEIGHT);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing waits for the slide to end, so the content stays visible while it
                // moves.
                expandLayout.removeAllViews();
                expandLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        expandLayout.startAnimation(animation);
    }

    /**
     * 面板切换时调用
     */
    public void onSwitch(ExpandLayout expandLayout) {
    }
}
