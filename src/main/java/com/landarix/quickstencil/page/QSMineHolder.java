/*
 * Binds the "mine" page rows to their screens and shows the app version. The screen-theme row
 * appears only when the printer model equals one specific string, and opens only while the printer
 * is connected. A support dialog's click copies a contact address to the clipboard and shows a
 * toast. Construction order matters: initView must find the views and create the dialog before
 * initEvent attaches listeners to them.
 */
package com.landarix.quickstencil.page;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.LibraryKit;
import com.landarix.print.PrinterController;
import com.landarix.print.history.PrintRecordActivity;
import com.landarix.printkit.QuinApi;
import com.landarix.quickstencil.ManualActivity;
import com.landarix.quickstencil.R;
import com.landarix.quickstencil.WebActivity;
import com.landarix.quickstencil.page.device.ScreenThemeActivity;
import com.landarix.quickstencil.page.mine.FeedbackActivity;
import com.landarix.quickstencil.widget.SalesSupportDialog;
import com.landarix.umeng.StatisticsUtil;

public class QSMineHolder extends RecyclerView.ViewHolder {
    /**
     * Page opened in WebActivity by the privacy row.
     */
    public static final String PRIVACY_AGREEMENT_URL = "https://privacy.example/PrivacyAgreement.html";
    private TextView tvProductManual;
    private TextView tvPrivacyPolicy;
    private TextView tvHelpFeedback;
    private TextView tvAppVersion;
    private TextView tvScreenTheme; // 屏幕主题
    private TextView tvPrintHistory;

    /**
     * Created in initView; its click listener copies the support contact to the clipboard and
     * confirms with a toast.
     */
    private SalesSupportDialog salesSupportDialog;

    public QSMineHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.qs_home_page_mine, parent, false));

        initView();
        initEvent();
        showAppVersion();
    }

    private void initView() {
        tvProductManual = itemView.findViewById(R.id.tv_product_manual);
        tvPrivacyPolicy = itemView.findViewById(R.id.tv_privacy_policy);
        tvHelpFeedback = itemView.findViewById(R.id.tv_help_feedback);
        tvAppVersion = itemView.findViewById(R.id.tv_app_version);
        tvScreenTheme = itemView.findViewById(R.id.tv_change_style);
        tvPrintHistory = itemView.findViewById(R.id.tv_print_history);
        salesSupportDialog = new SalesSupportDialog(itemView.getContext());
        // Calling equals on the literal means a null model gives false and hides the row, with no
        // exception thrown.
        setScreenThemeItemVisible("OZERX".equals(PrinterController.getModel()));
    }

    /**
     * Public, so code outside the constructor can show or hide the theme row again.
     */
    public void setScreenThemeItemVisible(boolean isVisible) {
        tvScreenTheme.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void initEvent() {
        tvProductManual.setOnClickListener(v -> ManualActivity.start(itemView.getContext()));
        tvPrivacyPolicy.setOnClickListener(v -> WebActivity.start(itemView.getContext(), PRIVACY_AGREEMENT_URL));
        tvHelpFeedback.setOnClickListener(v -> {
            StatisticsUtil.onEvent(itemView.getContext(), "ac_Support");
            FeedbackActivity.start(itemView.getContext());
        });
        salesSupportDialog.setOnClickListener(v -> {
            copy("support@contact.example");
            ToastUtil.toastCenter(R.string.Key_CopySuccessful);
        });
        tvScreenTheme.setOnClickListener(v -> {
            // When no printer is connected, a toast is shown and navigation stops here.
            if (!QuinApi.isConnected()) {
                ToastUtil.toastCenter(R.string.Key_Skin_tips);
                return;
            }
            itemView.getContext().startActivity(new Intent(itemView.getContext(), ScreenThemeActivity.class));
        });
        tvPrintHistory.setOnClickListener(v -> itemView.getContext().startActivity(new Intent(itemView.getContext(), PrintRecordActivity.class)));
    }

    private void showAppVersion() {
        try {
            // The version comes from the application context's package, not from itemView's
            // context.
            PackageInfo pi = LibraryKit.getContext().getPackageManager().getPackageInfo(LibraryKit.getContext().getPackageName(), 0);
            String versionName = pi == null ? null : pi.versionName;
            // The version name gets a "V" prefix, so 2.1.0 is shown as V2.1.0.
            tvAppVersion.setText(new StringBuilder().append("V").append(versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A static helper that uses the library-wide context, so no view or activity is needed;
     * "Label" is the clip's description, and the text is the content.
     */
    static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) LibraryKit.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", text));
    }

}
