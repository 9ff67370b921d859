/*
 * Concrete binding for the search-result activity layout. The public constructor walks the tree
 * once with mapBindings, which collects the root and six views with ids into an array. The private
 * constructor then casts each slot into the parent's fields. The layout has no variables or
 * observed fields, so one dirty bit is set by invalidateAll and cleared by executeBindings.
 */
package com.landarix.graphic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.landarix.graphic.R;

public class GraphicSearchResultActivityBindingImpl extends GraphicSearchResultActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is the root, so ids start at
        // 1, and toolbar, for example, lands in bindings[1].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.rl_search_result_tab_content, 2);
        sViewsWithIds.put(R.id.sbtl_search_result_tab, 3);
        sViewsWithIds.put(R.id.tti_search_result_indicator, 4);
        sViewsWithIds.put(R.id.v_search_result_toolbar_shadow, 5);
        sViewsWithIds.put(R.id.vp2_search_result_page, 6);
    }

    public GraphicSearchResultActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Length 7 is the root plus six ids, and it must stay above the largest slot number used
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private GraphicSearchResultActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: bindings[2], the
        // RelativeLayout, comes second and bindings[1], the toolbar, comes fourth.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.landarix.basicres.widget.tablayout.SelectedBoldTabLayout) bindings[3]
            , (android.view.View) bindings[1]
            , (com.landarix.basicres.widget.tablayout.ThemeTabLayoutIndicator) bindings[4]
            , (android.view.View) bindings[5]
            , (androidx.viewpager2.widget.ViewPager2) bindings[6]
            );
        // Clears the root tag that marked it for mapBindings; setRootTag then stores this binding
        // on the root so it can be looked up later.
        this.ctlSearchResultRoot.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass.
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
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables, every id is reported as set and the value is dropped.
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
            // The lock pairs with invalidateAll and hasPendingBindings, which use the same field
            // under this monitor.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
