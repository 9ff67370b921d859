/*
 * Base holder for SubAdapter's pages; SubAdapter hands each BaseHolder page the current text
 * element through setTextElement every time it binds that page.
 */
package com.landarix.editor.note.expand.text.sub;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.editor.note.element.TextElement;

/**
 * ViewPagerHolder 基类
 */
public abstract class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void setTextElement(TextElement textElement);
}
