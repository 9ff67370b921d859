/*
 * Concrete binding for the square home layout. A static table gives each of twelve identified
 * views a slot, and the public constructor has the library fill a thirteen-slot array from the
 * view tree with the root at slot 0. The private constructor casts each slot to its view type and
 * passes it to the parent. There are no variables, includes or stubs, so a rebind only resets the
 * dirty flag.
 */
package com.landarix.graphic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landarix.graphic.R;

public class GraphicSquareHomeFragmentBindingImpl extends GraphicSquareHomeFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot indices follow this table, while the parent constructor takes views in field order;
        // for example rl_toolbar is slot 1 yet is passed as the ninth view argument, rlToolbar.
        sViewsWithIds.put(R.id.rl_toolbar, 1);
        sViewsWithIds.put(R.id.space_statusbar_padding, 2);
        sViewsWithIds.put(R.id.sbtl_square_tab, 3);
        sViewsWithIds.put(R.id.iv_square_search, 4);
        sViewsWithIds.put(R.id.v_top_tab_divider, 5);
        sViewsWithIds.put(R.id.ctl_tag_parent, 6);
        sViewsWithIds.put(R.id.hs_square_tag_pre, 7);
        sViewsWithIds.put(R.id.ll_square_tag_pre, 8);
        sViewsWithIds.put(R.id.iv_square_expand_tag, 9);
        sViewsWithIds.put(R.id.fl_official_tab_holder, 10);
        sViewsWithIds.put(R.id.vp2_content, 11);
        sViewsWithIds.put(R.id.iv_square_add, 12);
    }

    public GraphicSquareHomeFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: the root plus the twelve ids above. A view added to the table needs this
        // count raised to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private GraphicSquareHomeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.HorizontalScrollView) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.landarix.graphic.widget.tabs.TabLayout) bindings[3]
            , (android.widget.Space) bindings[2]
            , (android.view.View) bindings[5]
            , (androidx.viewpager2.widget.ViewPager2) bindings[11]
            );
        // Clears the tag the library used to locate the root, before setRootTag stores this
        // binding on the root so DataBindingUtil.getBinding can find it later.
        this.ctlParent.setTag(null);
        setRootTag(root);
        // Replaces the all-bits initial flag value with 0x1 and schedules the first
        // executeBindings.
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
        // No variable is stored, and the method reports true for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag, since no view here receives a bound value.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
