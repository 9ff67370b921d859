/*
 * Binds each LabelModel into a row layout that holds two alternative views, a live view and a
 * compact view, with showLive choosing which one is visible and which widget ids get filled.
 * convert toggles the two containers, then loads the image and the text into the chosen set of
 * widgets. switchMode flips the flag and rebinds every row, so each bound row also animates its
 * image height to the new mode. Child views registered with addOnClickListener report to the
 * adapter's item child click listener, which the hosting fragment sets.
 */
package com.landarix.label.ui.template;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landarix.basiclib.api.dto.label.template.LabelModel;
import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.label.R;

import java.util.List;

public class TemplateAdapter extends BaseQuickAdapter<LabelModel, BaseViewHolder> {

    /**
     * True by default, so the first binding uses the live view; switchMode is the only place that
     * changes it.
     */
    private boolean showLive = true; // 显示模式

    public TemplateAdapter(List<LabelModel> data) {
        super(R.layout.item_label_template, data);
    }

    /**
     * notifyDataSetChanged makes convert run again for bound rows, so visibility, widgets and the
     * height animation all follow the new mode.
     */
    public void switchMode(boolean isShow) {
        showLive = isShow;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelModel item) {
        // Both containers live in the same row layout and exactly one of them is visible, so a
        // recycled row never shows both.
        helper.getView(R.id.lin_view).setVisibility(showLive ? View.VISIBLE : View.GONE);
        helper.getView(R.id.cl).setVisibility(showLive ? View.GONE : View.VISIBLE);
        loadImage(helper, item);
        loadText(helper, item);
    }

    /**
     * Live mode loads getBigImgUrl into labelImageView; compact mode loads getImgUrl into
     * labelImageView2.
     */
    private void loadImage(BaseViewHolder helper, LabelModel item) {
        // 图片加载
        if (showLive) {
            ImageView templateImageView = helper.getView(R.id.labelImageView);
            animImage(templateImageView);
            // This branch only runs when showLive is true, so the scale type set here is
            // CENTER_CROP.
            templateImageView.setScaleType(showLive ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
            GlideUtil.load(item.getBigImgUrl(), templateImageView);
        } else {
            ImageView templateImageView = helper.getView(R.id.labelImageView2);
            animImage(templateImageView);
            GlideUtil.load(item.getImgUrl(), templateImageView);
        }
    }

    private void animImage(ImageView imageView) {
        // Live mode grows the height from 100 to 150 dp and compact mode shrinks it from 150 to
        // 100 dp, over 200 ms; the overshoot interpolator passes the end value briefly before
        // settling.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(showLive ? 100 : 150, showLive ? 150 : 100); // 设置变化范围
        valueAnimator.setDuration(200); // 动画时间
        valueAnimator.setInterpolator(new OvershootInterpolator()); // 动画效果
        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue(); // 获得当前动画的进度值（dp）
            // Each frame converts the current dp value to pixels and reassigns the layout params
            // so the view is laid out again at the new height.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(value);
            imageView.setLayoutParams(layoutParams);
        });
        valueAnimator.start();
    }

    private void loadText(BaseViewHolder helper, LabelModel item) {
        if (showLive) {
            helper.setText(R.id.topTextView, item.getDesc()); // 描述
            // The sub text gets a rounded outline and text in the label font color, plus a
            // suggested width line; for example a width of 25 shows the suggest_width string
            // followed by 25mm.
            TextView subTextView = helper.getView(R.id.subTextView);
            // 自定义 Shape 样式
            setGradientDrawable(helper, item, subTextView);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
            // malformed font color stops this bind.
            subTextView.setTextColor(Color.parseColor(item.getLabelFontColor())); // 设置文本颜色 整数
            // 建议尺寸
            subTextView.setText(String.format("%s %smm", mContext.getString(R.string.suggest_width), item.getLabelWidth()));

            View useTemplateBtn = helper.getView(R.id.useTemplateView); // 使用模板
            // In this branch showLive is true, so the button is made visible and the check below
            // passes, making lin_view clickable as well as the button.
            useTemplateBtn.setVisibility(showLive ? View.VISIBLE : View.GONE);
            if (useTemplateBtn.getVisibility() == View.VISIBLE) {
                helper.addOnClickListener(R.id.lin_view);
            }
            helper.addOnClickListener(useTemplateBtn.getId());
        } else {
            // Compact mode fills the widgets whose ids end in 2 and colours re_lay2 directly, with
            // no outlined shape.
            helper.setText(R.id.topTextView2, item.getDesc()); // 描述
            TextView subTextView = helper.getView(R.id.subTextView2);
            subTextView.setTextColor(Color.parseColor(item.getLabelFontColor()));
            subTextView.setTextColor(Color.parseColor(item.getLabelFontColor())); // 设置文本颜色 整数
            // 建议尺寸
            subTextView.setText(String.format("%s %smm", mContext.getString(R.string.suggest_width), item.getLabelWidth()));

            helper.getView(R.id.re_lay2).setBackgroundColor(Color.parseColor(item.getLabelBackgroundColor()));
            // In compact mode the cl container is the only view registered for clicks.
            helper.addOnClickListener(R.id.cl);
        }
    }

    // 自定义 Shape 样式
    private void setGradientDrawable(BaseViewHolder helper, LabelModel item, TextView textView) {
        // 背景色
        helper.setBackgroundColor(R.id.re_lay, Color.parseColor(item.getLabelBackgroundColor()));
        // The shape gets a 1 dp outline in the label font color and 10 dp corners, while re_lay
        // behind it takes the label background color.
        int strokeWidth = ScreenUtil.dp2px(1.0F); // 边框
        int strokeRadius = ScreenUtil.dp2px(10.0F); // 圆角
        // The leading 00 alpha byte makes the fill fully transparent, so only the outline shows
        // over re_lay's background.
        int fillColor = Color.parseColor("#00DFDFE0");
        // 生成 GradientDrawable 对象
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor); // 填充色
        gd.setCornerRadius(strokeRadius); // 设置描边弧度
        int strokeColor = Color.parseColor(item.getLabelFontColor());
        gd.setStroke(strokeWidth, strokeColor); // 设置描边
        // 将 GradientDrawable 对象设置为 textView 的背景
        textView.setBackground(gd);
    }
}
