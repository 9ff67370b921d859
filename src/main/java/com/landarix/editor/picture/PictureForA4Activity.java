/*
 * Prints photos as A4 pages. The picked paths are kept in paths, and each file is decoded, centred
 * on a page-sized bitmap and turned grey. All pages are then stacked vertically into one preview
 * bitmap. onCreate opens the picker and the preview together; the picker callback later fills
 * paths and rebuilds the preview through getPreview. An empty pick closes the activity, and the
 * system back key reopens the picker with the current selection.
 */
package com.landarix.editor.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;

import com.landarix.basiclib.Constant;
import com.landarix.basiclib.util.BitmapUtil;
import com.landarix.photograph.album.view.AlbumStarter;
import com.landarix.print.PrintParam;
import com.landarix.print.R;
import com.landarix.print.list.PrinterListActivity;
import com.landarix.print.preview.ImagePreviewActivity;
import com.landarix.printkit.PrintModelCollections;
import com.landarix.printkit.util.XNvUtil;

import java.util.ArrayList;

/**
 * A4大图打印
 */

public class PictureForA4Activity extends ImagePreviewActivity {

    /**
     * Upper bound, in pixels, on the image area before decoding is subsampled.
     */
    public static final int PIXEL_AREA = 8 * 1024 * 1024;
    private AlbumStarter mAlbumStarter;
    final ArrayList<String> paths = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_print_activity);
        initToolBar();
        // An empty or null pick finishes the activity; otherwise the paths are replaced and the
        // preview is rebuilt at mPrintWidth.
        mAlbumStarter = AlbumStarter.forResult(this, images -> {
            if (images == null || images.isEmpty()) {
                finish();
                return;
            }

            paths.clear();
            paths.addAll(images);
            getPreview(mPrintWidth);
        }).captureEnable(true).maxSelect(9);
        selectedImage();
        preview(false, false, false);
    }

    @Override
    protected void onBack() {
        finish();
    }

    @Override
    protected void getPreview(int width) {
        // With no paths yet, the existing preview is kept.
        if (paths == null || paths.size() <= 0) {
            return;
        }
        mBitmapList.clear();
        for (int i = 0; i < paths.size(); i++) {
            mBitmapList.add(getA4ScaleBitmap(paths.get(i), width));
        }
        Bitmap preview = getA4PreViewBitMap(mBitmapList, width);
        refreshPreview(preview);
    }

    /**
     * Reopens the picker, preselected with paths, instead of leaving; the toolbar back in onBack
     * finishes instead.
     */
    @Override
    public void onBackPressed() {
        selectedImage();
    }

    private void selectedImage() {
        mAlbumStarter.selected(paths).start();
    }

    public Bitmap getA4ScaleBitmap(String path, int width) {
        BitmapFactory.Options option = BitmapUtil.loadOption(path);
        // Both names refer to the same options object, so the bounds read from the file stay in
        // it.
        BitmapFactory.Options rewriteOptions = option;
        int pixelArea = option.outWidth * option.outHeight;
        // Area over the cap gives the ceiling of the ratio as the sample size; for example,
        // 4000×3000 = 12,000,000 over 8,388,608 gives 1.43, so the value is 2.
        rewriteOptions.inSampleSize = pixelArea > PIXEL_AREA ? (int) Math.ceil(pixelArea / (float) PIXEL_AREA) : 1;
        rewriteOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap src = BitmapFactory.decodeFile(path, rewriteOptions);
        // Only paths ending in .heic are rotated by the degree read from the file.
        if (path.endsWith(".heic")) {
            int rotate = BitmapUtil.readPictureDegree(path);
            src = BitmapUtil.rotateBitmap(src, rotate);
        }
        int height = Constant.getA4PrinterBitmapHeight(PrintParam.getPaperSizeType());
        Log.w("TAG", "getA4ScaleBitmap:bitmap.getConfig():  " + src.getConfig());
        // The decoded image is centred in a width by A4-height bitmap for the current paper size,
        // then made grey.
        Bitmap dst = BitmapUtil.getBitmapInCenter(BitmapUtil.becomeToOpenCVConfig(src), width, height);
        Bitmap preview = XNvUtil.grey(dst, Bitmap.Config.RGB_565, true);
        return preview;
    }


    public Bitmap getA4PreViewBitMap(ArrayList<Bitmap> bitmapList, int width) {
        // Each page slot is the page height plus a 50 px gap. Three pages of 1000 px give a 3150
        // px canvas, with pages drawn at y 0, 1050 and 2100 on a light fill.
        int itemHeight = Constant.getA4PrinterBitmapHeight(PrintParam.getPaperSizeType()) + 50;
        Bitmap newb = Bitmap.createBitmap(width, itemHeight * bitmapList.size(), Bitmap.Config.RGB_565);
        newb.eraseColor(Color.argb(255, 243, 244, 255));
        Canvas cv = new Canvas(newb);
        int y = 0;
        for (int i = 0; i < bitmapList.size(); i++) {
            cv.drawBitmap(bitmapList.get(i), 0, y, new Paint());
            y += itemHeight;
        }
        return newb;
    }

    @Override
    protected void startPrinterListActivity() {
        // The printer list leaves out models in DOCUMENT_OPTIMIZED_PRINTERS.
        PrinterListActivity.start(this, true, (model) -> !PrintModelCollections.DOCUMENT_OPTIMIZED_PRINTERS.contains(model));
    }

    @Override
    protected String getReportPrintMileageCode() {
        return "MrIn_photo_print";
    }
}
