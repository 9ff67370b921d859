/*
 * Wraps a generated view binding in a RecyclerView holder. create finds the binding class's static
 * inflate(LayoutInflater, ViewGroup, boolean) by reflection and calls it with attachToParent
 * false, because RecyclerView adds item views itself. If any reflective step throws, the holder
 * wraps a bare empty View and mBinding stays null, so callers should check mBinding before using
 * it.
 */
package com.landarix.basicres.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;

public class BindingViewHolder<B extends ViewBinding> extends RecyclerView.ViewHolder {

    public B mBinding;

    private BindingViewHolder(View itemView) {
        super(itemView);
    }

    public BindingViewHolder(B binding) {
        super(binding.getRoot());
        mBinding = binding;
    }

    public static <B extends ViewBinding> BindingViewHolder<B> create(ViewGroup parent, Class<B> bindingClass) {
        try {
            Method method = bindingClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            B b = (B) method.invoke(null, LayoutInflater.from(parent.getContext()), parent, false);
            return new BindingViewHolder<>(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new BindingViewHolder<>(new View(parent.getContext()));
    }
}
