/*
 * Wraps a Drawable as a sticker for the label canvas. The sticker's box is the element's Location
 * width and height in dots, with the dot count chosen from the connected printer model. The image
 * is drawn in that box, resized by the icon's scale and centred. setDrawable and setScale also
 * write the new image and scale back into the element's LabelIconEntity, so the template data
 * follows the edits.
 */
package com.landarix.label.ui.editor.content.twice.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.landarix.basiclib.api.dto.label.editor.elements.Location;
import com.landarix.basiclib.api.dto.label.editor.elements.icon.LabelIconEntity;
import com.landarix.basiclib.api.dto.label.editor.sticker.LabelImageInfo;
import com.landarix.basiclib.api.dto.label.template.ElementInfo;
import com.landarix.print.PrinterController;

import java.util.Objects;

/**
 * @Describe 用与加载任意的图标以作为贴片贴附于画板上，存放了相关元素信息以及图标信息
 */

public class DrawableSticker extends Sticker {

    private Context context;
    private Drawable drawable;
    private Rect rectBound;

    private int mWidth, mHeight;    //对应为Location 的 width 和 height
    private float mScale;       //对应ElementInfo中图标信息的缩放比例

    /**
     * Dots per location unit; the constructor overwrites this value before handleElementInfo reads
     * it.
     */
    private int dotNum = 12;   //控制绘画尺寸,根据打印机决定

    private ElementInfo mElementInfo;


    public DrawableSticker(Context context, ElementInfo elementInfo, Drawable drawable) {
        this.context = context;
        this.mElementInfo = elementInfo;
        this.drawable = drawable;
        initDotNumByDeviceType();
        handleElementInfo(elementInfo);
    }

    /**
     * A null model or any exception while reading it falls back to "M02S". Only "P1000" yields 7,
     * and every other model yields 12.
     */
    private void initDotNumByDeviceType() {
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
            case "M02S":
            case "M02H":
            case "Y02S":
            case "Y04S":
            case "M02 Pro":
            case "M03AS":
            case "M04AS":
            case "M03S":
                dotNum = 12;
                break;
            case "P1000":
                dotNum = 7;
                break;
            default:
                dotNum = 12;
                break;
        }


    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            canvas.save();
            canvas.concat(getMatrix());
            // Only widths are compared. When the scaled image differs from the box, it is shifted
            // to the box centre, e.g. a 120 x 60 box at scale 0.5 draws a 60 x 30 image offset by
            // 30 and 15.
            if (rectBound.width() != mWidth) {
                int lateralOffset = mWidth / 2 - rectBound.width() / 2;
                int verticalOffset = mHeight / 2 - rectBound.height() / 2;
                canvas.translate(lateralOffset, verticalOffset);
            }
            drawable.setBounds(rectBound);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 处理元素信息
     */
    private void handleElementInfo(ElementInfo elementInfo) {
        // Box size is the Location size times dotNum, truncated, e.g. w 10 and h 5 with 12 dots
        // give 120 x 60. rectBound, which draw depends on, is only built when image info is also
        // present.
        Location loc = elementInfo.getLocation();
        if (loc != null) {
            mWidth = (int) (loc.getW() * dotNum);
            mHeight = (int) (loc.getH() * dotNum);
            LabelIconEntity imageInfo = elementInfo.getImageInfo();
            if (imageInfo != null) {
                mScale = imageInfo.getScale();
                rectBound = new Rect(0, 0, (int) (mWidth * mScale), (int) (mHeight * mScale));
            }
        }
    }

    public ElementInfo getElementInfo() {
        return mElementInfo;
    }

    public void setElementInfo(ElementInfo elementInfo) {
        this.mElementInfo = elementInfo;
    }

    /**
     * Width and height report the unscaled box, so the base class bounds and hit tests cover the
     * whole box rather than just the scaled image.
     */
    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public DrawableSticker setDrawable(String type, LabelImageInfo iconInfo, int iconPosition) {
        Drawable drawable = iconInfo.getDrawable();
        if (drawable != null) {
            // A new Drawable from the constant state keeps this sticker's bounds apart from the
            // source drawable, which the icon entity still receives. A drawable without a constant
            // state makes requireNonNull throw.
            this.drawable = Objects.requireNonNull(drawable.getConstantState()).newDrawable();
        }
        if (mElementInfo != null) {
            LabelIconEntity labelIconEntity = mElementInfo.getImageInfo();
            if (labelIconEntity != null) {
                labelIconEntity.setDrawable(iconInfo.getDrawable());
                labelIconEntity.setIconType(type);
                labelIconEntity.setIconPositionInType(iconPosition);
                labelIconEntity.setLabelStickerUrl(iconInfo.getImageUrl());
            }
        }

        // Returns the sticker itself so the call can be chained.
        return this;
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        this.mScale = scale;
        if (mElementInfo != null) {
            LabelIconEntity imageInfo = mElementInfo.getImageInfo();
            if (imageInfo != null) {
                imageInfo.setScale(scale);
            }
        }

        // Only the drawn image changes size; mWidth and mHeight, and so the reported box, stay the
        // same.
        rectBound = new Rect(0, 0, (int) (mWidth * scale), (int) (mHeight * scale));
    }

    /**
     * Drops the drawable reference, so later draw calls paint nothing.
     */
    public void release() {
        if (drawable != null) {
            drawable = null;
        }
    }
}
