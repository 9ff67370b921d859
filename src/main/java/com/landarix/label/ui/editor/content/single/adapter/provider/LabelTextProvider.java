/*
 * Binds text elements of a label editor list, one row per LabelTextEntity, using two alternative
 * widgets. The HorizontalTextView serves the "vertical" print direction, which is also used when
 * the direction is null, and the LabelAutoFitTextView serves "horizontal". convert applies area,
 * style, line spacing, letter spacing, font and border in that order, each step switching on the
 * same direction. Most text changes are posted so they land after the new layout params. In framed
 * mode the entity carries max, min and current frame text sizes, derived once, and both widgets
 * report their laid-out width back into the entity's current width. Touches feed one shared
 * gesture detector.
 */
package com.landarix.label.ui.editor.content.single.adapter.provider;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.landarix.basiclib.api.dto.label.editor.elements.text.LabelTextEntity;
import com.landarix.basiclib.api.dto.label.editor.frame.LabelFrameInfo;
import com.landarix.basiclib.api.dto.label.editor.frame.LabelLocationRatioInfo;
import com.landarix.basiclib.loader.TypefaceLoader;
import com.landarix.label.R;
import com.landarix.label.ui.editor.content.single.listener.LabelSimpleTextGesture;
import com.landarix.label.ui.editor.content.single.listener.LabelTextGestureListener;
import com.landarix.label.widget.text.HorizontalTextView;
import com.landarix.label.widget.text.LabelAutoFitTextView;

public class LabelTextProvider extends BaseItemProvider<LabelTextEntity, BaseViewHolder> {


    /**
     * Shared by all rows, which is why the touch listener sets the view and position on each
     * event.
     */
    private GestureDetector mGestureDetector;
    private LabelSimpleTextGesture mLabelSimpleTextGesture;

    public LabelTextProvider(LabelTextGestureListener listener) {
        mLabelSimpleTextGesture = new LabelSimpleTextGesture(listener);
        mGestureDetector = new GestureDetector(mContext, mLabelSimpleTextGesture);
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_label_text;
    }

    @Override
    public void convert(BaseViewHolder helper, LabelTextEntity data, int position) {
        LabelAutoFitTextView verticalTextView = helper.getView(R.id.verticalTextView);
        HorizontalTextView horizontalTextView = helper.getView(R.id.horizontalTextView);
        // Both listeners are set, so whichever widget ends up visible reports its width to the
        // entity.
        verticalTextView.setOnlabelTextViewLayoutListener(rect -> data.setCurrentWidth(rect.width()));
        horizontalTextView.setOnLabelTextViewLayoutListener(rect -> data.setCurrentWidth(rect.width()));
        // Order matters: the area step posts a plain setText, and the style step's later post puts
        // the styled text back on top of it, because posted runnables run in the order they were
        // queued.
        limitTextViewArea(verticalTextView, horizontalTextView, data);
        setTextStyle(verticalTextView, horizontalTextView, data);
        setLineSpace(verticalTextView, horizontalTextView, data);
        setLetterSpace(verticalTextView, horizontalTextView, data);
        setTextFont(verticalTextView, horizontalTextView, data);
        setBorder(verticalTextView, horizontalTextView, data);
        addItemViewClick(helper);
    }

    private void limitTextViewArea(LabelAutoFitTextView verticalTextView, HorizontalTextView horizontalTextView, LabelTextEntity entity) {
        LabelFrameInfo labelFrameInfo = entity.getLabelFrameInfo();
        if (labelFrameInfo != null) {
            setTextViewWithMarginAndHeight(verticalTextView, horizontalTextView, entity, labelFrameInfo, true);
        } else {
            setTextViewWithMarginAndHeight(verticalTextView, horizontalTextView, entity, null, false);
        }
    }

    /**
     * Unlike the other setters, an unknown direction throws here, and because this step runs first
     * in convert, such a bind stops before any other step.
     */
    private void setTextViewWithMarginAndHeight(LabelAutoFitTextView verticalTextView, HorizontalTextView horizontalTextView, LabelTextEntity entity, LabelFrameInfo labelFrameInfo, boolean isHaveFrame) {
        String printDirection = entity.getPrintDirection();
        if (printDirection == null) {
            printDirection = "vertical";
        }

        ViewGroup.LayoutParams layoutParams;
        switch (printDirection) {
            case "vertical":
                verticalTextView.setVisibility(View.GONE);
                horizontalTextView.setVisibility(View.VISIBLE);
                layoutParams = horizontalTextView.getLayoutParams();
                break;
            case "horizontal":
                verticalTextView.setVisibility(View.VISIBLE);
                horizontalTextView.setVisibility(View.GONE);
                layoutParams = verticalTextView.getLayoutParams();
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + printDirection);
        }
        // Framed: height becomes dot height times the content height ratio, and the top margin is
        // dot height times the top ratio, minus 3 when the dot height is 70 or 49; the width keeps
        // its current value. If the ratio info is null, the whole framed step is skipped.
        int dotHeight = entity.getPrintDotHeight();
        if (isHaveFrame) {
            LabelLocationRatioInfo labelLocationRatioInfo = labelFrameInfo.getLabelLocationRatioInfo();
            if (labelLocationRatioInfo != null) {
                double contentTopRatio = dotHeight * labelLocationRatioInfo.getContentTopRatio();
                double contentHeightRatio = dotHeight * labelLocationRatioInfo.getContentHeightRatio();
                layoutParams.height = (int) contentHeightRatio;
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
                marginLayoutParams.setMargins(0,
                        (int) contentTopRatio - (dotHeight == 70 || dotHeight == 49 ? 3 : 0),
                        0, 0);
                RelativeLayout.LayoutParams relativeLayoutPa = new RelativeLayout.LayoutParams(marginLayoutParams);
                // A stored max of 0 means the sizes are not yet derived, so they are computed once
                // per entity. The min is max minus 6, raised to 3 when that is zero or less: a max
                // of 10 gives min 4, and a max of 5 gives min 3.
                if (entity.getMaxFrameTextSize() == 0) {
                    float maxFrameTextSize = calculateTextViewWithFrame(contentHeightRatio);
                    entity.setMaxFrameTextSize(maxFrameTextSize);
                    entity.setCurrentFrameTextSize(maxFrameTextSize);
                    float textSize = maxFrameTextSize - 6;
                    if (textSize <= 0) {
                        entity.setMinFrameTextSize(3f);
                    } else {
                        entity.setMinFrameTextSize(textSize);
                    }
                }
                switch (printDirection) {
                    case "vertical":
                        horizontalTextView.setLayoutParams(relativeLayoutPa);
                        horizontalTextView.post(() -> {
                            horizontalTextView.setHorText(entity.getText());
                            // The text size is capped at the frame maximum. HorizontalTextView
                            // takes pixels, so sp is multiplied by scaledDensity: 12 sp at 2.0
                            // gives 24 px.
                            if (entity.getMaxFrameTextSize() < entity.getTextSize()) {
                                horizontalTextView.setHorTextSize(entity.getMaxFrameTextSize() * mContext.getResources().getDisplayMetrics().scaledDensity);
                            } else {
                                horizontalTextView.setHorTextSize(entity.getTextSize() * mContext.getResources().getDisplayMetrics().scaledDensity);
                            }
                        });
                        break;
                    case "horizontal":
                        verticalTextView.setLayoutParams(relativeLayoutPa);
                        verticalTextView.post(() -> {
                            verticalTextView.setTextSpec(dotHeight, true);
                            verticalTextView.setText(entity.getText());
                            // TextView.setTextSize(float) uses sp, so no density factor is applied
                            // here.
                            if (entity.getMaxFrameTextSize() < entity.getTextSize()) {
                                verticalTextView.setTextSize(entity.getMaxFrameTextSize());
                            } else {
                                verticalTextView.setTextSize(entity.getTextSize());
                            }
                        });
                        break;
                }
            }
        } else {
            // Frameless rows use the full dot height, zero margins and the entity's own text size
            // without a cap.
            layoutParams.height = dotHeight;
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
            marginLayoutParams.setMargins(0, 0, 0, 0);
            RelativeLayout.LayoutParams relativeLayoutPa = new RelativeLayout.LayoutParams(marginLayoutParams);

            switch (printDirection) {
                case "vertical":
                    horizontalTextView.setLayoutParams(relativeLayoutPa);
                    horizontalTextView.post(() -> {
                        horizontalTextView.setHorText(entity.getText());
                        horizontalTextView.setHorTextSize(entity.getTextSize() * mContext.getResources().getDisplayMetrics().scaledDensity);
                    });

                    break;
                case "horizontal":
                    verticalTextView.setLayoutParams(relativeLayoutPa);
                    verticalTextView.post(() -> {
                        verticalTextView.setTextSpec(dotHeight, false);
                        verticalTextView.setText(entity.getText());
                        verticalTextView.setTextSize(entity.getTextSize());
                    });
                    break;
            }
        }
    }

    private void setTextStyle(LabelAutoFitTextView verticalTextView, HorizontalTextView horizontalTextView, LabelTextEntity entity) {
        String printDirection = entity.getPrintDirection();
        if (printDirection == null) {
            printDirection = "vertical";
        }
        switch (printDirection) {
            case "vertical":
                setHorizontalTextStyle(horizontalTextView, entity);
                break;
            case "horizontal":
                setVerticalTextStyle(verticalTextView, entity);
                break;
        }
    }

    /**
     * Spans cover only the original text length, so a space appended by addEmptyInEnd stays
     * unstyled. The text is set now and again in a post, so the styled text replaces the plain
     * text posted earlier by setTextViewWithMarginAndHeight.
     */
    private void setVerticalTextStyle(LabelAutoFitTextView verticalTextView, LabelTextEntity entity) {
        SpannableString spannableString = new SpannableString(addEmptyInEnd(entity));
        if (entity.isBold()) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, entity.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (entity.isItalic()) {
            spannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0, entity.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (entity.isUnderLine()) {
            spannableString.setSpan(new UnderlineSpan(), 0, entity.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        verticalTextView.post(() -> verticalTextView.setText(spannableString));

        verticalTextView.setText(spannableString);
    }

    /**
     * This widget takes its style as flags rather than spans.
     */
    private void setHorizontalTextStyle(HorizontalTextView horizontalTextView, LabelTextEntity entity) {
        horizontalTextView.setHorBold(entity.isBold());
        horizontalTextView.setHorTextUnderLine(entity.isUnderLine());
        horizontalTextView.setHorItalic(entity.isItalic());
    }

    /**
     * Only italic text whose last character is not a space gets one space appended: "Abc" becomes
     * "Abc ". "Abc " and empty text are returned unchanged.
     */
    private String addEmptyInEnd(LabelTextEntity entity) {
        if (entity.isItalic()) {
            CharSequence text = entity.getText();
            int length = text.length();
            if (length > 0 && !isValidWordWrap(text.charAt(length - 1))) {
                return entity.getText() + " ";
            }
        }
        return entity.getText();
    }

    /**
     * For the auto-fit view, an entity value v maps to add = v / 5 and multiplier = v / 5 + 1, so
     * 10 gives add 2 and multiplier 3. A negative value is reset to 0 on the entity and is not
     * applied to the view.
     */
    private void setLineSpace(LabelAutoFitTextView verticalTextView, HorizontalTextView horizontalTextView, LabelTextEntity entity) {
        String printDirection = entity.getPrintDirection();
        if (printDirection == null) {
            printDirection = "vertical";
        }

        switch (printDirection) {
            case "vertical":
                horizontalTextView.post(() -> horizontalTextView.setLineSpacingExtra(entity.getLineSpacing()));
                break;
            case "horizontal":
                if (entity.getLineSpacing() >= 0) {
                    verticalTextView.post(() -> verticalTextView.setLineSpacing(entity.getLineSpacing() / 5, entity.getLineSpacing() / 5 + 1));
                } else {
                    entity.setLineSpacing(0f);
                }
                break;
        }
    }

    /**
     * The units differ. The HorizontalTextView gets pixels, value times density, so 2 at density 3
     * is 6 px. TextView letter spacing is in ems, value / 10, so 2 becomes 0.2 em.
     */
    private void setLetterSpace(LabelAutoFitTextView verticalTextView, HorizontalTextView horizontalTextView, LabelTextEntity entity) {
        String printDirection = entity.getPrintDirection();
        if (printDirection == null) {
            printDirection = "vertical";
        }

        float density = mContext.getResources().getDisplayMetrics().density;
        switch (printDirection) {
            case "vertical":
                horizontalTextView.setCharSpacingExtra(entity.getLetterSpacing() * density);
                break;
            case "horizontal":
                verticalTextView.setLetterSpacing(entity.getLetterSpacing() / 10f);
                break;
        }
    }

    /**
     * Falls back to the default print typeface when the entity has none, then asks the visible
     * widget to resize its text, because a new typeface changes glyph metrics.
     */
    private void setTextFont(LabelAutoFitTextView verticalTextView, HorizontalTextView horizontalTextView, LabelTextEntity entity) {
        String printDirection = entity.getPrintDirection();
        if (printDirection == null) {
            printDirection = "vertical";
        }

        switch (printDirection) {
            case "vertical":
                if (entity.getFontFace() != null) {
                    horizontalTextView.setHorTypeface(entity.getFontFace());
                } else {
                    horizontalTextView.setHorTypeface(TypefaceLoader.loadDefaultPrint());
                }
                horizontalTextView.resizeHorText();
                break;
            case "horizontal":
                if (entity.getFontFace() != null) {
                    verticalTextView.setTypeface(entity.getFontFace());
                } else {
                    verticalTextView.setTypeface(TypefaceLoader.loadDefaultPrint());
                }
                verticalTextView.adjustTextSize();
                break;
        }

    }

    /**
     * A shown border uses the dotted accent background; otherwise the background is transparent.
     */
    private void setBorder(LabelAutoFitTextView verticalTextView, HorizontalTextView horizontalTextView, LabelTextEntity entity) {
        String printDirection = entity.getPrintDirection();
        if (printDirection == null) {
            printDirection = "vertical";
        }

        switch (printDirection) {
            case "vertical":
                if (entity.isShowBorder()) {
                    horizontalTextView.setBackgroundResource(R.drawable.editor_dot_line_accent);
                } else {
                    horizontalTextView.setBackgroundResource(android.R.color.transparent);
                }
                break;
            case "horizontal":
                if (entity.isShowBorder()) {
                    verticalTextView.setBackgroundResource(R.drawable.editor_dot_line_accent);
                } else {
                    verticalTextView.setBackgroundResource(android.R.color.transparent);
                }
                break;
        }
    }

    /**
     * Lays out a sample string at 15 px in a StaticLayout exactly as wide as the string and takes
     * its height. It scales 15 px by frameHeight / layoutHeight, then divides by scaledDensity to
     * get sp. Frame height 60, layout height 20 and scaledDensity 2 give 60 / 20 * 15 / 2 = 22.5
     * sp.
     */
    private float calculateTextViewWithFrame(double height) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(15);
        final String sampleText = mContext.getString(R.string.double_click_draft);
        final float desiredWidth = textPaint.measureText(sampleText);
        final StaticLayout staticLayout = new StaticLayout(sampleText, textPaint, (int) desiredWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        int tempHeight = staticLayout.getHeight();
        float textSize = ((float) (height / tempHeight) * textPaint.getTextSize()) / mContext.getResources().getDisplayMetrics().scaledDensity;
        return textSize;
    }

    /**
     * Only a plain space counts, so text ending in a tab or newline still gets a space appended.
     */
    private boolean isValidWordWrap(char word) {
        return word == ' ';
    }

    /**
     * The view and adapter position are set on every event because one detector serves every row;
     * its return value decides whether the touch is consumed.
     */
    private void addItemViewClick(BaseViewHolder helper) {
        View itemView = helper.itemView;
        itemView.setOnTouchListener((v, event) -> {
            mLabelSimpleTextGesture.setView(itemView);
            mLabelSimpleTextGesture.setPosition(helper.getAdapterPosition());
            return mGestureDetector.onTouchEvent(event);
        });
    }
}
