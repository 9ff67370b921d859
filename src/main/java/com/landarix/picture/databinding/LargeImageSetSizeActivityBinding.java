/*
 * Gives typed access to the fourteen views with ids in the large_image_set_size_activity layout,
 * plus static ways to obtain that access. Every inflate and bind overload ends in ViewDataBinding,
 * either inflateInternal or bind, always with this layout's id. The data binding runtime therefore
 * builds the concrete binding that fills these fields. The fields are final and set once in the
 * constructor, so callers read them after inflate or bind returns.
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
 * Binding for the poster print size form.
 */
public abstract class LargeImageSetSizeActivityBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView btReset;
    @NonNull
    public final android.widget.TextView btUnitType;
    @NonNull
    public final android.widget.CheckBox cbLockSwitch;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clSetImageSize;
    @NonNull
    public final android.widget.EditText etHeight;
    @NonNull
    public final android.widget.EditText etWidth;
    @NonNull
    public final android.widget.ImageView imgCancel;
    @NonNull
    public final android.widget.ImageView imgSure;
    @NonNull
    public final android.widget.ImageView ivShowBitmap;
    @NonNull
    public final android.widget.TextView tvHeightLabel;
    @NonNull
    public final android.widget.TextView tvHeightRange;
    @NonNull
    public final android.widget.TextView tvOriginalImage;
    @NonNull
    public final android.widget.TextView tvWidthLabel;
    @NonNull
    public final android.widget.TextView tvWidthRange;
    /**
     * Takes views the subclass has already resolved, in alphabetical order of field name rather
     * than layout order. _localFieldCount tells ViewDataBinding how many observed local fields to
     * track; the subclass passes zero.
     */
    protected LargeImageSetSizeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView btReset
        , android.widget.TextView btUnitType
        , android.widget.CheckBox cbLockSwitch
        , androidx.constraintlayout.widget.ConstraintLayout clSetImageSize
        , android.widget.EditText etHeight
        , android.widget.EditText etWidth
        , android.widget.ImageView imgCancel
        , android.widget.ImageView imgSure
        , android.widget.ImageView ivShowBitmap
        , android.widget.TextView tvHeightLabel
        , android.widget.TextView tvHeightRange
        , android.widget.TextView tvOriginalImage
        , android.widget.TextView tvWidthLabel
        , android.widget.TextView tvWidthRange
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btReset = btReset;
        this.btUnitType = btUnitType;
        this.cbLockSwitch = cbLockSwitch;
        this.clSetImageSize = clSetImageSize;
        this.etHeight = etHeight;
        this.etWidth = etWidth;
        this.imgCancel = imgCancel;
        this.imgSure = imgSure;
        this.ivShowBitmap = ivShowBitmap;
        this.tvHeightLabel = tvHeightLabel;
        this.tvHeightRange = tvHeightRange;
        this.tvOriginalImage = tvOriginalImage;
        this.tvWidthLabel = tvWidthLabel;
        this.tvWidthRange = tvWidthRange;
    }
    /**
     * Inflates with the default binding component. With attachToRoot false, the parent only
     * supplies layout params, and the caller adds the view itself.
     */
    @NonNull
    public static LargeImageSetSizeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes the layout id to inflateInternal, which inflates and binds in one step. The cast
     * expects the runtime to return a binding for this layout.
     */
    @NonNull
    @Deprecated
    public static LargeImageSetSizeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (LargeImageSetSizeActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.large_image_set_size_activity, root, attachToRoot, component);
    }
    /**
     * Inflates without a parent, so the returned root has none of its XML layout params applied
     * until it is attached.
     */
    @NonNull
    public static LargeImageSetSizeActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LargeImageSetSizeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (LargeImageSetSizeActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.large_image_set_size_activity, null, false, component);
    }
    /**
     * Binds a view that was already inflated elsewhere; the view is expected to be the root of
     * large_image_set_size_activity.
     */
    public static LargeImageSetSizeActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Delegates to ViewDataBinding.bind with this layout's id; the component argument may be null.
     */
    @Deprecated
    public static LargeImageSetSizeActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (LargeImageSetSizeActivityBinding)bind(component, view, R.layout.large_image_set_size_activity);
    }
}
