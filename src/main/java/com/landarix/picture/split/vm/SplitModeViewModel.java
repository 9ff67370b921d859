/*
 * Keeps a split grid of rows and columns, each 1 to 4 and starting at 1, in LiveData. It draws a
 * preview with white split lines and cuts the source bitmap into row × column print pages.
 * setOrgBitmap must be called first. Without it, refreshShowImage silently does nothing, and
 * getPrintBitMapList dereferences a null bitmap.
 */
package com.landarix.picture.split.vm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.landarix.basiclib.util.BitmapUtil;
import com.landarix.basicres.vm.BaseViewModel;
import com.landarix.printkit.util.XNvUtil;

import java.util.ArrayList;

public class SplitModeViewModel extends BaseViewModel {

    private final MediatorLiveData<Integer> mRow = new MediatorLiveData<>();
    private final MediatorLiveData<Integer> mColumn = new MediatorLiveData<>();
    private final MediatorLiveData<Bitmap> mShowBitmap = new MediatorLiveData<>();
    private Bitmap orgBitmap;

    public SplitModeViewModel(@NonNull SavedStateHandle handle) {
        super(handle);
        mRow.setValue(1);
        mColumn.setValue(1);
    }

    public MediatorLiveData<Integer> getmRow() {
        return mRow;
    }

    public MediatorLiveData<Integer> getmColumn() {
        return mColumn;
    }

    public MediatorLiveData<Bitmap> getmShowBitmap() {
        return mShowBitmap;
    }

    public void setOrgBitmap(Bitmap orgBitmap) {
        this.orgBitmap = orgBitmap;
    }

    public void rowAdd() {
        // Each counter is clamped to 1..4. Further adds or minuses at a bound leave the value
        // unchanged and emit nothing.
        if (mRow.getValue() >= 4) return;
        mRow.setValue(mRow.getValue() + 1);
    }

    public void rowMinus() {
        if (mRow.getValue() <= 1) return;
        mRow.setValue(mRow.getValue() - 1);
    }

    public void columnAdd() {
        if (mColumn.getValue() >= 4) return;
        mColumn.setValue(mColumn.getValue() + 1);
    }

    public void columnMinus() {
        if (mColumn.getValue() <= 1) return;
        mColumn.setValue(mColumn.getValue() - 1);
    }

    public void refreshShowImage(int lineWidth) {
        if (orgBitmap == null) return;

        // The preview is drawn on a new copy, so the original bitmap stays unmarked for later
        // slicing.
        final Bitmap bitmapAfterMark =
                Bitmap.createBitmap(orgBitmap.getWidth(),
                        orgBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmapAfterMark);
        final Paint paint = new Paint();

        paint.setColor(Color.WHITE);
        canvas.drawBitmap(orgBitmap, 0, 0, paint);

        int row = mRow.getValue();
        int column = mColumn.getValue();

        // Integer division means leftover pixels are not covered. For a 1000 px tall image with 3
        // rows, each band is 333 px, lines fall at 333 and 666, and the bottom pixel row lies
        // outside every tile.
        int heightTempLine = orgBitmap.getHeight() / row;
        int widthTempLine = orgBitmap.getWidth() / column;

        // Split lines are always drawn 1px to each side of the boundary
        for (int i = row; i > 1; i--) {
            // For n rows the loop draws n − 1 lines, one at each inner boundary from the bottom
            // up; one row draws none.
            canvas.drawRect(0, heightTempLine * (i - 1) - 1
                    , bitmapAfterMark.getWidth(), heightTempLine * (i - 1) + 1, paint);
        }
        for (int j = column; j > 1; j--) {
            canvas.drawRect(widthTempLine * (j - 1) - 1, 0
                    , widthTempLine * (j - 1) + 1, bitmapAfterMark.getHeight(), paint);
        }

        mShowBitmap.setValue(bitmapAfterMark);
    }

    public ArrayList<Bitmap> getPrintBitMapList() {
        ArrayList<Bitmap> printBitmap = new ArrayList<>();

        int row = mRow.getValue();
        int column = mColumn.getValue();

        // getPrintBitMapList uses the same cell size as the preview, so the tiles match the drawn
        // grid.
        int width = orgBitmap.getWidth() / column;
        int height = orgBitmap.getHeight() / row;

        // Tiles are added row by row, left to right within a row. A 2 × 3 grid yields six pages,
        // with index 3 being the first cell of the second row.
        for (int i = 0; i < row; i++) {
            for (int k = 0; k < column; k++) {

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();

                paint.setColor(Color.WHITE);

                // src selects cell (i, k) in the source, and dst maps it 1:1 onto the tile, so
                // nothing is scaled here.
                Rect src = new Rect(k * width, i * height, k * width + width, i * height + height);
                int left = 0;
                int top = 0;
                int right = width;
                int bottom = height;
                Rect dst = new Rect(left, top, right, bottom);

                canvas.drawBitmap(orgBitmap, src, dst, paint);

                // Each tile goes through BitmapUtil.getBitmapInCenter with 1680 by 2160, then
                // XNvUtil.grey produces the RGB_565 bitmap that is stored.
                Bitmap temp = BitmapUtil.getBitmapInCenter(bitmap, 1680, 2160);
                Bitmap temp565 = XNvUtil.grey(temp, Bitmap.Config.RGB_565,false);
                printBitmap.add(temp565);
            }
        }

        return printBitmap;
    }
}
