/*
 * Shows a non-cancelable confirm-or-cancel dialog saying the network does not support direct
 * printing. The negative button opens the system Wi-Fi settings and the positive button routes to
 * the printer Wi-Fi setup page, each dismissing the dialog first.
 */
package com.landarix.print;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landarix.basicres.dialog.ConfirmOrCancelDialog;

public class WifiErrorDialog extends ConfirmOrCancelDialog {

    public WifiErrorDialog(Context context) {
        super(context, R.string.current_network_does_not_support_direct_printing);
    }

    @Override
    protected void initView() {
        super.initView();
        // The back key and outside taps cannot close it, so the user must pick one of the two
        // buttons.
        setCancelable(false);
        btnNegative.setText(R.string.switching_wifi);
        btnPositive.setText(R.string.reconfigure_wifi);
        btnPositive.setTextColor(ContextCompat.getColor(getContext(), R.color.darkPrimary));
        btnNegative.setOnClickListener(v -> {
            dismiss();
            getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        });
        btnPositive.setOnClickListener(v -> {
            dismiss();
            ARouter.getInstance().build("/Printer/SettingWifi").navigation();
        });
    }
}
