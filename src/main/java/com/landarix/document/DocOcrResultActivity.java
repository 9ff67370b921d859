/*
 * Shows OCR text in an editable field and turns it into print previews, building on
 * ImagePreviewActivity, whose preview hooks are overridden here. The start extras carry the
 * recognized text and the source photo path. The proofread checkbox lazily inflates a ViewStub
 * that shows the source photo. Focusing the text unchecks the box, so the photo overlay and the
 * keyboard never show at once. Print, translate and add-to-note each require non-blank text first.
 */
package com.landarix.document;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landarix.basiclib.manager.KeyboardManager;
import com.landarix.basiclib.util.DeviceUtil;
import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basiclib.util.KeyboardManager2;
import com.landarix.basiclib.util.TextPrintUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.listener.OnDrawHideKeyboardListener;
import com.landarix.document.databinding.ActivityDocOcrResultBinding;
import com.landarix.print.PrintParam;
import com.landarix.print.PrinterController;
import com.landarix.print.PrinterUtil;
import com.landarix.print.preview.ImagePreviewActivity;
import com.landarix.printkit.PrintModelCollections;

public class DocOcrResultActivity extends ImagePreviewActivity {
    private static final String BUNDLE_KEY_OCR_RESULT = "ocrResult";

    private ActivityDocOcrResultBinding mBinding;
    private ImageButton mBtnPrint;

    private View mVProofreadContainer;

    public static void start(Context context, String result, String pathOrUrl) {
        context.startActivity(new Intent(context, DocOcrResultActivity.class)
                .putExtra(BUNDLE_KEY_OCR_RESULT, result)
                .putExtra("Photo_Path", pathOrUrl)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_doc_ocr_result);
        mEventName = "ac_graphicAssistant_ocrPrintComplete";
        initToolBar();
        initEvent();
        mBinding.etResult.setText(getIntent().getStringExtra(BUNDLE_KEY_OCR_RESULT));
        // Add-to-note is hidden when the current printer model is in the A4 printer collection.
        mBinding.tvAddToScrip.setVisibility(PrintModelCollections.A4_PRINTERS.contains(PrinterController.getModel()) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setTitle(R.string.character_recognition);

        mBtnPrint = new ImageButton(this);
        int padding = (int) (getResources().getDimension(R.dimen.common_touch_area_padding));
        mBtnPrint.setPadding(padding, padding, padding, padding);
        mBtnPrint.setImageResource(R.mipmap.theme_icon_print);
        addRightIcon(mBtnPrint);
    }

    private void initEvent() {
        mBtnPrint.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            if (!checkContentNotEmpty()) {
                return;
            }
            preview(true, true, false);
        });

        mBinding.etResult.setOnTouchListener(new OnDrawHideKeyboardListener());
        mBinding.etResult.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // Unchecking fires the checkbox listener, which hides the proofread overlay so the
                // text can be edited.
                mBinding.cbProofread.setChecked(false);
            }
        });

        mBinding.cbProofread.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                showProofread();
            } else {
                mVProofreadContainer.setVisibility(View.GONE);
            }
        });

        mBinding.tvTranslate.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            if (!checkContentNotEmpty()) {
                return;
            }
            KeyboardManager2.hideKeyboard(this);
            TranslationActivity.start(this, mBinding.etResult.getText().toString().trim());
        });

        mBinding.tvAddToScrip.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            if (!checkContentNotEmpty()) {
                return;
            }
            ARouter.getInstance().build("/Editor/note")
                    .withString("noteText", mBinding.etResult.getText().toString().trim())
                    .navigation();
        });
    }

    private void showProofread() {
        // The container is null until the first inflation; later calls only toggle its visibility.
        if (mVProofreadContainer == null) {
            ViewStub vsProofreadStub = mBinding.vsProofread.getViewStub();
            // The data-binding ViewStubProxy returns a null stub once it has been inflated, so
            // this guard stops a second inflate.
            if (vsProofreadStub == null) {
                return;
            }
            vsProofreadStub.inflate();

            mVProofreadContainer = mBinding.vsProofread.getRoot();
            String filePath = getIntent().getStringExtra("Photo_Path");
            if (!TextUtils.isEmpty(filePath)) {
                GlideUtil.loadWithNoneCache(
                        filePath,
                        findViewById(R.id.iv_proofread),
                        false,
                        false
                );
            }

            // Consuming every touch keeps taps on the overlay from reaching the views beneath it.
            mVProofreadContainer.setOnTouchListener((view, motionEvent) -> true);
        }

        mVProofreadContainer.setVisibility(View.VISIBLE);
        // Focus is cleared before hiding the keyboard, so the focus listener does not uncheck the
        // box right after it was checked.
        mBinding.etResult.clearFocus();
        KeyboardManager.hideKeyboard(mBinding.etResult);
    }

    private boolean checkContentNotEmpty() {
        // Trimming makes whitespace-only text count as empty.
        if (TextUtils.isEmpty(mBinding.etResult.getText().toString().trim())) {
            ToastUtil.toastCenter(R.string.no_text_content);
            return false;
        }

        return true;
    }

    @Override
    protected void onTypesettingChange(boolean verticalTypesetting) {
        refreshPreview();
    }

    @Override
    protected void getPreview(int printWidth) {
        refreshPreview();
    }

    @Override
    protected void onTextSizeChange(int textSize) {
        refreshPreview();
    }

    private void refreshPreview() {
        // The preview uses the untrimmed text, whereas translate and add-to-note send it trimmed.
        String text = mBinding.etResult.getText().toString();

        float textSize = PrinterUtil.pt2dot(PrintParam.getTextSize());
        // Margins scale with print width and are rounded half up: for mPrintWidth 674, offsetLeft
        // is (int)(37.99+0.5) = 38 and offsetTop is (int)(25.99+0.5) = 26.
        int offsetLeft = (int) (mPrintWidth * 0.056379820f + 0.5f);
        int offsetTop = (int) (mPrintWidth * 0.038575668f + 0.5f);
        if (mIsVerticalTypesetting) {
            Bitmap bitmap = TextPrintUtil.getVerticalBitmap(text, textSize, mPrintWidth, offsetLeft, offsetTop);
            refreshPreview(bitmap);
        } else {
            // Horizontal layout fixes the page height at 1560 dots for a 300 dpi printer and at
            // 1040 otherwise; vertical layout passes no height.
            int printHeight = DeviceUtil.getPrinterDpi(PrinterController.getModel()) == 300 ? 1560 : 1040;
            Bitmap bitmap = TextPrintUtil.getHorizontalBitmap(text, textSize, printHeight, mPrintWidth, offsetLeft, offsetTop);
            refreshPreview(bitmap);
        }
    }

    @Override
    protected boolean typesettingSwitchable() {
        // Returns true; refreshPreview handles both the vertical and the horizontal layout.
        return true;
    }

    @Override
    protected String getReportPrintMileageCode() {
        return "MrIn_photo_translation";
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard before teardown, as the translate button does before leaving.
        KeyboardManager2.hideKeyboard(this);
        super.onDestroy();
    }
}
