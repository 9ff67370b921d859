/*
 * A text box element built around an inner EditText, with optional speech-bubble backgrounds and
 * print-based sizing. Sizes are kept in points and turned into pixels through PrinterUtil's dot
 * conversion, scaled by the static ratio of editor width to print width that setParentWidth and
 * setPrintWidth set for all instances. Choosing a bubble ties the element's height to the bubble
 * image's proportions and pads the text to the nine-patch content area, and that padding is
 * recomputed whenever the size changes. Bold, underline and italic are set on the Paint directly,
 * followed by a size bump that makes the view redraw.
 */
package com.landarix.editor.note.element;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.landarix.basiclib.loader.TypefaceLoader;
import com.landarix.basiclib.manager.KeyboardManager;
import com.landarix.editor.R;
import com.landarix.print.PrinterUtil;

public class TextElement extends Element {
    public static final int TYPE = 0;

    /**
     * Bubble ids, each mapped to a background image by getBubbleDrawable; BUBBLE_TYPE_0 is the
     * plain case without a background.
     */
    public static final int BUBBLE_TYPE_0 = 0x100000;
    public static final int BUBBLE_TYPE_1 = 0x100001;
    public static final int BUBBLE_TYPE_2 = 0x100002;
    public static final int BUBBLE_TYPE_3 = 0x100003;
    public static final int BUBBLE_TYPE_4 = 0x100004;
    public static final int BUBBLE_TYPE_5 = 0x100005;
    public static final int BUBBLE_TYPE_6 = 0x100006;
    public static final int BUBBLE_TYPE_7 = 0x100007;

    /**
     * Shared by all text elements; setTextSize divides PARENT_WIDTH by PRINT_WIDTH, so both must
     * be set before sizes come out right.
     */
    private static int PARENT_WIDTH;
    private static float PRINT_WIDTH;

    private int mBubbleId = BUBBLE_TYPE_0;
    /**
     * Size in points, not pixels; the constructor applies the value 7.
     */
    private int mTextSize = 7;
    private long mTypefaceId;

    private EditText mEtContent;

    public TextElement(Context context) {
        super(context);

        mEtContent = new EditText(context);
        mEtContent.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        mEtContent.setHint(R.string.pleast_input_content);
        mEtContent.setTextColor(Color.BLACK);
        mEtContent.setHintTextColor(0xffc3c6cc);
        mEtContent.setTypeface(TypefaceLoader.loadDefaultPrint());
        mEtContent.setGravity(Gravity.TOP | Gravity.LEFT);

        mZoomType = 2;
        addView(mEtContent, new FrameLayout.LayoutParams(-1, -2));
        // Uses whatever static widths are set at this moment; NoteLayout.setPrintWidth later
        // re-applies the size of every text element.
        setTextSize(mTextSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a nine-patch bubble needs its padding rescaled when the element is resized.
        Drawable background = mEtContent.getBackground();
        if (background instanceof NinePatchDrawable) {
            updateEtContentPadding((NinePatchDrawable) background);
        }
    }

    /**
     * Reads getLayoutParams, so the element must already have layout params when this is called.
     */
    public void setBubble(int bubbleId) {
        this.mBubbleId = bubbleId;

        int bubbleResId = TextElement.getBubbleDrawable(bubbleId);
        // The first bubble image means plain text: the height wraps the content, and the
        // background and padding are removed.
        if (bubbleResId == R.mipmap.note_bubble_0) {
            getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
            mEtContent.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
            mEtContent.setBackground(null);
            mEtContent.setPadding(0, 0, 0, 0);
            mZoomType = 2;
        } else {
            Resources resources = getResources();
            Drawable drawable = resources.getDrawable(bubbleResId);
            // The height follows the bubble image's proportions: a 300x150 image gives a ratio of
            // 2, so a 600 px wide element becomes 300 px tall, and the minimum height becomes 100
            // / 2 = 50.
            mRatio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
            getLayoutParams().height = (int) (getLayoutParams().width / mRatio);
            mEtContent.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
            mEtContent.setBackgroundDrawable(drawable);
            if (drawable instanceof NinePatchDrawable) {
                updateEtContentPadding((NinePatchDrawable) drawable);
            } else {
                mEtContent.setPadding(0, 0, 0, 0);
            }
            mZoomType = 0;
            mMinWidth = 100;
            mMinHeight = (int) (mMinWidth / mRatio);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Deselecting disables the inner EditText, which then ignores touches so they reach the
        // element itself.
        if (!selected) {
            mEtContent.setEnabled(false);
        }
    }

    public int getBubbleId() {
        return mBubbleId;
    }

    public EditText getEditText() {
        return mEtContent;
    }

    public void setEditSelectionEnd() {
        mEtContent.setSelection(mEtContent.getText().length());
    }

    public void setBold(boolean bold) {
        mEtContent.getPaint().setFakeBoldText(bold);
        refresh();
    }

    public boolean isBold() {
        return mEtContent.getPaint().isFakeBoldText();
    }

    public void setUnderLine(boolean underLine) {
        mEtContent.getPaint().setUnderlineText(underLine);
        refresh();
    }

    public boolean isUnderLine() {
        return mEtContent.getPaint().isUnderlineText();
    }

    public void setItalic(boolean italic) {
        // A skew of -0.25 slants the glyphs as a synthetic italic; isItalic treats any nonzero
        // skew as italic.
        mEtContent.getPaint().setTextSkewX(italic ? -0.25f : 0f);
        refresh();
    }

    public boolean isItalic() {
        return mEtContent.getPaint().getTextSkewX() != 0f;
    }

    /**
     * @param size pt
     */
    public void setTextSize(int size) {
        // Screen px = printer dots for the points × editor width / print width. Example: a 720 px
        // editor and a print width of 384 turn 10 dots into 18.75 px, so the text takes the same
        // share of the line on screen as on paper.
        mTextSize = size;
        float ratio = PARENT_WIDTH / PRINT_WIDTH;
        mEtContent.setSelection(0);
        mEtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, PrinterUtil.pt2dot(size) * ratio);
    }

    /**
     * 设置编辑器的宽度(px)
     */
    public static void setParentWidth(int parentWidth) {
        TextElement.PARENT_WIDTH = parentWidth;
    }

    /**
     * 设置打印宽度
     * @param width px
     */
    public static void setPrintWidth(int width) {
        TextElement.PRINT_WIDTH = width;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public void setTypefaceId(long typefaceId) {
        mTypefaceId = typefaceId;
        Typeface typeface = TypefaceLoader.load(typefaceId);
        mEtContent.setTypeface(typeface);
    }

    public long getTypefaceId() {
        return mTypefaceId;
    }

    /**
     * Changes made on the Paint alone do not relayout the text, so the size is raised by one pixel
     * and set back; the int cast means a fractional size ends up truncated.
     */
    private void refresh() {
        int textSize = (int) mEtContent.getTextSize();
        mEtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + 1);
        mEtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public void setPrintMode(boolean printMode) {
        // Print mode turns off anti-aliasing so glyph edges are drawn without smoothing.
        mEtContent.getPaint().setAntiAlias(!printMode);
    }

    @Override
    protected void onRemove() {
        // Hides the soft keyboard through this element's EditText, and only when the keyboard is
        // showing.
        if (KeyboardManager.isShowing()) {
            KeyboardManager.hideKeyboard(mEtContent);
        }
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public boolean onDoubleClick(float x, float y) {
        return true;
    }

    /**
     * Unknown ids fall to the default case, which is the same image as BUBBLE_TYPE_0, and
     * setBubble treats that image as having no background.
     */
    public static int getBubbleDrawable(int bubbleId) {
        int resId;
        switch (bubbleId) {
            case BUBBLE_TYPE_0:
            default:
                resId = R.mipmap.note_bubble_0;
                break;
            case BUBBLE_TYPE_1:
                resId = R.mipmap.note_bubble_1;
                break;
            case BUBBLE_TYPE_2:
                resId = R.mipmap.note_bubble_2;
                break;
            case BUBBLE_TYPE_3:
                resId = R.mipmap.note_bubble_3;
                break;
            case BUBBLE_TYPE_4:
                resId = R.mipmap.note_bubble_4;
                break;
            case BUBBLE_TYPE_5:
                resId = R.mipmap.note_bubble_5;
                break;
            case BUBBLE_TYPE_6:
                resId = R.mipmap.note_bubble_6;
                break;
            case BUBBLE_TYPE_7:
                resId = R.mipmap.note_bubble_7;
                break;
        }
        return resId;
    }

    /**
     * Scales the nine-patch's own padding by how far the layout size is stretched against the
     * image's intrinsic size, rounding to the nearest pixel. Example: an intrinsic width of 300 in
     * a 600 px layout gives scaleW 2, so a left padding of 20 becomes 40.
     */
    private void updateEtContentPadding(NinePatchDrawable drawable) {
        float scaleW = (float) getLayoutParams().width / drawable.getIntrinsicWidth();
        float scaleH = (float) getLayoutParams().height / drawable.getIntrinsicHeight();
        Rect padding = new Rect();
        drawable.getPadding(padding);
        mEtContent.setPadding(
                (int) (padding.left * scaleW + 0.5f),
                (int) (padding.top * scaleH + 0.5f),
                (int) (padding.right * scaleW + 0.5f),
                (int) (padding.bottom * scaleH + 0.5f)
        );
    }

    /**
     * EditText that hides its hint while it holds text and ignores touches while disabled.
     */
    public static class EditText extends AppCompatEditText {
        private CharSequence mHint;

        public EditText(Context context) {
            super(context);
        }

        /**
         * 文字输入后，将 Hint 隐藏
         */
        @Override
        protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
            // The hint is saved in mHint when text appears and restored once the text is empty
            // again, so clearing the text brings the hint back.
            if (!TextUtils.isEmpty(text)) {
                if (getHint() != null) {
                    mHint = getHint();
                    setHint(null);
                }
            } else if (mHint != null) {
                setHint(mHint);
                mHint = null;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning false while disabled lets the touch pass to the enclosing element.
            if (!isEnabled()) return false;
            return super.onTouchEvent(event);
        }

        /**
         * 设置对齐方式后重设文字大小以刷新显示
         */
        @Override
        public void setTextAlignment(int textAlignment) {
            super.setTextAlignment(textAlignment);
            // The same one-pixel size bump as TextElement.refresh, so the new alignment shows at
            // once.
            int textSize = (int) getTextSize();
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + 1);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
}
