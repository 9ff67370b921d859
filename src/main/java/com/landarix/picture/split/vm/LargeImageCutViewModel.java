/*
 * Cuts one large picture into a grid of printer pages at a chosen physical size, capped at
 * MAX_PAGE_COUNT pages across and, except on roll paper, down. cutLargeBitmap must run first. It
 * decodes the picture, works out the page grid in printer dots, sizes the preview view to the
 * grid's aspect ratio, renders a scaled preview and draws the cut lines. generatePrintBitmapList
 * then reuses that stored state (oriBitmap, the edit and total sizes, the division counts) to
 * place the picture on a white canvas and slice it into page images. All dot sizes use the current
 * printer's dot width.
 */
package com.landarix.picture.split.vm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Size;
import android.view.ViewGroup;

import androidx.lifecycle.SavedStateHandle;

import com.landarix.basiclib.util.NumberUtil;
import com.landarix.basicres.sp.PaperSizeType;
import com.landarix.basicres.vm.BaseViewModel;
import com.landarix.picture.widget.DashedLineImageView;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.util.XNvUtil;
import com.landarix.yxslib.util.BitmapUtil;
import com.landarix.yxslib.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class LargeImageCutViewModel extends BaseViewModel {
    private int horizontalDivisions = 1;
    private int verticalDivisions = 1;
    /**
     * First measured size of the preview view. Since cutLargeBitmap shrinks the view through its
     * layout params, keeping the first size makes later calls fit into the original box, not the
     * one last set.
     */
    private float initViewWidth;
    private float initViewHeight;

    private Bitmap mEditBitmap;
    private Bitmap mShowBitmap;
    private Bitmap oriBitmap;
    /**
     * Grid size in dots: divisions times one page, so never smaller than the capped picture size.
     */
    int totalPrintWidth;
    int totalPrintHeight;
    /**
     * Picture size in dots after the page-count cap.
     */
    int editBitmapWidth;
    int editBitmapHeight;
    public static final String PRINT_DATA_IMAGE_TYPE = "large_image_print";
    public static final String PRINT_DATA_MILEAGE_TYPE = "large_image_printMileage";
    // 标志位：当前编辑状态的切图标尺是否是mm，默认是英寸
    public boolean isMm = false;

    private List<Boolean> mSelectedList;

    /**
     * Per-axis page cap: widths are clamped to four page widths, giving at most 4 columns.
     */
    public static final int MAX_PAGE_COUNT = 4;

    public LargeImageCutViewModel(SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
    }

    public void cutLargeBitmap(String oriImagePath, float longImageWidth, float longImageHeight, DashedLineImageView perviewImageView, PaperSizeType printType) {
        Bitmap sourceBitmap = BitmapUtil.decodePath(oriImagePath);
        // An undecodable path returns before any field changes.
        if (sourceBitmap == null) return;
        oriBitmap = sourceBitmap;
        int lineWidth = ScreenUtil.dp2px(2.0f);
        // 参数预处理，统一单位
        if (!isUnitMm()) {
            longImageWidth = NumberUtil.in2mm(longImageWidth);
            longImageHeight = NumberUtil.in2mm(longImageHeight);
        }
        Size printSize = getPrintSize(printType);
        int onePageWidth = printSize.getWidth();
        // On Roll paper one page is as tall as the whole picture, so verticalDivisions comes out 1
        // and the height is never capped.
        int onePageHeight = printType == PaperSizeType.Roll ? (int) (longImageHeight / getDotWidth()) : printSize.getHeight();
        // edit bitmap
        editBitmapWidth = (int) (longImageWidth / getDotWidth());
        editBitmapHeight = (int) (longImageHeight / getDotWidth());
        //处理超宽
        editBitmapWidth = Math.min(editBitmapWidth, onePageWidth * MAX_PAGE_COUNT);

        editBitmapHeight = printType == PaperSizeType.Roll ? editBitmapHeight : Math.min(editBitmapHeight, onePageHeight * MAX_PAGE_COUNT);

        //判断出切页的列数
        horizontalDivisions = editBitmapWidth / onePageWidth;
        if (editBitmapWidth % onePageWidth != 0) horizontalDivisions++;
        //判断出切页的行数
        verticalDivisions = editBitmapHeight / onePageHeight;
        if (editBitmapHeight % onePageHeight != 0) verticalDivisions++;
        // 最终打印区域
        totalPrintWidth = horizontalDivisions * onePageWidth;
        totalPrintHeight = verticalDivisions * onePageHeight;

        float scale = (float) totalPrintWidth / (float) totalPrintHeight;
        // Only the first call measures the view; a zero size, as before layout, is measured again
        // next time.
        if (initViewWidth == 0) {
            initViewWidth = perviewImageView.getWidth();
        }
        if (initViewHeight == 0) {
            initViewHeight = perviewImageView.getHeight();
        }
        // 以横向为基准
        float dashedViewWidth = initViewWidth;
        float dashedViewHeight = dashedViewWidth / scale;
        if (dashedViewHeight > initViewHeight) {
            // 以纵向为基准
            dashedViewHeight = initViewHeight;
            dashedViewWidth = dashedViewHeight * scale;
        }
        ViewGroup.LayoutParams layoutParams = perviewImageView.getLayoutParams();
        layoutParams.width = (int) dashedViewWidth;
        layoutParams.height = (int) dashedViewHeight;
        // 本地展示切图效果图
        int showBitmapWidth = (int) (dashedViewWidth * ((float) editBitmapWidth / totalPrintWidth));
        int showBitmapHeight = (int) (dashedViewHeight * ((float) editBitmapHeight / totalPrintHeight));
        mShowBitmap = Bitmap.createBitmap(showBitmapWidth, showBitmapHeight, sourceBitmap.getConfig());
        Canvas canvas = new Canvas(mShowBitmap);
        Rect rect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        Rect midRect = new Rect(0, 0, showBitmapWidth, showBitmapHeight);
        canvas.drawBitmap(sourceBitmap, rect, midRect, null);

        addDashedLineToImageView(perviewImageView, dashedViewWidth, dashedViewHeight, lineWidth);
    }

    private float getDotWidth() {
        return QuinApi.getPrinter().getPrinterSpec().getDotWidth();
    }

    /**
     * Paper width and height divided by the dot width, each truncated to whole dots.
     */
    public Size getPrintSize(PaperSizeType printType) {
        float printWidth = printType.printWidth;
        float printHeight = printType.printHeight;
        float dotWidth = getDotWidth();
        return new Size((int) (printWidth / dotWidth), (int) (printHeight / dotWidth));
    }

    /**
     * 添加虚线布局分割提示
     *
     * @param dashedImageView 虚线载体
     * @param width           底图宽度
     * @param height          底图高度
     * @param lineThick       虚线宽度
     */
    public void addDashedLineToImageView(DashedLineImageView dashedImageView, float width, float height, int lineThick) {
        // Cleared first, so repeated cuts do not pile up old lines.
        dashedImageView.clear();
        // Spacing is truncated, e.g. 900 pixels and 3 columns put inner lines at 300 and 600.
        int horizontalFragmentSize = (int) (width / horizontalDivisions);
        int verticalFragmentSize = (int) (height / verticalDivisions);
        dashedImageView.setDividerLineThickness(lineThick);
        for (int i = 1; i < horizontalDivisions; i++) {
            int startX = i * horizontalFragmentSize;
            // draw vertical line
            dashedImageView.addDividerLine((float) startX, lineThick, (float) startX, (int) height - lineThick);
        }
        for (int j = 1; j < verticalDivisions; j++) {
            int startY = j * verticalFragmentSize;
            // draw horizontal line
            dashedImageView.addDividerLine((float) lineThick, (float) startY, (int) width - lineThick, (float) startY);
        }
        // 最外围
        float center = (float) lineThick / 2;
        dashedImageView.addDividerLine(center, 0, center, height);
        dashedImageView.addDividerLine(lineThick, center, width - lineThick, center);
        dashedImageView.addDividerLine(width - center, 0, width - center, height);
        dashedImageView.addDividerLine(lineThick, height - center, width - lineThick, height - center);
    }

    /**
     * 将原图按对齐比例绘制到总打印画布上，再按块分割并灰度化，生成打印图片列表。
     *
     * @param alignmentHorizontalPercent 横向对齐比例
     * @param alignmentVerticalPercent   纵向对齐比例
     * @return 分割后的打印图片列表
     */
    public List<Bitmap> generatePrintBitmapList(float alignmentHorizontalPercent,
                                                float alignmentVerticalPercent) {
        List<Bitmap> printFragmentList = new ArrayList<>();
        mEditBitmap = Bitmap.createBitmap(totalPrintWidth, totalPrintHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mEditBitmap);
        canvas.drawColor(Color.WHITE);
        // The target always has the edit size; the percent shares out the spare grid space.
        // totalPrintWidth 1152, editBitmapWidth 1000 and 0.5 give left 76 and right 1076; 0 pins
        // the picture left, 1 pins it right.
        Rect originalRect = new Rect((int) (((float) (totalPrintWidth - editBitmapWidth)) * alignmentHorizontalPercent),
                (int) ((float) (totalPrintHeight - editBitmapHeight) * alignmentVerticalPercent),
                (int) (totalPrintWidth - ((float) (totalPrintWidth - editBitmapWidth) * (1 - alignmentHorizontalPercent))),
                (int) (totalPrintHeight - ((float) (totalPrintHeight - editBitmapHeight) * (1 - alignmentVerticalPercent))));
        // A null source rect draws the whole original, stretched to the edit size, so nothing is
        // cropped.
        canvas.drawBitmap(oriBitmap, null, originalRect, null);
        //分割后按位置
        int fragmentWidth = mEditBitmap.getWidth() / horizontalDivisions;
        int fragmentHeight = mEditBitmap.getHeight() / verticalDivisions;
        // Row-major order, index i * horizontalDivisions + j: a 2 by 3 grid lists the top row's
        // three pages first.
        for (int i = 0; i < verticalDivisions; i++) {
            for (int j = 0; j < horizontalDivisions; j++) {
                Bitmap newBitmap = Bitmap.createBitmap(fragmentWidth, fragmentHeight, Bitmap.Config.ARGB_8888);
                Canvas newCanvas = new Canvas(newBitmap);
                Paint paint = new Paint();
                paint.setColor(Color.WHITE); // 设置背景颜色为白色
                int x = j * fragmentWidth;
                int y = i * fragmentHeight;
                newCanvas.drawBitmap(mEditBitmap, new Rect(x, y, x + fragmentWidth, y + fragmentHeight),
                        new Rect(0, 0, fragmentWidth, fragmentHeight), paint);
                // Each page goes through XNvUtil.grey before it is listed.
                newBitmap = XNvUtil.grey(newBitmap, Bitmap.Config.ARGB_8888, false);
                printFragmentList.add(newBitmap);
            }
        }

        return printFragmentList;
    }

    /**
     * Holds the last cutLargeBitmap result, 1 before any cut.
     */
    public int getCutCount() {
        return horizontalDivisions * verticalDivisions;
    }

    public int getHorizontalDivisions() {
        return horizontalDivisions;
    }

    public int getVerticalDivisions() {
        return verticalDivisions;
    }

    public Bitmap getShowBitmap() {
        return mShowBitmap;
    }

    public Bitmap getOriBitmap() {
        return oriBitmap;
    }

    public boolean isUnitMm() {
        return isMm;
    }

    public void setUnitMm(boolean mm) {
        isMm = mm;
    }
}
