/*
 * Concrete binding for edit_panel_fragment. It locates its views once, hands them to the parent
 * class and tracks rebinding with one dirty-flag word. mapBindings walks the root view and fills a
 * ten-slot array using the id-to-slot table built in the static block; the constructor then casts
 * each slot to its field type. setVariable stores nothing and no fields are observed, so
 * executeBindings only clears the flag.
 */
package com.landarix.picture.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landarix.picture.R;

public class EditPanelFragmentBindingImpl extends EditPanelFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the views with ids follow in document order.
        sViewsWithIds = new android.util.SparseIntArray();
        // Example: rb_adjust is put at slot 9, so bindings[9] becomes rbAdjust, the second view
        // passed to the parent constructor.
        sViewsWithIds.put(R.id.fl_editor_container, 1);
        sViewsWithIds.put(R.id.rg_tab_bar, 2);
        sViewsWithIds.put(R.id.rb_replace, 3);
        sViewsWithIds.put(R.id.rb_modify, 4);
        sViewsWithIds.put(R.id.rb_crop, 5);
        sViewsWithIds.put(R.id.rb_eraser, 6);
        sViewsWithIds.put(R.id.rb_rotate, 7);
        sViewsWithIds.put(R.id.rb_filter, 8);
        sViewsWithIds.put(R.id.rb_adjust, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public EditPanelFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover the root at 0 and the nine ids mapped to 1 through 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private EditPanelFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioGroup) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's view tag after mapping, before setRootTag records this binding on the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Field initializers run after super() returns, so this replaces the all-ones
                // start value with the single bit in use.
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
        // Returns true for every variable id without storing the value, so nothing set here
        // reaches a view.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the same lock as invalidateAll means hasPendingBindings never sees a
            // torn 64-bit write from another thread.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
