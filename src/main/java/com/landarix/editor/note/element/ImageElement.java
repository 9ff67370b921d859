/*
 * Shows one picture in a BaseImageView that fills the element, and keeps the element's height tied
 * to the image's width-to-height ratio in mRatio. loadImage sets the ratio from the file's
 * dimensions before loading. The image view reports later ratio changes through onRatioChange, and
 * rotate swaps the element's width and height around its centre once the image view has turned.
 */
package com.landarix.editor.note.element;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.landarix.basiclib.util.BitmapUtil;
import com.landarix.editor.widget.BaseImageView;

public class ImageElement extends Element {

    public static final int TYPE = 2;
    private BaseImageView mIvContent;

    public ImageElement(Context context) {
        super(context);
        mIvContent = new BaseImageView(context) {
            @Override
            protected void onRatioChange(float ratio) {
                ImageElement.this.mRatio = ratio;
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) ImageElement.this.getLayoutParams();
                // Height is the padded content width over the ratio, plus padding again: width
                // 420, padding 10 and ratio 2 give 400 / 2 + 20 = 220.
                flp.height = (int) ((flp.width - ImageElement.this.getPaddingLeft() * 2) / ImageElement.this.mRatio +
                        ImageElement.this.getPaddingLeft() * 2);
                ImageElement.this.setLayoutParams(flp);
            }
        };
        addView(mIvContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public BaseImageView getImageView(){
        return mIvContent;
    }

    public void loadImage(String path) {
        BitmapFactory.Options options = BitmapUtil.loadOption(path);
        // Float conversion avoids integer division, so a 1200 by 800 image gives 1.5. Layout
        // params must already exist, and only their height changes.
        mRatio = Float.valueOf(options.outWidth) / options.outHeight;
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = (int) ((lp.width - VIEW_PADDING * 2) / mRatio) + VIEW_PADDING * 2;
        mIvContent.load(path);
    }

    public void setRectF(float[] rectF){
        mIvContent.setRectF(rectF);
    }

    @Override
    public void setPrintMode(boolean mode) {

    }

    @Override
    public int getType() {
        return TYPE;
    }

    public void rotate() {
        setRotation(0);
        mIvContent.rotate(() -> {
            mRatio = 1 / mRatio;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            // The centre x stays fixed while width and height swap. A 300 by 500 element at
            // leftMargin 100 has centre 250; in a 400 px parent its new width is clamped to 400,
            // giving leftMargin 50.
            int centerX = params.leftMargin + (params.width >> 1);
            int w = params.width;
            params.width = params.height;
            params.height = w;
            View v = (View) getParent();
            if (params.width > v.getWidth()) {
                params.width = v.getWidth();
                params.height = (int) ((params.width - (VIEW_PADDING << 1)) / mRatio) + (VIEW_PADDING << 1);
            }
            params.leftMargin = centerX - (params.width >> 1);
            // An element lying fully above the parent is moved to the top.
            if (params.topMargin + params.height < 0) {
                params.topMargin = 0;
            }
            // 防止left<0 or >parent.getWidth()
            if (params.leftMargin + params.width < 0 || params.leftMargin > v.getWidth()) {
                params.leftMargin = (v.getWidth() - params.width) >> 1;
            }
            setLayoutParams(params);
        });
    }
}
