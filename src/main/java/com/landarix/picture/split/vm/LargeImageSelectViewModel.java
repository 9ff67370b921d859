/*
 * Splits an already decoded picture into a grid of printer pages and keeps the pieces in the
 * shared ImageCache instead of returning them, so a later step can pick which pages to print.
 * generatePrintBitmapList builds the grid in printer dots with the same page rules and four-page
 * cap as LargeImageCutViewModel. It caches each page under CacheListKey plus its index and records
 * the division counts and grid size. resize and getBitmapList read those fields, so they must run
 * after it.
 */
package com.landarix.picture.split.vm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.SavedStateHandle;

import com.landarix.basiclib.lru.ImageCache;
import com.landarix.basicres.sp.PaperSizeType;
import com.landarix.basicres.vm.BaseViewModel;
import com.landarix.printkit.QuinApi;

import java.util.ArrayList;
import java.util.List;

public class LargeImageSelectViewModel extends BaseViewModel {
    /**
     * Cache key prefix; pages are stored as this string followed by their row-major index, e.g.
     * "cut_key_list0".
     */
    public static String CacheListKey = "cut_key_list";
    public int horDivisions, verDivisions;
    int totalPrintWidth;
    int totalPrintHeight;
    private float imgWidth;
    private float imgHeight;

    public LargeImageSelectViewModel(SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
    }

    public int generatePrintBitmapList(Bitmap oriBitmap, int width, int height, PaperSizeType printType, float alignmentHorizontalPercent, float alignmentVerticalPercent) {
        //处理成页尺寸的横纵像素
        Size printSize = getPrintSize(printType);
        int onePageWidth = printSize.getWidth();
        // On Roll paper one page spans the whole height, giving a single row and no height cap.
        int onePageHeight = printType == PaperSizeType.Roll ? (int) (height / getDotWidth()) : printSize.getHeight();

        // width and height are divided by the dot width, so they must be in the same unit.
        int editBitmapWidth = (int) (width / getDotWidth());
        int editBitmapHeight = (int) (height / getDotWidth());
        //是否超宽信息
        editBitmapWidth = Math.min(editBitmapWidth, onePageWidth * LargeImageCutViewModel.MAX_PAGE_COUNT);

        editBitmapHeight = printType == PaperSizeType.Roll ? editBitmapHeight : Math.min(editBitmapHeight, onePageHeight * LargeImageCutViewModel.MAX_PAGE_COUNT);

        //判断出切页的列数
        horDivisions = editBitmapWidth / onePageWidth;
        // Ceiling division; for example, a 1000-dot picture on 384-dot pages needs 3 columns.
        if (editBitmapWidth % onePageWidth != 0) horDivisions++;
        //判断出切页的行数
        verDivisions = editBitmapHeight / onePageHeight;
        if (editBitmapHeight % onePageHeight != 0) verDivisions++;


        totalPrintWidth = horDivisions * onePageWidth;
        totalPrintHeight = verDivisions * onePageHeight;
        Bitmap printBitmap = Bitmap.createBitmap(totalPrintWidth, totalPrintHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(printBitmap);
        canvas.drawColor(Color.WHITE);

        // Same alignment rule as the cut view model: the picture keeps its dot size and the
        // percents place it within the spare space.
        Rect originalRect = new Rect((int) (((float) (totalPrintWidth - editBitmapWidth)) * alignmentHorizontalPercent),
                (int) ((float) (totalPrintHeight - editBitmapHeight) * alignmentVerticalPercent),
                (int) (totalPrintWidth - ((float) (totalPrintWidth - editBitmapWidth) * (1 - alignmentHorizontalPercent))),
                (int) (totalPrintHeight - ((float) (totalPrintHeight - editBitmapHeight) * (1 - alignmentVerticalPercent))));
        canvas.drawBitmap(oriBitmap, null, originalRect, null);
        //按块分割并加入到缓存
        int fragmentWidth = printBitmap.getWidth() / horDivisions;
        int fragmentHeight = printBitmap.getHeight() / verDivisions;
        int bitmapIndex = 0;
        for (int i = 0; i < verDivisions; i++) {
            for (int j = 0; j < horDivisions; j++) {
                Bitmap newBitmap = Bitmap.createBitmap(fragmentWidth, fragmentHeight, Bitmap.Config.ARGB_8888);
                Canvas newCanvas = new Canvas(newBitmap);
                Paint paint = new Paint();
                paint.setColor(Color.WHITE); // 设置背景颜色为白色
                int x = j * fragmentWidth;
                int y = i * fragmentHeight;
                newCanvas.drawBitmap(printBitmap, new Rect(x, y, x + fragmentWidth, y + fragmentHeight),
                        new Rect(0, 0, fragmentWidth, fragmentHeight), paint);
                ImageCache.getInstance().cacheBitmap(LargeImageSelectViewModel.CacheListKey + bitmapIndex, newBitmap);
                bitmapIndex++;
            }
        }
        // The count of cached pages, which is also the number of keys getBitmapList will look up.
        return horDivisions * verDivisions;
    }

    /**
     * Fits the view to the grid's aspect ratio using its current size on every call, with no
     * stored box.
     */
    public void resize(View view) {
        //图框大小调整
        float scale = (float) totalPrintWidth / (float) totalPrintHeight;
        // 以横向为基准
        float dashedViewWidth = view.getWidth();
        float dashedViewHeight = dashedViewWidth / scale;
        if (dashedViewHeight > view.getHeight()) {
            // 以纵向为基准
            dashedViewHeight = view.getHeight();
            dashedViewWidth = dashedViewHeight * scale;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) dashedViewWidth;
        layoutParams.height = (int) dashedViewHeight;
    }

    /**
     * Walks indexes in row-major order and keeps a cached page only where selectedList holds true.
     * A null list, an index past its end or a false entry skips the page, so [true, false, true]
     * over 3 pages returns pages 0 and 2.
     */
    public List<Bitmap> getBitmapList(List<Boolean> selectedList) {
        List<Bitmap> mBitmapList = new ArrayList<>();
        int totalCount = horDivisions * verDivisions;
        for (int i = 0; i < totalCount; i++) {
            if (selectedList != null && i < selectedList.size() && selectedList.get(i)) {
                Bitmap cacheBitmap = ImageCache.getInstance().getBitmap(CacheListKey + i);
                mBitmapList.add(cacheBitmap);
            }
        }
        return mBitmapList;
    }

    private float getDotWidth() {
        return QuinApi.getPrinter().getPrinterSpec().getDotWidth();
    }

    public Size getPrintSize(PaperSizeType printType) {
        float printWidth = printType.printWidth;
        float printHeight = printType.printHeight;
        float dotWidth = getDotWidth();
        return new Size((int) (printWidth / dotWidth), (int) (printHeight / dotWidth));
    }
}
