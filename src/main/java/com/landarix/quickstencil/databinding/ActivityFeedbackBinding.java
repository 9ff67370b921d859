/*
 * Typed holder for the views of the activity_feedback layout, with one final, non-null field for
 * each view it binds. Instances come from the static inflate and bind methods, which pass the
 * layout resource to ViewDataBinding. ActivityFeedbackBindingImpl fills the constructor from its
 * bindings array. The fields cover a scrolling form with text inputs, a device section of text
 * rows with copy buttons, a contact section, and submit and return buttons.
 */
package com.landarix.quickstencil.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.landarix.label.ui.editor.expand.SoftKeyboardSizeWatchLayout;
import com.landarix.quickstencil.R;

public abstract class ActivityFeedbackBinding extends ViewDataBinding {
  /**
   * Each field is assigned once in the constructor and never changes, so callers can keep a
   * reference to it for as long as they hold the binding.
   */
  @NonNull
  public final Button btnReturn;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Typed as plain View, like toolbar and the v* fields, so only View methods are available
   * without a cast.
   */
  @NonNull
  public final View deviceLine;

  /**
   * Seven EditTexts make up the form. None of them is tied to a binding variable, so their text is
   * reachable only through these fields.
   */
  @NonNull
  public final EditText etBuyDate;

  @NonNull
  public final EditText etCompanyName;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etDealAddress;

  @NonNull
  public final EditText etDealPhone;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etName;

  /**
   * The four copy buttons sit in the device section. Each one follows the pair of TextViews for
   * one device row (name, version, SN, MAC) in the layout's order.
   */
  @NonNull
  public final ImageButton ibDeviceMacCopy;

  @NonNull
  public final ImageButton ibDeviceNameCopy;

  @NonNull
  public final ImageButton ibDeviceSnCopy;

  @NonNull
  public final ImageButton ibDeviceVersionCopy;

  @NonNull
  public final ImageButton ibEmailCopy;

  /**
   * ivCelebrate, tvTips and btnReturn take the last three slots (44 to 46) in the layout order.
   */
  @NonNull
  public final ImageView ivCelebrate;

  /**
   * Root of the layout: ActivityFeedbackBindingImpl passes bindings[0], the root slot, into this
   * field.
   */
  @NonNull
  public final SoftKeyboardSizeWatchLayout keyboardLayout;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvBuyDate;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDealerAddress;

  @NonNull
  public final TextView tvDealerPhone;

  @NonNull
  public final TextView tvDeviceCopy;

  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvDeviceMac;

  @NonNull
  public final TextView tvDeviceMacText;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceNameText;

  @NonNull
  public final TextView tvDeviceSn;

  @NonNull
  public final TextView tvDeviceSnText;

  @NonNull
  public final TextView tvDeviceVersion;

  @NonNull
  public final TextView tvDeviceVersionText;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvEmailText;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTips;

  /**
   * The v* fields are section views typed as View. In layout order they are user info, dealer
   * info, buy date, content, device and contact.
   */
  @NonNull
  public final View vBuyDate;

  @NonNull
  public final View vContact;

  @NonNull
  public final View vContent;

  @NonNull
  public final View vDealerInfo;

  @NonNull
  public final View vDevice;

  @NonNull
  public final View vUserInfo;

  /**
   * Parameter order must match the positional casts in ActivityFeedbackBindingImpl, because
   * swapping two parameters of the same type would still compile but bind the wrong views.
   * _localFieldCount is the number of observable fields the subclass tracks, which is 0 there.
   */
  protected ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnReturn, Button btnSubmit, ConstraintLayout contentLayout, View deviceLine,
      EditText etBuyDate, EditText etCompanyName, EditText etContent, EditText etDealAddress,
      EditText etDealPhone, EditText etEmail, EditText etName, ImageButton ibDeviceMacCopy,
      ImageButton ibDeviceNameCopy, ImageButton ibDeviceSnCopy, ImageButton ibDeviceVersionCopy,
      ImageButton ibEmailCopy, ImageView ivCelebrate, SoftKeyboardSizeWatchLayout keyboardLayout,
      NestedScrollView nsv, View toolbar, TextView tvBuyDate, TextView tvCompanyName,
      TextView tvContact, TextView tvContent, TextView tvDealerAddress, TextView tvDealerPhone,
      TextView tvDeviceCopy, TextView tvDeviceInfo, TextView tvDeviceMac, TextView tvDeviceMacText,
      TextView tvDeviceName, TextView tvDeviceNameText, TextView tvDeviceSn,
      TextView tvDeviceSnText, TextView tvDeviceVersion, TextView tvDeviceVersionText,
      TextView tvEmail, TextView tvEmailText, TextView tvName, TextView tvTips, View vBuyDate,
      View vContact, View vContent, View vDealerInfo, View vDevice, View vUserInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReturn = btnReturn;
    this.btnSubmit = btnSubmit;
    this.contentLayout = contentLayout;
    this.deviceLine = deviceLine;
    this.etBuyDate = etBuyDate;
    this.etCompanyName = etCompanyName;
    this.etContent = etContent;
    this.etDealAddress = etDealAddress;
    this.etDealPhone = etDealPhone;
    this.etEmail = etEmail;
    this.etName = etName;
    this.ibDeviceMacCopy = ibDeviceMacCopy;
    this.ibDeviceNameCopy = ibDeviceNameCopy;
    this.ibDeviceSnCopy = ibDeviceSnCopy;
    this.ibDeviceVersionCopy = ibDeviceVersionCopy;
    this.ibEmailCopy = ibEmailCopy;
    this.ivCelebrate = ivCelebrate;
    this.keyboardLayout = keyboardLayout;
    this.nsv = nsv;
    this.toolbar = toolbar;
    this.tvBuyDate = tvBuyDate;
    this.tvCompanyName = tvCompanyName;
    this.tvContact = tvContact;
    this.tvContent = tvContent;
    this.tvDealerAddress = tvDealerAddress;
    this.tvDealerPhone = tvDealerPhone;
    this.tvDeviceCopy = tvDeviceCopy;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvDeviceMac = tvDeviceMac;
    this.tvDeviceMacText = tvDeviceMacText;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceNameText = tvDeviceNameText;
    this.tvDeviceSn = tvDeviceSn;
    this.tvDeviceSnText = tvDeviceSnText;
    this.tvDeviceVersion = tvDeviceVersion;
    this.tvDeviceVersionText = tvDeviceVersionText;
    this.tvEmail = tvEmail;
    this.tvEmailText = tvEmailText;
    this.tvName = tvName;
    this.tvTips = tvTips;
    this.vBuyDate = vBuyDate;
    this.vContact = vContact;
    this.vContent = vContent;
    this.vDealerInfo = vDealerInfo;
    this.vDevice = vDevice;
    this.vUserInfo = vUserInfo;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root. A non-null root also supplies
    // layout params for the inflated root view.
    return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout params declared on the XML root are not applied at
    // inflation.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, null, false, component);
  }

  /**
   * The view must come from activity_feedback, because the lookup below is keyed on that layout
   * id.
   */
  public static ActivityFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's bind with the layout id, then narrows the result to this
    // type.
    return (ActivityFeedbackBinding)bind(component, view, R.layout.activity_feedback);
  }
}
