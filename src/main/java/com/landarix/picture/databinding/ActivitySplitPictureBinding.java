/*
 * Exposes the split screen's photo, title and the row and column counters as final fields, and
 * creates the binding from activity_split_picture. Each inflate and bind overload ends in
 * ViewDataBinding with that layout id; the concrete subclass finds the ten views and passes them
 * to the protected constructor. Overloads without a component use DataBindingUtil's default one.
 */
package com.landarix.picture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.landarix.picture.R;

/**
 * Binding for image splitting: the marked photo and the row and column counters.
 */
public abstract class ActivitySplitPictureBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imgSplit;
    @NonNull
    public final android.widget.LinearLayout llCounters;
    /**
     * The layout's root itself: the subclass passes slot 0 here, so this is the same view as
     * getRoot().
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout parent;
    /**
     * Each axis has a minus, a count and an add TextView; no binding variable feeds the count
     * text.
     */
    @NonNull
    public final android.widget.TextView tvColumnAdd;
    @NonNull
    public final android.widget.TextView tvColumnCount;
    @NonNull
    public final android.widget.TextView tvColumnMinus;
    @NonNull
    public final android.widget.TextView tvParamTitle;
    @NonNull
    public final android.widget.TextView tvRowAdd;
    @NonNull
    public final android.widget.TextView tvRowCount;
    @NonNull
    public final android.widget.TextView tvRowMinus;
    /**
     * Parameters follow the field names in alphabetical order, not the layout order.
     */
    protected ActivitySplitPictureBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imgSplit
        , android.widget.LinearLayout llCounters
        , androidx.constraintlayout.widget.ConstraintLayout parent
        , android.widget.TextView tvColumnAdd
        , android.widget.TextView tvColumnCount
        , android.widget.TextView tvColumnMinus
        , android.widget.TextView tvParamTitle
        , android.widget.TextView tvRowAdd
        , android.widget.TextView tvRowCount
        , android.widget.TextView tvRowMinus
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgSplit = imgSplit;
        this.llCounters = llCounters;
        this.parent = parent;
        this.tvColumnAdd = tvColumnAdd;
        this.tvColumnCount = tvColumnCount;
        this.tvColumnMinus = tvColumnMinus;
        this.tvParamTitle = tvParamTitle;
        this.tvRowAdd = tvRowAdd;
        this.tvRowCount = tvRowCount;
        this.tvRowMinus = tvRowMinus;
    }
    @NonNull
    public static ActivitySplitPictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the tree is added to root; root supplies the layout params
        // either way.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySplitPictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivitySplitPictureBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_split_picture, root, attachToRoot, component);
    }
    @NonNull
    public static ActivitySplitPictureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySplitPictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach: the top view's layout_ attributes are dropped.
        return (ActivitySplitPictureBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_split_picture, null, false, component);
    }
    /**
     * For a view already inflated from activity_split_picture.
     */
    public static ActivitySplitPictureBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivitySplitPictureBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivitySplitPictureBinding)bind(component, view, R.layout.activity_split_picture);
    }
}
