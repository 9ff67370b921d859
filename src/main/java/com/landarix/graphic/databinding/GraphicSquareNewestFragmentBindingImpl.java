/*
 * Concrete binding for the newest-content layout that also drives the nested binding of the
 * included list layout. The static tables put the root at slot 0, the include at slot 1 and the
 * stub at slot 2. The constructor links the include as a child and ties the stub to this binding.
 * Invalidation, pending checks, the lifecycle owner and rebinds all reach the include, and reach
 * the stub's binding once it exists. Bit 0x1 of the dirty flags records a change reported by the
 * include; bit 0x2 records a full invalidation.
 */
package com.landarix.graphic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landarix.graphic.BR;
import com.landarix.graphic.R;

public class GraphicSquareNewestFragmentBindingImpl extends GraphicSquareNewestFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots in total. setIncludes on slot 0 says the root holds one include of
        // graphic_square_tab_graphic_list_include, whose binding goes to slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"graphic_square_tab_graphic_list_include"},
            new int[] {1},
            new int[] {R.layout.graphic_square_tab_graphic_list_include});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vs_default, 2);
    }

    public GraphicSquareNewestFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private GraphicSquareNewestFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1: the one tracked field is the include, which onFieldChange receives
        // as localFieldId 0.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[0]
            , (com.landarix.graphic.databinding.GraphicSquareTabGraphicListIncludeBinding) bindings[1]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            );
        this.ctlSquareNewestRoot.setTag(null);
        // Makes this binding the container of the included one.
        setContainedBinding(this.includeGraphicList);
        this.vsDefault.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is dropped; the full rebind covers
                // it.
                mDirtyFlags = 0x2L;
        }
        // The include is invalidated as well, so a full rebind here also rebinds the list layout.
        includeGraphicList.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending work for this binding.
        if (includeGraphicList.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner on, so the include observes under the same lifecycle.
        includeGraphicList.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeGraphicList((com.landarix.graphic.databinding.GraphicSquareTabGraphicListIncludeBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeGraphicList(GraphicSquareTabGraphicListIncludeBinding IncludeGraphicList, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1 and returns true to request a rebind;
        // any other field id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The include's pending bindings always run. The stub's binding runs only after inflation,
        // because getBinding is null before then.
        executeBindingsOn(includeGraphicList);
        if (vsDefault.getBinding() != null) {
            executeBindingsOn(vsDefault.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
