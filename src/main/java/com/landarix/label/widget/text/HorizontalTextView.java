/*
 * Lays out text as columns on an offscreen bitmap whose width and height are swapped, then rotates
 * that bitmap by -90 degrees onto the view canvas. On the bitmap each character goes top to
 * bottom, a newline starts the next column to the left, and the first line is the rightmost
 * column. Text size is refitted only when setHorText, setHorTextSize or resizeHorText call
 * adjustTextSize. Text containing a newline goes through binarySearch with the SizeTester lambda
 * that init builds. Other text is shrunk in 2 px steps until its StaticLayout height fits the
 * measured height. onMeasure stores getTextRoughSize in mTextAreaRoughBound, which getDrawPadding
 * later reads to place the columns, so drawing depends on the most recent measure.
 */
package com.landarix.label.widget.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.regex.Pattern;

public class HorizontalTextView extends TextView {

    /**
     * Initial value of both size bounds; init then overwrites maxTextSize with the view's current
     * text size.
     */
    private static final int DEFAULT_MIN_TEXT_SIZE = 15;
    /**
     * Created once in calculateTextSize and passed to binarySearch by superSetTextSize.
     */
    private SizeTester sizeTester;
    // 最大文字大小
    private float maxTextSize = DEFAULT_MIN_TEXT_SIZE;
    // 最小文字大小
    private float minTextSize = DEFAULT_MIN_TEXT_SIZE;
    // 控制TextView的大小
    RectF textRect = new RectF();
    // 真实控件的高度（自适应之后竖起来显示的宽度）
    private int widthLimit = 0;
    // 控件的宽高，权且理解为竖起来之后控件的宽高
    private RectF availableSpaceRect = new RectF();
    /**
     * Set to {0, 0} in init, so an onDraw before the first onMeasure reads zeros. [0] is the
     * extent across columns, [1] the extent along a column.
     */
    private int[] mTextAreaRoughBound;
    // 行距增加高度
    private float mLineSpacingExtra = 0.0f;
    // 字间距
    private float mCharSpacingExtra;
    /**
     * Measuring copy of getPaint(); the sizing methods change its size freely, and the multi-line
     * branch of adjustTextSize replaces it.
     */
    private TextPaint mTextPaint;
    private OnLabelTextViewLayoutChangeListener onLabelTextViewLayoutListener;
    /**
     * Line-spacing multiplier given to StaticLayout in the tester; nothing in this class changes
     * it.
     */
    private float spacingMult = 1f;

    public HorizontalTextView(Context context) {
        this(context, null);
    }

    public HorizontalTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void adjustTextSize() {
        if (isContainNewLine()) {
            // 文本有换行，二分法计算合适的字符大小
            int startSize = (int) minTextSize;
            mTextPaint.setTextSize(maxTextSize);
            // measureText sees the newlines as ordinary characters, so widthLimit is the length of
            // the whole text at maxTextSize and no single line is wider.
            widthLimit = (int) mTextPaint.measureText(getText().toString());
            // Fresh copy of the view paint, so the size set just above does not carry into the
            // probes.
            mTextPaint = new TextPaint(getPaint());
            availableSpaceRect.right = widthLimit;
            // Before the first measure this height is 0, so every probe reports too large.
            availableSpaceRect.bottom = getMeasuredHeight();
            superSetTextSize(startSize);
        } else {
            // 文本没有换行，按控件高度逐步缩小文字
            float singleTextSize = adjustSingleTextSize();
            // -1 means the measured height is still unknown; the current text size is then kept.
            if (singleTextSize != -1) {
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, singleTextSize);
                if (onLabelTextViewLayoutListener != null) {
                    mTextPaint.setTextSize(singleTextSize);
                    // Only the width is refreshed; bottom keeps whatever the last tester run left,
                    // or 0 after the reset below.
                    textRect.right = mTextPaint.measureText(getText().toString());
                    onLabelTextViewLayoutListener.onLayoutChange(textRect);
                    // New rect, so later sizing does not change the instance the listener just
                    // received.
                    textRect = new RectF();
                }
            }
        }
    }

    private boolean isContainNewLine() {
        return getText().toString().contains("\n");
    }

    /**
     * Layout height at the given width and size, with multiplier 1 and no extra spacing; leaves
     * mTextPaint at textSizePixels.
     */
    private int getTextHeightPixels(final CharSequence source, int availableWidthPixels, float textSizePixels) {
        mTextPaint.setTextSize(textSizePixels);
        StaticLayout staticLayout = new StaticLayout(source, mTextPaint, availableWidthPixels, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        return staticLayout.getHeight();
    }

    /**
     * Single-line fit: widthLimit is the text width at maxTextSize, so smaller sizes also stay on
     * one line and the height depends on size alone. Example with max 40 and min 15: it tries 38,
     * 36 … 16, then clamps to 15 and stops there even if the text is still too tall.
     */
    private float adjustSingleTextSize() {
        int mHeight = getMeasuredHeight();
        if (mHeight <= 0) {
            return -1;
        }
        float mStep = 2;
        float mMaxTextSize = maxTextSize;
        mTextPaint.setTextSize(mMaxTextSize);
        widthLimit = (int) mTextPaint.measureText(getText().toString());
        int mTextHeight = getTextHeightPixels(getText(), widthLimit, mMaxTextSize);
        // Holds a text size in px, not a height.
        float mTextHeight2 = mMaxTextSize;
        while (mTextHeight > mHeight) {
            mTextHeight2 = Math.max(mTextHeight2 - mStep, minTextSize);
            mTextHeight = getTextHeightPixels(getText(), widthLimit, mTextHeight2);
            // 已到最小字号，不再继续缩小
            if (mTextHeight2 <= minTextSize) {
                break;
            }
        }
        return mTextHeight2;
    }

    private void superSetTextSize(int startSize) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                binarySearch(startSize, (int) maxTextSize, sizeTester, availableSpaceRect));

    }

    /**
     * 计算合适的单个文字大小
     */
    private void calculateTextSize() {
        // A probe lays the text out at its own full width, so lines break only at newlines. It
        // compares the layout height and the rough column length getTextRoughSize[1] with
        // availableSpace. It returns -1 when the text fits and 1 otherwise, never 0, so
        // binarySearch always runs to the end.
        sizeTester = (textSize, availableSpace) -> {
            mTextPaint.setTextSize(textSize);
            String text = getText().toString();
            TransformationMethod method = getTransformationMethod();
            if (method != null) {
                // Applies the view's transformation so the probe measures the text as it is
                // displayed.
                text = (String) method.getTransformation(text, this);
            }
            widthLimit = (int) mTextPaint.measureText(text);
            StaticLayout staticLayout = null;
            // The API 23 builder takes (add, mult) while the older constructor takes (mult, add);
            // both receive the same two values.
            if (Build.VERSION.SDK_INT >= 23) {
                staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), mTextPaint, widthLimit).
                        setLineSpacing(mLineSpacingExtra, spacingMult).
                        setAlignment(Layout.Alignment.ALIGN_NORMAL).
                        setIncludePad(true).
                        build();
            } else {
                staticLayout = new StaticLayout(text, mTextPaint, widthLimit, Layout.Alignment.ALIGN_NORMAL, spacingMult, mLineSpacingExtra, true);
            }
            textRect.bottom = staticLayout.getHeight();

            //两行文字宽度的时候，使用粗略的估算方式
            int[] roughSize = getTextRoughSize(textSize, mLineSpacingExtra, mCharSpacingExtra);
            textRect.right = roughSize[1];
            // Anchors the rect at the origin so contains compares sizes only.
            textRect.offsetTo(0, 0);
            if (availableSpace.contains(textRect)) {
                // textRect被availableSpace包含，TextView可以再大些
                return -1;
            }
            // availableSpace没有包含textRect，TextView太大
            return 1;
        };
    }

    /**
     * 二分法查找最佳文字大小
     *
     * @param start          初始值
     * @param end            最大值
     * @param sizeTester     sizeTester
     * @param availableSpace 真实控件大小
     * @return 最佳文字大小
     */
    private int binarySearch(int start, int end, SizeTester sizeTester, RectF availableSpace) {
        // Searches integer sizes from start to end-1, and mid may end in .5. Example with start
        // 15, end 40, where sizes up to 25 fit: mid 27 is too big, so high becomes 26. mid 20.5
        // fits, so low becomes 21. mid 23.5 fits, so low becomes 24. mid 25 fits, so low becomes
        // 26. mid 26 is too big, so lastBest becomes 25, and 25 is returned.
        int high = end - 1;
        int lastBest = start;
        int low = start;
        while (low <= high) {
            float mid = (low + high) / 2.0F;
            int result = sizeTester.onTestSize(mid, availableSpace);
            if (result < 0) {
                lastBest = low;
                low = (int) (mid + 1);
            } else if (result == 0) {
                return (int) mid;
            } else {
                lastBest = (int) (mid - 1);
                high = lastBest;
            }
        }
        // textRect holds the result of the last probe, which need not be the size returned.
        if (onLabelTextViewLayoutListener != null) {
            onLabelTextViewLayoutListener.onLayoutChange(textRect);
        }
        return lastBest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        mTextAreaRoughBound = getTextRoughSize(getTextSize(), mLineSpacingExtra, mCharSpacingExtra);
        // The measured width is the rough column length in either case; the height falls back to
        // the rough column extent only when the spec size is 0.
        int width = widthSize == 0 ? mTextAreaRoughBound[1] : mTextAreaRoughBound[1];
        int height = heightSize == 0 ? mTextAreaRoughBound[0] : heightSize;
        setMeasuredDimension(width, height);
    }


    // 计算真实长度
    private int[] getTextRoughSize(float textSize, float lineSpacingExtra, float charSpacingExtra) {
        // Counts every character as textSize plus charSpacing. For size 20, spacing 6 and text
        // "ab\ncde", the longest line "cde" gives 78 plus padding. Because String.split drops
        // trailing empty strings, "abc\n" counts as one line.
        String longest = "";
        float maxWidth = 0;
        String[] split = getText().toString().split("\n");
        for (String aSplit : split) {
            float tmpWidth = aSplit.length() * (textSize + charSpacingExtra);
            if (tmpWidth > maxWidth) {
                longest = aSplit;
                maxWidth = tmpWidth;
            }
        }
        float tmpHeight = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < longest.length(); i++) {
            tmpHeight += (textSize + charSpacingExtra);
        }
        // Applies only to single-line text; with the default spacing of 6 it subtracts nothing.
        float realHeight = split.length == 1 ? tmpHeight - (charSpacingExtra - 6) : tmpHeight;//当只有一行时，此行代码判断是否需要减去最后的字距调整
        //屏幕的宽度要加上行距和分割总数的乘积
        return new int[]{getPaddingLeft() + getPaddingRight() + (int) ((split.length * textSize) + (split.length - 1) * lineSpacingExtra), (int) Math.ceil(realHeight + 4)};
    }


    @Override
    protected void onDraw(Canvas canvas) {
        drawVerticalText(canvas, mLineSpacingExtra, mCharSpacingExtra);
    }


    private void drawVerticalText(Canvas canvas, float lineSpace, float charSpace) {
        // This local name hides the field and refers to the view's own paint, so anti-aliasing and
        // colour change on TextView's paint itself.
        TextPaint mTextPaint = getPaint();
        mTextPaint.setAntiAlias(false);
        mTextPaint.setColor(getCurrentTextColor());
        mTextPaint.setTextSize(getTextSize());

        int rowCount = getText().length();
        if (rowCount == 0) {
            return;
        }
        int[] drawPadding = getDrawPadding();

        // drawText takes a baseline, so y starts one text size below the top offset, and x starts
        // one size inside the right edge.
        float offsetX = getHeight() - drawPadding[2] - getTextSize();
        float offsetY = drawPadding[1] + getTextSize();
        // The bitmap is view height wide and view width tall, so after the -90 degree turn it
        // matches the view.
        Bitmap bitmap = Bitmap.createBitmap(getHeight(), getWidth(),// 宽高相反
                Bitmap.Config.ARGB_8888);
        Canvas textCanvas = new Canvas(bitmap);

        for (int i = 0; i < rowCount; i++) {
            String key = String.valueOf(getText().charAt(i));
            boolean isAle = key.equals("\n");
            if (isAle) {
                // A newline moves one column left by size plus line spacing and resets y; the
                // newline itself is never drawn.
                offsetX = offsetX - lineSpace - getTextSize();
                offsetY = drawPadding[1] + getTextSize();
            }
            if (!isAle) {
                // Characters that match are centred in their cell by (size - glyph width) / 2; all
                // other characters start at offsetX.
                if (isUnicodeSymbol(key)) {
                    float width = getCharWidth(key, getPaint());
                    textCanvas.drawText(key, offsetX + (getTextSize() - width) / 2, offsetY, mTextPaint);
                    offsetY += getTextSize() + charSpace;
                } else {
                    textCanvas.drawText(key, offsetX, offsetY, mTextPaint);
                    offsetY += getTextSize() + charSpace;
                }
            }
        }
        // createBitmap with a rotation matrix returns a bitmap with width and height swapped,
        // drawn at the view origin.
        Matrix matrix = new Matrix();
        matrix.postRotate(-90);
        Bitmap bitmapTemp = Bitmap.createBitmap(bitmap,//原始图像
                0, 0,//起始x,y坐标
                getHeight(), //新图的宽度
                getWidth(),//新图的高度
                matrix, true);//是否过滤
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        canvas.drawBitmap(bitmapTemp, 0, 0, null);
    }

    private float getCharWidth(String word, Paint paint) {
        return paint.measureText(word);
    }

    // 计算绘制区域偏移
    private int[] getDrawPadding() {
        // Works in bitmap coordinates. [0] is compared with the view height (bitmap width), [1]
        // with the view width (bitmap height). drawVerticalText uses only top and right. Example:
        // view height 100, [0] = 60, no padding, centred horizontally gives left = right = 20.
        int roughHeight = mTextAreaRoughBound[0];//控制竖直方向
        int roughWidth = mTextAreaRoughBound[1];//控制水平方向
        int top = 0, right = 0, bottom = 0, left = 0;
        //计算水平偏移
        if (roughHeight < getHeight()) {

            //水平居中
            if ((getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                left = getPaddingLeft() + (getHeight() - roughHeight) / 2;
                right = getPaddingRight() + (getHeight() - roughHeight) / 2;
            } else {
                left = getPaddingLeft();
                right = getPaddingRight();
            }
        } else {
            left = getPaddingLeft();
            right = getPaddingRight();
        }

        //计算竖直偏移
        if (roughWidth < getWidth()) {
            if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                top = getPaddingTop() + (getWidth() - roughWidth) / 2;
                bottom = getPaddingBottom() + (getWidth() - roughWidth) / 2;
            } else {
                top = getPaddingTop();
                // Without vertical centring, all leftover space goes to bottom, so the columns
                // start at the top padding.
                bottom = getPaddingBottom() + getWidth() - roughWidth;
            }
        } else {
            top = getPaddingTop();
            bottom = getPaddingBottom();
        }
        return new int[]{left, top, right, bottom};//左，上，右，下
    }


    // 判断是否为需要居中绘制的符号、字母或数字
    private boolean isUnicodeSymbol(String key) {
        // Compiled on every call. It matches when the one-character key is in the bracketed class:
        // ASCII punctuation, the escaped code points, letters and digits.
        String mChar = ".*" +
                "[" +
                "=_\"`!@#$%^&*()|{}':;," +
                "\\[" +
                "\\]" +
                ".<>/?\uff01\uffe5\u2026\uff08\uff09\u3010\u3011\u2018\u2019\uff1b\uff1a\u201d\u201c\u3002\uff0c\u3001\uff1f\ufe35 \ufe37\ufe3f\ufe39\ufe3d\ufe41\ufe43\ufe3b\ufe36\ufe38\ufe40\ufe3a\ufe3e\u02c9\ufe42\ufe44\ufe3c" +
                "[a-zA-Z][0-9]" +
                "]$+.*";
        final Pattern pattern = Pattern.compile(mChar);
        return pattern.matcher(key).matches();
    }

    private void init() {
        mTextPaint = new TextPaint(getPaint());
        mTextPaint.setAntiAlias(false);
        // The ceiling for fitting starts at the size set from XML or the default.
        maxTextSize = getTextSize();
        mLineSpacingExtra = 0;
        // Default character spacing in px, also the value that getTextRoughSize offsets against
        // for single lines.
        mCharSpacingExtra = 6;
        mTextAreaRoughBound = new int[]{0, 0};
        //单个字符大小计算
        calculateTextSize();
    }


    public interface SizeTester {
        /**
         * 根据最大宽高label格式化当前文字显示大小
         *
         * @param suggestedSize 当前字体最大尺寸px
         * @param availableSpace 可用空间px width-height，
         *                       竖向的时候width的实际显示是纵向，height 是横向显示
         * @return int  -1  textSize 太小
         *              0 textSize 正合适
         *              1 textSize 太大
         */
        int onTestSize(float suggestedSize, RectF availableSpace);
    }

    /**
     * 用于返回当前的文本标签大小
     */
    public interface OnLabelTextViewLayoutChangeListener {
        /**
         * 当前的文本标签大小
         *
         * @param textRect 文本框的贴边位置
         */
        void onLayoutChange(RectF textRect);
    }

    // 设置字间距
    public HorizontalTextView setCharSpacingExtra(float charSpacingExtra) {
        // Input is multiplied by 10, and results under 2 are ignored; 0.5 becomes 5. Nothing is
        // refitted or laid out again until resizeHorText or another fitting setter runs.
        charSpacingExtra = charSpacingExtra * 10;
        if (charSpacingExtra >= 2) {
            mCharSpacingExtra = charSpacingExtra;
        }
        return this;
    }

    // 设置列间边距
    public HorizontalTextView setLineSpacingExtra(float lineSpacingExtra) {
        mLineSpacingExtra = lineSpacingExtra;
        return this;
    }

    // 设置文本
    public void setHorText(CharSequence text) {
        super.setText(text);
        // Fits using the previous measured height, then requests layout so onMeasure recomputes
        // the rough bounds.
        adjustTextSize();
        requestLayout();
    }

    // 设置下划线
    public void setHorTextUnderLine(boolean isBool) {
        // Changes the view paint that drawVerticalText uses; no redraw is requested here.
        TextPaint tp = getPaint();
        tp.setUnderlineText(isBool);
    }

    public void setHorTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        adjustTextSize();
        requestLayout();
    }

    public void setHorTypeface(Typeface tf) {
        TextPaint tp = getPaint();
        tp.setTypeface(tf);
    }

    public void setHorItalic(boolean bool) {
        TextPaint tp = getPaint();
        // A negative skew slants glyphs to the right, as italic does.
        tp.setTextSkewX(bool ? -0.3f : 0);
    }

    // 设置加粗
    public void setHorBold(boolean bool) {
        TextPaint tp = getPaint();
        tp.setFakeBoldText(bool);
    }

    public void resizeHorText() {
        adjustTextSize();
        requestLayout();
    }

    public void setOnLabelTextViewLayoutListener(OnLabelTextViewLayoutChangeListener mOnLabelTextViewLayoutListener) {
        this.onLabelTextViewLayoutListener = mOnLabelTextViewLayoutListener;
    }
}
