/*
 * Shows each Template in a list held by reference as a preview view inflated from template_item.
 * The row at ItemSelectAdapter's selected position is marked. setSelected(Template) finds the
 * template's index and selects by position.
 */
package com.landarix.picture.splice.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.landarix.basicres.adapter.BindingViewHolder;
import com.landarix.picture.databinding.TemplateItemBinding;
import com.landarix.picture.model.entity.Template;
import com.landarix.yxslib.adapter.ItemSelectAdapter;

import java.util.List;

/**
 * Thumbnails of the jigsaw templates; a tap selects one.
 */
public class TemplateAdapter extends ItemSelectAdapter<BindingViewHolder<TemplateItemBinding>> {

    private final List<Template> mTemplateList;

    public TemplateAdapter(List<Template> templateList) {
        mTemplateList = templateList;
    }

    public void setSelected(Template template) {
        // A template that is not in the list gives indexOf -1, which is passed on unchanged.
        setSelected(mTemplateList.indexOf(template));
    }

    @NonNull
    @Override
    public BindingViewHolder<TemplateItemBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BindingViewHolder<>(TemplateItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder<TemplateItemBinding> holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.mBinding.vTemplatePreview.setTemplate(mTemplateList.get(position));
        // The template and the selected state are both set on every bind, so a reused holder never
        // keeps an earlier row's look.
        holder.mBinding.vTemplatePreview.setSelected(position == mSelectedPosition);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list each time, so changes made to it show after a notify call.
        return mTemplateList.size();
    }
}
