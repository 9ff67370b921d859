/*
 * Gives typed access to the three LinearLayout tiles of picture_print_activity: vPictureEdit,
 * vSpliceImage and vSplitImage. Each static inflate or bind overload ends in ViewDataBinding with
 * this layout's id. The returned object has all three fields set by its constructor.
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
 * Binding for the picture printing menu: its three tiles.
 */
public abstract class PicturePrintActivityBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout vPictureEdit;
    @NonNull
    public final android.widget.LinearLayout vSpliceImage;
    @NonNull
    public final android.widget.LinearLayout vSplitImage;
    /**
     * Takes the tiles in field declaration order; the subclass passes zero as _localFieldCount.
     */
    protected PicturePrintActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout vPictureEdit
        , android.widget.LinearLayout vSpliceImage
        , android.widget.LinearLayout vSplitImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.vPictureEdit = vPictureEdit;
        this.vSpliceImage = vSpliceImage;
        this.vSplitImage = vSplitImage;
    }
    /**
     * With a parent and attachToRoot true, the inflated tree is added to that parent before the
     * binding is returned.
     */
    @NonNull
    public static PicturePrintActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PicturePrintActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (PicturePrintActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.picture_print_activity, root, attachToRoot, component);
    }
    @NonNull
    public static PicturePrintActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, using the given component, which may be null.
     */
    @NonNull
    @Deprecated
    public static PicturePrintActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (PicturePrintActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.picture_print_activity, null, false, component);
    }
    /**
     * Binds a view already inflated from picture_print_activity, using the default component.
     */
    public static PicturePrintActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PicturePrintActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (PicturePrintActivityBinding)bind(component, view, R.layout.picture_print_activity);
    }
}
