/*
 * Runs the free-layout splice screen. Pictures sit as FreeItemViews on a FreeEditView that matches
 * the paper's aspect ratio, with mm/inch rulers and a W/H readout. Paper size comes from
 * SplicePictureActivity in initView, and the ruler scale is set after layout. Ratio callbacks from
 * the edit view turn each item's relative size into millimetres, kept in the shared wmm/hmm fields
 * that refresh() shows. Observers on the edit panel view model rebuild item bitmaps after replace,
 * crop, filter, flip and rotate events. Print bitmaps are produced by FreeModeViewModel from the
 * edit view.
 */
package com.landarix.picture.splice.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.core.widget.NestedScrollView;

import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.sp.ImageSP;
import com.landarix.basicres.sp.PaperType;
import com.landarix.picture.R;
import com.landarix.picture.databinding.FreeModeFragmentBinding;
import com.landarix.picture.model.entity.Rotate;
import com.landarix.picture.splice.view.activity.SplicePictureActivity;
import com.landarix.picture.splice.vm.FreeModeViewModel;
import com.landarix.picture.splice.widget.FreeEditView;
import com.landarix.picture.splice.widget.FreeItemView;
import com.landarix.picture.util.PictureEditUtil;

import java.util.List;

public class FreeModeFragment extends EditModeFragment<FreeModeFragmentBinding> {

    /**
     * Lower bound that setLimitSize divides by an item's mm size to get the smallest allowed scale
     * factor.
     */
    public static final int MIN_SIZE_MM = 26;//最小打印尺寸
    public static final String TAG = "FreeModeFragment";
    /**
     * Size in mm of the item last computed or selected; refresh() displays it and setItemSize
     * copies it into a view.
     */
    public int wmm;
    public int hmm;//宽高mm
    final double mm2in = 0.0393700787402;//mm转inch换算
    public boolean isLengthUnitMM = true;
    private int editViewWidth = 0;//编辑区的宽度
    private float paperWidth = 0;
    private float paperHeight = 0;
    /**
     * Pixel amount subtracted from an item view's width and height in setLimitSize before limits
     * are scaled.
     */
    private int offset = FreeItemView.ICON_SIZE;
    private FreeModeViewModel mViewModel;

    @Override
    protected void initViewModel() {
        super.initViewModel();
        if (mViewModel == null) {
            mViewModel = createViewModel(FreeModeViewModel.class);
            mViewModel.init(mSplicePictureVM);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.free_mode_fragment;
    }

    @Override
    protected void onBindingCreated(@Nullable Bundle savedInstanceState) {
        // initView must run first so paperWidth/paperHeight are read before items are applied and
        // ratio callbacks use them.
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        // Applies every item and passes the last index, which selectPicture then selects as well.
        mBinding.vFreeEdit.applyItemList(
                mViewModel.getFreeItemList(),
                mViewModel.getFreeItemList().size() - 1);
        mViewModel.selectPicture(mViewModel.getFreeItemList().size() - 1);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ruler setup posted in initView runs after layout and reads this flag through
        // refreshUnitStatus.
        isLengthUnitMM = ImageSP.isMM(getContext());
        initObserve();
    }

    private void initView() {
        if (getActivity() instanceof SplicePictureActivity) {
            SplicePictureActivity activity = (SplicePictureActivity) getActivity();
            paperWidth = activity.getPrintWidthMM();
            paperHeight = activity.getPrintHeightMM();
        }
        // Ratio is height over width, e.g. a 100 x 150 mm paper gives 1.5.
        setRatio(paperHeight / paperWidth);
        //设置高度，尺子
        mBinding.vFreeEdit.post(new Runnable() {
            @Override
            public void run() {
                editViewWidth = mBinding.vFreeEdit.getWidth();
                float pxInMM = (editViewWidth * 1.0f) / paperWidth;
                mBinding.rlRuler.setPxInMM(pxInMM);
                mBinding.topRuler.setPxInMM(pxInMM);
                refreshUnitStatus();
            }
        });
    }


    /**
     * 设置纸型尺寸
     */
    public void changePaperSize(float paperWidth, float paperHeight) {
        // Stored before the binding check so later ratio callbacks and size limits use the new
        // paper even when no view exists yet.
        this.paperWidth = paperWidth;
        this.paperHeight = paperHeight;
        if (mBinding == null) {
            return;
        }
        List<FreeItemView> freeItemViewList = mBinding.vFreeEdit.getFreeItemViewList();
        if (freeItemViewList == null) {
            return;
        }

        for (FreeItemView view : freeItemViewList) {
            //纸型改变后，记录的尺寸设置为初始
            if (view != null) {
                // Zero sizes mark an item as unset, so the next onItemViewRatioChange recomputes
                // its size and limits.
                view.setMmH(0);
                view.setMmW(0);
                view.setInW(0);
                view.setInH(0);
            }
        }
    }

    /**
     * 设置长宽
     */
    public void setSizeMm(int wmm, int hmm) {
        // Acts on the selected item only and does nothing without a selection; wmm/hmm and the
        // readout are left unchanged.
        FreeItemView view = mBinding.vFreeEdit.getSelectedItemView();
        if (view == null) {
            return;
        }
        view.setMmW(wmm);
        view.setMmH(hmm);
    }

    public void setSizeIn(float wi, float hi) {
        FreeItemView view = mBinding.vFreeEdit.getSelectedItemView();
        if (view == null) {
            return;
        }
        view.setInW(wi);
        view.setInH(hi);
    }

    //设置编辑区比例
    public void setRatio(float ratio) {
        if (mBinding == null) {
            return;
        }
        mBinding.vFreeEdit.setRatio(ratio);
    }

    /**
     * 改变itemView长宽比例
     */
    public void changeItemViewWRatio(float ratioW, float ratioH) {
        // The edit panel's rotate object is mapped to the index of the item being edited.
        Rotate rotate = mEditPanelVM.getEditingRotate();
        int index = mViewModel.getRotateIndex(rotate);
        mBinding.vFreeEdit.changeItemViewWRatio(index, ratioW, ratioH);
    }

    /**
     * 改变itemView size
     */
    public void changeItemViewSize(int w, int h) {
        Rotate rotate = mEditPanelVM.getEditingRotate();
        int index = mViewModel.getRotateIndex(rotate);
        mBinding.vFreeEdit.changeItemViewSize(index, w, h);
    }


    /**
     * 设置尺寸
     */
    public void setRulerSize(float ratio) {
        editViewWidth = mBinding.vFreeEdit.getWidth();
        // Scale here is based on a fixed 120 mm width, not on the paper; e.g. 600 px gives 5 px
        // per mm.
        float pxInMM = (editViewWidth * 1.0f) / 120;
        mBinding.rlRuler.setPxInMM(pxInMM);
        mBinding.topRuler.setPxInMM(pxInMM);
        refreshUnitStatus();
    }


    private void initEvent() {
        //空白处点击，取消选中
        mBinding.vFreeEdit.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            mViewModel.cancelSelect();
        });
        mBinding.vFreeEdit.setOnItemEventListener(new FreeEditView.OnItemEventListener() {
            @Override
            public void onItemSelected(int position) {
                mViewModel.selectPicture(position);
            }

            @Override
            public void onItemRotate(int position, float degree) {
                // Shifts negative angles once into the positive range, e.g. -30 becomes 330,
                // before passing them to the view model.
                if (degree < 0) {
                    degree += 360;
                }
                mViewModel.onRotate(position, degree);
            }

            @Override
            public void onItemMoved(int fromIndex, int fromX, int toIndex, int toX) {

            }

            @Override
            public void onSelectedItemViewSizeChange(int itemViewWidth, int itemViewHeight) {


            }

            @Override
            public void onItemViewRatioChange(FreeItemView view, float ratioW, float ratioH, boolean isNeedRefreshSelected) {
                // Both values scale paperWidth, e.g. 100 mm with ratios 0.5 and 0.8 gives 50 x 80
                // mm; a width ratio of 2.5 gives 250, capped below to 200.
                int wmm = Math.round(paperWidth * ratioW);
                int hmm = Math.round(paperWidth * ratioH);
                //限制最大尺寸
                if (wmm > paperWidth * 2) {
                    wmm = (int) (paperWidth * 2);
                }
                if (hmm > paperHeight * 2) {
                    hmm = (int) (paperHeight * 2);
                }

                // An item with no recorded size takes the computed one and gets its min/max limits
                // once.
                if (view.getMmW() == 0 || view.getMmH() == 0) {
                    FreeModeFragment.this.wmm = wmm;
                    FreeModeFragment.this.hmm = hmm;
                    setItemSize(view);
                    setLimitSize(view);
                }
                // When refreshing selection, the readout shows the selected item's stored sizes;
                // otherwise the computed sizes overwrite the item and the readout.
                if (isNeedRefreshSelected) {
                    refreshSelect();
                } else {
                    FreeModeFragment.this.wmm = wmm;
                    FreeModeFragment.this.hmm = hmm;
                    setItemSize(view);
                    refresh();
                }
            }


        });

        mBinding.slContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                                                           @Override
                                                           public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                                               Log.d("NestedScrollView", "scrollY:" + scrollY);
                                                               Log.d("NestedScrollView", "oldScrollY:" + oldScrollY);
                                                           }
                                                       }
        );

        // Flips the unit, updates label and rulers, saves the choice, and redraws the readout from
        // wmm/hmm.
        mBinding.tvUnitChange.setOnClickListener(v -> {
            isLengthUnitMM = !isLengthUnitMM;
            refreshUnitStatus();
            ImageSP.saveUnit(getContext(), isLengthUnitMM);
            refresh();
        });
    }


    public void setSelectLimitSize() {
        FreeItemView view = mBinding.vFreeEdit.getSelectedItemView();
        if (view == null) {
            return;
        }
        setLimitSize(view);
    }

    //设置最小、最大尺寸限制
    public void setLimitSize(FreeItemView view) {
        // Posted so the view's measured width and height are available. minRatio = 26 / mm size,
        // e.g. 52 mm gives 0.5; maxRatio = twice the paper size / mm size.
        view.post(() -> {
            //选择需要大于最小尺寸的倍数数
            float minRatioW = (MIN_SIZE_MM * 1.0f) / view.getMmW();
            float minRatioH = (MIN_SIZE_MM * 1.0f) / view.getMmH();
            //最大2倍
            float maxW = paperWidth * 2;
            float maxH = paperHeight * 2;
            float maxRatioW = maxW / view.getMmW();
            float maxRatioH = maxH / view.getMmH();
            // Taller items: the minimum width scales the width directly; the maximum comes from
            // the height's max ratio converted to width by the width/height aspect.
            if (view.getWidth() < view.getHeight()) {
                //竖直宽小的，直接用比例乘最小尺寸即可
                view.setImageWidthMinLimit(Math.round((view.getWidth() - offset) * minRatioW));
                //竖直高度>宽度 算出可以达到的长高比例
                view.setImageWidthMaxLimit((int) ((view.getHeight() - offset) * maxRatioH * ((float) (view.getWidth() - offset) / (view.getHeight() - offset))));
            } else {//横向尺寸大的，直接用比例乘最小尺寸即可
                // Wider items: the minimum comes from the height's min ratio converted to width by
                // the aspect; the maximum scales the width directly.
                view.setImageWidthMinLimit(Math.round((view.getHeight() - offset) * minRatioH * ((view.getWidth() - offset) * 1f / (view.getHeight() - offset))));
                //横向宽度>高度，根据view的最大宽度算出满足宽度比同时不超过的最大宽度
                view.setImageWidthMaxLimit((int) ((view.getWidth() - offset) * maxRatioW));
            }
        });
    }


    private void setItemSize(FreeItemView view) {
        view.setMmW(wmm);
        view.setMmH(hmm);
        // Inch values derive from the rounded mm, e.g. 50 mm gives about 1.97 in.
        view.setInW((float) (wmm * mm2in));
        view.setInH((float) (hmm * mm2in));
    }

    /***
     * 切换单位
     */
    private void refreshUnitStatus() {
        if (isLengthUnitMM) {
            mBinding.tvUnitChange.setText(" mm");
            mBinding.rlRuler.setLengthUnitMM(true);
            mBinding.topRuler.setLengthUnitMM(true);
        } else {
            mBinding.tvUnitChange.setText(" in");
            mBinding.rlRuler.setLengthUnitMM(false);
            mBinding.topRuler.setLengthUnitMM(false);
        }
    }

    //刷新长宽显示
    public void refresh() {
        // Converts at display time with two decimals, e.g. 80 mm shows 3.15 in; String.format uses
        // the default locale's decimal separator.
        if (isLengthUnitMM) {
            mBinding.tvWh.setText("W:" + wmm + "mm" + "  H:" + hmm + "mm");
        } else {
            double wi = wmm * mm2in;
            double hi = hmm * mm2in;
            mBinding.tvWh.setText("W:" + String.format("%.2f", wi) + "in" + "  H:" + String.format("%.2f", hi) + "in");
        }
    }

    public void refreshSelect() {
        FreeItemView selectedItemView = mBinding.vFreeEdit.getSelectedItemView();
        if (selectedItemView == null) {
            return;
        }
        // Syncs the shared fields so a later unit toggle through refresh() shows this item.
        wmm = selectedItemView.getMmW();
        hmm = selectedItemView.getMmH();

        if (isLengthUnitMM) {
            mBinding.tvWh.setText("W:" + selectedItemView.getMmW() + "mm" + "  H:" + selectedItemView.getMmH() + "mm");
        } else {
            // Inches come from the item's stored inch values rather than from converting the mm
            // values.
            mBinding.tvWh.setText("W:" + String.format("%.2f", selectedItemView.getInW()) + "in" + "  H:" + String.format("%.2f", selectedItemView.getInH()) + "in");
        }
    }

    private void initObserve() {
        mSplicePictureVM.getSelectedPictureLD()
                .observe(getViewLifecycleOwner(), picture -> {
                    //没有选中时取消选中并隐藏尺寸显示
                    if (picture == null) {
                        // With no selection, the edit view drops its selection and the readout is
                        // hidden.
                        mBinding.vFreeEdit.cancelSelect();
                        mBinding.tvWh.setVisibility(View.GONE);
                        return;
                    }
                    mBinding.tvWh.setVisibility(View.VISIBLE);
                });
        // 替换事件
        mEditPanelVM.getReplaceEvent().observe(getViewLifecycleOwner(), picture -> {
            // Resetting the selected item's sizes makes the next ratio callback compute a size for
            // the new image.
            FreeItemView view = mBinding.vFreeEdit.getSelectedItemView();
            if (view != null) {
                view.setMmH(0);
                view.setMmW(0);
                view.setInW(0);
                view.setInH(0);
            }
            int index = mSplicePictureVM.getPictureIndex(picture);
            // The picture's index in the splice view model is used as the item index, so both
            // lists must share their order.
            refreshItemBitmap(index);
        });

        mEditPanelVM.getCropEraseEventEvent().observe(getViewLifecycleOwner(), picture -> {
            int index = mSplicePictureVM.getPictureIndex(picture);
            refreshItemBitmap(index);
        });

        mEditPanelVM.getRotateChangeEvent().observe(getViewLifecycleOwner(), event -> {
            Rotate rotate = mEditPanelVM.getEditingRotate();
            int pictureRotateIndex = mViewModel.getRotateIndex(rotate);
            // -1 means the rotate belongs to no item, so the event is ignored.
            if (pictureRotateIndex == -1) {
                return;
            }
            switch (event) {
                case FLIP: {
                    // The item bitmap is regenerated from the editing picture with its current
                    // flip flags.
                    Bitmap flipBitmap = PictureEditUtil.generateFlipBitmap(mEditPanelVM.getEditingPicture(), rotate.isFlipX, rotate.isFlipY);
                    mBinding.vFreeEdit.replaceItemBitmap(pictureRotateIndex, flipBitmap);
                }
                break;
                case CCW:
                    // Raises the angle to the next multiple of 90, e.g. 100 becomes 180; exact
                    // multiples stay as they are.
                    if (rotate.degree % 90 != 0) {
                        rotate.degree += (90.0F - rotate.degree % 90);
                    }
                    mBinding.vFreeEdit.itemRotate(pictureRotateIndex, rotate.degree);
                    break;
                case CW:
                    // Lowers the angle to a multiple of 90, e.g. 100 becomes 90.
                    rotate.degree -= rotate.degree % 90;
                    mBinding.vFreeEdit.itemRotate(pictureRotateIndex, rotate.degree);
                    break;
            }
        });

        //更新美化、饱和、亮度、对比度、锐度
        mEditPanelVM.getFilterAdjustChangeEvent()
                .observe(getViewLifecycleOwner(), picture -> {
                    int index = mSplicePictureVM.getPictureIndex(picture);
                    refreshItemBitmap(index);
                });
    }

    private void refreshItemBitmap(int pictureIndex) {
        // The view model builds the bitmap for that index, and it replaces the item's image in
        // place.
        Bitmap bitmap = mViewModel.generateFlipBitmap(pictureIndex);
        mBinding.vFreeEdit.replaceItemBitmap(pictureIndex, bitmap);
    }

    @Override
    public void generatePrintBitmap(int finalI, Consumer<Bitmap> first) {
        // Selection and readout are cleared before rendering; getPrintBitmap passes false for the
        // same flag and leaves both as they are.
        mBinding.vFreeEdit.cancelSelect();
        mBinding.tvWh.setVisibility(View.GONE);
        boolean isInfiniteRoll = false;
        if (getActivity() instanceof SplicePictureActivity) {
            // Infinite-roll paper is detected only when the host is SplicePictureActivity;
            // otherwise false is passed.
            isInfiniteRoll = ((SplicePictureActivity) getActivity()).getPaperType() == PaperType.InfiniteRoll;
        }
        mViewModel.generatePrintBitmap(this, finalI, true, isInfiniteRoll, mBinding.vFreeEdit, first);
    }

    public void getPrintBitmap(int finalI, Consumer<Bitmap> first) {
        boolean isInfiniteRoll = false;
        if (getActivity() instanceof SplicePictureActivity) {
            isInfiniteRoll = ((SplicePictureActivity) getActivity()).getPaperType() == PaperType.InfiniteRoll;
        }
        mViewModel.generatePrintBitmap(this, finalI, false, isInfiniteRoll, mBinding.vFreeEdit, first);
    }

}
