/*
 * Renders a label element's text as a sticker on a canvas. The box is sized from the element's
 * location and the printer model's dots per mm. The constructor reads the printer model, then
 * copies size, spacing and style from the element's text entity into a TextPaint. The style
 * setters change that paint and write the same values back into the entity. resizeText must run
 * before draw, because it builds the StaticLayout that draw centers inside the box, shrinking the
 * text size in steps of 2 until it fits. Changes to the text, size, line spacing or alignment show
 * only after the next resizeText.
 */
package com.landarix.label.ui.editor.content.twice.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.landarix.basiclib.api.dto.label.editor.elements.Location;
import com.landarix.basiclib.api.dto.label.editor.elements.text.LabelTextEntity;
import com.landarix.basiclib.api.dto.label.template.ElementInfo;
import com.landarix.print.PrinterController;

public class TextSticker extends Sticker {
    private Context context;
    private TextPaint mTextPaint;
    private StaticLayout staticLayout;
    /**
     * Both this rect and mTextRect are set to the full box size in handleElementInfo; this one
     * bounds the background drawable and mTextRect bounds the text layout.
     */
    private Rect mRealBounds;
    private Rect mTextRect;
    /**
     * setDrawable ignores its argument, so this is only ever the transparent drawable assigned in
     * the constructor.
     */
    private Drawable drawable;
    private String text;
    private Layout.Alignment alignment;
    private float maxTextSizePixels, minTextSizePixels, mTextSize;//文本的大小(pt)
    private int mBoundWith, mBoundHeight;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private ElementInfo mElementInfo;

    private int dotNum = 12;                                                         //每mm点数
    private int maxTextSize = 100;                        //最大逻辑字号(dot)
    private int minTextSize = 20;                                      //最小逻辑字号(dot)
    private boolean isBold;
    private boolean isUnderLine;
    private boolean isItalic;
    private float letterSpacing = 0f;
    private String fontName = "默认字体";

    public TextSticker(@NonNull Context context, ElementInfo elementInfo) {
        super();

        this.context = context;
        // The model must be read before handleElementInfo, because calculateBound and the size
        // limits use the dotNum and min/max sizes chosen here.
        initDotNumByDeviceType();
        mElementInfo = elementInfo;

        handleElementInfo(elementInfo);
        // Nothing assigns drawable before this point, so the transparent fallback is always the
        // one used.
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(context, android.R.color.transparent);
        }

        alignment = Layout.Alignment.ALIGN_NORMAL;
    }

    /**
     * 初始化设备点数相关
     */
    private void initDotNumByDeviceType() {
        // A null model or any exception from the controller falls back to "M02S", so the layout
        // still gets sizes when no printer is known.
        String model;
        try {
            model = PrinterController.getModel();
            if (model == null) {
                model = "M02S";
            }
        } catch (Exception e) {
            model = "M02S";
        }

        switch (model) {
            case "M02H":
            case "M02S":
            case "M03S":
            case "Y02S":
            case "Y04S":
            case "M03AS":
            case "M04AS":
            case "M02 Pro":
                dotNum = 12;
                maxTextSize = 100;
                minTextSize = 20;
                break;
            case "P1000":
                dotNum = 7;
                maxTextSize = 50;
                minTextSize = 10;
                break;
            // Unknown models keep the field defaults, which match the M02S group (12, 100, 20).
            default:
                break;
        }
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        Matrix matrix = getMatrix();
        canvas.save();
        canvas.concat(matrix);
        if (drawable != null) {
            drawable.setBounds(mRealBounds);
            drawable.draw(canvas);
        }
        canvas.restore();

        canvas.save();
        canvas.concat(matrix);
        // Centers the widest line horizontally and the whole layout vertically. For example, a 240
        // px box with a widest line of 100 px gives deltaX = 120 - 50 = 70.
        float deltaX = getWidth() * 1.0f / 2 - setStaticLayoutWidth(staticLayout) / 2 ;
        float deltaY = getHeight() * 1.0f / 2 - staticLayout.getHeight() * 1.0f / 2;
        canvas.translate(deltaX, deltaY);
        // staticLayout is only assigned in resizeText, so that method must have run before the
        // first draw.
        staticLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns the width of the widest line in the layout rather than the layout's full width. The
     * start value of -1 lets any line, including one of width 0, replace it.
     */
    private float setStaticLayoutWidth(StaticLayout staticLayout) {
        int lineCount = staticLayout.getLineCount();
        float max = -1;
        for (int i = 0; i < lineCount; i++) {
            float tmp = staticLayout.getLineRight(i) - staticLayout.getLineLeft(i);
            if (max < staticLayout.getLineRight(i) - staticLayout.getLineLeft(i)) {
                max = tmp;
            }
        }
        return max;
    }

    @Override
    public void setDrawable(@NonNull Drawable drawable) {
      /* do nothing */
    }

    @Override
    public Drawable getDrawable() {
        return null;
    }

    private void handleElementInfo(ElementInfo elementInfo) {
        LabelTextEntity textInfo = elementInfo.getTextLabelInfo();
        // Without text info, the paint, rects and text stay null, so later calls that use
        // mTextPaint or mTextRect depend on this branch having run.
        if (textInfo != null) {
            calculateBound(elementInfo);
            // The logical dot limits are used directly as the pixel bounds for resizeText and are
            // also written back to the entity.
            maxTextSizePixels = maxTextSize;
            minTextSizePixels = minTextSize;
            mTextSize = textInfo.getPointSize();
            textInfo.setTextSize(mTextSize);
            textInfo.setTextMaxSize(maxTextSizePixels);
            textInfo.setTextMinSize(minTextSizePixels);
            text = textInfo.getText();
            mRealBounds = new Rect(0, 0, mBoundWith, mBoundHeight);
            mTextRect = new Rect(0, 0, mBoundWith, mBoundHeight);
            // Spacing values in the entity are in dots and go through convertDotToPx. For example,
            // 3 dots at density 2 gives 1.5.
            letterSpacing = convertDotToPx(textInfo.getLetterSpacing());
            lineSpacingExtra = convertDotToPx(textInfo.getLineSpacing());
            mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            mTextPaint.setTextSize(mTextSize);
            mTextPaint.setLetterSpacing(letterSpacing);
            mTextPaint.setFakeBoldText(textInfo.isBold());
            // Italic is simulated by a -0.5 horizontal skew rather than an italic typeface.
            mTextPaint.setTextSkewX(textInfo.isItalic() ? -0.5f : 0f);
            mTextPaint.setUnderlineText(textInfo.isUnderLine());
            if (textInfo.getFontFace() != null) {
                mTextPaint.setTypeface(textInfo.getFontFace());
            }
        }
    }

    private void calculateBound(ElementInfo elementInfo) {
        if (elementInfo != null) {
            Location location = elementInfo.getLocation();
            if (location != null) {
                // The location size is scaled by dotNum and truncated. For example, a width of 40
                // at 12 dots gives a 480-pixel box.
                mBoundWith = (int) (dotNum * location.getW());
                mBoundHeight = (int) (dotNum * location.getH());
            }
        }
    }

    /**
     * 缩放文本以适应文本区域，不同步布局元素的大小数据。
     */
    @NonNull
    public TextSticker resizeText() {
        final int h = mTextRect.height();
        final int availableWidth = mTextRect.width();
        final String text = getText();
        // Empty text, a non-positive maximum size or a zero-sized box leaves the current layout
        // untouched.
        if (text == null || text.length() <= 0 || maxTextSizePixels <= 0 || h <= 0 || availableWidth <= 0) {
            return this;
        }

        float oldTextSize = mTextSize;
        int textHeight = getTextHeightPixels(text, availableWidth, oldTextSize);
        // Steps down by 2 but never below the minimum. Starting at 30 with a minimum of 20, the
        // sizes tried are 28, 26 and so on, stopping at 20 or at the first size that fits. A
        // starting size already at or below the minimum is kept even if it overflows.
        while (textHeight > h && oldTextSize > minTextSizePixels) {
            oldTextSize = Math.max(oldTextSize - 2, minTextSizePixels);
            textHeight = getTextHeightPixels(text, availableWidth, oldTextSize);
        }

        // getTextHeightPixels leaves the paint at the last size it tried, so the fitted size is
        // set again explicitly. mTextSize itself is not changed by the shrink.
        mTextPaint.setTextSize(oldTextSize);
        staticLayout = new StaticLayout(text, mTextPaint, mTextRect.width(), alignment, lineSpacingMultiplier,
                lineSpacingExtra, false);

        return this;
    }

    /**
     * Measures with mTextPaint itself, so it changes the paint's text size as a side effect.
     * Callers must set the size they want afterwards.
     */
    private int getTextHeightPixels(CharSequence text, int availableWidthPixels, float textSizePixels) {
        mTextPaint.setTextSize(textSizePixels);
        StaticLayout staticLayout = new StaticLayout(text, mTextPaint, availableWidthPixels,
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
        return staticLayout.getHeight();
    }


    public ElementInfo getElementInfo() {
        return mElementInfo;
    }

    public void setElementInfo(ElementInfo elementInfo) {
        mElementInfo = elementInfo;
    }

    public void release() {

    }

    @Override
    public int getWidth() {
        return mBoundWith;
    }

    @Override
    public int getHeight() {
        return mBoundHeight;
    }

    @NonNull
    public TextSticker setText(@NonNull String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    /**
     * 注意：这里将设置文本的字号，更新元数据文本字号。
     *
     * @param textSize 文本的字号(pt)
     * @return 自身
     */
    @NonNull
    public TextSticker setTextSize(float textSize) {
        // Only the stored size and the entity change here; the paint and layout pick up the new
        // size at the next resizeText.
        mTextSize = textSize;
        if (mElementInfo != null) {
            LabelTextEntity textLabelInfo = mElementInfo.getTextLabelInfo();
            if (textLabelInfo != null) {
                textLabelInfo.setPointSize(textSize);
                textLabelInfo.setTextSize(mTextSize);
            }
        }

        return this;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public TextSticker setTextBold(boolean isBold) {
        this.isBold = isBold;
        if (mElementInfo != null) {
            LabelTextEntity textLabelInfo = mElementInfo.getTextLabelInfo();
            if (textLabelInfo != null) {
                textLabelInfo.setBold(isBold);
            }
        }
        mTextPaint.setFakeBoldText(isBold);
        return this;
    }

    public boolean isBold() {
        return this.isBold;
    }

    public TextSticker setTextUnderLine(boolean isUnderLine) {
        this.isUnderLine = isUnderLine;
        if (mElementInfo != null) {
            LabelTextEntity textLabelInfo = mElementInfo.getTextLabelInfo();
            if (textLabelInfo != null) {
                textLabelInfo.setUnderLine(isUnderLine);
            }
        }
        mTextPaint.setUnderlineText(isUnderLine);
        return this;
    }

    public boolean isUnderLine() {
        return this.isUnderLine;
    }

    public TextSticker setTextItalic(boolean isItalic) {
        this.isItalic = isItalic;
        if (mElementInfo != null) {
            LabelTextEntity textLabelInfo = mElementInfo.getTextLabelInfo();
            if (textLabelInfo != null) {
                textLabelInfo.setItalic(this.isItalic);
            }
        }
        mTextPaint.setTextSkewX(isItalic ? -0.5f : 0f);
        return this;
    }

    public boolean isItalic() {
        return this.isItalic;
    }

    /**
     * The argument is a change in dots added to the stored spacing. The result is accepted only if
     * it converts to at least -0.1. For example, a stored 2 with -3 at density 2 gives -0.5, which
     * is rejected and leaves the spacing as it was.
     */
    public TextSticker setTextLetterSpacing(float letterSpacing) {
        if (mElementInfo != null) {
            LabelTextEntity textLabelInfo = mElementInfo.getTextLabelInfo();
            if (textLabelInfo != null) {
                float spacing = textLabelInfo.getLetterSpacing() + letterSpacing;
                if (convertDotToPx(spacing) >= -.1f) {
                    textLabelInfo.setLetterSpacing(spacing);
                    this.letterSpacing = convertDotToPx(spacing);
                }
            }
        }

        mTextPaint.setLetterSpacing(this.letterSpacing);
        return this;
    }

    public float getLetterSpacing(){
        return letterSpacing;
    }

    /**
     * The argument is a change in dots added to the stored line spacing, not a multiplier. When
     * the text already overflows the box, only negative changes are applied, so spacing can shrink
     * but never grow past the box.
     */
    public TextSticker setTextLineSpacing(float lineSpacingMultiplier) {
        if (mElementInfo != null) {
            LabelTextEntity textLabelInfo = mElementInfo.getTextLabelInfo();

            if (textLabelInfo != null && mTextPaint != null) {
                // The current paint size is used here, which after resizeText is the fitted size
                // rather than mTextSize.
                float mTextSize = mTextPaint.getTextSize();
                float oldSpacing = textLabelInfo.getLineSpacing();
                int textHeight = calculateLabelHeight(getText(), mTextRect.width(), mTextSize);
                if (textHeight <= mTextRect.height()) {
                    float spacing = oldSpacing + lineSpacingMultiplier;
                    this.lineSpacingExtra = convertDotToPx(spacing);
                    textLabelInfo.setLineSpacing(spacing);
                } else {
                    if (lineSpacingMultiplier < 0) {
                        float spacing = oldSpacing + lineSpacingMultiplier;
                        this.lineSpacingExtra = convertDotToPx(spacing);
                        textLabelInfo.setLineSpacing(spacing);
                    }
                }
            }
        }

        return this;
    }

    public float getLineSpacingExtra(){
        return lineSpacingExtra;
    }

    public TextSticker setTypeface(String fontName, Typeface face) {
        if (mElementInfo != null) {
            LabelTextEntity textLabelInfo = mElementInfo.getTextLabelInfo();
            if (textLabelInfo != null) {
                textLabelInfo.setFont(fontName);
                textLabelInfo.setFontFace(face);
            }
        }
        mTextPaint.setTypeface(face);
        return this;
    }

    public String getFontName() {
        return this.fontName;
    }

    @NonNull
    public TextSticker setTextColor(int textColor) {
        mTextPaint.setColor(textColor);
        return this;
    }

    @NonNull
    public TextSticker setTextAlign(@NonNull final Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    @NonNull
    public TextSticker setLineSpacing(int add, float mult) {
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
        return this;
    }

    /**
     * Uses a fresh paint that carries only the text size, so mTextPaint is not changed. The
     * typeface, letter spacing and style of mTextPaint do not affect this height.
     */
    private int calculateLabelHeight(CharSequence text, int availableWidthPixels, float textSizePixels) {
        TextPaint tempPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tempPaint.setTextSize(textSizePixels);
        StaticLayout staticLayout = new StaticLayout(text, tempPaint, availableWidthPixels,
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
        return staticLayout.getHeight();
    }

    public float convertDotToPx(float dotSize) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Divides by the display density. For example, 6 dots at density 3 gives 2.
        return dotSize / dm.density;
    }
}
