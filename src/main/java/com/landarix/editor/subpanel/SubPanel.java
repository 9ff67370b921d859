/*
 * Base for editor sub-panels, holding the image view being edited and the panel's root content
 * view.
 */
package com.landarix.editor.subpanel;

import android.view.View;

import com.landarix.editor.widget.BaseImageView;

public class SubPanel
{
    protected BaseImageView imageView;
    protected View mContent;

    public void setImageView(BaseImageView imageView) {
        this.imageView = imageView;
    }
}
