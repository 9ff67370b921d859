/*
 * Image editing panel that wires rotate, crop, parameter, filter and confirm controls to the
 * ImageElement passed to setElement. The parameter and filter radio buttons share one sub area:
 * the first tap expands the panel and builds the matching SubPanel, tapping the other button swaps
 * it, and tapping the same one again collapses it. onOpen hides the view given to setContentView,
 * so that call must come first, and onClose shows it again. showSub and hideSub resize the
 * ExpandLayout between 172dp and PANEL_HEIGHT.
 */
package com.landarix.editor.note.expand.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.landarix.basiclib.util.AnimationUtil;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.editor.R;
import com.landarix.editor.note.element.Element;
import com.landarix.editor.note.element.ImageElement;
import com.landarix.editor.note.element.NoteLayout;
import com.landarix.editor.note.expand.ExpandLayout;
import com.landarix.editor.note.expand.Panel;
import com.landarix.editor.subpanel.FilterSubPanel;
import com.landarix.editor.subpanel.ParamSubPanel;
import com.landarix.editor.subpanel.SubPanel;
import com.landarix.editor.widget.BaseImageView;
import com.zhihu.matisse.crop.CropImageActivity;

/**
 * @desc: 图片拓展面板
 */
public class ImagePanel extends Panel {
    /**
     * Codes for the sub-panel now showing; mSubType holds one of them, or -1 while the sub area is
     * collapsed.
     */
    private final static int SUB_TYPE_FILTER = 1;
    private final static int SUB_TYPE_PARAM = 2;

    /**
     * Read by the click handlers at click time, so setElement must have run before the user taps
     * any control.
     */
    private ImageElement mElement;

    private RadioGroup mRgEffect;
    private RadioButton mRbParam;
    private RadioButton mRbFilter;
    private ConstraintLayout mClSub;

    private SubPanel mSubPanel;
    private int mSubType = -1;
    private View mToolbar;

    public ImagePanel(Context context) {
        super(context);
        // Collapsed height; hideSub sets the layout back to this value.
        PANEL_HEIGHT = ScreenUtil.dp2px(47);
    }

    @Override
    public int getLayoutID() {
        return R.layout.note_include_image;
    }

    @Override
    public void onOpen(final ExpandLayout layout) {
        super.onOpen(layout);
        mRgEffect = layout.findViewById(R.id.rg_effect);
        mRbParam = layout.findViewById(R.id.rb_param);
        mRbFilter = layout.findViewById(R.id.rb_filter);
        mClSub = layout.findViewById(R.id.cl_sub);
        // The content view stays hidden while this panel is open; onClose makes it visible again.
        mToolbar.setVisibility(View.GONE);

        // 旋转
        layout.findViewById(R.id.tv_roate90).setOnClickListener(v -> mElement.rotate());
        // 裁切
        layout.findViewById(R.id.tv_crop).setOnClickListener(v -> {
            BaseImageView imageView = mElement.getImageView();
            // Passes the image's current path, rect, rotation (cast to int), filter and sample
            // size so cropping starts from the current state. The result goes to the Activity with
            // request code 2, so mContext must be an Activity.
            final Intent it = CropImageActivity.getIntent(mContext,
                    imageView.getPath(), imageView.getRectF(),
                    (int) imageView.getRotation(), imageView.getFilter(),
                    imageView.getImageSampleSize());
            ((Activity) mContext).startActivityForResult(it, 2);
        });

        // 滤镜
        layout.findViewById(R.id.rb_filter).setOnClickListener(v -> {
        });

        // 参数调整
        mRbParam.setOnClickListener(v -> {
            // If nothing is open, the panel expands first. If the filter panel is open (mSubType
            // 1), the area stays expanded and only a new ParamSubPanel is built.
            if (mSubType < 0) {
                showSub(layout);
            }
            if (mSubType != SUB_TYPE_PARAM) {
                mSubType = SUB_TYPE_PARAM;
                mSubPanel = new ParamSubPanel(mClSub);
                mSubPanel.setImageView(mElement.getImageView());
            } else {
                // A second tap on the open type collapses the area, and clearCheck leaves neither
                // radio button checked.
                hideSub(layout);
                mRgEffect.clearCheck();
            }
        });

        // 滤镜
        mRbFilter.setOnClickListener(v -> {
            if (mSubType < 0) {
                showSub(layout);
            }
            if (mSubType != SUB_TYPE_FILTER) {
                mSubType = SUB_TYPE_FILTER;
                mSubPanel = new FilterSubPanel(mClSub);
                mSubPanel.setImageView(mElement.getImageView());
            } else {
                hideSub(layout);
                mRgEffect.clearCheck();
            }
        });

        // 确认按钮
        layout.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // Acts only when the element sits in a NoteLayout: it clears the selection, collapses
            // the sub area and closes the panel.
            if (mElement != null
                    && mElement.getParent() != null
                    && mElement.getParent() instanceof NoteLayout) {
                ((NoteLayout) mElement.getParent()).setSelectedElement(null);
                hideSub(layout);
                layout.close();
            }
        });
    }

    @Override
    public void onClose(ExpandLayout layout) {
        hideSub(layout);
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setElement(Element element) {
        // The cast requires an ImageElement. An open sub-panel is rebound to the new element's
        // image view.
        mElement = (ImageElement) element;
        if (mSubPanel != null) {
            mSubPanel.setImageView(mElement.getImageView());
        }
    }

    @Override
    public void setContentView(View contentView) {
        mToolbar = contentView;
    }

    // 展开SubPanel
    private void showSub(ExpandLayout layout) {
        // Grows the layout to 172dp before the sub area animates in.
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        lp.height = ScreenUtil.dp2px(172);
        layout.setLayoutParams(lp);

        AnimationUtil.translate(mRbParam, mClSub, 0, null);
    }

    // 隐藏SubPanel
    private void hideSub(ExpandLayout layout) {
        // mSubType resets at once, but the sub-panel reference and its views are cleared only when
        // the animation callback runs.
        mSubType = -1;
        AnimationUtil.translate(mRbParam, mClSub, 0, () -> {
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            lp.height = PANEL_HEIGHT;
            layout.setLayoutParams(lp);
            mSubPanel = null;
            mClSub.removeAllViews();
        });
    }
}
