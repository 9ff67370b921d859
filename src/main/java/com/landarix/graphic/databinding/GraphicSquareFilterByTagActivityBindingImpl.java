/*
 * Concrete binding for the filter-by-tag layout. A static table gives each identified view a slot,
 * the public constructor has the library walk the view tree into an array of that many slots, and
 * the private constructor hands the slots to the parent in its parameter order. No variables are
 * bound, so a rebind only clears the dirty flag and forwards to the stub's binding once the stub
 * has been inflated.
 */
package com.landarix.graphic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landarix.graphic.R;

public class GraphicSquareFilterByTagActivityBindingImpl extends GraphicSquareFilterByTagActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot, with slot 0 reserved for the root; rv_graphic_filter_list
        // at 4 becomes bindings[4], the RecyclerView argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.v_graphic_square_filter_top_divider, 2);
        sViewsWithIds.put(R.id.trl_graphic_tag_filter, 3);
        sViewsWithIds.put(R.id.rv_graphic_filter_list, 4);
        sViewsWithIds.put(R.id.vs_default, 5);
    }

    public GraphicSquareFilterByTagActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private GraphicSquareFilterByTagActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.view.View) bindings[1]
            , (com.landarix.basicres.widget.refreshlayout.ThemeRefreshLayout) bindings[3]
            , (android.view.View) bindings[2]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            );
        this.graphicSquareFilterByTagRoot.setTag(null);
        // Ties the stub to this binding so the layout it inflates later has this binding as its
        // container.
        this.vsDefault.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is only touched under this lock, so invalidateAll, hasPendingBindings and
        // executeBindings see a consistent value.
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
        // getBinding stays null until the stub is inflated, so the nested layout is rebound only
        // after that.
        if (vsDefault.getBinding() != null) {
            executeBindingsOn(vsDefault.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
