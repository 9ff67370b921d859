/*
 * Shows one advert image in a dialog with a close button. Tapping the image opens its jump URL, if
 * any, in EventPageActivity and then closes the dialog.
 */
package com.landarix.quickstencil.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.landarix.basiclib.api.dto.Advert;
import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basicres.dialog.BasicDialog;
import com.landarix.quickstencil.EventPageActivity;
import com.landarix.quickstencil.R;

public class StationAdvertDialog extends BasicDialog {

    public static final int TIME_QUANTUM_6_20 = 1;
    public static final int TIME_QUANTUM_20_22 = 2;
    public static final int TIME_QUANTUM_22_6 = 3;

    private ImageView mIvClose;
    private ImageView mIvAd;

    private Advert mAdvert;

    /**
     * The advert must be non-null, because initView reads its image URL during construction.
     */
    public StationAdvertDialog(@NonNull Context context, Advert advert) {
        super(context);
        mAdvert = advert;
        setContentView(R.layout.dialog_station_ad);
        // View lookup must run before initEvent, which attaches listeners to the fields that
        // initView fills.
        initView();
        initEvent();
    }

    private void initView() {
        mIvClose = findViewById(R.id.iv_close);
        mIvAd = findViewById(R.id.iv_ad);
        GlideUtil.loadRoundedCorners(mAdvert.imgUrl, mIvAd, 20, true, false, true);
    }

    private void initEvent() {
        mIvClose.setOnClickListener(view -> {
            dismiss();
        });

        mIvAd.setOnClickListener(view -> {
            // A null or empty jump URL skips navigation, but the dialog is still dismissed below.
            if (!TextUtils.isEmpty(mAdvert.jumpUrl)) {
                EventPageActivity.start(getContext(), mAdvert.jumpUrl, false);
            }
            dismiss();
        });
    }
}
