/*
 * After-sale support form: the user fills in contact and purchase fields, and a device block shows
 * printer details read from the print kit and the "Printer" shared preferences. onCreate binds the
 * layout, wires the listeners and fills the device block, and every edit to six of the fields
 * re-checks whether submit is enabled. Submitting sends all fields plus the displayed device
 * values through CommonApi behind a loading dialog, and a true result swaps the form for a success
 * view with a return button. A soft-keyboard watcher hides the submit button while the keyboard is
 * up and rearranges the info blocks when the content field has focus.
 */
package com.landarix.quickstencil.page.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landarix.basiclib.api.CommonApi;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.LibraryKit;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.label.ui.editor.expand.SoftKeyboardSizeWatchLayout;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.PrinterSpec;
import com.landarix.quickstencil.R;
import com.landarix.quickstencil.databinding.ActivityFeedbackBinding;
import com.landarix.umeng.StatisticsUtil;
import com.landarix.yxslib.util.KeyboardUtil;
import com.landarix.yxslib.util.ScreenUtil;

public class FeedbackActivity extends BaseActivity {

    /**
     * Only submit uses this client, for the single support request.
     */
    private final CommonApi api = new CommonApi();
    private ActivityFeedbackBinding mBinding;
    /**
     * Created in onCreate, hidden by each request callback, and dismissed in onDestroy if it is
     * still showing.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Launches the screen with a plain intent that carries no extras and no flags.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setSystemBarColor(this, 0xFFF5F7FA);
        // The binding must exist before initListener and setDeviceInfo run, because both read
        // views through mBinding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_feedback);
        mLoadingDialog = new LoadingDialog(this);

        initToolBar();
        setTitle(R.string.Key_Support);

        initListener();

        // Fills or hides the device block once at start; the keyboard watcher runs it again later.
        setDeviceInfo();
    }

    private void initListener() {
        // The back icon works in two steps: while the keyboard is up, a tap only dismisses it from
        // the focused field, and a later tap closes the screen.
        mIvLeftIcon.setOnClickListener(view -> {
            if (KeyboardUtil.isKeyboardShowing(this)) {
                KeyboardUtil.hideKeyboard(getEditText());
            } else {
                finish();
            }
        });
        mBinding.ibDeviceMacCopy.setOnClickListener(view -> copy(mBinding.tvDeviceMacText.getText().toString().trim()));
        mBinding.ibDeviceVersionCopy.setOnClickListener(view -> copy(mBinding.tvDeviceVersionText.getText().toString().trim()));
        mBinding.ibDeviceNameCopy.setOnClickListener(view -> copy(mBinding.tvDeviceNameText.getText().toString().trim()));
        mBinding.ibDeviceSnCopy.setOnClickListener(view -> copy(mBinding.tvDeviceSnText.getText().toString().trim()));
        mBinding.ibEmailCopy.setOnClickListener(view -> copy(mBinding.tvEmailText.getText().toString().trim()));
        // Copies all four device lines as one block, each "label: value", joined by newlines in
        // the order name, version, SN, MAC.
        mBinding.tvDeviceCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copy(getDevName() + "\n" + getDevVer() + "\n" + getDevSn() + "\n" + getDevMac());
            }
        });
        mBinding.btnSubmit.setOnClickListener(view -> submit());
        mBinding.btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes to the home route on tab 0, and the new-task and clear-task flags drop this
                // screen and its back stack.
                ARouter.getInstance().build("/App/Home")
                        .withInt("tabIndex", 0)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .navigation(FeedbackActivity.this);
            }
        });

        // Only afterTextChanged does work, so any edit re-runs submitEnable; etDealPhone gets no
        // watcher, matching submitEnable, which does not require it.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                submitEnable();
            }
        };
        mBinding.etName.addTextChangedListener(textWatcher);
        mBinding.etEmail.addTextChangedListener(textWatcher);
        mBinding.etCompanyName.addTextChangedListener(textWatcher);
        mBinding.etDealAddress.addTextChangedListener(textWatcher);
        mBinding.etBuyDate.addTextChangedListener(textWatcher);
        mBinding.etContent.addTextChangedListener(textWatcher);

        // Tapping the content area or the toolbar dismisses the keyboard from whichever field has
        // focus.
        mBinding.contentLayout.setOnClickListener(view -> KeyboardUtil.hideKeyboard(getEditText()));
        mToolbar.setOnClickListener(view -> KeyboardUtil.hideKeyboard(getEditText()));

        mBinding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBinding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The submit button is hidden while the keyboard is up and shown again when it closes.
        mBinding.keyboardLayout.addOnResizeListener(new SoftKeyboardSizeWatchLayout.OnResizeListener() {
            @Override
            public void onSoftPop(int keyboardHeight) {
                mBinding.btnSubmit.setVisibility(View.GONE);
                // With the content field focused, the view scrolls to the bottom and both info
                // blocks collapse; the posted runnable restores them on the next message-queue
                // pass, and the device block goes back through setDeviceInfo, so it stays hidden
                // when there is no printer data.
                if (mBinding.etContent.isFocused()) {
                    mBinding.nsv.fullScroll(View.FOCUS_DOWN);
                    showOrHideDeviceInfo(false);
                    showOrHideEmailInfo(false);
                    mBinding.nsv.post(() -> {
                        setDeviceInfo();
                        showOrHideEmailInfo(true);
                    });
                }
            }

            @Override
            public void onSoftClosed() {
                mBinding.btnSubmit.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns the focused field, falling back to etContent when none has focus, so hideKeyboard
     * always gets a view; unlike the text watcher, this check includes etDealPhone.
     */
    private EditText getEditText() {
        if (mBinding.etName.isFocused()) {
            return mBinding.etName;
        } else if (mBinding.etEmail.isFocused()) {
            return mBinding.etEmail;
        } else if (mBinding.etCompanyName.isFocused()) {
            return mBinding.etCompanyName;
        } else if (mBinding.etDealAddress.isFocused()) {
            return mBinding.etDealAddress;
        } else if (mBinding.etDealPhone.isFocused()) {
            return mBinding.etDealPhone;
        } else if (mBinding.etBuyDate.isFocused()) {
            return mBinding.etBuyDate;
        } else {
            return mBinding.etContent;
        }
    }

    /**
     * Builds a "label: value" line from the caption view and the value view, both trimmed; the
     * three getters below follow the same pattern.
     */
    private String getDevName() {
        return mBinding.tvDeviceName.getText().toString().trim()
                + ": "
                + mBinding.tvDeviceNameText.getText().toString().trim();
    }

    private String getDevVer() {
        return mBinding.tvDeviceVersion.getText().toString().trim()
                + ": "
                + mBinding.tvDeviceVersionText.getText().toString().trim();
    }

    private String getDevSn() {
        return mBinding.tvDeviceSn.getText().toString().trim()
                + ": "
                + mBinding.tvDeviceSnText.getText().toString().trim();
    }

    private String getDevMac() {
        return mBinding.tvDeviceMac.getText().toString().trim()
                + ": "
                + mBinding.tvDeviceMacText.getText().toString().trim();
    }


    /**
     * GONE removes the contact views from layout, so the scroll content shrinks rather than
     * leaving a blank gap.
     */
    private void showOrHideEmailInfo(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        mBinding.vContact.setVisibility(visibility);
        mBinding.tvContact.setVisibility(visibility);
        mBinding.tvEmail.setVisibility(visibility);
        mBinding.ibEmailCopy.setVisibility(visibility);
        mBinding.tvEmailText.setVisibility(visibility);
    }

    /**
     * Toggles every view of the device block together, including the per-item copy buttons and the
     * copy-all button.
     */
    private void showOrHideDeviceInfo(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        mBinding.vDevice.setVisibility(visibility);
        mBinding.tvDeviceInfo.setVisibility(visibility);
        mBinding.tvDeviceName.setVisibility(visibility);
        mBinding.tvDeviceNameText.setVisibility(visibility);
        mBinding.ibDeviceNameCopy.setVisibility(visibility);
        mBinding.tvDeviceVersion.setVisibility(visibility);
        mBinding.tvDeviceVersionText.setVisibility(visibility);
        mBinding.ibDeviceVersionCopy.setVisibility(visibility);
        mBinding.tvDeviceSn.setVisibility(visibility);
        mBinding.tvDeviceSnText.setVisibility(visibility);
        mBinding.ibDeviceSnCopy.setVisibility(visibility);
        mBinding.tvDeviceMac.setVisibility(visibility);
        mBinding.tvDeviceMacText.setVisibility(visibility);
        mBinding.ibDeviceMacCopy.setVisibility(visibility);
        mBinding.deviceLine.setVisibility(visibility);
        mBinding.tvDeviceCopy.setVisibility(visibility);
    }

    /**
     * The block is shown only when the SN and MAC are non-empty and the printer has a spec; an
     * empty firmware version is still displayed. Texts are set only in the shown case, so a hidden
     * block keeps its earlier text, and submit still reads it.
     */
    private void setDeviceInfo() {
        PrinterSpec spec = QuinApi.getPrinter().getPrinterSpec();
        SharedPreferences printerPref = LibraryKit.getContext().getSharedPreferences("Printer", Context.MODE_PRIVATE);
        String sn = printerPref.getString("LastSn", "");
        String mac = printerPref.getString("LastMAC", "");
        String ver = printerPref.getString("LastFirmwareVersion", "");
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(mac) || spec == null) {
            showOrHideDeviceInfo(false);
        } else {
            showOrHideDeviceInfo(true);
            mBinding.tvDeviceNameText.setText(spec.getModel());
            mBinding.tvDeviceVersionText.setText(ver);
            mBinding.tvDeviceSnText.setText(sn);
            mBinding.tvDeviceMacText.setText(mac);
        }
    }

    /**
     * Enables submit only when all six fields are non-blank after trimming, so a field holding
     * only spaces counts as empty; the dealer phone is optional.
     */
    private void submitEnable() {
        String name = mBinding.etName.getText().toString().trim();
        String email = mBinding.etEmail.getText().toString().trim();
        String companyName = mBinding.etCompanyName.getText().toString().trim();
        String dealAddress = mBinding.etDealAddress.getText().toString().trim();
        String buyDate = mBinding.etBuyDate.getText().toString().trim();
        String content = mBinding.etContent.getText().toString().trim();
        mBinding.btnSubmit.setEnabled(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(email)
                && !TextUtils.isEmpty(companyName) && !TextUtils.isEmpty(dealAddress)
                && !TextUtils.isEmpty(buyDate) && !TextUtils.isEmpty(content));
    }

    /**
     * Device values come from the text views rather than the preferences, so the request carries
     * whatever setDeviceInfo last displayed.
     */
    private void submit() {
        String name = mBinding.etName.getText().toString().trim();
        String email = mBinding.etEmail.getText().toString().trim();
        String companyName = mBinding.etCompanyName.getText().toString().trim();
        String dealAddress = mBinding.etDealAddress.getText().toString().trim();
        String dealTel = mBinding.etDealPhone.getText().toString().trim();
        String buyDate = mBinding.etBuyDate.getText().toString().trim();
        String content = mBinding.etContent.getText().toString().trim();
        String deviceName = mBinding.tvDeviceNameText.getText().toString().trim();
        String deviceVersion = mBinding.tvDeviceVersionText.getText().toString().trim();
        String deviceSn = mBinding.tvDeviceSnText.getText().toString().trim();
        String deviceMacAddress = mBinding.tvDeviceMacText.getText().toString().trim();

        // The dialog is shown before the call, and each callback path hides it.
        mLoadingDialog.show();
        api.afterSaleSupport(dealAddress, companyName, email, name, content, buyDate, deviceName, deviceVersion, deviceMacAddress, dealTel, deviceSn, new ApiCallback<Boolean>() {
            @Override
            public void onException(Throwable error) {
                // Both failure paths run the default handling first, then hide the dialog and show
                // the same failure toast.
                ApiCallback.super.onException(error);
                mLoadingDialog.hide();
                ToastUtil.toastCenter(R.string.Key_FeedbackFailed);
            }

            @Override
            public void onFailed(int code, String message) {
                ApiCallback.super.onFailed(code, message);
                mLoadingDialog.hide();
                ToastUtil.toastCenter(R.string.Key_FeedbackFailed);
            }

            @Override
            public void onSuccess(Boolean success) {
                mLoadingDialog.hide();
                // On a false result the dialog is hidden, and the form stays on screen with no
                // message.
                if (success) {
                    StatisticsUtil.onEvent(FeedbackActivity.this, "ac_Suppor_Success");
                    mBinding.nsv.setVisibility(View.GONE);
                    mBinding.btnSubmit.setVisibility(View.GONE);
                    mBinding.ivCelebrate.setVisibility(View.VISIBLE);
                    mBinding.tvTips.setVisibility(View.VISIBLE);
                    mBinding.btnReturn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The toast appears before the clipboard write; the clip uses the application context from
     * LibraryKit and the label "Label".
     */
    private void copy(String content) {
        ToastUtil.toastCenter(R.string.Key_CopySuccessful);
        ClipboardManager cm = (ClipboardManager) LibraryKit.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", content);
        cm.setPrimaryClip(clipData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from staying attached to the destroyed activity.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
