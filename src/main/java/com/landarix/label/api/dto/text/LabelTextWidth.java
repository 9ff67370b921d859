/*
 * Measures how wide and how large a label text entity comes out when laid out at the editor's
 * height, and reports the result through an RxJava emitter. A caller first sets text size, letter
 * spacing, typeface and direction, then calls calculateTextWidthBySetting. That method adds two
 * new text views to textLayout, styles the one matching the direction, and hands it to resizeText.
 * resizeText fixes the view height, applies text and size after 50 ms, and the view's layout
 * listener emits one LabelTextInfo and then completes. The "horizontal" direction uses the
 * LabelAutoFitTextView and "vertical" uses the HorizontalTextView, although the local variable
 * names run the other way.
 */
package com.landarix.label.api.dto.text;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.landarix.basiclib.api.dto.label.editor.elements.text.LabelTextEntity;
import com.landarix.basiclib.loader.TypefaceLoader;
import com.landarix.label.ui.editor.content.single.LabelCustomView;
import com.landarix.label.widget.text.HorizontalTextView;
import com.landarix.label.widget.text.LabelAutoFitTextView;
import com.landarix.print.PrinterController;

import io.reactivex.ObservableEmitter;

public class LabelTextWidth {
    /**
     * Both textSize and letterSpacing start at -1, and they reach the views unchanged if the
     * matching setter is never called.
     */
    private float textSize = -1;
    private float letterSpacing = -1;
    private Typeface typeface;
    private Context context;
    private LabelCustomView labelCustomView;
    private String fontName;
    /**
     * This stays null until setDirection is called. The first styling step rewrites null to
     * "vertical", so the default measurement is the vertical one.
     */
    private String direction;

    private FrameLayout textLayout;

    public LabelTextWidth(Context context,
                          LabelCustomView labelCustomView,
                          FrameLayout textLayout) {
        this.context = context;
        this.labelCustomView = labelCustomView;
        this.textLayout = textLayout;
    }

    /**
     * This touches views, so it must run on the thread that owns textLayout. Both views are added
     * on every call, though only one is used. Each styling step first turns a null direction into
     * "vertical", so resizeText can switch on the field afterwards.
     */
    public void calculateTextWidthBySetting(LabelTextEntity entity,
                                            ObservableEmitter<LabelTextInfo> emitter) {
        LabelAutoFitTextView verticalTextView = new LabelAutoFitTextView(context);
        verticalTextView.setGravity(Gravity.CENTER_VERTICAL);
        HorizontalTextView horizontalTextView = new HorizontalTextView(context);
        horizontalTextView.setGravity(Gravity.CENTER);
        textLayout.addView(verticalTextView);
        textLayout.addView(horizontalTextView);

        setTextStyle(verticalTextView, horizontalTextView, entity);
        setLineSpace(verticalTextView, horizontalTextView, entity);
        setLetterSpace(verticalTextView, horizontalTextView, entity);
        setTextFont(verticalTextView, horizontalTextView, entity);

        resizeText(verticalTextView, horizontalTextView, entity, emitter);
    }

    private void resizeText(LabelAutoFitTextView verticalTextView, HorizontalTextView horizontalTextView,
                            LabelTextEntity entity, ObservableEmitter<LabelTextInfo> emitter) {
        // A null model or any exception from PrinterController falls back to M02S, which means a
        // trim of 4 below.
        String printerModel;
        try {
            printerModel = PrinterController.getModel();
            if (printerModel == null) {
                printerModel = "M02S";
            }
        } catch (Exception e) {
            printerModel = "M02S";
        }

        int height = labelCustomView.getAdapterHelper().getEditHeight();

        // The editor height shrinks by a per-model margin. For an edit height of 100, P1000 gives
        // 94, the eight listed models give 96, and any other model keeps 100.
        switch (printerModel) {
            case "P1000":
                height = height - 6;
                break;
            case "M02S":
            case "M02 Pro":
            case "M02H":
            case "M03S":
            case "Y02S":
            case "Y04S":
            case "M04AS":
            case "M03AS":
                height = height - 4;
                break;
            default:
                break;
        }

        String direction = this.direction;
        // Only the two known strings produce a result. Any other direction leaves the emitter
        // without onNext or onComplete, so a subscriber waits indefinitely.
        switch (direction) {
            case "horizontal":
                ViewGroup.LayoutParams verticalLayoutParams = verticalTextView.getLayoutParams();
                verticalLayoutParams.height = height;
                verticalTextView.setLayoutParams(verticalLayoutParams);
                // After a 50 ms delay, the text is set, then the listener is attached, then the
                // size is applied, so the listener is in place before the size change resizes the
                // text.
                verticalTextView.postDelayed(() -> {
                    verticalTextView.setText(entity.getText());
                    // Width comes from the text rectangle and height from its bottom edge. The
                    // text size is read back from the view rather than taken from the textSize
                    // field. Layout callbacks after onComplete are dropped by the emitter, so only
                    // the first measurement reaches the subscriber.
                    verticalTextView.setOnlabelTextViewLayoutListener(rectF -> {
                        LabelTextInfo info = new LabelTextInfo((int) rectF.width(), verticalTextView.getTextSize());
                        info.setLabelTextWidth(this);
                        info.setHeight((int) rectF.bottom);
                        info.setEntity(entity);
                        info.setLetterSpacing(letterSpacing);
                        emitter.onNext(info);
                        emitter.onComplete();
                    });
                    verticalTextView.setTextSize(textSize);
                }, 50);
                break;
            case "vertical":
                ViewGroup.LayoutParams horizontalLayoutParams = horizontalTextView.getLayoutParams();
                horizontalLayoutParams.height = height;
                horizontalTextView.setLayoutParams(horizontalLayoutParams);
                // Unlike the horizontal path, the text is set at once here, and only the listener
                // and size wait for the delay.
                horizontalTextView.setHorText(entity.getText());
                horizontalTextView.postDelayed(() -> {
                    horizontalTextView.setOnLabelTextViewLayoutListener(new HorizontalTextView.LabelTextViewLayout() {
                        @Override
                        public void getHorViewTextHeight(RectF textSize) {
                            LabelTextInfo info = new LabelTextInfo((int) textSize.width(), horizontalTextView.getTextSize());
                            info.setLabelTextWidth(LabelTextWidth.this);
                            info.setEntity(entity);
                            info.setLetterSpacing(letterSpacing);
                            emitter.onNext(info);
                            emitter.onComplete();
                        }
                    });
                    // The stored size is scaled by scaledDensity, so 12 at a scaledDensity of 2
                    // becomes 24. The horizontal path passes textSize unscaled.
                    horizontalTextView.setHorTextSize(textSize * context.getResources().getDisplayMetrics().scaledDensity);
                }, 50);
                break;
            default:
                break;
        }
    }

    private void setTextStyle(LabelAutoFitTextView verticalTextView, HorizontalTextView horizontalTextView,
                              LabelTextEntity entity) {
        if (direction == null) {
            direction = "vertical";
        }
        switch (direction) {
            case "vertical":
                setHorizontalTextStyle(horizontalTextView, entity);
                break;
            case "horizontal":
                setVerticalTextStyle(verticalTextView, entity);
                break;
            default:
                break;
        }
    }

    private void setVerticalTextStyle(LabelAutoFitTextView verticalTextView, LabelTextEntity entity) {
        // Spans run from 0 to the original text length, so a space added for italics stays
        // unstyled. SPAN_EXCLUSIVE_INCLUSIVE extends the spans to text inserted at their end.
        SpannableString spannableString = new SpannableString(addEmptyInEnd(entity));
        if (entity.isBold()) {
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(boldSpan, 0, entity.getText().length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (entity.isItalic()) {
            StyleSpan imgSpan = new StyleSpan(Typeface.ITALIC);
            spannableString.setSpan(imgSpan, 0, entity.getText().length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (entity.isUnderLine()) {
            UnderlineSpan underlineSpan = new UnderlineSpan();
            spannableString.setSpan(underlineSpan, 0, entity.getText().length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        verticalTextView.post(() -> verticalTextView.setText(spannableString));
        verticalTextView.setText(spannableString);
    }

    private void setHorizontalTextStyle(HorizontalTextView horizontalTextView, LabelTextEntity entity) {
        horizontalTextView.setHorBold(entity.isBold());
        horizontalTextView.setHorTextUnderLine(entity.isUnderLine());
        horizontalTextView.setHorItalic(entity.isItalic());
    }

    /**
     * 斜体问题 —— 末尾增加空格
     */
    private String addEmptyInEnd(LabelTextEntity entity) {
        // One space is appended only for italic, non-empty text whose last character is not
        // already a plain space. So "abc" becomes "abc ", while "abc " and "" stay as they are. A
        // trailing tab or newline still gets the space.
        if (entity.isItalic()) {
            CharSequence text = entity.getText();
            int len = text.length();
            if (len > 0) {
                char lastCharacter = text.charAt(len - 1);
                if (!isValidWordWrap(lastCharacter)) {
                    return entity.getText() + " ";
                }
            }
        }
        return entity.getText();
    }

    private boolean isValidWordWrap(char ch) {
        return ch == ' ';
    }

    /**
     * 设置字体行间距
     */
    private void setLineSpace(LabelAutoFitTextView verticalTextView, HorizontalTextView horizontalTextView,
                              LabelTextEntity entity) {
        if (direction == null) {
            direction = "vertical";
        }
        switch (direction) {
            case "vertical":
                horizontalTextView.post(() -> horizontalTextView.setLineSpacingExtra(entity.getLineSpacing()));
                break;
            case "horizontal":
                // A spacing of 10 becomes setLineSpacing(2, 3), with extra and multiplier both
                // derived from spacing / 5. A negative spacing is not applied to the view and is
                // written back to the entity as 0, so the caller's entity changes.
                if (entity.getLineSpacing() >= 0) {
                    verticalTextView.post(() -> verticalTextView.setLineSpacing(entity.getLineSpacing() / 5F, entity.getLineSpacing() / 5F + 1));
                } else {
                    entity.setLineSpacing(0F);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置字体间距
     */
    private void setLetterSpace(LabelAutoFitTextView verticalTextView, HorizontalTextView horizontalTextView, LabelTextEntity entity) {
        if (direction == null) {
            direction = "vertical";
        }
        // Spacing comes from the letterSpacing field, not from the entity. The vertical path
        // multiplies it by density, so 5 at a density of 2 gives 10. The horizontal path divides
        // it by 10, so 5 gives 0.5.
        float scale = context.getResources().getDisplayMetrics().density;
        switch (direction) {
            case "vertical":
                horizontalTextView.setCharSpacingExtra(letterSpacing * scale);
                break;
            case "horizontal":
                verticalTextView.setLetterSpacing(letterSpacing / 10f);
                break;
            default:
                break;
        }
    }

    /**
     * 设置字形
     */
    private void setTextFont(LabelAutoFitTextView verticalTextView, HorizontalTextView horizontalTextView, LabelTextEntity entity) {
        if (direction == null) {
            direction = "vertical";
        }
        switch (direction) {
            case "vertical":
                // The stored typeface is used only when the entity names a font face; otherwise
                // the default print typeface is loaded. The view is resized after the font is set,
                // so the measurement taken in resizeText uses that font.
                if (entity.getFontFace() != null) {
                    horizontalTextView.setHorTypeface(typeface);
                } else {
                    horizontalTextView.setHorTypeface(TypefaceLoader.loadDefaultPrint());
                }
                horizontalTextView.resizeHorText();
                break;
            case "horizontal":
                if (entity.getFontFace() != null) {
                    verticalTextView.setTypeface(typeface);
                } else {
                    verticalTextView.setTypeface(TypefaceLoader.loadDefaultPrint());
                }
                verticalTextView.adjustTextSize();
                break;
            default:
                break;
        }
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public void setFontTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }

    public Typeface getFontTypeface() {
        return typeface;
    }

    /**
     * Expects "horizontal" or "vertical", and must be set before calculateTextWidthBySetting. A
     * null here is turned into "vertical" by the first styling step.
     */
    public void setDirection(String direction) {
        this.direction = direction;
    }
}
