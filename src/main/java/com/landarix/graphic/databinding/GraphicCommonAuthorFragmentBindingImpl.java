/*
 * Binds the author fragment layout: the public constructor scans the view tree once with
 * mapBindings, and the private constructor casts each slot, wraps the ViewStub in a ViewStubProxy
 * and links that proxy back to this binding. No data is bound, so dirty flags only record whether
 * a rebind is pending, and executeBindings clears them and then rebinds the stub's layout once it
 * has been inflated.
 */
package com.landarix.graphic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.landarix.graphic.R;

public class GraphicCommonAuthorFragmentBindingImpl extends GraphicCommonAuthorFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so ids
        // run from 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_graphic_square_attention_header_tip, 1);
        sViewsWithIds.put(R.id.trl_square_author_list, 2);
        sViewsWithIds.put(R.id.rv_square_author_list, 3);
        sViewsWithIds.put(R.id.vs_default, 4);
    }

    /**
     * Starts with every bit set so the binding reads as pending until the constructor's
     * invalidateAll narrows it to one bit.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public GraphicCommonAuthorFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size: the root plus the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private GraphicCommonAuthorFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 holds the raw ViewStub, wrapped here in a proxy so the proxy can still reach its
        // content after the stub replaces itself on inflation.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.landarix.basicres.widget.refreshlayout.ThemeRefreshLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            , new ViewStubProxy((ViewStub) bindings[4])
            );
        this.ctlGraphicAuthorRoot.setTag(null);
        // Links the proxy to this binding so a binding for the stub's layout is created with this
        // one as its container once the stub inflates.
        this.vsDefault.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // the stub's inflated layout is bound along with this one
        if (vsDefault.getBinding() != null) {
            // getBinding stays null until the stub is inflated, and also if the inflated layout
            // has no binding of its own.
            executeBindingsOn(vsDefault.getBinding());
        }
    }
}
