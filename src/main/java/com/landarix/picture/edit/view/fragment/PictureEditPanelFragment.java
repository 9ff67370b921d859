/*
 * Bottom editing panel that switches between rotate, filter and adjust sub-panels and writes each
 * edit into the current ImageViewItem. After each edit it asks the host to redraw through
 * onRenderListener. The host must call show or change with an item before the controls are used,
 * because every handler reads mImageViewItem. change copies the item's filter, brightness and
 * contrast into the controls. loadBitmap replaces the item's picture and resets its rotation and
 * flips. curMode records the open sub-panel, so tapping the active tab again collapses it.
 */
package com.landarix.picture.edit.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landarix.basicres.fragment.BaseFragment;
import com.landarix.basicres.widget.ThemeSeekBar;
import com.landarix.picture.R;
import com.landarix.picture.databinding.PictureEditPanelFragmentBinding;
import com.landarix.picture.edit.view.model.ImageViewItem;
import com.landarix.umeng.StatisticsUtil;
import com.zhihu.matisse.edit.filter.FilterAdapter;

public class PictureEditPanelFragment extends BaseFragment<PictureEditPanelFragmentBinding> {

    /**
     * Item being edited, set by show or change. It is null until then, and any edit control used
     * before that would throw.
     */
    private ImageViewItem mImageViewItem;

    public static String TAG = "PictureEditPanelFragment";
    public static int PANEL_MODE_NONE = 0;// 0: 不显示
    public static int PANEL_MODE_ROTATE = 1;// 1: 旋转模式，
    public static int PANEL_MODE_FILTER = 2;// 2: 滤镜模式
    public static int PANEL_MODE_ADJUST = 3;// 3：调节模式
    /**
     * Holds one of the PANEL_MODE values and is compared by the tab handlers to toggle a sub-panel
     * closed.
     */
    private int curMode = 0;

    private FilterAdapter filterAdapter;
    private onRenderListener onRenderListener;


    @Override
    protected int getLayoutId() {
        return R.layout.picture_edit_panel_fragment;
    }

    public void setOnRenderListener(PictureEditPanelFragment.onRenderListener onRenderListener) {
        this.onRenderListener = onRenderListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        super.onBindingCreated(savedInstanceState);
        initEvent();
    }

    /**
     * Runs once the binding exists: it wires every control, then starts with no sub-panel open and
     * the whole panel hidden.
     */
    private void initEvent() {
        // Consume clicks on the panel so they don't reach views below it
        mBinding.llPanel.setOnClickListener(view -> {

        });

        // A second tap on the open tab goes to NONE, which also unchecks the radio group. For
        // example, with curMode 1 a rotate tap closes the panel and a filter tap switches to 2.
        mBinding.rbRotate.setOnClickListener(view -> {
            if (curMode == PANEL_MODE_ROTATE) {
                changeMode(PANEL_MODE_NONE);
            } else {
                changeMode(PANEL_MODE_ROTATE);
            }
            StatisticsUtil.onEvent(getContext(), "ac_PhotoEditing_rotate");
        });
        mBinding.rbFilter.setOnClickListener(view -> {
            if (curMode == PANEL_MODE_FILTER) {
                changeMode(PANEL_MODE_NONE);
            } else {
                changeMode(PANEL_MODE_FILTER);
            }
            StatisticsUtil.onEvent(getContext(), "ac_PhotoEditing_filter");
        });
        mBinding.rbAdjust.setOnClickListener(view -> {
            if (curMode == PANEL_MODE_ADJUST) {
                changeMode(PANEL_MODE_NONE);
            } else {
                changeMode(PANEL_MODE_ADJUST);
            }
            StatisticsUtil.onEvent(getContext(), "ac_PhotoEditing_adjust");
        });

        mBinding.incRotate.ivFlipX.setOnClickListener(view -> {
            mImageViewItem.setFlipX(!mImageViewItem.isFlipX());
            noticeRender();
        });
        mBinding.incRotate.ivFlipY.setOnClickListener(view -> {
            mImageViewItem.setFlipY(!mImageViewItem.isFlipY());
            noticeRender();
        });
        mBinding.incRotate.ivCcw.setOnClickListener(view -> {
            // Rotation moves in 90-degree steps and is not wrapped here, so three
            // counter-clockwise taps from 0 leave -270.
            mImageViewItem.setmRotation(mImageViewItem.getmRotation() - 90);
            noticeRender();
        });
        mBinding.incRotate.ivCw.setOnClickListener(view -> {
            mImageViewItem.setmRotation(mImageViewItem.getmRotation() + 90);
            noticeRender();
        });

        mBinding.tvCrop.setOnClickListener(view -> {
            if (onRenderListener != null) {
                onRenderListener.toCrop(mImageViewItem);
            }
            StatisticsUtil.onEvent(getContext(), "ac_PhotoEditing_cut");
        });

        // The value is applied only when the thumb is released, so dragging does not trigger a
        // redraw at each step.
        mBinding.incAdjust.sbBrightness.setOnSeekBarChangeListener(new ThemeSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(int value) {
            }

            @Override
            public void onStopTrackingTouch(int value) {
                mImageViewItem.setmBrightness(value);
                noticeRender();
            }
        });
        mBinding.incAdjust.sbSaturation.setOnSeekBarChangeListener(new ThemeSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(int value) {

            }

            @Override
            public void onStopTrackingTouch(int value) {
                // The saturation slider stores its value through setmConstrast, the same field
                // that change later reads back into this slider.
                mImageViewItem.setmConstrast(value);
                noticeRender();
            }
        });

        // Selecting a filter stores its id on the item and redraws at once.
        filterAdapter = new FilterAdapter() {
            @Override
            public void onFilterSelected(int filterId) {
                mImageViewItem.setmFilterId(filterId);
                noticeRender();
            }
        };
        mBinding.incFilter.rvFilterList.setAdapter(filterAdapter);

        mBinding.ivHide.setOnClickListener(view -> {
            changeMode(PANEL_MODE_NONE);
            hide();
        });

        changeMode(PANEL_MODE_NONE);

        hide();

    }


    /**
     * Only NONE clears the tab bar's checked state, while other modes leave the tapped radio
     * button checked. A value outside 0–3 changes no visibility but is still stored in curMode.
     */
    public void changeMode(int mode) {
        if (mode == PANEL_MODE_NONE) {
            mBinding.rgTabBar.clearCheck();
            mBinding.incRotate.llRotate.setVisibility(View.GONE);
            mBinding.incFilter.rvFilterList.setVisibility(View.GONE);
            mBinding.incAdjust.rlAdjust.setVisibility(View.GONE);

        } else if (mode == PANEL_MODE_ROTATE) {
            mBinding.incRotate.llRotate.setVisibility(View.VISIBLE);
            mBinding.incFilter.rvFilterList.setVisibility(View.GONE);
            mBinding.incAdjust.rlAdjust.setVisibility(View.GONE);

        } else if (mode == PANEL_MODE_FILTER) {
            mBinding.incRotate.llRotate.setVisibility(View.GONE);
            mBinding.incFilter.rvFilterList.setVisibility(View.VISIBLE);
            mBinding.incAdjust.rlAdjust.setVisibility(View.GONE);

        } else if (mode == PANEL_MODE_ADJUST) {
            mBinding.incRotate.llRotate.setVisibility(View.GONE);
            mBinding.incFilter.rvFilterList.setVisibility(View.GONE);
            mBinding.incAdjust.rlAdjust.setVisibility(View.VISIBLE);

        }

        curMode = mode;

    }

    /**
     * Sets the item and reveals the panel but does not sync the controls; change does that.
     */
    public void show(ImageViewItem item) {
        this.mImageViewItem = item;
        mBinding.llPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Rebinds the controls to item. With notifyAdapter true it also gives the filter adapter the
     * item's path as its target image, with a null bitmap. loadBitmap passes false so only
     * selection and slider values refresh.
     */
    public void change(ImageViewItem item, boolean notifyAdapter) {
        this.mImageViewItem = item;
        filterAdapter.setSelectedFilter(item.getmFilterId());
        if (notifyAdapter) {
            filterAdapter.setTargetImage(null, item.getmPath());
        }
        // mImageViewItem was just set to item, so this reads the same object as the line below.
        mBinding.incAdjust.sbBrightness.setValue(mImageViewItem.getmBrightness());
        mBinding.incAdjust.sbSaturation.setValue(item.getmConstrast());
    }

    public void hide() {
        mBinding.llPanel.setVisibility(View.GONE);
    }

    /**
     * Swaps in the picture at path and resets rotation and both flips, but keeps filter,
     * brightness and contrast. It then resyncs the controls and redraws. mImageViewItem must
     * already be set.
     */
    public void loadBitmap(String path) {
        mImageViewItem.loadBitmap(path);
        mImageViewItem.setmRotation(0);
        mImageViewItem.setFlipX(false);
        mImageViewItem.setFlipY(false);
        change(mImageViewItem, false);
        noticeRender();
    }

    private void noticeRender() {
        if (onRenderListener != null)
            onRenderListener.onRender();
    }

    /**
     * onRender fires after every rotate, flip, filter or slider edit and after loadBitmap. toCrop
     * fires on the crop tap with the current item.
     */
    public interface onRenderListener {
        void onRender();

        void toCrop(ImageViewItem item);
    }

}
