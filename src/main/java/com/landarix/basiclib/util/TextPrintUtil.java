/*
 * Renders text into white RGB_565 bitmaps for printing, either upright or turned a quarter turn
 * with canvas.rotate(90). Every path typesets through getTypesetTextView. That method copies size,
 * fake bold, skew, anti-alias and typeface from a TextPaint into a new UnderlineTextView or
 * UnderlineEditText, then measures it so its Layout can be drawn straight onto a Canvas.
 * getTextPagerList cuts a long layout into consecutive blocks of lines that each fit a height
 * limit. getHorizontalBitmap draws those blocks side by side, while getPageTextList returns them
 * as strings that getPageBitmap draws one scaled page at a time.
 */
package com.landarix.basiclib.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.landarix.basiclib.loader.TypefaceLoader;
import com.landarix.basiclib.widget.UnderlineEditText;
import com.landarix.basiclib.widget.UnderlineTextView;
import com.landarix.basiclib.widget.UnderlineTextWidget;
import com.landarix.yxslib.AppContext;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class TextPrintUtil {
    /**
     * Default print paint: no bold, underline or skew, using the typeface from
     * TypefaceLoader.loadDefaultPrint().
     */
    private static TextPaint getTextPaint(float textSize) {
        return getTextPaint(textSize, false, false, false, TypefaceLoader.loadDefaultPrint());
    }

    /**
     * Builds the paint whose settings getTypesetTextView copies onto each view. Anti-aliasing is
     * off and the colour is fixed to black; skewForItalic gives a synthetic slant of -0.25 rather
     * than an italic typeface.
     */
    public static TextPaint getTextPaint(float textSize, boolean fakeBold, boolean underline, boolean skewForItalic, Typeface typeface) {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(false);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(fakeBold);
        textPaint.setUnderlineText(underline);
        textPaint.setTextSkewX(skewForItalic ? -0.25f : 0f);
        textPaint.setTypeface(typeface);
        return textPaint;
    }

    /**
     * One block of consecutive layout lines from getTextPagerList. text is the slice of the source
     * covering those lines, width is the widest line rounded to whole pixels, and height runs from
     * the first line's top to the last line's bottom.
     */
    private static class TextPager {
        public CharSequence text;
        public int width;
        public int height;

        private TextPager(CharSequence text, int width, int height) {
            this.text = text;
            this.width = width;
            this.height = height;
        }
    }

    /* 竖向图片 */
    public static Bitmap getVerticalBitmap(String text, float textSize, int printWidth, int marginVertical, int marginHorizontal) {
        // Uses the default print paint and left gravity.
        return getVerticalBitmap(text, getTextPaint(textSize), Gravity.LEFT, printWidth, marginVertical, marginHorizontal);
    }

    /**
     * Typesets at exactly printWidth minus both horizontal margins, so the bitmap is printWidth
     * wide and as tall as the text plus top and bottom margins. For example, printWidth 384 and
     * marginHorizontal 8 give a 368 px text column.
     */
    public static Bitmap getVerticalBitmap(String text, TextPaint textPaint, int gravity, int printWidth, int marginVertical, int marginHorizontal) {
        TextView textView = getTypesetTextView(false, text, textPaint, gravity, printWidth - marginHorizontal * 2, true);
        Layout layout = textView.getLayout();

        int height = layout.getHeight() + marginVertical * 2;
        // RGB_565 has no alpha, so the white erase provides the background for every pixel the
        // layout leaves undrawn.
        Bitmap bitmap = Bitmap.createBitmap(printWidth, height, Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        // Layout.draw starts at (0,0), so moving the origin first places the text inside the
        // margins.
        canvas.translate(marginHorizontal, marginVertical);
        layout.draw(canvas);

        // The view's paint never receives the underline flag, so Layout.draw draws no underline;
        // the widget's drawUnderLine adds it on the same translated canvas.
        if (textView instanceof UnderlineTextWidget && textPaint.isUnderlineText()) {
            UnderlineTextWidget underlinedTextView = (UnderlineTextWidget) textView;
            underlinedTextView.drawUnderLine(canvas);
        }

        return bitmap;
    }

    /* 横向图片 */
    public static Bitmap getHorizontalBitmap(CharSequence text, float textSize, int maxViewWidth, int printWidth, int marginVertical, int marginHorizontal) {
        // Uses the default print paint and start gravity.
        return getHorizontalBitmap(text, getTextPaint(textSize), Gravity.START, maxViewWidth, printWidth, marginVertical, marginHorizontal);
    }

    // 一行排，排不下再排第二行
    public static Bitmap getHorizontalBitmap(CharSequence text, TextPaint textPaint, int gravity, int maxViewWidth, int printWidth, int marginVertical, int marginHorizontal) {
        // Lines wrap at maxViewWidth minus marginVertical and are grouped so each block fits in
        // printWidth less one and a half horizontal margins, raised to at least the text size. For
        // example, printWidth 384 and marginHorizontal 16 give 360 px per block.
        int maxPagerWidth = maxViewWidth - marginVertical;
        int maxPagerHeight = (int) (printWidth - marginHorizontal * 1.5f);
        List<TextPager> pagerList = getTextPagerList(false, text, textPaint, gravity, maxPagerWidth,
                textPaint.getTextSize() > maxPagerHeight ? (int) textPaint.getTextSize() : maxPagerHeight);

        // The output length is the sum of the block widths, each followed by a marginVertical gap,
        // plus one leading gap. Two blocks of 200 and 150 px with marginVertical 10 give
        // 200+10+150+10+10 = 380 px of bitmap height.
        int rawWidth = 0;
        for (TextPager pager : pagerList) {
            rawWidth += pager.width + marginVertical;
        }

        Bitmap bitmap = Bitmap.createBitmap(printWidth, rawWidth + marginVertical, Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        // After rotate(90), drawing x runs down the bitmap and drawing y runs toward its left
        // edge. Each block's lines therefore stack across printWidth, and later blocks follow
        // further down.
        canvas.rotate(90);

        // With several blocks, the first block is centred across printWidth: its top maps to
        // bitmap x = (printWidth + height) / 2. A single block instead starts marginHorizontal in
        // from the right edge.
        if (pagerList.size() > 1) {
            canvas.translate(marginVertical, (printWidth - pagerList.get(0).height) / 2f - printWidth);
        } else {
            canvas.translate(marginVertical, marginHorizontal - printWidth);
        }

        for (TextPager pager : pagerList) {
            // Each block is typeset again from its own slice with an AT_MOST width, so its lines
            // wrap at the same width used when the blocks were measured. The canvas then advances
            // by that block's width plus a gap.
            TextView textView = getTypesetTextView(false, pager.text, textPaint, gravity, maxPagerWidth, false);
            Layout layout = textView.getLayout();
            layout.draw(canvas);

            if (textView instanceof UnderlineTextWidget && textPaint.isUnderlineText()) {
                UnderlineTextWidget underlinedTextView = (UnderlineTextWidget) textView;
                underlinedTextView.drawUnderLine(canvas);
            }

            canvas.translate(pager.width + marginVertical, 0);
        }

        return bitmap;
    }

    // 一行排，排不下再排第二行；所有字一个都不能少；多页
    public static Bitmap getPageBitmap(List<String> pageTexts, TextPaint textPaint, int gravity, int viewWidth, int printWidth, int pagerWidth, int marginVertical, int marginHorizontal) {
        // The bitmap is printWidth wide and pagerWidth long per page, so three pages of 400 give a
        // 1200 px strip. The rotation and translate put the first page's top marginHorizontal in
        // from the right edge and marginVertical down.
        int rawWidth = pageTexts.size() * pagerWidth;
        int rawHeight = printWidth;
        Bitmap bitmap = Bitmap.createBitmap(rawHeight, rawWidth, Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        canvas.rotate(90);
        canvas.translate(marginVertical, marginHorizontal - printWidth);

        // Each page is clipped to pagerWidth less both vertical margins by printWidth less one and
        // a half horizontal margins. These are unscaled units because the clip is set before the
        // scale.
        int onePageWidth = pagerWidth - marginVertical * 2;
        int onePageHeight = (int) (printWidth - marginHorizontal * 1.5f);
        for (int j = 0; j < pageTexts.size(); j++) {
            String pageText = pageTexts.get(j);
            // isEdit true makes getTypesetTextView return an UnderlineEditText, which this cast
            // relies on. The page is laid out at exactly viewWidth, then shrunk by onePageWidth /
            // viewWidth; for example, viewWidth 720, pagerWidth 400 and marginVertical 10 give 380
            // / 720 ≈ 0.53.
            UnderlineEditText textView = (UnderlineEditText) getTypesetTextView(true, pageText, textPaint, gravity, viewWidth, true);
            // Forces anti-aliasing off whatever textPaint says.
            textView.getPaint().setAntiAlias(false);

            canvas.save();
            canvas.clipRect(0, 0, onePageWidth, onePageHeight);
            float scale = (float) onePageWidth / viewWidth;
            canvas.scale(scale, scale);
            Layout layout = textView.getLayout();
            layout.draw(canvas);

            if (textPaint.isUnderlineText()) {
                textView.drawUnderLine(canvas);
            }
            // restore drops this page's clip and scale, so the translate by pagerWidth that
            // follows is in full-size bitmap units.
            canvas.restore();

            canvas.translate(pagerWidth, 0);
        }

        return bitmap;
    }

    // 按页拆分文字，所有字一个都不能少
    public static List<String> getPageTextList(boolean isEdit, String text, TextPaint textPaint, int gravity, int pageWidth, int pageHeight, int marginVertical, int marginHorizontal) {
        // Blocks are sized to pageWidth less both horizontal margins by pageHeight less one and a
        // half vertical margins. isEdit picks whether measuring uses an UnderlineEditText or an
        // UnderlineTextView. Each slice starts at the line where the previous one ended, and empty
        // or null text yields a single empty string.
        List<TextPager> pagers = getTextPagerList(isEdit, text, textPaint, gravity, pageWidth - marginHorizontal * 2, (int) (pageHeight - marginVertical * 1.5f));
        List<String> result = new ArrayList<>(pagers.size());
        for (TextPager pager : pagers) {
            result.add(pager.text.toString());
        }
        return result;
    }

    private static List<TextPager> getTextPagerList(boolean isEdit, CharSequence text, TextPaint textPaint, int gravity, int maxWidth, int maxHeight) {
        List<TextPager> pagerList = new ArrayList<>();
        // Empty or null text gives one zero-sized block with an empty string. Non-empty text
        // always reaches the final add, so the list is never empty.
        if (TextUtils.isEmpty(text)) {
            pagerList.add(new TextPager("", 0, 0));
            return pagerList;
        }

        // A height limit below the text size is raised to the text size.
        if (textPaint.getTextSize() > maxHeight) {
            maxHeight = (int) textPaint.getTextSize();
        }

        TextView textView = getTypesetTextView(isEdit, text, textPaint, gravity, maxWidth, false);
        Layout layout = textView.getLayout();

        int start = 0, end = 0;
        int startLine = 0, endLine = 0;
        int maxLineWidth = 0;
        for (int i = 0; i < textView.getLineCount(); i++) {
            int height = layout.getLineBottom(i) - layout.getLineTop(startLine);
            if (height > maxHeight) {
                start = layout.getLineStart(startLine);
                end = layout.getLineEnd(endLine);
                CharSequence subText = text.subSequence(start, end);
                pagerList.add(new TextPager(subText, maxLineWidth, layout.getLineBottom(endLine) - layout.getLineTop(startLine)));

                startLine = i;
                maxLineWidth = 0;
            }

            // Tracks the widest line of the open block, rounded to the nearest pixel.
            maxLineWidth = Math.max(maxLineWidth, (int) (layout.getLineWidth(i) + 0.5f));
            endLine = i;
        }

        // Emits the block still open when the loop ends.
        start = layout.getLineStart(startLine);
        end = layout.getLineEnd(endLine);
        CharSequence subText = text.subSequence(start, end);
        pagerList.add(new TextPager(subText, maxLineWidth, layout.getLineBottom(endLine) - layout.getLineTop(startLine)));

        return pagerList;
    }

    /**
     * Widths below the text size are raised to it. The view is built on the application context
     * with the paint's pixel size, fake bold, skew, anti-alias, typeface and gravity. It is then
     * measured with an EXACTLY or AT_MOST width spec and a height spec of 0, which is UNSPECIFIED,
     * so all lines fit. Measuring creates the Layout that callers read with getLayout.
     */
    private static TextView getTypesetTextView(boolean isEdit, CharSequence text, TextPaint textPaint, int gravity, int maxWidth, boolean exactlyWidth) {
        if (maxWidth < textPaint.getTextSize()) {
            maxWidth = (int) textPaint.getTextSize();
        }

        TextView textView;
        if (isEdit) {
            UnderlineEditText underlineEditText = new UnderlineEditText(AppContext.get());
            underlineEditText.setDrawUnderline(textPaint.isUnderlineText());
            underlineEditText.setBackgroundColor(Color.TRANSPARENT);
            textView = underlineEditText;
        } else {
            UnderlineTextView underlineTextView = new UnderlineTextView(AppContext.get());
            underlineTextView.setDrawUnderline(textPaint.isUnderlineText());
            textView = underlineTextView;
        }

        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        textView.setIncludeFontPadding(false); // 减小上下空白
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPaint.getTextSize());
        textView.getPaint().setFakeBoldText(textPaint.isFakeBoldText());
        textView.getPaint().setTextSkewX(textPaint.getTextSkewX());
        textView.getPaint().setAntiAlias(textPaint.isAntiAlias());
        textView.setTypeface(textPaint.getTypeface());
        textView.setGravity(gravity);
        textView.measure(View.MeasureSpec.makeMeasureSpec(maxWidth,
                exactlyWidth ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST), 0);

        return textView;
    }
}
