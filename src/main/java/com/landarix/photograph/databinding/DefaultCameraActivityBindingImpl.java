/*
 * Wires the camera activity layout to typed view fields: a static table gives each view id a slot,
 * mapBindings fills an array of those slots from the inflated tree, and the constructor casts each
 * slot into a superclass field. No variables are bound, so the only rebind work is running the
 * preview stub's binding once that stub has been inflated.
 */
package com.landarix.photograph.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landarix.photograph.R;

public class DefaultCameraActivityBindingImpl extends DefaultCameraActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root ConstraintLayout, so the seven ids take slots 1 to 7 and the
        // array size passed to mapBindings is 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cv_camera, 1);
        sViewsWithIds.put(R.id.iv_camera_close, 2);
        sViewsWithIds.put(R.id.v_camera_bottom_bar, 3);
        sViewsWithIds.put(R.id.iv_camera_switch, 4);
        sViewsWithIds.put(R.id.iv_camera_take_picture, 5);
        sViewsWithIds.put(R.id.iv_camera_flash, 6);
        sViewsWithIds.put(R.id.vs_preview, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DefaultCameraActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DefaultCameraActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: the flash icon in slot
        // 6 comes third, and the bottom bar in slot 3 comes sixth.
        super(bindingComponent, root, 0
            , (com.google.android.cameraview.CameraView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[3]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[7])
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding as the parent of whatever binding the stub yields when inflated;
        // executeBindings later reaches that binding through getBinding.
        this.vsPreview.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because nothing is bound; any non-zero value counts as pending
                // in hasPendingBindings.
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
        // getBinding stays null until the stub is inflated, so before then there is no nested
        // binding to run.
        if ((vsPreview.getBinding()) != null) {
            executeBindingsOn(vsPreview.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
