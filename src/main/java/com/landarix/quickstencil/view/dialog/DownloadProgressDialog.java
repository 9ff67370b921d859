/*
 * Shows a download progress bar with a matching text label, both set from the single integer
 * passed to updateValue.
 */
package com.landarix.quickstencil.view.dialog;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landarix.basicres.dialog.BasicDialog;
import com.landarix.quickstencil.R;

public class DownloadProgressDialog extends BasicDialog {
    private ProgressBar progress;
    private TextView tvPresent;

    public DownloadProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_update_download_progress);
        progress = findViewById(R.id.pb_download);
        tvPresent = findViewById(R.id.tv_present);
        // Starts the bar and the label at zero, so the dialog shows a consistent state before the
        // first update.
        updateValue(0);
    }

    public void updateValue(int i) {
        progress.setProgress(i);
        tvPresent.setText(getContext().getResources().getString(R.string.update_download_present, i));
    }
}
