/*
 * Fits a TextView's text size to its measured content height. setTextSize stores the requested
 * size in px as maxTextSize and calls adjustTextSize. Text with a newline is sized by binarySearch
 * with the SizeTester lambda from init. Other text steps down 2 px at a time and falls back to
 * DEFAULT_MIN_TEXT_SIZE. minTextSize comes from PrinterController.getModel, with a default model
 * string used on null or exception, and is read again before each single-line fit. After a
 * multi-line fit the listener receives textRect, and for one model setTextMaxLine cuts the lines
 * down according to spec from setTextSpec.
 */
package com.landarix.label.widget.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.landarix.print.PrinterController;

public class LabelAutoFitTextView extends TextView {

    /**
     * -1 means no line limit; init stores it when maxLines is still 0.
     */
    private static final int NO_LINE_LIMIT = -1;
    /**
     * Starting value of both bounds, and the size that adjustSingleTextSize returns once the
     * minimum is reached.
     */
    private static final int DEFAULT_MIN_TEXT_SIZE = 15;


    private SizeTester sizeTester;

    private float maxTextSize =DEFAULT_MIN_TEXT_SIZE;
    private float minTextSize = DEFAULT_MIN_TEXT_SIZE;

    private float spacingMult = 1.0f;
    private float spacingAdd = 0.0f;
    // 控制TextView的大小
    RectF textRect = new RectF();
    /**
     * Overwritten by every probe and by each fitting pass.
     */
    private int widthLimit = 0;

    private int maxLines = 0;

    private RectF availableSpaceRect = new RectF();
    private TextPaint mTextPaint;

    /**
     * adjustTextSize does nothing until init has run, since mTextPaint and sizeTester are null
     * before then.
     */
    private boolean initialized = false;
    private boolean hasFram = false;
    private String deviceModel;
    /**
     * Set by setTextSpec; setTextMaxLine acts only on 6, 9 and 12.
     */
    private int spec;

    private OnLabelTextViewLayoutChangeListener onlabelTextViewLayoutListener;

    public LabelAutoFitTextView(Context context) {
        this(context, null);
    }

    public LabelAutoFitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelAutoFitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
         super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // Models not listed below keep a minimum of 15.
        try {
            deviceModel = PrinterController.getModel();
            if (deviceModel == null) {
                deviceModel = "M02S";
            }
        } catch (Exception e) {
            deviceModel = "M02S";
        }

        switch (deviceModel) {
            case "M02S":
            case "Y02S":
            case "Y04S":
            case "M04AS":
            case "M02H":
            case "M02 Pro":
            case "M03S":
            case "M03AS":
                minTextSize = 20;
                break;
            case "P1000":
                minTextSize = 15;
                break;
        }

        maxTextSize = getTextSize();
        mTextPaint = new TextPaint(getPaint());
        if (maxLines == 0) {
            maxLines = NO_LINE_LIMIT;
        }
        // Width is the widest laid-out line (getLineRight minus getLineLeft, cut to int) and
        // height is the layout height. Returns -1 when the text fits and 1 otherwise, never 0.
        sizeTester = (suggestedSize, availableSpace) -> {
            mTextPaint.setTextSize(suggestedSize);
            String text = getText().toString();
            TransformationMethod method = getTransformationMethod();
            if (method != null) {
                text = (String) method.getTransformation(text, this);
            }
            widthLimit = (int) mTextPaint.measureText(text);
            StaticLayout staticLayout = null;
            if (Build.VERSION.SDK_INT >= 23) {
                staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), mTextPaint, widthLimit).
                        setLineSpacing(spacingAdd, spacingMult).
                        setAlignment(Layout.Alignment.ALIGN_NORMAL).
                        setIncludePad(true).
                        build();
            } else {
                staticLayout = new StaticLayout(text, mTextPaint, widthLimit, Layout.Alignment.ALIGN_NORMAL, spacingMult, spacingAdd, true);
            }
            textRect.bottom = staticLayout.getHeight();

            int maxWidth = -1;
            for (int i = 0; i < staticLayout.getLineCount(); i++) {
                float lineWidth = staticLayout.getLineRight(i) - staticLayout.getLineLeft(i);
                if (maxWidth < lineWidth) {
                    maxWidth = (int) lineWidth;
                }
            }
            textRect.right = maxWidth;
            textRect.offsetTo(0, 0);
            if (availableSpace.contains(textRect)) {
                // textRect被availableSpace包含，TextView可以再大些
                return -1;
            }
            // availableSpace没有包含textRect，TextView太大
            return 1;
        };

        initialized = true;
    }

    /**
     * 根据TextView宽高自适应文字大小
     */
    public void adjustTextSize() {
        if (!initialized) {
            return;
        }
        /** 特殊情况
         * 指定了固定高度时，再添加换行符就会出现截断文本数量的情况，需要在onlabelTextViewLayoutListener的回调中重新处理高度
         * */
        if(isContainNewLine()) {
            // 文本有换行，二分法计算合适的字符大小
            int startSize = (int) minTextSize;
            // Compound padding includes both padding and drawables; if nothing is left, the size
            // is not changed.
            int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
            if (heightLimit <= 0) {
                return;
            }
            mTextPaint.setTextSize(maxTextSize);
            widthLimit = (int) mTextPaint.measureText(getText().toString());
            // Fresh copy, so the probes start without the size set just above.
            mTextPaint = new TextPaint(getPaint());
            availableSpaceRect.right = widthLimit;
            availableSpaceRect.bottom = heightLimit;
            superSetTextSize(startSize);
        } else {
            float singleTextSize = adjustSingleTextSize();
            if (singleTextSize != -1) {
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, singleTextSize);
                if (onlabelTextViewLayoutListener != null) {
                    // Copies paint and letter spacing so the reported width matches the drawn
                    // text. bottom still holds the last probe's value, and this path does not
                    // reset textRect.
                    mTextPaint = new TextPaint(getPaint());
                    mTextPaint.setLetterSpacing(getLetterSpacing());
                    mTextPaint.setTextSize(singleTextSize);
                    textRect.right = mTextPaint.measureText(getText().toString());
                    onlabelTextViewLayoutListener.onLayoutChange(textRect);
                }
            }
        }
    }

    /**
     * Example with max 30 and min 20: it tries 28, 26, 24, 22; the next step reaches 20, so it
     * returns 15 without measuring at 20.
     */
    private float adjustSingleTextSize() {
        int mHeight = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        if (mHeight <= 0) {
            return -1;
        }
        try {
            deviceModel = PrinterController.getModel();
            if (deviceModel == null) {
                deviceModel = "M02S";
            }
        } catch (Exception e) {
            deviceModel = "M02S";
        }

        switch (deviceModel) {
            case "M02S":
            case "Y02S":
            case "Y04S":
            case "M04AS":
            case "M02H":
            case "M02 Pro":
            case "M03S":
            case "M03AS":
                minTextSize = 20;
                break;
            case "P1000":
                minTextSize = 15;
                break;
        }

        float mStep = 2;
        float mMaxTextSize = maxTextSize;
        mTextPaint.setTextSize(mMaxTextSize);
        widthLimit = (int) mTextPaint.measureText(getText().toString());
        //知道图片的高度，对应反推得知缩放比例
        int mTextHeight = getTextHeightPixels(getText(), widthLimit, mMaxTextSize);
        float mTextHeight2 = mMaxTextSize;
        while (mTextHeight > mHeight) {
            mTextHeight2 = Math.max(mTextHeight2 - mStep, minTextSize);
            if (mTextHeight2 <= minTextSize) {
               return DEFAULT_MIN_TEXT_SIZE;
            }
            mTextHeight = getTextHeightPixels(getText(), widthLimit, mTextHeight2);
        }
        return mTextHeight2;
    }

    private int getTextHeightPixels(final CharSequence source, int availableWidthPixels, float textSizePixels) {
        mTextPaint.setTextSize(textSizePixels);
        StaticLayout staticLayout = new StaticLayout(source, mTextPaint, availableWidthPixels, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        return staticLayout.getHeight();
    }

    /**
     * The listener sees textRect before, for the one model checked here, the text is trimmed; the
     * rect is then replaced.
     */
    private void superSetTextSize(int startSize) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                binarySearch(startSize, (int) maxTextSize, sizeTester, availableSpaceRect));
        if (onlabelTextViewLayoutListener != null) {
            onlabelTextViewLayoutListener.onLayoutChange(textRect);
            if (deviceModel.equals("P1000")) {
                skimNewLineText(getText().toString());
            }
            textRect = new RectF();
        }

    }

    private void skimNewLineText(String text) {
        // Trims only when the last probe's height plus 7 is taller than the view and the text has
        // a newline.
        if (textRect.bottom + 7 > getHeight()) {
            if (text.contains("\n")) {
                String[] split = text.split("\n");
                setTextMaxLine(split);
            }
        }
    }

    /**
     * Keeps 1 line for spec 6, 2 lines for spec 9 (1 with a frame), and 4 lines for spec 12 (2
     * with a frame). Any other spec leaves the builder empty and the text unchanged. Example: spec
     * 9 without a frame turns "a\nb\nc" into "a\nb".
     */
    private void setTextMaxLine(String[] split) {
        StringBuilder sb = new StringBuilder();
        switch (spec) {
            case 6:
                if (split.length > 0) {
                    sb.append(split[0]).append("\n");
                }
                break;
            case 9:
                if (!hasFram) {
                    for (int i = 0; i < 2; i++) {
                        if (i < split.length) {
                            sb.append(split[i]).append("\n");
                        }
                    }
                } else {
                    if (split.length > 0) {
                        sb.append(split[0]).append("\n");
                    }

                }
                break;
            case 12:
                if (!hasFram) {
                    for (int i = 0; i < 4; i++) {
                        if (i < split.length) {
                            sb.append(split[i]).append("\n");
                        }
                    }
                } else {
                    for (int i = 0; i < 2; i++) {
                        if (i < split.length) {
                            sb.append(split[i]).append("\n");
                        }
                    }
                }


                break;
        }

        String mText = sb.toString();
        if (mText.lastIndexOf("\n") != -1) {
            mText = mText.substring(0, mText.lastIndexOf("\n"));
            setText(mText);
        }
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
        // Without a newline it skips the search and returns maxTextSize.
        int lastBest;
        if (isContainNewLine()) {
            int high = end - 1;
            // When start equals end the loop cannot run, so one probe at end fills textRect.
            if (end == start) {
                sizeTester.onTestSize(end, availableSpace);
            }
            int low = start;
            lastBest = start;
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
        } else {
            lastBest = (int) maxTextSize;
        }
        return lastBest;
    }


    private boolean isContainNewLine() {
        return getText().toString().contains("\n");
    }

    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context c = getContext();
        Resources r;
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        // The requested size becomes the ceiling in px; adjustTextSize applies the fitted size
        // through super in px.
        maxTextSize = TypedValue.applyDimension(unit, size,
                r.getDisplayMetrics());
        adjustTextSize();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // 当文字不在可自适应范围内，固定行距
        if (getTextSize() < minTextSize) {
            if (add <= spacingAdd && mult <= spacingMult) {
                spacingMult = mult;
            }
            setTextSize(minTextSize);
            return;
        }

        // A non-positive extra resets spacing to multiplier 1 with no extra.
        if (add <= 0) {
            spacingAdd = 0;
            mult = 1;
            spacingMult = 1;
            add = 0;
        } else {
            this.spacingAdd = add;
            this.spacingMult = mult;
        }
        super.setLineSpacing(add, mult);
    }

    /**
     * 计算对应标签的标签文字个数
     *
     * @param height  标签的高度
     * @param hasFram
     */
    public void setTextSpec(int height, boolean hasFram) {
        this.hasFram = hasFram;
        try {
            deviceModel = PrinterController.getModel();
            if (deviceModel == null) {
                deviceModel = "M02S";
            }
        } catch (Exception e) {
            deviceModel = "M02S";
        }

        switch (deviceModel) {
            case "M02S":
            case "Y02S":
            case "Y04S":
            case "M04AS":
            case "M02H":
            case "M02 Pro":
            case "M03S":
            case "M03AS":
                // Integer division: height 48 gives 6, height 84 gives 9; the other model's height
                // 28 gives 6. Unlisted models throw IllegalStateException.
                spec = height / 12 + 2;
                break;
            case "P1000":
                spec = height / 7 + 2;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + deviceModel);
        }
    }

    public interface SizeTester {
        /**
         * 根据最大宽高label格式化当前文字显示大小
         *
         * @param textSize 当前字体最大尺寸px
         * @param availableSpace 可用空间px width-height
         * @return int  -1 textSize 太小
         *              0 textSize 正合适
         *              1 textSize 太大
         *
         */
        int onTestSize(float textSize, RectF availableSpace);
    }

    public interface OnLabelTextViewLayoutChangeListener {
        /**
         * 用于返回当前的文本标签大小
         *
         * @param textRect 文本框的贴边位置
         */
        void onLayoutChange(RectF textRect);
    }

    public void setOnlabelTextViewLayoutListener(OnLabelTextViewLayoutChangeListener mOnlabelTextViewLayoutListener) {
        this.onlabelTextViewLayoutListener = mOnlabelTextViewLayoutListener;
    }
}
