/*
 * Previews and prints an original text and its translation, rendered as HTML in a WebView that is
 * scaled to fit the screen. start passes both texts as Intent extras, and initData rejects the
 * case where both are empty and restores which sections are selected from the "Document"
 * SharedPreferences. getPreview builds the HTML from the texts, the selection, the typesetting and
 * the print width, then sizes, scales and loads the WebView. Later changes to the selection or the
 * typesetting call JavaScript in the loaded page, and text size changes reset the text zoom, so
 * the page is not rebuilt. print snapshots the whole page into a bitmap and sends it to the
 * printer as a Task.
 */
package com.landarix.document.preview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.document.R;
import com.landarix.document.util.HtmlUtil;
import com.landarix.document.widget.PreviewScrollView;
import com.landarix.document.widget.PreviewWebView;
import com.landarix.document.widget.PreviewWebViewContainer;
import com.landarix.print.PrintParam;
import com.landarix.print.PrinterController;
import com.landarix.print.PrinterUtil;
import com.landarix.print.preview.PrintableActivity;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.Task;
import com.landarix.printkit.util.XNvUtil;

import java.util.Arrays;

/**
 * 翻译结果的打印预览页
 */
public class TranslationPreviewActivity extends PrintableActivity {

    private static final String BUNDLE_KEY_ORIGINAL = "original";
    private static final String BUNDLE_KEY_TRANSLATION = "translation";
    private static final String TAG = "TranslationPreviewAct";
    // 选项是否可选，如果原文或译文丢失，则不可选
    private boolean[] mOptionEnables;
    // 选项是否被选择，原文和译文至少有一个为true
    private boolean[] mSelectedOptions;

    private PreviewWebView mWebView;

    private String mOriginalText;
    private String mTranslationText;

    private float textSizeRatio;
    private SharedPreferences mSp;

    public static void start(Context context, String originalText, String translationText) {
        context.startActivity(new Intent(context, TranslationPreviewActivity.class)
                .putExtra(BUNDLE_KEY_ORIGINAL, originalText)
                .putExtra(BUNDLE_KEY_TRANSLATION, translationText));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 允许绘制整个网页内容，用于生成完整截图
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.activity_translation_preview);

        mEventName = "ac_graphicAssistant_translatePrintComplete";
        if (!initData()) {
            finish();
            return;
        }
        initToolBar();
        // The first preview is posted so that it runs after the current UI work, once the toolbar
        // and views are set up.
        getWindow().getDecorView().post(() -> preview(false,true, true));
    }

    private boolean initData() {
        mOriginalText = getIntent().getStringExtra(BUNDLE_KEY_ORIGINAL);
        mTranslationText = getIntent().getStringExtra(BUNDLE_KEY_TRANSLATION);
        // With neither text there is nothing to show, so the caller finishes the activity.
        if (TextUtils.isEmpty(mOriginalText) && TextUtils.isEmpty(mTranslationText)) {
            Log.e(TAG, "original and translationis null");
            return false;
        }
        mOptionEnables = new boolean[]{!TextUtils.isEmpty(mOriginalText),
                !TextUtils.isEmpty(mTranslationText)};
        mSp = getSharedPreferences("Document", Context.MODE_PRIVATE);
        // Each saved choice defaults to true and is ANDed with availability, so a missing text can
        // never start out selected.
        mSelectedOptions = new boolean[]{mSp.getBoolean("selectedOriginalText", true) && mOptionEnables[0],
                mSp.getBoolean("selectedTranslationText", true) && mOptionEnables[1]};
        // 1、先假设都没有被选择
        boolean hasSelected = false;
        // 待选择的选项下标，-1表示尚未找到可选项
        int willSelectOption = -1;
        // 2、考虑原文和译文都不被选择的情况，hasSelected=false
        for (int i = 0; i < mOptionEnables.length; i++) {
            // 3、寻找是否有被选择的
            if (mSelectedOptions[i]) {
                hasSelected = true;
                break;
            }
            // 4、假如都不被选择，找出是哪个可选，待后面让他被选择
            if (willSelectOption == -1 && mOptionEnables[i]) {
                willSelectOption = i;
            }
        }
        // 5、假如原文和译文都不被选择，那么让第一个可选的项被选择
        if (!hasSelected) {
            // willSelectOption cannot be -1 here: the loop only ends without a break when nothing
            // is selected, and at least one text is non-empty. Example: original empty and
            // translation saved as false gives {false,false}, the loop picks index 1, and the
            // translation is selected and saved.
            mSelectedOptions[willSelectOption] = true;
            // 6、记录SharedPreference
            changeSpSelected(willSelectOption, true);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        mIsPreview = false;
        super.onBackPressed();
    }

    @Override
    protected String[] getOption() {
        // Index 0 is the original and 1 the translation, matching the boolean arrays,
        // changeSpSelected and the showFence names.
        return new String[]{getString(R.string.original_text), getString(R.string.translation_text)};
    }

    @Override
    protected boolean[] getOptionEnable() {
        return mOptionEnables;
    }

    @Override
    protected boolean[] getSelectedOption() {
        return mSelectedOptions;
    }

    @Override
    protected void getPreview(int pixelWidth) {
        // 生成一个比例下标，用于ZoomText
        textSizeRatio = (float) mPrintWidth / PrinterUtil.getInvalidPaperWidth(mPaperWidth) / 8f;
        String html = HtmlUtil.getTranslationPrintHtml(mOriginalText, mTranslationText,
                mIsVerticalTypesetting, mSelectedOptions, mPrintWidth);
        // The WebView lays out at the printer width in dots; only its scale changes for display.
        ViewGroup.LayoutParams params = mWebView.getLayoutParams();
        params.width = mPrintWidth;
        // 和图片预览一样，需要比例调整
        float ratio;
        // Full screen fits the screen width minus 24dp of margin, for example (1080 - 72) / 384 =
        // 2.625. Otherwise the scale makes the page show at the real paper width converted from mm
        // to px.
        if (isFullScreen()) {
            ratio = (ScreenUtil.getScreenWidth() - ScreenUtil.dp2pxF(24)) / mPrintWidth;
        } else {
            ratio = ScreenUtil.mm2pxF(PrinterUtil.getInvalidPaperWidth(mPaperWidth)) / mPrintWidth;
        }
        // WebView calls have to be made on the UI thread.
        runOnUiThread(() -> {
            // 以左上角为缩放中心
            mWebView.setPivotX(0);
            mWebView.setPivotY(0);
            // 和图片预览一样，需要比例调整
            mWebView.setScaleX(ratio);
            mWebView.setScaleY(ratio);
            mWebView.setLayoutParams(params);
            // Text zoom is the rich-text zoom setting times textSizeRatio; onTextSizeChange
            // applies the same formula.
            mWebView.getSettings().setTextZoom((int) (PrintParam.getTextSizeRichTextZoom() * textSizeRatio));
            mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        });
    }

    /**
     * Left empty because the preview is the live WebView, not a bitmap.
     */
    @Override
    protected void refreshPreview(Bitmap bitmap) {
    }

    @Override
    public boolean typesettingSwitchable() {
        return true;
    }

    @Override
    protected boolean printTypeSwitchable() {
        // Only models in DH_PRINTER_LIST allow the print type to be switched.
        return Arrays.asList(PrinterUtil.DH_PRINTER_LIST).contains(PrinterController.getModel());
    }

    /**
     * 打印排版切换监听
     *
     * @param isVerticalTypesetting true切换为竖版，false切换为横版
     */
    @Override
    protected void onTypesettingChange(boolean isVerticalTypesetting) {
        String script;
        if (isVerticalTypesetting) {
            // Switches the layout through functions defined in the loaded page, so the HTML is not
            // regenerated.
            script = "javascript:verCompose()";
        } else {
            script = "javascript:horCompose()";
        }
        mWebView.evaluateJavascript(script, value -> {});
    }

    @Override
    protected void onTextSizeChange(int textSize) {
        // The zoom is recomputed from PrintParam and the stored ratio; the textSize argument is
        // not used.
        mWebView.getSettings().setTextZoom((int) (PrintParam.getTextSizeRichTextZoom() * textSizeRatio));
    }

    @Override
    protected View getPreviewView() {
        PreviewScrollView parent = new PreviewScrollView(this);
        mWebView = new PreviewWebView(this);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setInitialScale(100);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setJavaScriptEnabled(true);
        // The width is fixed at the print width in dots, with the height following the content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mPrintWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The estimated length label is refreshed each time the WebView height changes.
        mWebView.setOnSizeChangeListener((w, h) -> {
            mTvLength.setText(getString(R.string.estimated_length,
                    QuinApi.getPrinter().getPrintLength_mm(h / 10)));
        });
        PreviewWebViewContainer container = new PreviewWebViewContainer(this);
        container.addQiWebView(mWebView, params);
        parent.addView(container);
        return parent;
    }

    @Override
    protected void fullScreen() {
        // 和图片预览一样，需要比例调整
        float ratio = (ScreenUtil.getScreenWidth() - ScreenUtil.dp2pxF(24)) / mPrintWidth;
        mWebView.setScaleX(ratio);
        mWebView.setScaleY(ratio);
    }

    @Override
    protected void realSize() {
        // 和图片预览一样，需要比例调整
        float ratio = ScreenUtil.mm2pxF(PrinterUtil.getInvalidPaperWidth(mPaperWidth)) / mPrintWidth;
        mWebView.setScaleX(ratio);
        mWebView.setScaleY(ratio);
    }

    // do the real print
    @Override
    public float print(int printNumber, int concentration) {
        Bitmap bitmap = getFullWebSnapshot();
        // With an UNSPECIFIED measure the snapshot width can differ from the print width, so it is
        // resized to exactly mPrintWidth before printing.
        if (bitmap.getWidth() != mPrintWidth) {
            bitmap = XNvUtil.resize(bitmap, mPrintWidth);
        }
        QuinApi.getPrinter().print(new Task()
                .setCount(printNumber)
                .setPrintLevel(mPrintLevel)
                .setConcentration(concentration)
                .setBitmap(bitmap)
                .setPrintType(2)
                .setThreshold(160));
        // Returns the length for all copies, from the copy count times the bitmap height in dots.
        return QuinApi.getPrinter().getPrintLength_mm(printNumber * bitmap.getHeight());
    }

    public Bitmap getFullWebSnapshot() {
        // Measuring with UNSPECIFIED on both axes gives the full content size rather than the
        // on-screen size, so the bitmap holds the whole page.
        mWebView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredWidth = mWebView.getMeasuredWidth();
        int measuredHeight = mWebView.getMeasuredHeight();
        mWebView.setDrawingCacheEnabled(true);
        mWebView.buildDrawingCache();
        // The page is drawn into a new ARGB_8888 bitmap of the measured size, and that bitmap is
        // returned.
        Bitmap drawingCache = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawingCache);
        mWebView.draw(canvas);
        mWebView.setDrawingCacheEnabled(false);
        mWebView.destroyDrawingCache();
        return drawingCache;
    }

    @Override
    protected void onSelectedChange(int position, boolean selected) {
        // 1、记录已选择
        mSelectedOptions[position] = selected;
        // 2、记录SharedPreference
        changeSpSelected(position, selected);
        // 3、执行js标记已选择
        String script = "javascript:showFence('"
                + (position == 0 ? "original" : "translation") + "',"
                + selected + ")";
        mWebView.evaluateJavascript(script, value -> {});
    }

    private void changeSpSelected(int position, boolean selected) {
        // These keys are the ones initData reads back; any position other than 0 or 1 is not
        // saved.
        switch (position) {
            case 0:
                mSp.edit().putBoolean("selectedOriginalText", selected).apply();
                break;
            case 1:
                mSp.edit().putBoolean("selectedTranslationText", selected).apply();
                break;
        }
    }

    @Override
    protected String getReportPrintMileageCode() {
        return "MrIn_photo_translation";
    }
}
