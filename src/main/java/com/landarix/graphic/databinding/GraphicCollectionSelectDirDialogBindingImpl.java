/*
 * Binds the select-directory dialog: the public constructor scans the inflated view tree once with
 * mapBindings, and the private constructor casts each array slot to its view type before handing
 * them to the abstract parent. Nothing is bound from data, so the dirty-flag methods only record
 * whether a rebind is pending and executeBindings just clears the flag.
 */
package com.landarix.graphic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.landarix.graphic.R;

public class GraphicCollectionSelectDirDialogBindingImpl extends GraphicCollectionSelectDirDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root view,
        // so ids run from 1 to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_collection_close, 1);
        sViewsWithIds.put(R.id.tv_collection_title, 2);
        sViewsWithIds.put(R.id.tv_collection_create, 3);
        sViewsWithIds.put(R.id.v_collection_top_divider, 4);
        sViewsWithIds.put(R.id.guide_collection_top_divider, 5);
        sViewsWithIds.put(R.id.rv_collection_dir_list, 6);
        sViewsWithIds.put(R.id.ll_collection_tip, 7);
        sViewsWithIds.put(R.id.tv_collection_empty_tip, 8);
        sViewsWithIds.put(R.id.tv_collection_create_dir, 9);
    }

    /**
     * Starts with every bit set so the binding reads as pending until the constructor's
     * invalidateAll narrows it to one bit.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public GraphicCollectionSelectDirDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the array size: the root in slot 0 plus the nine mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private GraphicCollectionSelectDirDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match sViewsWithIds; for example the guideline's id maps to 5, so
        // bindings[5] is cast to Guideline.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[4]
            );
        // Clears the layout's tag on the root, then setRootTag stores this binding there so it can
        // be retrieved from the view later.
        this.ctlGraphicCollectionRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single pending bit suffices since no variables or observables are tracked.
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
            // Clearing the flags is all a rebind does here, after which hasPendingBindings reports
            // false.
            mDirtyFlags = 0;
        }
    }
}
