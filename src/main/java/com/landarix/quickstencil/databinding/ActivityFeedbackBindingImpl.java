/*
 * Concrete binding for activity_feedback, a layout with no variables or expressions. A static
 * table maps view ids to slots in an array that mapBindings fills by walking the root. The
 * constructor passes those slots to ActivityFeedbackBinding in its parameter order, clears the
 * tags on slots 0 and 1, and marks the binding dirty. A rebind then only clears the dirty flag,
 * because there is nothing to evaluate.
 */
package com.landarix.quickstencil.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.landarix.quickstencil.R;

public class ActivityFeedbackBindingImpl extends ActivityFeedbackBinding  {

    /**
     * Null because the layout has no included layouts that need their own binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each put maps an id to a slot. For example, R.id.et_name goes to 8, so mapBindings
        // stores that EditText in bindings[8] and the constructor passes it on as etName. Slots 0
        // and 1 are absent because those views are found by tag instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.btn_submit, 3);
        sViewsWithIds.put(R.id.nsv, 4);
        sViewsWithIds.put(R.id.content_layout, 5);
        sViewsWithIds.put(R.id.v_user_info, 6);
        sViewsWithIds.put(R.id.tv_name, 7);
        sViewsWithIds.put(R.id.et_name, 8);
        sViewsWithIds.put(R.id.tv_email, 9);
        sViewsWithIds.put(R.id.et_email, 10);
        sViewsWithIds.put(R.id.v_dealer_info, 11);
        sViewsWithIds.put(R.id.tv_company_name, 12);
        sViewsWithIds.put(R.id.et_company_name, 13);
        sViewsWithIds.put(R.id.tv_dealer_address, 14);
        sViewsWithIds.put(R.id.et_deal_address, 15);
        sViewsWithIds.put(R.id.tv_dealer_phone, 16);
        sViewsWithIds.put(R.id.et_deal_phone, 17);
        sViewsWithIds.put(R.id.v_buy_date, 18);
        sViewsWithIds.put(R.id.tv_buy_date, 19);
        sViewsWithIds.put(R.id.et_buy_date, 20);
        sViewsWithIds.put(R.id.v_content, 21);
        sViewsWithIds.put(R.id.tv_content, 22);
        sViewsWithIds.put(R.id.et_content, 23);
        sViewsWithIds.put(R.id.v_device, 24);
        sViewsWithIds.put(R.id.tv_device_info, 25);
        sViewsWithIds.put(R.id.tv_device_name, 26);
        sViewsWithIds.put(R.id.tv_device_name_text, 27);
        sViewsWithIds.put(R.id.ib_device_name_copy, 28);
        sViewsWithIds.put(R.id.tv_device_version, 29);
        sViewsWithIds.put(R.id.tv_device_version_text, 30);
        sViewsWithIds.put(R.id.ib_device_version_copy, 31);
        sViewsWithIds.put(R.id.tv_device_sn, 32);
        sViewsWithIds.put(R.id.tv_device_sn_text, 33);
        sViewsWithIds.put(R.id.ib_device_sn_copy, 34);
        sViewsWithIds.put(R.id.tv_device_mac, 35);
        sViewsWithIds.put(R.id.tv_device_mac_text, 36);
        sViewsWithIds.put(R.id.ib_device_mac_copy, 37);
        sViewsWithIds.put(R.id.device_line, 38);
        sViewsWithIds.put(R.id.tv_device_copy, 39);
        sViewsWithIds.put(R.id.v_contact, 40);
        sViewsWithIds.put(R.id.tv_contact, 41);
        sViewsWithIds.put(R.id.tv_email_text, 42);
        sViewsWithIds.put(R.id.ib_email_copy, 43);
        sViewsWithIds.put(R.id.iv_celebrate, 44);
        sViewsWithIds.put(R.id.tv_tips, 45);
        sViewsWithIds.put(R.id.btn_return, 46);
    }
    /**
     * The ConstraintLayout in slot 1. It has no public field and is used here only to clear its
     * tag.
     */
    @NonNull
    private final ConstraintLayout mboundView1;

    public ActivityFeedbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 47 is the array size, one slot for each index from 0 to 46 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    private ActivityFeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow ActivityFeedbackBinding's parameter order, not slot order. btnReturn
        // comes first and is bindings[46], which matches the R.id.btn_return entry above. The 0
        // means this binding observes no local fields.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[46]
            , (android.widget.Button) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.view.View) bindings[38]
            , (android.widget.EditText) bindings[20]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[23]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[17]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[8]
            , (android.widget.ImageButton) bindings[37]
            , (android.widget.ImageButton) bindings[28]
            , (android.widget.ImageButton) bindings[34]
            , (android.widget.ImageButton) bindings[31]
            , (android.widget.ImageButton) bindings[43]
            , (android.widget.ImageView) bindings[44]
            , (com.landarix.label.ui.editor.expand.SoftKeyboardSizeWatchLayout) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[45]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[40]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[6]
            );
        // The tags only served to find the root and slot 1 during mapping, so they are cleared
        // once those views are held in fields.
        this.keyboardLayout.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Tags the root so that a later bind on the same view can find this instance.
        setRootTag(root);
        // Moves mDirtyFlags from all bits set to 0x1 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag defined for this binding. Before this call the field starts
                // with every bit set.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // All reads and writes of mDirtyFlags are guarded by this lock, so this check never sees a
        // half-written long.
        synchronized(this) {
            // Any set bit means a rebind is queued that executeBindings has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored and the call returns true for any
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the local field count is 0, so nothing here
        // ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to evaluate, so clearing the flag is all a rebind does. After that,
        // hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
