/*
 * Concrete binding for the search-result fragment layout. mapBindings fills a four-slot array with
 * the root, the refresh layout, the list and the ViewStub. The stub is then wrapped in a
 * ViewStubProxy that points back to this binding. One dirty bit drives the rebind cycle, and each
 * pass also runs the bindings of the stub's inflated layout, if there is one.
 */
package com.landarix.graphic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.landarix.graphic.R;

public class GraphicSearchResultFragmentBindingImpl extends GraphicSearchResultFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here decide which bindings[] entry each cast reads; 0 is kept for the root.
        sViewsWithIds.put(R.id.trl_search_result_data_content, 1);
        sViewsWithIds.put(R.id.rv_search_result_data, 2);
        sViewsWithIds.put(R.id.vs_default, 3);
    }

    public GraphicSearchResultFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 4 equals the root plus three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GraphicSearchResultFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The refresh layout in bindings[1] is passed third and the list in bindings[2] second,
        // matching the parent's parameter order.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.landarix.basicres.widget.refreshlayout.ThemeRefreshLayout) bindings[1]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3])
            );
        this.ctlSearchResultRoot.setTag(null);
        // Links the proxy to this binding so that a binding inflated from the stub can be tied to
        // this one.
        this.vsDefault.setContainingBinding(this);
        setRootTag(root);
        // Sets the dirty bit and requests a rebind.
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
                // Any set bit means a pass is still owed.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No layout variables, so every id is reported as set and the value is dropped.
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
        // getBinding stays null until the stub is inflated with a layout that has a binding, so
        // nothing runs before that.
        if (vsDefault.getBinding() != null) {
            executeBindingsOn(vsDefault.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
