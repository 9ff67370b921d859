/*
 * Holds one text element on a label: the text, a font path with its loaded Typeface, bold, italic
 * and underline flags, line and letter spacing, and several groups of size limits stored as
 * floats, boxed Floats and ints. The constructor gives the content to the superclass, keeps its
 * own copy in text and loads a default Typeface. fontFace is transient, so after Java
 * deserialization it is null and must be set again with setFontFace. The setters store values
 * exactly as given and never clamp one size against another.
 */
package com.landarix.basiclib.api.dto.label.editor.elements.text;

import android.graphics.Typeface;

import com.google.gson.annotations.SerializedName;
import com.landarix.basiclib.api.dto.label.editor.elements.NormalMultipleEntity;
import com.landarix.basiclib.loader.TypefaceLoader;

import java.io.Serializable;

public class LabelTextEntity extends NormalMultipleEntity implements Serializable {
    /**
     * pointSize starts at 100.0 and is stored apart from textSize, which starts at 0.0; setting
     * one does not change the other.
     */
    private float  pointSize =100.0f;

    /**
     * Transient: Java serialization leaves it out and Gson skips it by default, so only the font
     * path string is written out.
     */
    private transient Typeface fontFace;

    /**
     * The JSON key isTilt is read into and written from this field, so the key stays the same even
     * if the field is renamed.
     */
    @SerializedName(value = "isTilt")
    private boolean isItalic;
    /**
     * The JSON key isUnderline maps to isUnderLine; the capital L differs only on the Java side.
     */
    @SerializedName(value = "isUnderline")
    private boolean isUnderLine;

    private boolean isBold;

    /**
     * Public and starts as an empty string; writing the field directly and calling setFont change
     * the same value.
     */
    public String font="";

    private float textSize;
    private float lineSpacing=0.0f,letterSpacing=0.0f;
    //frame
    private Float maxFrameTextSize=0.0f,currentFrameTextSize=0.0f,minFrameTextSize=0.0f,maxTextSizeWidth,minTextSizeWidth,currentWidth;

    /**
     * Both ints start at 0 and are separate from the float size fields around them.
     */
    private int maxTextSize,currentTextSize;

    /**
     * textMaxSize starts at 0.0 and textMinSize at 15.0, so until textMaxSize is set the maximum
     * is lower than the minimum.
     */
    private float textMaxSize,textMinSize=15.0f;

    private String text;

    /**
     * The content goes both to the superclass and to text, so later setText calls change only the
     * local copy.
     */
    public LabelTextEntity(int itemType, String content) {
        super(itemType, content);
        // Runs on every construction, so fontFace is set before any caller can use setFontFace.
        fontFace = TypefaceLoader.loadDefaultPrint();
        text=content;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public float getPointSize() {
        return pointSize;
    }

    public void setPointSize(float pointSize) {
        this.pointSize = pointSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize(){
        return textSize;
    }

    public Typeface getFontFace() {
        return fontFace;
    }

    public void setFontFace(Typeface font) {
        this.fontFace = font;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String fontPath) {
        this.font = fontPath;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        this.isBold = bold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public void setItalic(boolean italic) {
        this.isItalic = italic;
    }

    public boolean isUnderLine() {
        return isUnderLine;
    }

    public void setUnderLine(boolean underLine) {
        this.isUnderLine = underLine;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public float getLineSpacing(){
        return lineSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public Float getMaxFrameTextSize() {
        return maxFrameTextSize;
    }

    public void setMaxFrameTextSize(Float maxFrameTextSize) {
        this.maxFrameTextSize = maxFrameTextSize;
    }

    public Float getMaxTextSizeWidth() {
        return maxTextSizeWidth;
    }

    public void setMaxTextSizeWidth(Float maxTextSizeWidth) {
        this.maxTextSizeWidth = maxTextSizeWidth;
    }

    public void setMinTextSizeWidth(Float minTextSizeWidth) {
        this.minTextSizeWidth = minTextSizeWidth;
    }

    public Float getMinTextSizeWidth(){
        return minTextSizeWidth;
    }

    public Float getCurrentWidth() {
        return currentWidth;
    }

    public void setCurrentWidth(Float currentWidth) {
        this.currentWidth = currentWidth;
    }

    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public int getMaxTextSize() {
        return maxTextSize;
    }

    public int getCurrentTextSize() {
        return currentTextSize;
    }

    public void setCurrentTextSize(int currentTextSize) {
        this.currentTextSize = currentTextSize;
    }

    public Float getCurrentFrameTextSize() {
        return currentFrameTextSize;
    }

    public void setCurrentFrameTextSize(Float currentFrameTextSize) {
        this.currentFrameTextSize = currentFrameTextSize;
    }

    public void setMinFrameTextSize(Float minFrameTextSize) {
        this.minFrameTextSize = minFrameTextSize;
    }

    public Float getMinFrameTextSize() {
        return minFrameTextSize;
    }

    public float getTextMaxSize() {
        return textMaxSize;
    }

    public void setTextMaxSize(float textMaxSize) {
        this.textMaxSize = textMaxSize;
    }

    public float getTextMinSize() {
        return textMinSize;
    }

    public void setTextMinSize(float textMinSize) {
        this.textMinSize = textMinSize;
    }
}
