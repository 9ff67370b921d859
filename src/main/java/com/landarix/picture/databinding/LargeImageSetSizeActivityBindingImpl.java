/*
 * Resolves the views of large_image_set_size_activity into a fixed slot array and hands them to
 * the abstract binding's fields. The public constructor calls mapBindings with 15 slots: the root
 * plus fourteen ids looked up through sViewsWithIds. The private constructor then casts each slot
 * to its field. No variables or observed fields exist, so the dirty-flag cycle of invalidateAll,
 * hasPendingBindings and executeBindings only sets and clears one bit.
 */
package com.landarix.picture.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landarix.picture.R;

public class LargeImageSetSizeActivityBindingImpl extends LargeImageSetSizeActivityBinding {

    /**
     * Null, so mapBindings has no included layouts to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the views with ids follow in document order.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_show_bitmap, 1);
        sViewsWithIds.put(R.id.cl_set_image_size, 2);
        sViewsWithIds.put(R.id.img_cancel, 3);
        sViewsWithIds.put(R.id.img_sure, 4);
        sViewsWithIds.put(R.id.tv_original_image, 5);
        sViewsWithIds.put(R.id.bt_unit_type, 6);
        sViewsWithIds.put(R.id.tv_width_label, 7);
        sViewsWithIds.put(R.id.et_width, 8);
        sViewsWithIds.put(R.id.tv_width_range, 9);
        sViewsWithIds.put(R.id.tv_height_label, 10);
        sViewsWithIds.put(R.id.et_height, 11);
        sViewsWithIds.put(R.id.tv_height_range, 12);
        sViewsWithIds.put(R.id.cb_lock_switch, 13);
        sViewsWithIds.put(R.id.bt_reset, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * The 15 must equal the highest slot in sViewsWithIds plus one; a count of 14 would leave
     * btReset's slot 14 outside the array.
     */
    public LargeImageSetSizeActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LargeImageSetSizeActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the superclass's field order, not in slot order: btReset comes from
        // slot 14, btUnitType from slot 6. The zero says no local fields are observed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.CheckBox) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            );
        // The root is not in sViewsWithIds and has no superclass field, so it is held here from
        // slot 0.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to locate this view.
        this.mboundView0.setTag(null);
        // Tags the root with this binding so a later bind on the same view can find it.
        setRootTag(root);
        // The all-ones initializer of mDirtyFlags runs right after super returns. This call
        // replaces it with the single bit 0x1 and queues the first rebind.
        invalidateAll();
    }

    /**
     * Sets the one dirty bit and schedules a rebind; that rebind only clears the bit again in
     * executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports pending work only while the bit is set; it reads the flags under the same lock used
     * to write them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores nothing and returns true for any id and value, null included.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the flags; no expressions are applied to the views.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
