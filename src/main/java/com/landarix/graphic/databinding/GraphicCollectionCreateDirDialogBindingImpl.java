/*
 * Binds the create-directory dialog: the public constructor scans the inflated view tree once with
 * mapBindings, and the private constructor casts each slot of the resulting array to its view type
 * and hands them to the abstract parent. The layout has no expressions to evaluate, so the
 * dirty-flag methods only record whether a rebind is pending, and executeBindings just clears that
 * flag.
 */
package com.landarix.graphic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.landarix.graphic.R;

public class GraphicCollectionCreateDirDialogBindingImpl extends GraphicCollectionCreateDirDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root view,
        // so ids start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_collection_create_title, 1);
        sViewsWithIds.put(R.id.tv_collection_create_close, 2);
        sViewsWithIds.put(R.id.btn_collection_create_confirm, 3);
        sViewsWithIds.put(R.id.guide_collection_create_divider, 4);
        sViewsWithIds.put(R.id.ctl_collection_dir_enter_content, 5);
        sViewsWithIds.put(R.id.et_collection_create_dir_name, 6);
        sViewsWithIds.put(R.id.tv_collection_name_counter, 7);
    }

    /**
     * Starts with every bit set so the binding counts as pending even before the constructor's
     * invalidateAll narrows it to the single bit used here.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public GraphicCollectionCreateDirDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size: the root in slot 0 plus the seven ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private GraphicCollectionCreateDirDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields because no observable object is watched; each index must match
        // sViewsWithIds, for example the confirm button's id maps to 3 and is read from
        // bindings[3].
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tag the layout put on the root, then setRootTag stores this binding on the
        // root so DataBindingUtil.getBinding can find it from the view.
        this.ctlCollectionCreateDirRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One pending bit is enough because nothing else in this layout is tracked.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, and again after each
            // invalidateAll.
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
}
