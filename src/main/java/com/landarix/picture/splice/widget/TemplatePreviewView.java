/*
 * Draws a thumbnail of a collage template: a rounded outline fitted to the template's aspect ratio
 * and centred in the view, then the layout's lines inside it, and, while the view is selected,
 * faint filled blocks for each cell. refreshRect works out the fitted rectangle from the view size
 * and the ratio weights. It runs on every size change and on every setTemplate, and onDraw draws
 * everything relative to that shared rectangle.
 */
package com.landarix.picture.splice.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.landarix.picture.R;
import com.landarix.picture.model.entity.Block;
import com.landarix.picture.model.entity.Layout;
import com.landarix.picture.model.entity.Ratio;
import com.landarix.picture.model.entity.Template;
import com.landarix.yxslib.util.ScreenUtil;

public class TemplatePreviewView extends View {

    private Paint mPaint;

    private Template mTemplate;

    /**
     * Fitted drawing area in view pixels, recomputed by refreshRect; it is cleared to all zeros
     * while the view has no size.
     */
    private RectF mRect;
    /**
     * Styling is read from XML attributes in init. A view built without attributes keeps all of
     * these at 0, so the stroke, padding and radii are zero and both colours are fully
     * transparent.
     */
    private int mCornersRadius;
    private int mStrokeWidth;
    private int mBlockPadding;
    private int mBlockCornersRadius;
    private int mColor;
    private int mSelectedColor;

    public TemplatePreviewView(Context context) {
        super(context);
        init(null);
    }

    public TemplatePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TemplatePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TemplatePreviewView);
            mCornersRadius = typedArray.getDimensionPixelSize(R.styleable.TemplatePreviewView_template_corners_radius, ScreenUtil.dp2px(2));
            mStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.TemplatePreviewView_template_stroke_width, ScreenUtil.dp2px(0.5f));
            mBlockPadding = typedArray.getDimensionPixelSize(R.styleable.TemplatePreviewView_template_block_padding, ScreenUtil.dp2px(3));
            mBlockCornersRadius = typedArray.getDimensionPixelSize(R.styleable.TemplatePreviewView_template_block_corners_radius, ScreenUtil.dp2px(1));
            mColor = typedArray.getColor(R.styleable.TemplatePreviewView_template_color, 0xffc3c6cc);
            mSelectedColor = typedArray.getColor(R.styleable.TemplatePreviewView_template_selected_color, getResources().getColor(R.color.colorPrimary));
            typedArray.recycle();
        }

        mRect = new RectF();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTemplate == null) return;

        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(isSelected() ? mSelectedColor : mColor);
        // Alpha is forced back to opaque here because the selected-block pass below leaves the
        // shared paint at alpha 26, and setColor would otherwise take the colour's own alpha.
        mPaint.setAlpha(255);
        mPaint.setStyle(Paint.Style.STROKE);
        // The outline is inset by half the stroke so the stroke is drawn inside the fitted rect.
        float half = mStrokeWidth / 2;
        canvas.drawRoundRect(mRect.left + half, mRect.top + half, mRect.right - half, mRect.bottom - half, mCornersRadius, mCornersRadius, mPaint);

        float width = mRect.width();
        float height = mRect.height();

        // From here on, drawing is relative to the rect's top-left corner, and each layout
        // coordinate is multiplied by the rect's width or height.
        canvas.translate(mRect.left, mRect.top);

        Layout layout = mTemplate.layout;
        for (int i = 0; i < layout.lineList.size(); i++) {
            canvas.drawLine(layout.getLineLeft(i) * width, layout.getLineTop(i) * height, layout.getLineRight(i) * width, layout.getLineBottom(i) * height, mPaint);
        }

        if (isSelected()) {
            // 26 out of 255 gives the block fill about ten percent opacity in the selected colour.
            mPaint.setAlpha(26);
            mPaint.setStyle(Paint.Style.FILL);
            for (Block block : layout.blockList) {
                // Each block is bounded by the four layout lines its indices name, then shrunk by
                // mBlockPadding on every side so that neighbouring blocks show a gap.
                float left = layout.getLineLeft(block.leftIndex) * width + mBlockPadding;
                float top = layout.getLineTop(block.topIndex) * height + mBlockPadding;
                float right = layout.getLineRight(block.rightIndex) * width - mBlockPadding;
                float bottom = layout.getLineBottom(block.bottomIndex) * height - mBlockPadding;
                canvas.drawRoundRect(left, top, right, bottom, mBlockCornersRadius, mBlockCornersRadius, mPaint);
            }
        }
    }

    public Template getTemplate() {
        return mTemplate;
    }

    /**
     * If the view is not laid out yet, the rect is zeroed here and onSizeChanged fills it in
     * later.
     */
    public void setTemplate(Template template) {
        mTemplate = template;
        refreshRect();
    }

    private void refreshRect() {
        if (mTemplate == null) return;
        Ratio ratio = mTemplate.ratio;
        int width = getWidth();
        int height = getHeight();
        // With no size yet, a fit cannot be computed, so the rect is cleared instead.
        if (width == 0 || height == 0) {
            mRect.set(0 ,0, 0, 0);
            return;
        }
        // The ratio is scaled by the smaller axis factor so that it fits, and the leftover space
        // is split evenly on both sides. For example, a 300x300 view with weights 3:4 gives
        // factors 100 and 75, so 75 is used. The rect is then 225x300, with left 37.5 and top 0.
        float factorX = (float) width / ratio.weightX;
        float factorY = (float) height / ratio.weightY;
        float factor = Math.min(factorX, factorY);
        float realWidth = ratio.weightX * factor;
        float realHeight = ratio.weightY * factor;
        mRect.left = (width - realWidth) / 2;
        mRect.right = mRect.left + realWidth;
        mRect.top = (height - realHeight) / 2;
        mRect.bottom = mRect.top + realHeight;
    }
}
