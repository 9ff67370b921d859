/*
 * Concrete binding for the square edit activity layout. mapBindings walks the tree once into an
 * eleven-slot array, with the root at slot 0 and ten id-tagged views in slots 1 to 10. The private
 * constructor casts each slot into the matching parent field. The layout has no variables or
 * observed fields, so the rebind cycle is one dirty bit that invalidateAll sets and
 * executeBindings clears.
 */
package com.landarix.graphic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.landarix.graphic.R;

public class GraphicSquareEditActivityBindingImpl extends GraphicSquareEditActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id's number is its bindings[] slot; for example et_square_input maps to 6 and is
        // cast to EditText below.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.v_square_edit_toolbar_shadow, 2);
        sViewsWithIds.put(R.id.nsv_graphic_edit_content, 3);
        sViewsWithIds.put(R.id.ctl_graphic_edit_content, 4);
        sViewsWithIds.put(R.id.ctl_square_editcontent_parent, 5);
        sViewsWithIds.put(R.id.et_square_input, 6);
        sViewsWithIds.put(R.id.tv_square_input_counter, 7);
        sViewsWithIds.put(R.id.tv_square_selected_tag, 8);
        sViewsWithIds.put(R.id.tv_square_select_tag, 9);
        sViewsWithIds.put(R.id.igv_graphic_edit_image_select, 10);
    }

    public GraphicSquareEditActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the root plus ten ids and must exceed the highest slot, 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private GraphicSquareEditActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot and parameter order differ: bindings[4] is passed first, bindings[0], the root,
        // second, and bindings[9] before bindings[8] for the two tag views.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (com.landarix.graphic.widget.ImageGridView) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[2]
            );
        // Clears the root tag used to find the root, before setRootTag stores this binding there.
        this.ctlSquareEditRoot.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and asks for a pass.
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
                // Reports work owed until executeBindings zeroes the flags.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so any id is reported as set and the value is ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags, because no expressions exist to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
