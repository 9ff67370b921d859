/*
 * Locates six identified views of free_mode_fragment plus its ConstraintLayout root in a
 * seven-slot array. It casts them to the parent's field types and keeps the root privately. Slot
 * numbers come from the id table, and the constructor reorders them into the parent's field-order
 * argument list. No variables are stored and no fields observed, so the dirty flag set by
 * invalidateAll is simply cleared by executeBindings.
 */
package com.landarix.picture.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landarix.picture.R;

public class FreeModeFragmentBindingImpl extends FreeModeFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the views with ids follow in document order.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_ruler, 1);
        sViewsWithIds.put(R.id.tv_unit_change, 2);
        sViewsWithIds.put(R.id.sl_container, 3);
        // Example: rl_ruler is slot 4 and becomes the first parent argument, rlRuler, while
        // top_ruler at slot 1 becomes the third.
        sViewsWithIds.put(R.id.rl_ruler, 4);
        sViewsWithIds.put(R.id.v_free_edit, 5);
        sViewsWithIds.put(R.id.tv_wh, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FreeModeFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0 plus the six ids at 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FreeModeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.landarix.picture.widget.RulerLinearLayout) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (com.landarix.picture.widget.RulerLinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (com.landarix.picture.splice.widget.FreeEditView) bindings[5]
            );
        // This cast throws ClassCastException if the layout root is not a ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first rebind, which leaves a binding pending until executeBindings clears
        // the flag.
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
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
