/*
 * Builds the edit panel binding over a LinearLayout root and three nested editor bindings, and
 * keeps the parent and its includes in step. mapBindings fills ten slots and creates the nested
 * bindings for slots 1 to 3 from sIncludes; the constructor then registers each one as a contained
 * binding. The parent watches each nested binding as local field 0, 1 or 2. A BR._all change sets
 * bit 0x1, 0x2 or 0x4 of mDirtyFlags, and invalidateAll sets 0x8. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each pass on to the three nested
 * bindings as well as handling the parent's own state.
 */
package com.landarix.picture.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landarix.picture.BR;
import com.landarix.picture.R;

public class PictureEditPanelFragmentBindingImpl extends PictureEditPanelFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The includes hang off the root (slot 0) and take slots 1, 2, 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // The three arrays are read in parallel. Entry 0 links the rotate_editor_fragment name,
        // slot 1 and R.layout.rotate_editor_fragment; entry 2 links the adjust editor to slot 3.
        sIncludes.setIncludes(0, 
            new String[] {"rotate_editor_fragment", "filter_editor_fragment", "adjust_editor_fragment"},
            new int[] {1, 2, 3},
            new int[] {R.layout.rotate_editor_fragment, R.layout.filter_editor_fragment, R.layout.adjust_editor_fragment});
        // Slot 0 is the root; the views with ids follow in document order.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots for views with ids start at 4 because 0 is the root and 1 to 3 hold the includes.
        sViewsWithIds.put(R.id.rg_tab_bar, 4);
        sViewsWithIds.put(R.id.rb_rotate, 5);
        sViewsWithIds.put(R.id.rb_filter, 6);
        sViewsWithIds.put(R.id.rb_adjust, 7);
        sViewsWithIds.put(R.id.tv_crop, 8);
        sViewsWithIds.put(R.id.iv_hide, 9);
    }

    public PictureEditPanelFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root, three includes and six views with ids. IncludedLayouts was created
        // with the same count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Casts slots 1 to 3 to the nested binding types that mapBindings created. It uses the root at
     * slot 0 directly as llPanel, so no separate root field is kept.
     */
    private PictureEditPanelFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each included binding is watched as a local field, in document order.
        super(bindingComponent, root, 3
            , (com.landarix.picture.databinding.AdjustEditorFragmentBinding) bindings[3]
            , (com.landarix.picture.databinding.FilterEditorFragmentBinding) bindings[2]
            , (com.landarix.picture.databinding.RotateEditorFragmentBinding) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioGroup) bindings[4]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the mapping tag on the root, which is also llPanel.
        this.llPanel.setTag(null);
        // Registering each nested binding links it to this one, so a rebind it requests is routed
        // through the parent.
        setContainedBinding(this.incRotate);
        setContainedBinding(this.incFilter);
        setContainedBinding(this.incAdjust);
        setRootTag(root);
        // Sets 0x8 over the all-ones initializer that ran after super returned, and invalidates
        // the three nested bindings.
        invalidateAll();
    }

    /**
     * Assigning 0x8 drops any include bits. Each nested binding is then marked dirty before a
     * single rebind is requested for the whole tree.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        incRotate.invalidateAll();
        incFilter.invalidateAll();
        incAdjust.invalidateAll();
        requestRebind();
    }

    /**
     * Checks the parent's flags first, then each nested binding in rotate, filter, adjust order.
     * Any one returning true is enough: with the parent's flags at 0, pending work in incFilter
     * still makes this return true.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (incRotate.hasPendingBindings()) {
            return true;
        }
        if (incFilter.hasPendingBindings()) {
            return true;
        }
        if (incAdjust.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Stores nothing and returns true for any id and value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Sets the owner on this binding, then passes the same owner, null included, to every nested
     * binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        incRotate.setLifecycleOwner(lifecycleOwner);
        incFilter.setLifecycleOwner(lifecycleOwner);
        incAdjust.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field id 0 is the rotate editor, 1 the filter and 2 the adjust editor. Any other id
     * returns false and marks nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncRotate((com.landarix.picture.databinding.RotateEditorFragmentBinding) object, fieldId);
            case 1 :
                return onChangeIncFilter((com.landarix.picture.databinding.FilterEditorFragmentBinding) object, fieldId);
            case 2 :
                return onChangeIncAdjust((com.landarix.picture.databinding.AdjustEditorFragmentBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all counts; any other field id returns false and leaves the flags alone. Example:
     * BR._all from incRotate turns flags of 0x0 into 0x1, so hasPendingBindings becomes true.
     */
    private boolean onChangeIncRotate(RotateEditorFragmentBinding IncRotate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as onChangeIncRotate, using bit 0x2.
     */
    private boolean onChangeIncFilter(FilterEditorFragmentBinding IncFilter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, using bit 0x4; if 0x1 is already set, the flags become 0x5.
     */
    private boolean onChangeIncAdjust(AdjustEditorFragmentBinding IncAdjust, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Clears all four bits, then runs each nested binding's pending work in rotate, filter, adjust
     * order. The parent itself applies nothing to its own views.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(incRotate);
        executeBindingsOn(incFilter);
        executeBindingsOn(incAdjust);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
