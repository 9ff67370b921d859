/*
 * Builds GraphicHomeTagSelectorDialogBinding from a seven-slot view array filled by mapBindings,
 * using the ids in sViewsWithIds. It has no variables, observed fields or nested stubs, so a
 * binding pass does nothing except clear the dirty flag that invalidateAll sets during
 * construction.
 */
package com.landarix.graphic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.landarix.graphic.R;

public class GraphicHomeTagSelectorDialogBindingImpl extends GraphicHomeTagSelectorDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 6 come from ids. Slot 0 is the root view, which mapBindings finds by its tag.
        sViewsWithIds.put(R.id.ctl_tag_parent, 1);
        sViewsWithIds.put(R.id.tv_square_tag_title, 2);
        sViewsWithIds.put(R.id.iv_square_expand_tag, 3);
        sViewsWithIds.put(R.id.fl_content, 4);
        sViewsWithIds.put(R.id.rv_square_select_tags, 5);
        sViewsWithIds.put(R.id.fl_overlayer, 6);
    }
    /**
     * All bits are set at the start, so the binding counts as pending until the first pass clears
     * it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public GraphicHomeTagSelectorDialogBindingImpl(@NonNull DataBindingComponent bindingComponent,
        @NonNull View root) {
        // 7 is the array length, covering slots 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private GraphicHomeTagSelectorDialogBindingImpl(DataBindingComponent bindingComponent,
        View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the root's tag after mapBindings has used it to fill slot 0.
        this.llContent.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which here only resets mDirtyFlags to 0.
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
        // Stores nothing and returns true whatever id or value is passed.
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
            // With no expressions to evaluate, clearing the flag is the whole pass.
            mDirtyFlags = 0;
        }
    }
}
