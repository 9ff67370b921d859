/*
 * Draws a table element as a white background, a border and evenly spaced inner lines, and places
 * one CellText child per edited cell on top of it. Cells are created lazily: a double click maps
 * the touch point to a row and column, then finds or adds the matching CellText and marks it
 * selected, so onDraw shades it and setText writes into it. Row and column counts are stored in
 * landscape terms. When mOrientation is 1 the grid is drawn with the counts swapped, and each cell
 * is laid out at its unrotated size and then turned 90 degrees. onMeasure writes cell sizes into
 * the children's layout params, and onLayout reads them back from the first child.
 */
package com.landarix.editor.note.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.landarix.basiclib.loader.TypefaceLoader;
import com.landarix.editor.R;
import com.landarix.editor.common.Line;
import com.landarix.print.PrinterUtil;

public class GridElement extends Element {

    public static final int TYPE = 1;

    private Paint mPaint;

    /**
     * Shared by every grid. CellText divides PARENT_WIDTH by PRINT_WIDTH to scale its text, so
     * both setters must run before cells are built. While PRINT_WIDTH is still 0 the scale is
     * infinite, or NaN if both are 0.
     */
    private static int PARENT_WIDTH;
    private static float PRINT_WIDTH;
    private boolean mIsPrintMode;

    public static void setParentWidth(int width) {
        PARENT_WIDTH = width;
    }

    public static void setPrintWidth(int width) {
        PRINT_WIDTH = width;
    }


    private int mOrientation;   // 横向：0，纵向：1
    private int mBorderColor = Color.BLACK, mLineColor = Color.BLACK;
    protected int mBorderLineType = 1, mLineLineType = 0;

    private int mRow = 3, mCol = 4;

    /**
     * Cell picked by the last double click. When it is null, onDraw shades nothing and getText
     * returns null.
     */
    private CellText mSelectedCell;

    /**
     * Placeholder at row 0, column 0 that shows the hint until the first setText. That call
     * removes it unless it is the selected cell, then sets this field to null.
     */
    private CellText mDefaultCell;


    public GridElement(Context context) {
        super(context);
        mIsRotatable = false;
        mZoomType = 1;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        mDefaultCell = new CellText(getContext());
        mDefaultCell.setHint(R.string.grid_hint);
        addView(mDefaultCell);
    }

    public void setOrientation(int v) {
        mOrientation = v;
    }

    public int getOrientation() {
        return mOrientation;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 背景
        float borderLineWidth = Line.getLineWidth(mBorderLineType);
        float lineLineWidth;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom(), mPaint);
        // 绘制矩形边框
        Line.setType(mPaint, mBorderLineType);
        // Inset by half the stroke width so the whole border stroke falls inside the padded area;
        // with VIEW_PADDING 4 and a 2 px border, the rectangle runs from 5 to width - 5.
        float x1 = VIEW_PADDING + borderLineWidth / 2, y1 = x1;
        float x2 = getWidth() - x1, y2 = getHeight() - y1;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mBorderColor);
        canvas.drawRect(x1, y1, x2, y2, mPaint);
        // 绘制横线
        Line.setType(mPaint, mLineLineType);
        mPaint.setColor(mLineColor);
        // These locals shadow the fields. In portrait, rows and columns swap, so the drawn grid is
        // the stored grid turned on its side.
        int mRow, mCol;
        if (mOrientation == 0) {
            mRow = this.mRow;
            mCol = this.mCol;
        } else {
            mRow = this.mCol;
            mCol = this.mRow;
        }
        if (mRow > 1) {
            // Spacing here ignores the inner line width. For example, 300 px of height inside the
            // border with 3 rows gives a gap of 100 and draws 2 lines, at 100 and 200 below the
            // border.
            float gap = (getHeight() - VIEW_PADDING * 2 - borderLineWidth * 2) / mRow;
            float y = VIEW_PADDING + borderLineWidth;
            float startX = y;
            float stopX = getWidth() - startX;
            for (int i = 0; i < mRow - 1; ++i) {
                y += gap;
                canvas.drawLine(startX, y, stopX, y, mPaint);
            }
        }
        // 绘制竖线
        if (mCol > 1) {
            float gap = (getWidth() - VIEW_PADDING * 2 - borderLineWidth * 2) / mCol;
            float x = VIEW_PADDING + borderLineWidth;
            float startY = x;
            float stopY = getHeight() - startY;
            for (int i = 0; i < mCol - 1; ++i) {
                x += gap;
                canvas.drawLine(x, startY, x, stopY, mPaint);
            }
        }

        // Shades the selected cell. Each inner edge is pulled back by half the inner line width so
        // grid lines stay visible, while edges on the outer border keep the full border inset.
        if (mSelectedCell != null) {
            mPaint.setColor(0xffc3c6cc);
            mPaint.setStyle(Paint.Style.FILL);
            lineLineWidth = Line.getLineWidth(mLineLineType);
            x1 = VIEW_PADDING + borderLineWidth;
            y1 = x1;
            float w = getWidth() - VIEW_PADDING * 2 - borderLineWidth * 2,
                    h = getHeight() - VIEW_PADDING * 2 - borderLineWidth * 2;
            float cellWidth = w / mCol, cellHeight = h / mRow;
            RectF rect;
            if (mOrientation == 0) {
                float left = mSelectedCell.mColIndex == 0 ?
                        x1 : x1 + mSelectedCell.mColIndex * cellWidth + (lineLineWidth / 2);
                float top = mSelectedCell.mRowIndex == 0 ?
                        y1 : y1 + mSelectedCell.mRowIndex * cellHeight + (lineLineWidth / 2);
                x2 = mSelectedCell.mColIndex == mCol - 1 ?
                        x1 + cellWidth * (mSelectedCell.mColIndex + 1) :
                        x1 + cellWidth * (mSelectedCell.mColIndex + 1) - lineLineWidth / 2;
                y2 = mSelectedCell.mRowIndex == mRow - 1 ?
                        y1 + cellHeight * (mSelectedCell.mRowIndex + 1) :
                        y1 + cellHeight * (mSelectedCell.mRowIndex + 1) - lineLineWidth / 2;
                rect = new RectF(left, top, x2, y2);
            } else {
                // In portrait, stored row r lands in visual column mRow - 1 - r, so row 0 is the
                // rightmost column; with 3 stored rows, row 0 starts at x1 + 2 * cellWidth.
                float left = mSelectedCell.mRowIndex == this.mRow - 1 ?
                        x1 : x1 + (this.mRow - mSelectedCell.mRowIndex - 1) * cellWidth + (lineLineWidth / 2);
                float top = mSelectedCell.mColIndex == 0 ?
                        y1 : y1 + mSelectedCell.mColIndex * cellHeight + (lineLineWidth / 2);
                float right = left + cellWidth - (lineLineWidth / 2);
                float bottom = top + cellHeight - (lineLineWidth / 2);
                rect = new RectF(left, top, right, bottom);
            }
            canvas.drawRect(rect, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float lineLineWidth = Line.getLineWidth(mLineLineType);
        float borderLineWidth = Line.getLineWidth(mBorderLineType);
        // The naming is reversed from onDraw: the local mRow counts cells across the width and
        // mCol counts cells down the height, both in screen terms.
        boolean isPortrait = mOrientation == 1;
        int mRow, mCol;
        if (isPortrait) {
            mRow = this.mRow;
            mCol = this.mCol;
        } else {
            mRow = this.mCol;
            mCol = this.mRow;
        }
        float w = MeasureSpec.getSize(widthMeasureSpec) - VIEW_PADDING * 2 - borderLineWidth * 2;
        // Unlike onDraw, the inner lines are subtracted first: 400 px of width inside the border
        // with 4 cells and 1 px lines gives (400 - 3) / 4 = 99.25.
        float cellWidth = (w - (mRow - 1) * lineLineWidth) / mRow;
        float h = MeasureSpec.getSize(heightMeasureSpec) - VIEW_PADDING * 2 - borderLineWidth * 2;
        float cellHeight = (h - (mCol - 1) * lineLineWidth) / mCol;
        if (isPortrait) {
            // 纵向时交换单元格宽高
            cellWidth = (int)(cellWidth) ^ (int)(cellHeight);
            cellHeight = (int)(cellWidth) ^ (int)(cellHeight);
            cellWidth = (int)(cellWidth) ^ (int)(cellHeight);
        }
        // All cells share one size, written into their layout params and read back by onLayout
        // from child 0.
        for (int i = 0, l = getChildCount(); i < l; ++i) {
            CellText cellText = ((CellText)getChildAt(i));
            cellText.getLayoutParams().width = (int)cellWidth;
            cellText.getLayoutParams().height = (int)cellHeight;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float gap = Line.getLineWidth(mLineLineType);
        // Needs at least one child. The constructor adds the default cell, and setText removes it
        // only once a selected cell has been added.
        int cellWidth = getChildAt(0).getLayoutParams().width;
        int cellHeight = getChildAt(0).getLayoutParams().height;
        int count = getChildCount();
        if (mOrientation == 0) {
            CellText child;
            int l, t;
            int padding = (int)(VIEW_PADDING + Line.getLineWidth(mBorderLineType));
            for (int i = 0; i < count; ++i) {
                child = (CellText) getChildAt(i);
                // For example, padding 10, cell width 50, gap 1 and column 2 give l = 10 + 100 + 2
                // = 112.
                l = Math.round(padding + cellWidth * child.mColIndex + child.mColIndex * gap);
                t = Math.round(padding + cellHeight * child.mRowIndex + child.mRowIndex * gap);
                child.layout(l, t, l + cellWidth, t + cellHeight);
            }
        } else {
            CellText child;
            int l, t;
            int borderLineWidth = Math.round(Line.getLineWidth(mBorderLineType));
            int x = VIEW_PADDING + borderLineWidth;
            int y = VIEW_PADDING + borderLineWidth;
            // The sizes are unrotated, so after the turn a cell spans cellHeight across and
            // cellWidth down. l and t below are the centre of that turned cell.
            int halfWidth = cellWidth >> 1, halfHeight = cellHeight >> 1;
            for (int i = 0; i < count; ++i) {
                child = (CellText) getChildAt(i);
                int rowIndex = mRow - child.mRowIndex - 1;
                int colIndex = child.mColIndex;
                l = Math.round(halfHeight + x + rowIndex * gap + rowIndex * cellHeight);
                t = Math.round(halfWidth + y + colIndex * gap + colIndex * cellWidth);
                // Each child is laid out centred on that point and rotated about its own centre,
                // which puts its visual box in the grid slot.
                child.layout(l - halfWidth, t - halfHeight, l + halfWidth, t + halfHeight);
                child.setPivotX(halfWidth);
                child.setPivotY(halfHeight);
                child.setRotation(90);
            }
        }
    }

    public void setLineColor(int color) {
        mLineColor = color;
        invalidate();
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public void setLineType(int type) {
        mLineLineType = type;
        invalidate();
    }

    public void setBorderType(int type) {
        mBorderLineType = type;
        invalidate();
    }

    public int getLineType() {
        return mLineLineType;
    }

    public int getBorderType() {
        return mBorderLineType;
    }

    public int getRowNum() {
        return mRow;
    }

    public int getColNum() {
        return mCol;
    }

    /**
     * Only triggers a relayout; cells are neither added nor removed, and existing ones keep their
     * indices.
     */
    public void setRowNum(int varCount) {
        mRow = varCount;
        requestLayout();
    }

    public void setColNum(int varCount) {
        mCol = varCount;
        requestLayout();
    }

    /**
     * Requires a selected cell, so a double click must come first. The first call also clears that
     * cell's hint and drops the placeholder.
     */
    public void setText(String text) {
        mSelectedCell.setText(text);
        if (mSelectedCell.getHint() != null) {
            mSelectedCell.setHint(null);
        }
        if (mDefaultCell != null) {
            if (mDefaultCell != mSelectedCell) {
                removeView(mDefaultCell);
            }
            mDefaultCell = null;
        }
    }

    public String getText() {
        return mSelectedCell == null ? null : mSelectedCell.getText().toString();
    }

    public void onPrintWidthChange() {
        // Re-applies the constructor's scaled text size to every existing cell after the static
        // widths change.
        float times = PARENT_WIDTH / PRINT_WIDTH;
        for (int i = 0; i < getChildCount(); ++i) {
            ((CellText)getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    PrinterUtil.pt2dot(7) * times);
        }
    }

    @Override
    public void setPrintMode(boolean mode) {
        mIsPrintMode = mode;
        for (int i = getChildCount() - 1; i >= 0; --i) {
            CellText child = (CellText) getChildAt(i);
            child.getPaint().setAntiAlias(!mIsPrintMode);
        }
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Losing selection also clears the chosen cell so its shading disappears.
        if (!selected && mSelectedCell != null) {
            mSelectedCell = null;
            invalidate();
        }
    }

    @Override
    public boolean onDoubleClick(float x, float y) {
        int mCol, mRow;
        boolean isPortrait = mOrientation == 1;
        if (isPortrait) {
            mCol = this.mRow;
            mRow = this.mCol;
        } else {
            mCol = this.mCol;
            mRow = this.mRow;
        }
        // Cell size here is the full view size divided evenly, without padding or line widths;
        // width 400 and 4 columns puts x = 250 in column 2.
        int cellWidth = getWidth() / mCol;
        int cellHeight = getHeight() / mRow;
        int col = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        // In portrait, the touched visual column maps back to stored row mRow - 1 - col, and the
        // visual row becomes the stored column, the inverse of onLayout's placement.
        if (isPortrait) {
            row = this.mRow - col - 1;
            col = (int) (y / cellHeight);
        }
        mSelectedCell = getCellText(row, col);
        invalidate();
        return true;
    }
    /**
     * Returns the existing cell at that position, or creates, indexes and adds a new one. Cells
     * thus exist only where the user double clicked, plus the default one.
     */
    private CellText getCellText(int row, int col) {
        CellText cellText;
        for (int i = getChildCount() - 1; i >= 0; --i) {
            cellText = (CellText) getChildAt(i);
            if (cellText.mColIndex == col && cellText.mRowIndex == row) {
                return cellText;
            }
        }
        cellText = new CellText(getContext());
        cellText.mRowIndex = row;
        cellText.mColIndex = col;
        addView(cellText);
        return cellText;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    public static class CellText extends AppCompatTextView {

        /**
         * Position in stored landscape coordinates. Both default to 0, matching the default cell.
         */
        private int mRowIndex, mColIndex;

        public CellText(Context context) {
            super(context);
            setTextAlignment(TEXT_ALIGNMENT_CENTER);
            setGravity(Gravity.CENTER);
            setHintTextColor(0xff878d99);
            setTextColor(Color.BLACK);

            setTypeface(TypefaceLoader.loadDefaultPrint());
            // The int parent width over the float print width gives a float scale, which
            // multiplies 7 pt converted to printer dots.
            float times = PARENT_WIDTH / PRINT_WIDTH;
            setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    PrinterUtil.pt2dot(7) * times);
        }

        public int getRowIndex() {
            return mRowIndex;
        }

        public int getColIndex() {
            return mColIndex;
        }

        public void setRowIndex(int index) {
            mRowIndex = index;
        }

        public void setColIndex(int index) {
            mColIndex = index;
        }
    }
}
