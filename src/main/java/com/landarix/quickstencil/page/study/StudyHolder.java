/*
 * Wraps the study page layout in a RecyclerView holder, inflated without attaching so RecyclerView
 * adds it itself.
 */
package com.landarix.quickstencil.page.study;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.quickstencil.R;

public class StudyHolder extends RecyclerView.ViewHolder {

    public StudyHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_page_study, parent, false));
    }
}
