/*
 * Concrete binding for the camera layout: it locates its fifteen views in one pass and hands them
 * to the abstract parent. The static sViewsWithIds table maps each view id to a slot in the
 * bindings array, and slot 0 holds the root ConstraintLayout. The private constructor casts each
 * slot to its field type. The layout has no bound variables, so the dirty flag only records
 * whether a rebind is pending.
 */
package com.zhihu.matisse.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zhihu.matisse.R;

public class ActivityCameraBindingImpl extends ActivityCameraBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 14 must match the indexes read in the private constructor. Slot 0 is the
        // root, so the array size passed to mapBindings is 15.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv, 1);
        sViewsWithIds.put(R.id.grid_line, 2);
        sViewsWithIds.put(R.id.tv_grid_line_hint, 3);
        sViewsWithIds.put(R.id.btn_close, 4);
        sViewsWithIds.put(R.id.view_bar_bg, 5);
        sViewsWithIds.put(R.id.btn_photo_album, 6);
        sViewsWithIds.put(R.id.btn_switch, 7);
        sViewsWithIds.put(R.id.btn_tack, 8);
        sViewsWithIds.put(R.id.cb_flash_lamp, 9);
        sViewsWithIds.put(R.id.btn_his, 10);
        sViewsWithIds.put(R.id.iv_result, 11);
        sViewsWithIds.put(R.id.v_bottom_bar_bg, 12);
        sViewsWithIds.put(R.id.tv_rephotograph, 13);
        sViewsWithIds.put(R.id.tv_use_pictures, 14);
    }

    public ActivityCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: R.id.btn_close is stored in slot 4, so bindings[4] is cast to ImageButton and
        // becomes btnClose.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageButton) bindings[9]
            , (com.google.android.cameraview.CameraView) bindings[1]
            , (com.zhihu.matisse.camera.GridLineView) bindings[2]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[5]
            );
        // Resets the root layout's tag before setRootTag links this binding to the root view.
        this.parent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag. Setting it and then requesting a rebind schedules
                // executeBindings.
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
        // This layout declares no variables, so nothing is stored, and every id is reported as
        // set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the pending flag, so hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * This initializer runs after the super constructor call. The constructor's invalidateAll then
     * replaces the value with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
