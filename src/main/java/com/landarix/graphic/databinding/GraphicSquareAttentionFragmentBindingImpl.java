/*
 * Concrete binding for the square attention fragment layout. mapBindings places the root at slot 0
 * and four id-tagged views in slots 1 to 4. The private constructor casts them into the parent's
 * fields and wraps the ViewStub in a proxy linked to this binding. The layout has no variables, so
 * rebinding only clears one dirty bit and passes the work on to the stub's binding once the stub
 * has been inflated.
 */
package com.landarix.graphic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.landarix.graphic.R;

public class GraphicSquareAttentionFragmentBindingImpl extends GraphicSquareAttentionFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Here the stub takes slot 1 and the container slot 4, so the constructor's casts read
        // those indices.
        sViewsWithIds.put(R.id.vs_default, 1);
        sViewsWithIds.put(R.id.trl_square_tab_graphic_list, 2);
        sViewsWithIds.put(R.id.rv_square_graphic_list, 3);
        sViewsWithIds.put(R.id.fl_square_author_container, 4);
    }

    public GraphicSquareAttentionFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 5 is the root plus four ids; a new id needs a larger size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private GraphicSquareAttentionFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Both FrameLayouts come first: bindings[0] is the root and bindings[4] is the container.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.landarix.basicres.widget.refreshlayout.ThemeRefreshLayout) bindings[2]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[1])
            );
        this.ctlGraphicSquareAttentionRoot.setTag(null);
        // Lets the proxy tie the stub's future binding to this one.
        this.vsDefault.setContainingBinding(this);
        setRootTag(root);
        // Leaves a pending pass for the first frame.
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
            // Nonzero from construction until a pass runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change is acted on.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Null until the stub is inflated with a binding layout, so only then do nested bindings
        // run.
        if (vsDefault.getBinding() != null) {
            executeBindingsOn(vsDefault.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
