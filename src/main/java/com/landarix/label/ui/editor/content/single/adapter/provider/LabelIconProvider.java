/*
 * Binds sticker-style icon elements of a label editor list, one row per LabelIconEntity, showing
 * either an ImageView or a LabelFoldView depending on the entity's fold flag. Icon sizing is
 * posted so it runs once the view has laid out. The area comes from the print dot height and the
 * optional frame ratios. The width is then reset to height times the entity scale and written back
 * as the entity's current width, which fold rows reuse. The image comes from the entity's cached
 * drawable or a Glide load of its sticker URL, rotated on a background thread for vertical
 * printing, and touches on every row feed one shared gesture detector.
 */
package com.landarix.label.ui.editor.content.single.adapter.provider;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.landarix.basiclib.api.dto.label.editor.elements.icon.LabelIconEntity;
import com.landarix.basiclib.api.dto.label.editor.frame.LabelFrameInfo;
import com.landarix.basiclib.api.dto.label.editor.frame.LabelLocationRatioInfo;
import com.landarix.label.R;
import com.landarix.label.ui.editor.content.fold.LabelFoldView;
import com.landarix.label.ui.editor.content.single.listener.LabelIconGestureListener;
import com.landarix.label.ui.editor.content.single.listener.LabelSimpleIconGesture;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LabelIconProvider extends BaseItemProvider<LabelIconEntity, BaseViewHolder> {

    /**
     * One detector and listener serve every row, so the touch listener sets the row's view and
     * position before each event.
     */
    private GestureDetector mGestureDetector;
    private LabelSimpleIconGesture mLabelSimpleIconGesture;

    public LabelIconProvider(LabelIconGestureListener listener) {
        mLabelSimpleIconGesture = new LabelSimpleIconGesture(listener);
        mGestureDetector = new GestureDetector(mContext, mLabelSimpleIconGesture);
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_label_sticker;
    }

    @Override
    public void convert(BaseViewHolder helper, LabelIconEntity data, int position) {
        setIconSize(helper, data);
    }

    /**
     * The three posted icon steps must keep this order: area first, then scale replaces the width,
     * then the image is set.
     */
    private void setIconSize(BaseViewHolder helper, LabelIconEntity data) {
        ImageView iconView = helper.getView(R.id.labelIconView);
        LabelFoldView labelFoldView = helper.getView(R.id.labelFoldView);
        if (!data.isFoldModel()) {
            labelFoldView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            iconView.post(() -> {
                limitIconViewArea(iconView, data);
                setIconScale(iconView, data);
                setIconImage(iconView, data);
            });
        } else {
            labelFoldView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            labelFoldView.post(() -> limitFoldViewArea(labelFoldView, data));
        }
        addItemViewClick(helper);
    }

    /**
     * A frame whose location ratio info is null leaves the layout params unchanged.
     */
    private void limitIconViewArea(ImageView iconView, LabelIconEntity data) {
        LabelFrameInfo labelFrameInfo = data.getLabelFrameInfo();
        if (labelFrameInfo != null) {
            setTextViewWithMarginAndHeight(iconView, data, labelFrameInfo, true);
        } else {
            setTextViewWithMarginAndHeight(iconView, data, null, false);
        }

    }

    /**
     * Framed: height and width become dot height times the content height ratio, and the top
     * margin is dot height times the top ratio, lowered by 3 when the dot height is exactly 70 or
     * 49. For example, dot height 70 with ratios 0.2 and 0.6 gives 42 by 42 with top margin 14 - 3
     * = 11. Frameless: height is the dot height, width is height times scale, and margins are
     * zero.
     */
    private void setTextViewWithMarginAndHeight(ImageView iconView, LabelIconEntity entity, LabelFrameInfo labelFrameInfo, boolean isHaveFrame) {
        int dotHeight = entity.getPrintDotHeight();
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        if (isHaveFrame) {
            LabelLocationRatioInfo labelLocationRatioInfo = labelFrameInfo.getLabelLocationRatioInfo();
            if (labelLocationRatioInfo != null) {
                double contentTopRatio = dotHeight * labelLocationRatioInfo.getContentTopRatio();
                double contentHeightRatio = dotHeight * labelLocationRatioInfo.getContentHeightRatio();
                layoutParams.height = layoutParams.width = (int) contentHeightRatio;
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
                marginLayoutParams.setMargins(0,
                        (int) contentTopRatio - (dotHeight == 70 || dotHeight == 49 ? 3 : 0),
                        0, 0);
                iconView.setLayoutParams(new RelativeLayout.LayoutParams(marginLayoutParams));
                iconView.requestLayout();
            }
        } else {
            layoutParams.height = dotHeight;
            layoutParams.width = (int) (layoutParams.height * entity.getScale());

            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
            marginLayoutParams.setMargins(0, 0, 0, 0);
            iconView.setLayoutParams(new RelativeLayout.LayoutParams(marginLayoutParams));
            iconView.requestLayout();
        }
    }

    /**
     * Replaces the framed square width with height times scale; a height of -1 (MATCH_PARENT)
     * falls back to the measured height. Height 42 with scale 1.5 gives width 63, also stored as
     * the entity's current width.
     */
    private void setIconScale(ImageView iconView, LabelIconEntity data) {
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        int height;
        if (layoutParams.height == -1) {
            height = iconView.getHeight();
        } else {
            height = layoutParams.height;
        }
        layoutParams.width = (int) (height * data.getScale());
        data.setCurrentWidth(layoutParams.width);
        iconView.setLayoutParams(layoutParams);
    }


    /**
     * The old image is cleared first so a recycled row does not show the previous icon while a
     * load is pending. Source order is cached drawable, then sticker URL, else transparent.
     */
    private void setIconImage(ImageView iconView, LabelIconEntity data) {
        if (data.isShowBorder()) {
            iconView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.editor_dot_line_accent));
        } else {
            iconView.setBackground(ContextCompat.getDrawable(mContext, android.R.color.transparent));
        }
        iconView.setImageDrawable(null);
        if (data.getDrawable() != null) {
            setIconDrawable(iconView, data.getDrawable(), data);
        } else {
            if (data.getLabelStickerUrl() != null) {
                loadSticker(iconView, data);
            } else {
                iconView.setImageDrawable(ContextCompat.getDrawable(mContext, android.R.color.transparent));
            }
        }
    }

    /**
     * The result goes through setIconDrawable, which caches it on the entity, so later binds skip
     * the load.
     */
    private void loadSticker(ImageView iconView, LabelIconEntity data) {
        Glide.with(mContext)
                .load(data.getLabelStickerUrl())
                .into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        setIconDrawable(iconView, resource, data);
                    }
                });
    }

    /**
     * The unrotated drawable is cached, so rotation is redone on every bind. A null direction
     * counts as vertical, and any other unknown value leaves the image cleared.
     */
    private void setIconDrawable(ImageView iconView, Drawable resource, LabelIconEntity data) {
        data.setDrawable(resource);
        String printDirection = data.getPrintDirection();
        if (printDirection == null) {
            printDirection = "vertical";
        }

        switch (printDirection) {
            case "vertical":
                Observable.just(resource)
                        .subscribeOn(Schedulers.newThread())
                        .map(this::rotateImageView)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(iconView::setImageDrawable)
                        .subscribe();
                break;
            case "horizontal":
                iconView.setImageDrawable(resource);
                break;
        }
    }

    /**
     * Rasterises the drawable, rotates it by -90 degrees, and recycles the intermediate bitmap
     * because the rotated copy is a separate bitmap.
     */
    private Drawable rotateImageView(Drawable drawable) {
        Bitmap bitmap = getBitmap(drawable);
        Matrix matrix = new Matrix();
        matrix.setRotate(-90);
        final Bitmap rotatebitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return new BitmapDrawable(mContext.getResources(), rotatebitmap);
    }

    /**
     * Bitmap.createBitmap throws for a width or height of zero or less, so the drawable needs a
     * positive intrinsic size.
     */
    public static Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The width comes from the current width that setIconScale stores when the entity is bound as
     * an icon.
     */
    private void limitFoldViewArea(LabelFoldView labelFoldView, LabelIconEntity entity) {
        int dotHeight = entity.getPrintDotHeight();
        ViewGroup.LayoutParams layoutParams = labelFoldView.getLayoutParams();
        layoutParams.height = dotHeight;
        int currentWidth = entity.getCurrentWidth();
        layoutParams.width = currentWidth;
        labelFoldView.setLayoutParams(layoutParams);
    }


    /**
     * The detector's return value decides whether the touch is consumed.
     */
    private void addItemViewClick(BaseViewHolder helper) {
        View itemView = helper.itemView;
        itemView.setOnTouchListener((v, event) -> {
            mLabelSimpleIconGesture.setView(itemView);
            mLabelSimpleIconGesture.setPosition(helper.getAdapterPosition());
            return mGestureDetector.onTouchEvent(event);
        });
    }

}
