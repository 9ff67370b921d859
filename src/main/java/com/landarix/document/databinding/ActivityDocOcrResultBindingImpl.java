/*
 * Connects the inflated activity_doc_ocr_result views to the binding fields and runs this
 * binding's update cycle. A static table maps each view id to a slot in an array. The constructor
 * has mapBindings fill that array from the root, casts each slot into its field, and then marks
 * the binding dirty. There are no layout variables or observed fields, so executeBindings only
 * clears the dirty flag and passes the work on to the proofreading stub's binding once that stub
 * has been inflated.
 */
package com.landarix.document.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.landarix.document.R;

public class ActivityDocOcrResultBindingImpl extends ActivityDocOcrResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slot numbers must agree with the indices cast in the private constructor. Slot 0 is
        // the root, so numbering starts at 1.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.et_result, 2);
        sViewsWithIds.put(R.id.view_shadow, 3);
        sViewsWithIds.put(R.id.vs_proofread, 4);
        sViewsWithIds.put(R.id.view_shadow_bottom, 5);
        sViewsWithIds.put(R.id.v_bottom_bar_bg, 6);
        sViewsWithIds.put(R.id.cb_proofread, 7);
        sViewsWithIds.put(R.id.tv_translate, 8);
        sViewsWithIds.put(R.id.tv_add_to_scrip, 9);
    }

    public ActivityDocOcrResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots hold the root plus the nine ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityDocOcrResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.EditText) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[5]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4])
            );
        // Clears the root's tag before setRootTag stores this binding on the root, which lets
        // later bind calls find it.
        this.parent.setTag(null);
        // Links the stub to this binding, so its binding, once inflated, belongs to this one.
        this.vsProofread.setContainingBinding(this);
        setRootTag(root);
        // Marks the binding dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used here, and any non-zero value means a pass is still pending.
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
            return false;
        }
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
        // The flags are reset under the same lock that invalidateAll and hasPendingBindings use.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // getBinding stays null until the stub is inflated. After that, its binding runs in the
        // same pass.
        if (vsProofread.getBinding() != null) {
            executeBindingsOn(vsProofread.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
