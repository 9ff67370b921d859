/*
 * Binds each LabelModel into an item_label_template row, showing its image, description, suggested
 * width and colours. A single showLive flag, changed through switchMode, decides for every row
 * which image URL and scale type are used and whether the use-template button is shown. convert
 * first loads the image and then the text; the text step also styles the width badge and registers
 * the child click targets that the hosting screen listens to.
 */
package com.landarix.quickstencil.page.p1000;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landarix.basiclib.api.dto.label.template.LabelModel;
import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.quickstencil.R;

import java.util.List;

public class P1000TemplateAdapter extends BaseQuickAdapter<LabelModel, BaseViewHolder> {
    private boolean showLive = true;

    public P1000TemplateAdapter(List<LabelModel> data) {
        super(R.layout.item_label_template, data);
    }

    /**
     * Rebinds every visible row, because the flag is read inside convert rather than stored per
     * item.
     */
    public void switchMode(boolean show) {
        showLive = show;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelModel item) {
        loadImage(helper, item);
        loadText(helper, item);
    }

    private void loadImage(BaseViewHolder helper, LabelModel item) {
        ImageView img = helper.getView(R.id.labelImageView);
        animImage(img);
        // In live mode the row shows getBigImgUrl cropped to fill; otherwise it shows getImgUrl
        // fitted whole inside the view.
        img.setScaleType(showLive ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        GlideUtil.load(showLive ? item.getBigImgUrl() : item.getImgUrl(), img);
    }

    private void animImage(ImageView img) {
        ViewGroup.LayoutParams params = img.getLayoutParams();
        // The height is fixed at 150dp on every bind in both modes, so recycled rows never keep a
        // height from earlier content.
        params.height = ScreenUtil.dp2px(150);
        img.setLayoutParams(params);
    }

    private void loadText(BaseViewHolder helper, LabelModel item) {
        helper.setText(R.id.topTextView, item.getDesc());
        TextView subTextView = helper.getView(R.id.subTextView);

        setGradientDrawable(helper, item, subTextView);

        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse, so
        // a malformed model colour fails the bind.
        subTextView.setTextColor(Color.parseColor(item.getLabelFontColor()));
        // For example, a label width of 40 gives the suggest_width text followed by "40mm".
        subTextView.setText(String.format("%s %smm", mContext.getString(R.string.suggest_width), item.getLabelWidth()));

        View useTemplateView = helper.getView(R.id.useTemplateView);
        useTemplateView.setVisibility(showLive ? View.VISIBLE : View.GONE);
        // The row container is clickable only when the use-template button is visible, meaning in
        // live mode.
        if (useTemplateView.getVisibility() == View.VISIBLE) {
            helper.addOnClickListener(R.id.lin_view);
        }
        helper.addOnClickListener(R.id.useTemplateView);
    }

    private void setGradientDrawable(BaseViewHolder helper, LabelModel item, TextView subTextView) {
        helper.setBackgroundColor(R.id.re_lay, Color.parseColor(item.getLabelBackgroundColor()));
        int strokeWidth = ScreenUtil.dp2px(1);
        int strokeRadius = ScreenUtil.dp2px(10);
        GradientDrawable bg = new GradientDrawable();
        // The 00 alpha makes the fill fully transparent, so only the 1dp stroke in the font colour
        // draws a rounded outline around the badge.
        bg.setColor(Color.parseColor("#00DFDFE0"));
        bg.setCornerRadius(strokeRadius);
        bg.setStroke(strokeWidth, Color.parseColor(item.getLabelFontColor()));
        subTextView.setBackground(bg);
    }
}
