/*
 * Loads a label template into the editor. The constructor sizes the label view from the model and
 * the printer dot count, limits gesture zoom, and splits the model's elements into a text list and
 * an image list. addTextStickerToLabel then turns those lists into stickers on the view's
 * LabelModelView. Text goes through an RxJava hop onto the main thread, and images come through
 * asynchronous Glide loads, so stickers can arrive in any order. Each sticker is placed at its
 * Location times the dot count plus six pixels.
 */
package com.landarix.label.ui.editor.content.twice;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.landarix.basiclib.api.dto.label.editor.elements.Location;
import com.landarix.basiclib.api.dto.label.editor.elements.icon.LabelIconEntity;
import com.landarix.basiclib.api.dto.label.template.ElementInfo;
import com.landarix.basiclib.api.dto.label.template.LabelModel;
import com.landarix.label.ui.editor.content.single.LabelCustomView;
import com.landarix.label.ui.editor.content.twice.sticker.DrawableSticker;
import com.landarix.label.ui.editor.content.twice.sticker.TextSticker;
import com.landarix.label.widget.gesture.Settings;
import com.landarix.label.widget.gesture.view.GestureFrameLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 标签模板加载
 */

public class LabelTemplateAction {

    private Context context;
    private LabelCustomView labelCustomView;
    private LabelModel labelModel;
    /**
     * Re-read from labelCustomView on every addTextStickerToLabel call, and used later by the
     * main-thread text callback.
     */
    private LabelModelView labelModelView;
    private GestureFrameLayout gestureFrameLayout;


    //用于文字的加载
    private ArrayList<ElementInfo> mTextList = new ArrayList<>();
    //用于图片的加载
    private ArrayList<ElementInfo> mIconList = new ArrayList<>();


    public LabelTemplateAction(Context context, LabelCustomView labelCustomView, GestureFrameLayout gestureFrameLayout, LabelModel labelModel) {
        this.context = context;
        this.gestureFrameLayout = gestureFrameLayout;
        this.labelCustomView = labelCustomView;
        this.labelModel = labelModel;
        // init must run after the fields are assigned because both steps read them; setLabelFormat
        // and sortElement do not use each other's results.
        init();
    }

    private void init() {
        setLabelFormat();
        sortElement();
    }

    /**
     * Clearing first makes a repeated call rebuild the lists instead of appending duplicates.
     * Element types other than "image" and "textLabel" are dropped, and each list keeps the
     * model's order.
     */
    private void sortElement() {
        if (labelModel != null) {
            mTextList.clear();
            mIconList.clear();
            List<ElementInfo> infos = labelModel.getElementInfos();
            for (ElementInfo info : infos) {
                String type = info.getType();
                switch (type) {
                    case "image":
                        mIconList.add(info);
                        break;
                    case "textLabel":
                        mTextList.add(info);
                        break;
                }
            }
        }
    }

    private void setLabelFormat() {
        int dotNum = labelCustomView.getDotNum();//打印机单个点数

        // Floors the screen pixels in one millimetre, e.g. about 16.5 on a display with xdpi 420
        // gives 16; divided by a dot count of 12, that makes scale about 1.33.
        float minScale = (float) Math.floor(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, context.getResources().getDisplayMetrics()));//获取MM
        float scale = minScale / dotNum;
        if (labelCustomView == null || labelModel == null || gestureFrameLayout == null) {
            return;
        }
        // The view height is the model's label width times the dot count, e.g. a width of 40 with
        // 12 dots gives 480 pixels.
        float height = labelModel.getLabelWidth() * dotNum;

        //标签高度重设
        ViewGroup.LayoutParams p = labelCustomView.getLayoutParams();
        p.height = (int) height;
        labelCustomView.setLayoutParams(p);
        //标签防缩放处理,保证标签原图尺寸比例
        Settings settings = gestureFrameLayout.getController().getSettings();
        // A positive scale becomes the maximum zoom with 1 as the minimum. A scale of zero, as
        // when a millimetre floors to 0 pixels, takes the other branch, which gives limits of 1
        // and that scale.
        if (scale > 0) {
            settings.setMaxZoom(scale);
            settings.setMinZoom(1);
        } else {
            settings.setMaxZoom(1);
            settings.setMinZoom(scale);
        }
    }

    /**
     * 添加文字标签到标签上
     */
    public void addTextStickerToLabel() {
        int dotNum = labelCustomView.getDotNum();//打印机单个点数
        labelModelView = labelCustomView.getLabelModelView();
        if (labelModelView != null) {
            // just(1) only triggers the pipeline; observeOn moves doOnNext to the main thread,
            // where views may be changed, so text stickers are added asynchronously.
            Observable.just(1)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(integer -> {
                        if (mTextList.size() > 0) {
                            for (ElementInfo info : mTextList) {
                                Location location = info.getLocation();
                                if (location != null) {
                                    TextSticker sticker = new TextSticker(context, info);
                                    // Elements without a Location are skipped. For x = 10 with 12
                                    // dots, the position traces to 10 * 12 + 6 = 126 pixels.
                                    labelModelView.addSticker(sticker.resizeText(), location.getX() * dotNum + 6, location.getY() * dotNum + 6);
                                }
                            }
                        }
                    })
                    .subscribe();
        }
        // Icons are requested right away, apart from the text pipeline and whether or not
        // labelModelView was found.
        if (mIconList.size() > 0) {
            for (ElementInfo info : mIconList) {
                loadIcon(info);
            }
        }
    }


    /**
     * Fetches the icon URL with Glide and, once the drawable is ready, wraps it in a
     * DrawableSticker placed the same way as text stickers; an element with no image info loads
     * nothing.
     */
    private void loadIcon(ElementInfo elementInfo) {
        int dotNumPerMm = labelCustomView.getDotNum();//打印机单个点数
        LabelModelView labelModelView = labelCustomView.getLabelModelView();
        LabelIconEntity labelIconEntity = elementInfo.getImageInfo();
        if (labelIconEntity != null) {
            RequestOptions requestOptions = new RequestOptions()
                    .centerInside()
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            Glide.with(context)
                    .asDrawable()
                    .load(labelIconEntity.getLabelStickerUrl())
                    .apply(requestOptions)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // Glide delivers the resource on the main thread, so the sticker is
                            // added where view changes are allowed; an element with no Location
                            // gets no sticker.
                            Location location = elementInfo.getLocation();
                            if (location != null) {
                                DrawableSticker sticker = new DrawableSticker(LabelTemplateAction.this.context, elementInfo, resource);
                                labelModelView.addSticker(sticker, location.getX() * dotNumPerMm + 6, location.getY() * dotNumPerMm + 6);
                            }
                        }
                    });
        }

    }
}
