package com.landarix.picture.splice.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.landarix.basiclib.db.table.history.PrintHistoryModel;
import com.landarix.basiclib.util.BitmapUtil;
import com.landarix.basicres.sp.ImageSP;
import com.landarix.basicres.sp.PaperType;
import com.landarix.picture.R;
import com.landarix.print.PrintParam;
import com.landarix.print.PrinterController;
import com.landarix.print.preview.ImagePreviewActivity;
import com.landarix.printkit.PrintModelCollections;
import com.landarix.printkit.QuinApi;
import com.landarix.umeng.StatisticsEvent;
import com.landarix.umeng.StatisticsUtil;

import io.reactivex.functions.Consumer;

import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;

/**
 * 拼图的打印预览页 (/Picture/SplicePreview).
 * Started by SplicePictureActivity, it asks that screen for the board rendered at the print width
 * by posting the width to PINTER_WIDTH, and previews the greyed bitmap that comes back through
 * PINTER_BITMAP. Opened from the print record, quick_preview_bundle_key holds the saved picture,
 * which is previewed instead. A sheet is printed as one page; roll paper as one strip.
 */
public class SplicePicturePreviewActivity extends ImagePreviewActivity {

    private static final String ARGS_MODE_TYPE = "modeType";

    /**
     * Print width in dots asked of the jigsaw screen. 0 asks nothing.
     */
    public static final MutableLiveData<Integer> PINTER_WIDTH = new MutableLiveData<>();
    /**
     * The board rendered for PINTER_WIDTH.
     */
    public static final MutableLiveData<Bitmap> PINTER_BITMAP = new MutableLiveData<>();

    private String mModeType;
    private String mQuickPath;
    private TextView tvSubTitle;

    /**
     * modeType is the jigsaw style reported with the print (StatisticsEvent.PicturePrint values).
     */
    public static void start(Activity activity, String modeType) {
        activity.startActivity(new Intent(activity, SplicePicturePreviewActivity.class)
                .putExtra(ARGS_MODE_TYPE, modeType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModeType = getIntent().getStringExtra(ARGS_MODE_TYPE);
        mQuickPath = getIntent().getStringExtra("quick_preview_bundle_key");
        quickPreview = !TextUtils.isEmpty(mQuickPath);
        setContentView(R.layout.splice_picture_preview_activity);
        initToolBar();
        // A board left from an earlier preview must not be shown here.
        PINTER_BITMAP.setValue(null);
        PINTER_BITMAP.observe(this, this::onBoardLoaded);
        preview(false, false, false);
    }

    /**
     * Runs on an io thread first, and on the main thread when the printer changes.
     */
    @Override
    protected void getPreview(int printWidth) {
        if (quickPreview) {
            PINTER_BITMAP.postValue(decodeImage(mQuickPath));
        } else {
            PINTER_WIDTH.postValue(printWidth);
        }
    }

    private void onBoardLoaded(Bitmap board) {
        if (board == null) {
            return;
        }
        mBitmapList.clear();
        if (paperType == PaperType.InfiniteRoll) {
            refreshPreview(board);
        } else {
            Size pageSize = getPrintSize(ImageSP.getSaveSizeMode(this));
            mBitmapList.add(BitmapUtil.getBitmapInCenter(board, pageSize.getWidth(), pageSize.getHeight()));
            refreshPreview(BitmapUtil.getPreViewBitmapForM08Pro(mBitmapList));
        }
    }

    @Override
    protected void onPreviewLoad(Bitmap bitmap) {
        super.onPreviewLoad(bitmap);
        if (paperType == PaperType.InfiniteRoll) {
            // Dots × mm per dot, shown in cm.
            float lengthMm = bitmap.getHeight() * QuinApi.getPrinter().getPrinterSpec().getDotWidth();
            String template = getString(R.string.Key_paperLength) + " %scm";
            tvSubTitle.setText(String.format(template, new Formatter().format("%.2f", lengthMm / 10)));
        }
    }

    @Override
    protected View customTitle() {
        View titleView = getLayoutInflater().inflate(R.layout.view_pic_toolbar_title, null);
        ((TextView) titleView.findViewById(R.id.tv_toolbar_title)).setText(R.string.Key_PrintPreview);
        titleView.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
        tvSubTitle = titleView.findViewById(R.id.tv_sel);
        // Only roll paper shows a subtitle: the paper length.
        if (paperType != PaperType.InfiniteRoll) {
            tvSubTitle.setVisibility(View.GONE);
        }
        return titleView;
    }

    @Override
    protected void onBack() {
        super.onBack();
        finish();
    }

    @Override
    protected void startPrint() {
        super.startPrint();
        StatisticsUtil.onEvent(this, StatisticsEvent.PicturePrint.AC_JIGSAW_PRINT);
        if (mModeType != null) {
            StatisticsUtil.onEvent(this, StatisticsEvent.PicturePrint.AC_PICTURE_PRINTING_JIGSAW,
                    StatisticsEvent.PicturePrint.KEY_PICTURE_PRINTING, mModeType);
        }
    }

    @Override
    protected void onPrintPaperStarted() {
        super.onPrintPaperStarted();
        PrintHistoryModel model = new PrintHistoryModel();
        model.imgCount = 1;
        // The page itself is saved, not the preview with its margins.
        Bitmap printed = mBitmapList.isEmpty() ? mBitmap : mBitmapList.get(0);
        savePrintRecord(model, printed, null, false, (Consumer<Boolean>) saved ->
                Log.d("onPrintPaperStarted", saved + ""));
    }

    @Override
    protected void finishPrint(int copies) {
        super.finishPrint(copies);
        StatisticsUtil.onEvent(this, StatisticsEvent.PicturePrint.AC_JIGSAW_PRINT_COMPLETE);
        Map<String, Object> params = new HashMap<>();
        params.put("PrintCopies", copies);
        params.put("FunctionalEntrance", "Jigsaw");
        int concentration = PrintModelCollections.DOCUMENT_OPTIMIZED_PRINTERS.contains(PrinterController.getModel())
                ? PrintParam.getConcentrationInA4Printer() : PrintParam.getConcentration();
        params.put("PrintDensity", concentration == 1 ? "Light" : concentration == 4 ? "Strong" : "Moderate");
        int paperSizeType = PrintParam.getPaperSizeType();
        params.put("AntiWrinkle", paperSizeType == 0 ? "Strong" : paperSizeType == 1 ? "Weak" : "Close");
        params.put("PaperSize", ImageSP.getSaveSizeMode(this) == 0 ? "Letter" : "Legal");
        StatisticsUtil.onEvent(this, "ac_PrintSuccess", params);
        pushPrintData("picture_jigsaw");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing more is asked of the jigsaw screen, and the board is let go.
        PINTER_WIDTH.setValue(0);
        PINTER_BITMAP.setValue(null);
    }
}
