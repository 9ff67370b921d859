/*
 * Inflates the home_page_quin layout as a list item, with no view lookups, data binding or
 * listeners.
 */
package com.landarix.quickstencil.page;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.quickstencil.R;

public class QuinHolder extends RecyclerView.ViewHolder {

    public QuinHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_page_quin, parent, false));

    }
}
