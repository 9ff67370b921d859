/*
 * Fills GraphicCommonDeatilActivityBinding by walking the inflated tree once. It places the views
 * into a 21-slot array, whose slots come from sViewsWithIds or from tags, and casts each slot into
 * the parent constructor. The binding has no variables or observed fields, so its dirty flag only
 * marks whether a pass is due. A pass clears the flag and then runs the nested binding of the
 * vs_default stub if the stub has been inflated. Construction ends with invalidateAll, so the
 * first pass is already scheduled when the constructor returns.
 */
package com.landarix.graphic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.landarix.graphic.R;

public class GraphicCommonDeatilActivityBindingImpl extends GraphicCommonDeatilActivityBinding {

    /**
     * No included layouts are mapped, so mapBindings resolves views only through ids and tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array. Slots 0 and 1 are absent because
     * mapBindings finds those two views by tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.ll_name, 3);
        sViewsWithIds.put(R.id.v_square_detail_toolbar_shadow, 4);
        sViewsWithIds.put(R.id.nsv_graphic_detail_content, 5);
        sViewsWithIds.put(R.id.iv_graphic_item_avatar, 6);
        sViewsWithIds.put(R.id.iv_user_level, 7);
        sViewsWithIds.put(R.id.tv_graphic_item_issueTime, 8);
        sViewsWithIds.put(R.id.tv_graphic_item_attention, 9);
        sViewsWithIds.put(R.id.ctl_graphic_item_desc_content, 10);
        sViewsWithIds.put(R.id.tv_graphic_item_description, 11);
        sViewsWithIds.put(R.id.tv_graphic_item_tag, 12);
        sViewsWithIds.put(R.id.igv_graphic_item_images, 13);
        sViewsWithIds.put(R.id.ctl_graphic_detail_bottom, 14);
        sViewsWithIds.put(R.id.v_square_bottom_shadow, 15);
        sViewsWithIds.put(R.id.tv_graphic_item_print_count, 16);
        sViewsWithIds.put(R.id.tv_graphic_item_like, 17);
        sViewsWithIds.put(R.id.tv_graphic_item_collection, 18);
        sViewsWithIds.put(R.id.lav_graphic_like, 19);
        sViewsWithIds.put(R.id.vs_default, 20);
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GraphicCommonDeatilActivityBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the array length, one slot for each index from 0 to 20 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private GraphicCommonDeatilActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match each slot's view type. For example, slot 20 must hold a ViewStub,
        // which is wrapped in a new ViewStubProxy.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (com.landarix.graphic.widget.ImageGridView) bindings[13]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (com.airbnb.lottie.LottieAnimationView) bindings[19]
            , (android.view.View) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[4]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[20])
            );
        // Clears the tag that let mapBindings find this view in slot 1.
        this.ctlGraphicHeader.setTag(null);
        // The root view sits in slot 0 and has no public field, so it is kept here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Lets the proxy link a later-inflated stub binding back to this one as its parent.
        this.vsDefault.setContainingBinding(this);
        // Stores this binding on the root, so later lookups on that view return the same instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because no variable or field can make only part of the binding
                // dirty.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings to run later instead of running it right away.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the all-ones start value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for every id and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared first under the lock, so an invalidation that arrives during the pass sets
            // the flag again rather than being lost.
            mDirtyFlags = 0;
        }
        // The proxy's binding exists only after vs_default is inflated, so a pass before then
        // skips the nested stub.
        if (vsDefault.getBinding() != null) {
            executeBindingsOn(vsDefault.getBinding());
        }
    }
}
