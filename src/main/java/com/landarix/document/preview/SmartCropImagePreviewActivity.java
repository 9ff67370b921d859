/*
 * Shows the print preview for one cropped image and prints it, keeping the image in static state
 * on CropImagePreviewViewModel rather than in the Intent. The image is stored by start or replaced
 * from a quick-preview Intent key, and onCreate finishes when none is present. getPreview builds
 * the printable bitmap after a 150 ms delay and hands it to refreshPreview through mBitmapList or
 * mBitmap, depending on the printer model. onPrintPaperStarted saves history and a print record,
 * finishPrint reports a success event with labelled settings, and onDestroy calls recycleBitmap on
 * the view model.
 */
package com.landarix.document.preview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.landarix.basiclib.db.table.history.PrintHistoryModel;
import com.landarix.basiclib.util.BitmapUtil;
import com.landarix.basicres.sp.ImageSP;
import com.landarix.basicres.sp.PaperSizeType;
import com.landarix.basicres.sp.PaperType;
import com.landarix.document.R;
import com.landarix.document.viewmodels.CropImagePreviewViewModel;
import com.landarix.print.PrintParam;
import com.landarix.print.PrinterController;
import com.landarix.print.list.PrinterListActivity;
import com.landarix.print.preview.ImagePreviewActivity;
import com.landarix.printkit.PrintModelCollections;
import com.landarix.printkit.QuinApi;
import com.landarix.umeng.StatisticsUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;

/**
 * CropImage的打印预览页
 */
public class SmartCropImagePreviewActivity extends ImagePreviewActivity {

    private CropImagePreviewViewModel mViewModel;

    private TextView tvSubTitle;
    private ConstraintLayout mParent;

    /**
     * The bitmap is placed in a static slot on the view model before launch, because the Intent
     * carries no image; onCreate reads it back from that slot.
     */
    public static void start(Context context, Bitmap bitmap) {
        CropImagePreviewViewModel.setPrintBitmap(bitmap);
        context.startActivity(new Intent(context, SmartCropImagePreviewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(CropImagePreviewViewModel.class);
        // This must run before the null check, because quick-preview mode replaces the static
        // bitmap with the decoded one.
        initOnlyPreview();
        if (CropImagePreviewViewModel.getPrintBitmap() == null) {
            finish();
        }
        setContentView(R.layout.activity_smart_crop_imag_preview);
        mParent = findViewById(R.id.parent);

        initToolBar();
        preview(false,false, false);
    }

    private void initOnlyPreview() {
        String quickPreviewBundleKey = getIntent().getStringExtra("quick_preview_bundle_key");
        // Quick-preview mode is on only when the extra is non-empty; the key is then passed to
        // decodeImage and the result becomes the bitmap to print.
        quickPreview = !TextUtils.isEmpty(quickPreviewBundleKey);
        if (quickPreview) {
            CropImagePreviewViewModel.setPrintBitmap(decodeImage(quickPreviewBundleKey));
        }
    }

    /**
     * 生成待打印预览的数据
     *
     * @param pixelWidth 宽度像素
     */
    @Override
    protected void getPreview(int pixelWidth) {
        // 延迟150ms后生成预览
        mParent.postDelayed(() -> {
            // The dot width of the connected printer sizes the target bitmap, so the preview
            // matches what the printer will output.
            float dotWidth = QuinApi.getPrinter().getPrinterSpec().getDotWidth();
            Size size = ImageSP.getPrintSize(this, dotWidth);
            Bitmap bitmap;
            // On an infinite roll the source image is fitted into the print width with roll
            // spacing; other paper types are processed by the view model at the computed size.
            if (paperType == PaperType.InfiniteRoll) {
                bitmap = BitmapUtil.getBitmapInContent(CropImagePreviewViewModel.getPrintBitmap(),
                        size.getWidth(), PaperSizeType.getRollSpace(dotWidth));
            } else {
                bitmap = mViewModel.processingBitmap(size);
            }
            // Document-optimized models read a one-element mBitmapList, which is cleared first so
            // no stale page stays; other models use the single mBitmap field.
            if (PrintModelCollections.DOCUMENT_OPTIMIZED_PRINTERS.contains(PrinterController.getModel())){
                mBitmapList.clear();
                mBitmapList.add(bitmap);
                refreshPreview(mBitmapList.get(0));
            }else{
                mBitmap = bitmap;
                refreshPreview(mBitmap);
            }
        }, 150);
    }

    @Override
    protected void onPreviewLoad(Bitmap bitmap) {
        super.onPreviewLoad(bitmap);
        if (paperType == PaperType.InfiniteRoll) {
            float dotWidth = QuinApi.getPrinter().getPrinterSpec().getDotWidth();
            // Height in dots times dot width gives millimetres, and dividing by 10 gives the cm
            // shown: 800 dots at 0.125 gives 100, shown as "10.00cm".
            float pxLength = bitmap.getHeight() * dotWidth;
            String template = getString(R.string.Key_paperLength) + " %scm";
            String content = String.format(template, new Formatter().format("%.2f", pxLength / 10));
            tvSubTitle.setText(content);
        }
    }

    @Override
    protected View customTitle() {
        View parent = getLayoutInflater().inflate(R.layout.view_scrop_toolbar_title, null);
        ((TextView) parent.findViewById(R.id.tv_toolbar_title)).setText(R.string.Key_PrintPreview);
        // 隐藏打印方式的按钮之类的
        parent.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
        tvSubTitle = parent.findViewById(R.id.tv_sel);
        // The subtitle is used only for infinite rolls, which matches onPreviewLoad writing the
        // length only in that case.
        if (paperType != PaperType.InfiniteRoll) {
            tvSubTitle.setVisibility(View.GONE);
        }
        return parent;
    }

    @Override
    protected void startPrinterListActivity() {
        // The printer list is filtered to exclude every model in A4_PRINTERS.
        PrinterListActivity.start(this, true,
                s -> !PrintModelCollections.A4_PRINTERS.contains(s));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViewModel.recycleBitmap();
    }

    @Override
    protected void onBack() {
        super.onBack();
        finish();
    }


    @Override
    protected void onPrintPaperStarted() {
        super.onPrintPaperStarted();

        // A failure to save history is only logged and does not stop the print.
        mViewModel.savePrintHistory(this, new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {

            }

            @Override
            public void onError(Throwable e) {
                Log.e(getClass().getSimpleName(), "onError: " + e, e);
            }

            @Override
            public void onComplete() {

            }
        });

        // The record counts exactly one image, since this screen prints a single bitmap.
        PrintHistoryModel model = new PrintHistoryModel();
        model.imgCount = 1;
        savePrintRecord(model, null, null, false, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                Log.d("onPrintPaperStarted", aBoolean + "");
            }
        });
    }

    @Override
    protected void finishPrint(int count) {
        super.finishPrint(count);
        Map<String, Object> params = new HashMap<>();
        // Copies reported equal pages times count, for example 2 A4 pages printed 3 times gives 6.
        int A4PrintsCount = getA4BitmapList().size();
        params.put("PrintCopies", A4PrintsCount * count);
        params.put("FunctionalEntrance", "scan");
        int concentration;
        if (PrintModelCollections.DOCUMENT_OPTIMIZED_PRINTERS.contains(PrinterController.getModel())) {
            concentration = PrintParam.getConcentrationInA4Printer();
        } else {
            concentration = PrintParam.getConcentration();
        }
        String printDensity;
        // Level 1 maps to Light and 4 to Strong; every other value is reported as Moderate.
        if (concentration == 1) {
            printDensity = "Light";
        } else if (concentration == 4) {
            printDensity = "Strong";
        } else {
            printDensity = "Moderate";
        }
        params.put("PrintDensity", printDensity);
        String antiWrinkle;
        int paperSizeType = PrintParam.getPaperSizeType();
        // Type 0 maps to Strong and 1 to Weak; any other value is reported as Close.
        if (paperSizeType == 0) {
            antiWrinkle = "Strong";
        } else if (paperSizeType == 1) {
            antiWrinkle = "Weak";
        } else {
            antiWrinkle = "Close";
        }
        params.put("AntiWrinkle", antiWrinkle);
        int mode = ImageSP.getSaveSizeMode(this);
        // Mode 0 is Letter; any other mode is reported as Legal.
        String mediaFormat = mode == 0 ? "Letter" : "Legal";
        params.put("PaperSize", mediaFormat);
        StatisticsUtil.onEvent(this, "ac_PrintSuccess", params);
        //埋点上传
        pushPrintData("picture_scanning");
    }

    @Override
    protected String getReportPrintMileageCode() {
        return "MrIn_scanning_copy";
    }
}
