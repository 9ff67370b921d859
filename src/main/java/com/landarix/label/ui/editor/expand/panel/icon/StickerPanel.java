/*
 * Drives a sticker picker panel for a label editor. After creation it requests the sticker groups
 * when no group fragments exist yet, builds one StickerListFragment per group, and wires them into
 * the pager and indicator inherited from PagerPanel. Picks from a fragment arrive through
 * mEmoticonClickListener. In double-row mode they go to the focused DrawableSticker on the
 * LabelModelView; in single-row mode they go to the LabelIconEntity at mHandlingPosition in the
 * RecyclerView adapter, and the seek bar rescales the same target. The selected fragment, icon
 * index, handled position and current sticker are set when an element gains focus and cleared by
 * the close methods; create must run first, because it fills the view, adapter and model view
 * references.
 */
package com.landarix.label.ui.editor.expand.panel.icon;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.landarix.basiclib.api.dto.label.editor.ChannelBean;
import com.landarix.basiclib.api.dto.label.editor.elements.NormalMultipleEntity;
import com.landarix.basiclib.api.dto.label.editor.elements.icon.LabelIconEntity;
import com.landarix.basiclib.api.dto.label.editor.frame.LabelFrameInfo;
import com.landarix.basiclib.api.dto.label.editor.frame.LabelLocationRatioInfo;
import com.landarix.basiclib.api.dto.label.editor.sticker.LabelImageGroupInfo;
import com.landarix.basiclib.api.dto.label.editor.sticker.LabelImageInfo;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.label.R;
import com.landarix.label.api.LabelApi;
import com.landarix.label.ui.editor.content.single.LabelAdapterHelper;
import com.landarix.label.ui.editor.content.single.LabelCustomView;
import com.landarix.label.ui.editor.content.single.adapter.LabelMultipleItemRvAdapter;
import com.landarix.label.ui.editor.content.twice.LabelModelView;
import com.landarix.label.ui.editor.content.twice.sticker.DrawableSticker;
import com.landarix.label.ui.editor.expand.LabelInputKeyBoard;
import com.landarix.label.ui.editor.expand.panel.PagerPanel;
import com.landarix.label.widget.indicator.MagicIndicator;
import com.landarix.label.widget.indicator.indicatorseekbar.IndicatorSeekBar;
import com.landarix.label.widget.indicator.indicatorseekbar.OnSeekChangeListener;
import com.landarix.label.widget.indicator.indicatorseekbar.SeekParams;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

public class StickerPanel extends PagerPanel {

    /**
     * Fragment whose grid holds the highlighted icon. It is paired with mIconPosition, and
     * resetIconPosition clears both together.
     */
    private StickerListFragment mSelectedStickerFragment = null;
    /**
     * Index of the highlighted icon inside mSelectedStickerFragment's adapter, or -1 when none.
     * changeIcon also writes it into the entity as the icon's position within its group.
     */
    private int mIconPosition = -1;

    private IndicatorSeekBar mSeekBar;
    /**
     * Sticker focused on the double-row canvas. It is set in dispatchDrawableStickerClick and
     * cleared in handleDoubleCloseTextFunc; double-row icon and scale changes are skipped while it
     * is null.
     */
    private DrawableSticker mCurrentIconSticker = null;
    private LabelModelView mLabelModelView = null;

    /**
     * Adapter of the single-row editor view, cached in initData; the single-row paths read and
     * refresh entities through it.
     */
    private LabelMultipleItemRvAdapter mLabelAdapter;

    /**
     * Adapter index of the single-row icon entity being edited, or -1. It is changed only through
     * changeHandlingPosition, so the border highlight moves with it.
     */
    private int mHandlingPosition = -1;

    public StickerPanel(Context context,LabelInputKeyBoard board) {
        super(context,board);
    }

    /**
     * Inflates the layout, then binds views and starts loading data; nothing happens when the
     * panel has no context.
     */
    public void create() {
        if (context != null) {
            create(R.layout.view_editor_sticker);
            initView();
            initData();
        }
    }

    private void initView() {
        if (view != null) {
           MagicIndicator mFuncIndicatorView = view.findViewById(R.id.stickerIndicatorView);
           ViewPager mFuncPager = view.findViewById(R.id.stickerViewPager);
           ImageView mCloseView = view.findViewById(R.id.stickerTickView);
           // PagerPanel receives the indicator, pager and close view, and later pages through the
           // fragment list built from the loaded groups.
           setPagerView(mFuncIndicatorView,mFuncPager,mCloseView);
           closeFuncLayout(mCloseView);

           mSeekBar = view.findViewById(R.id.stickerSizeBarView);
           if(mSeekBar !=null){
               // Progress 10 means scale 1.0, because progress is divided by 10 wherever it
               // becomes a scale.
               mSeekBar.setProgress(10);
           }
        }
    }
    private void closeFuncLayout(ImageView mCloseView){
        if(mCloseView !=null){
            mCloseView.setOnClickListener(view ->{
                performTickClose();
            });
        }

    }

    private void initData() {
        LabelCustomView labelCustomView = getEditorView();
        if(labelCustomView !=null){
            mLabelModelView = labelCustomView.getLabelModelView();
            mLabelAdapter = labelCustomView.getAdapterHelper().getAdapter();
        }
        // The sticker request runs 600 ms later on a Handler bound to the calling thread's looper,
        // not inside create.
        new Handler().postDelayed(this::getStickerList, 600);
    }

    /**
     * initListener is called only after the groups have loaded, so dragging the bar earlier
     * rescales nothing.
     */
    private void initListener() {
        if(mSeekBar !=null){
            mSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {

                @Override
                public void onSeeking(SeekParams seekParams) {
                    // Each progress change schedules its own rescale 130 ms later on the bar's
                    // queue, so intermediate values are applied too.
                    mSeekBar.postDelayed(() -> changedDrawableScale(seekParams), 130);
                }

                @Override
                public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

                }
            });
        }

    }


    /**
     * 处理贴纸面板打开逻辑
     */
    public void handleStickerPanelOpen() {
        // In single-row mode, opening the panel goes through checkSpaceInFixMode, which may add a
        // new icon; in double-row mode nothing happens here.
        LabelCustomView labelCustomView = getEditorView();
        if(labelCustomView !=null && !labelCustomView.isDoubleRow()){
            checkSpaceInFixMode();
        }
    }


    /**
     * 贴纸列表分类
     */
    private void getStickerList() {
        // The loading dialog is dismissed here on failure or exception, and by
        // createStickerFuncFragmentList on success.
        if (mFuncFragmentList.size() == 0) {
            LoadingDialog loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
            new LabelApi().getAllLabelSticker(new ApiCallback<List<LabelImageGroupInfo>>() {
                @Override
                public void onSuccess(List<LabelImageGroupInfo> data) {
                    createStickerFuncFragmentList(data, loadingDialog);
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onException(Throwable throwable) {
                    loadingDialog.dismiss();
                }
            });
        }
    }


    /**
     * 创建顶部分类指示器
     */
    private void createStickerFuncFragmentList(List<LabelImageGroupInfo> bean, LoadingDialog loadingDialog) {
        // The channel and fragment lists are built on an IO thread; the indicator and seek
        // listener are then set up on the main thread. The mapped value is ignored, because only
        // completion matters.
        Disposable mDisposable = Observable.just(bean)
                .subscribeOn(Schedulers.io())
                .map(data -> {
                    // The order of this loop sets each group's pager index, which
                    // locateSelectIconPosition later selects by parsing an entity's icon type.
                    for (int i = 0; i < bean.size(); i++) {
                        LabelImageGroupInfo item = bean.get(i);
                        ChannelBean labelBean = new ChannelBean(item.getLabelStickerGroupId(), item.getLabelStickerGroupName(), String.valueOf(i));
                        mFuncTypeList.add(labelBean);
                        StickerListFragment fragment = new StickerListFragment();
                        fragment.setLabelImageGroupInfo(item);
                        fragment.setEmoticonClickListener(mEmoticonClickListener);
                        Bundle bundle = new Bundle();
                        // The channel bean reaches the fragment as a serializable argument under
                        // the key LABEL_BEAN.
                        bundle.putSerializable("LABEL_BEAN", labelBean);
                        fragment.setArguments(bundle);
                        mFuncFragmentList.add(fragment);
                    }
                    return 1;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    initIndicator(manager);
                    initListener();
                    // The dialog stays visible one more second after the indicator is built.
                    new Handler().postDelayed(loadingDialog::dismiss, 1000);
                });
        // The subscription joins the panel's shared container only when that container exists.
        if(disposable != null){
          disposable.add(mDisposable);
        }

    }


    /**
     * Handles a pick in a group fragment. When both fragments have a bean, the old highlight is
     * cleared if the pick is in another group or at another index. For example, with group A index
     * 2 selected, picking A index 5 clears index 2, while picking A index 2 again clears nothing.
     */
    private StickerListFragment.EmoticonClickListener mEmoticonClickListener = (bean, iconPosition, fragment) -> {
        if (mSelectedStickerFragment != null) {
            if (fragment.getBean() != null && mSelectedStickerFragment.getBean() != null) {
                if (Objects.equals(fragment.getBean().getMaterialGroupId(), mSelectedStickerFragment.getBean().getMaterialGroupId())) {
                    if (mIconPosition != iconPosition) {
                        cancelSelectedIconState();
                    }
                } else {
                    cancelSelectedIconState();
                }
            }
        }
        // The selection is recorded before the icon is applied, because changeIcon stores
        // mIconPosition into the entity.
        mIconPosition = iconPosition;
        mSelectedStickerFragment = fragment;
        if (fragment.getAdapter() != null) {
            if (bean != null) {
                // The icon comes from the fragment's own adapter at the picked index, and the
                // bean's group sort is passed on as the icon type string.
                LabelImageInfo item = fragment.getAdapter().getItem(mIconPosition);
                changeIconByLabelPosition(item, bean.getMaterialGroupSort());
            }

        }
    };

    /**
     * Removes only the visual highlight; the click listener overwrites the index and fragment
     * right after.
     */
    private void cancelSelectedIconState() {
        StickerListFragment.StickerAdapter adapter = mSelectedStickerFragment.getAdapter();
        if (adapter != null) {
            LabelImageInfo item = adapter.getItem(mIconPosition);
            if (item != null) {
                item.setSelected(false);
                adapter.notifyItemChanged(mIconPosition);
            }
        }


    }


    /**
     * 改变选中图标大小
     */
    private void changedDrawableScale(SeekParams params) {
        // Progress becomes a scale by dividing by 10, so progress 5 gives 0.5 and progress 10
        // gives 1.0.
        LabelCustomView labelCustomView = getEditorView();
        if(labelCustomView !=null){
            if(labelCustomView.isDoubleRow()){
                if (mLabelModelView != null && mCurrentIconSticker != null) {
                    mLabelModelView.updateDrawableStickerScale(mCurrentIconSticker, params.progressFloat / 10);
                }
            }else{
                if (mHandlingPosition != -1 && mLabelAdapter != null) {
                    NormalMultipleEntity item = mLabelAdapter.getItem(mHandlingPosition);
                    if (item instanceof LabelIconEntity) {
                        LabelIconEntity labelIconInfo = (LabelIconEntity) item;
                        // In single-row mode, progress at or above 9.5 snaps to 10, so 9.7 applies
                        // scale 1.0 and not 0.97; the snapped value is written back into params.
                        if (params.progressFloat >= 9.5) {
                            params.progressFloat = 10F;
                        }
                        updateStickerEntityForSingle(labelIconInfo, params.progressFloat / 10);
                    }
                }
            }
        }
    }


    /**
     * 更新贴纸postion界面
     */
    private void changeIconByLabelPosition(LabelImageInfo data, String iconType) {
        // In double-row mode the icon swap goes to the model view together with the focused
        // sticker; in single-row mode the entity at mHandlingPosition is updated.
        LabelCustomView labelCustomView = getEditorView();
        if(labelCustomView !=null){
            if(labelCustomView.isDoubleRow()){
                if (mLabelModelView != null && mCurrentIconSticker != null) {
                    mLabelModelView.updateDrawableStickerIcon(mCurrentIconSticker,iconType,data,mIconPosition);
                }
            }else{
                if (mHandlingPosition != -1) {
                    NormalMultipleEntity item = mLabelAdapter.getItem(mHandlingPosition);
                    if (item instanceof LabelIconEntity) {
                        LabelIconEntity info = (LabelIconEntity) item;
                        changeIcon(info,data,iconType);
                        if(labelCustomView.isFoldLabel()){
                            // For a fold label, the entity at the handled index plus
                            // getFoldLabelPosition() plus 1 is updated as well; for example,
                            // handled index 2 with fold position 3 also updates index 6.
                            int position = mHandlingPosition + labelCustomView.getFoldLabelPosition() + 1;
                            NormalMultipleEntity childItem = mLabelAdapter.getItem(position);
                            if (childItem instanceof LabelIconEntity) {
                                LabelIconEntity childIconInfo = (LabelIconEntity) childItem;
                                changeIcon(childIconInfo,data,iconType);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 更新当前labelPostion Label贴纸信息-单排模式下
     */
    private void updateStickerEntityForSingle(LabelIconEntity iconEntity, float scaleValue) {
        LabelCustomView labelCustomView = getEditorView();
        if(labelCustomView !=null){
            LabelAdapterHelper helper = labelCustomView.getAdapterHelper();
            if(helper !=null){
                float fixLabelLength = helper.getFixLabelLength();
                if (fixLabelLength != -1) {  //定长
                    int fixWidth = (int) (fixLabelLength - helper.getActualContentWidth() - labelCustomView.getDotNum() * 2 - 2);
                    int tempWidth =calculateWidth(scaleValue);
                    int originWidth = calculateWidth(iconEntity.getScale());
                    if (fixWidth >= (tempWidth - originWidth)) { //满足需要的位置
                        iconEntity.setScale(scaleValue);
                        mLabelAdapter.notifyItemChanged(mHandlingPosition);

                    }else{ //不满足
                        // A rejected scale still refreshes the row, so the icon redraws at its
                        // unchanged scale.
                        mLabelAdapter.notifyItemChanged(mHandlingPosition);
                    }
                } else { //不定长
                    // Without a fixed length every requested scale is stored.
                    iconEntity.setScale(scaleValue);
                    mLabelAdapter.notifyItemChanged(mHandlingPosition);
                }

            }
        }

    }

    /**
     * Converts a scale into a width: the edit height, times the frame's content height ratio when
     * a frame exists, times the scale, truncating at each step. For example, height 50 with ratio
     * 0.8 gives 40, and scale 0.5 gives 20. The result is 0 when the editor view or helper is
     * missing.
     */
    private int calculateWidth(float scaleValue){
        LabelCustomView labelCustomView = getEditorView();
        int tempWidth =0;
        if(labelCustomView !=null){
            LabelAdapterHelper helper = labelCustomView.getAdapterHelper();
            if(helper !=null){
                int fixDotHeight = helper.getEditHeight();
                LabelFrameInfo info = helper.getCurrentLabelFrameInfo();
                if(info !=null){
                    LabelLocationRatioInfo ratioInfo = info.getLabelLocationRatioInfo();
                    float heightRatio = ratioInfo.getContentHeightRatio();
                    fixDotHeight = (int) (fixDotHeight * heightRatio);
                }
                tempWidth = (int) ((fixDotHeight * scaleValue));
            }
        }
        return tempWidth;
    }

    /**
     * Drawable and URL are copied only when present, so a missing one keeps the entity's previous
     * value; direction, type and index are overwritten. The row to refresh is found by the
     * entity's own index, which also covers the fold copy.
     */
    private void changeIcon(LabelIconEntity info, LabelImageInfo data, String iconType){
        LabelCustomView labelCustomView = getEditorView();
        if(labelCustomView !=null){
            if (data.getDrawable() != null) {
                info.setDrawable(data.getDrawable());
            }
            if (data.getImageUrl() != null) {
                info.setLabelStickerUrl(data.getImageUrl());
            }
            info.setPrintDirection(labelCustomView.getDirection());
            info.setIconType(iconType);
            info.setIconPositionInType(mIconPosition);
            mLabelAdapter.notifyItemChanged(mLabelAdapter.getData().indexOf(info));
        }
    }



    /**
     * 恢复图标位置
     */
    private void resetIconPosition() {
        // The highlight and both selection fields are cleared only when the stored index is in
        // range and the item is non-null; otherwise the fields keep their values.
        if (mIconPosition != -1) {
            StickerListFragment.StickerAdapter adapter = mSelectedStickerFragment.getAdapter();
            if (adapter != null) {
                List<LabelImageInfo> data = adapter.getData();
                if (data.size() > mIconPosition) {
                    LabelImageInfo icon = data.get(mIconPosition);
                    if (icon != null) {
                        icon.setSelected(false);
                        adapter.notifyItemChanged(mIconPosition);
                        mIconPosition = -1;
                        mSelectedStickerFragment = null;//清除选中的fragment
                    }
                }
            }
        }
    }


    /**
     * 定位icon位置
     */
    private void locateSelectIconPosition(LabelIconEntity bean) {
        // The icon type string is parsed as the pager index of the icon's group. When it fits the
        // fragment list, that group is selected and shown, and its stored icon index is
        // highlighted.
        if(bean.getIconType() !=null){
            int iconType = Integer.parseInt(bean.getIconType());
            if (mFuncFragmentList.size() > iconType) {
                mSelectedStickerFragment = (StickerListFragment) mFuncFragmentList.get(iconType);
                mFuncPager.setCurrentItem(iconType);
                mIconPosition = bean.getIconPositionInType();
                StickerListFragment.StickerAdapter adapter = mSelectedStickerFragment.getAdapter();
                if (adapter != null) {
                    LabelImageInfo icon = adapter.getItem(mIconPosition);
                    if (icon != null) {
                        icon.setSelected(true);
                        adapter.notifyItemChanged(mIconPosition);
                    }
                }
            }
        }
        // The seek bar follows the entity's scale even when no icon type is set; scale 0.5 shows
        // progress 5.
        if(mSeekBar !=null){
            float scale = bean.getScale();
            mSeekBar.setProgress(scale * 10);
        }
    }

    /**
     * 标签加贴纸
     * 定长下空间充足情况
     */
    private void checkSpaceInFixMode() {
        // Decides whether an icon can be added and at what size. Free width is computed as in
        // updateStickerEntityForSingle, and the height is the edit height scaled by the content
        // height ratio, with half of it rounded up. Example: height 40 gives a half of 20; free
        // width 15 shows the toast, 25 inserts a half-scale icon, and 45 inserts a full one.
        LabelCustomView labelCustomView = getEditorView();
        if(labelCustomView ==null || labelCustomView.isDoubleRow()){
            return;
        }
        LabelAdapterHelper helper = labelCustomView.getAdapterHelper();
        if(helper ==null){
            return;
        }
        float fixLabelLength = helper.getFixLabelLength();
        int fixWidth;
        if (fixLabelLength != -1) {  //定长
            fixWidth = (int) (fixLabelLength - helper.getActualContentWidth() - labelCustomView.getDotNum() * 2 - 2);
            int fixDotHeight = helper.getEditHeight();
            LabelFrameInfo info = helper.getCurrentLabelFrameInfo();
            if(info !=null){
                LabelLocationRatioInfo ratioInfo = info.getLabelLocationRatioInfo();
                if(ratioInfo !=null){
                    float heightRatio = ratioInfo.getContentHeightRatio();
                    fixDotHeight = (int) (fixDotHeight * heightRatio);
                }
            }
            int halfHeight = (int) Math.ceil(fixDotHeight * 0.5);
            if (fixWidth < halfHeight && fixWidth < fixDotHeight) { //宽度不足,禁止插入一张图片
                ToastUtil.toastCenter(context.getString(R.string.no_enough_space));
                return;
            }else{
                if(board.getCurrentFunc() ==Integer.MIN_VALUE){ //只有文本标签状态面板下隐藏时
                    board.showFuncPanel(3);
                }
                if (fixWidth >= halfHeight && fixWidth < fixDotHeight) { //空间不够插入半张图片
                    insertIconToLabel(false);
                } else {//插入大图
                    insertIconToLabel(true);
                }
                labelCustomView.setLabelMinmunWidth(false);
            }

        } else { //不定长
            // Without a fixed length no width check is made, and a full-size icon is always
            // inserted.
            if(board.getCurrentFunc() ==Integer.MIN_VALUE){ //只有文本标签状态面板下隐藏时
                board.showFuncPanel(3);
            }
            insertIconToLabel(true);
            labelCustomView.setLabelMinmunWidth(false);
        }

    }

    /**
     * 插入图片-单排模式下
     *
     * @param isWholeWidth true图标占据一个固定高度长度
     */
    private void insertIconToLabel(boolean isWholeWidth) {
        // Appends a new icon entity at the end of the adapter with the current edit height and
        // frame, and marks the helper as needing to be saved. The new last index then becomes the
        // handled position, so the new icon gets the border.
        LabelCustomView labelCustomView = getEditorView();
        if(mLabelAdapter !=null && labelCustomView !=null){
            LabelAdapterHelper helper = labelCustomView.getAdapterHelper();
            helper.setNeedSaved(true);
            int fixDotHeight = helper.getEditHeight();
            LabelIconEntity labelIcon = new LabelIconEntity(1);
            labelIcon.setPrintDotHeight(fixDotHeight);
            LabelFrameInfo labelFrameInfo = helper.getCurrentLabelFrameInfo();
            labelIcon.setLabelFrameInfo(labelFrameInfo);
            // Half width stores scale 0.5 and whole width stores 1.0, which matches the width
            // tests in checkSpaceInFixMode.
            labelIcon.setScale(isWholeWidth ? 1F : 0.5F);
            helper.setMinLabelFrameWidthInEmpty(false);
            mLabelAdapter.addData(labelIcon);
            changeHandlingPosition(mLabelAdapter.getData().size() - 1);
            if (mSeekBar != null) {
                mSeekBar.setProgress(10);
            }
        }
    }


    /**
     * 贴纸面板关闭逻辑
     */
    public void handleCloseStickerFunc(boolean hideKeyBoard,int funcNum) {
      // Passing -1 removes the border from the last handled item and the icon highlight, and
      // leaves no position handled before the board closes.
      changeHandlingPosition(-1);
      board.closeFuncLayout(hideKeyBoard,funcNum);
    }


    /**
     * 文本贴纸双排修改关闭panel
     * @param closeFunc 是否直接关闭键盘
     */
    public void handleDoubleCloseTextFunc(boolean closeFunc) {
        // Dropping the focused sticker makes later seek or icon picks skip the double-row path.
        // The highlight is cleared, then either the whole layout closes or only panel 3 is hidden
        // without animation.
        mCurrentIconSticker = null;
        resetIconPosition();
        if (closeFunc) {
            board.closeFuncLayout();
        }else{
            if(getFuncLayout() !=null){
                getFuncLayout().setInVisibilityNoAnimation(3);
            }
        }
    }


    /**
     * 面板关闭逻辑，关闭整个键盘
     */
    public void performTickClose() {
        // Chooses the close path by row mode; nothing happens when the editor view is missing.
        LabelCustomView labelCustomView = getEditorView();
        if(labelCustomView !=null){
            if(labelCustomView.isDoubleRow()){
                handleDoubleCloseTextFunc(true);
            }else{
                handleCloseStickerFunc(true,3);
            }
        }

    }

    /**
     * 处理点击drawable被选中(focus)的逻辑
     *
     * @param drawableSticker DrawableSticker
     * @param noAnimation     是否在点击其他drawable时，调用的
     */
    public void dispatchDrawableStickerClick(DrawableSticker drawableSticker, boolean noAnimation) {
        // Panel 3 is shown with animation only when it is not already current; with noAnimation
        // set, it is always shown without animation. The selection is then applied in a post on
        // that panel's view, so it runs on a later pass of the main loop.
        if(board !=null){
            if (!noAnimation) {
                if (board.getCurrentFunc() != 3) {
                    board.showFuncPanel(3);
                }
            } else {
                board.showFuncPanelNoAnimation(3);
            }
            View sticker = board.getPanelViewByKey(3);
            if(sticker !=null){
                sticker.post(() -> {
                    mCurrentIconSticker = drawableSticker;
                    // The previous highlight is cleared before the sticker's own icon is located.
                    // The seek bar then shows the drawable's scale, which overrides the entity
                    // scale set inside locateSelectIconPosition.
                    resetIconPosition();
                    LabelIconEntity iconEntity = drawableSticker.getElementInfo().getImageInfo();
                    if (iconEntity != null) {
                        locateSelectIconPosition(iconEntity);
                    }
                    if (mSeekBar != null) {
                        mSeekBar.setProgress(drawableSticker.getScale() * 10);
                    }

                });
            }
        }

    }


    /**
     * 处理点击labelAdapter被选中(focus)的逻辑
     *
     * @param position        位置
     * @param noAnimation     是否在点击其他drawable时，调用的
     */
    public void dispatchIconLabelAdapterClick(int position, boolean noAnimation) {
        // Same panel handling as dispatchDrawableStickerClick, but the focus goes to an adapter
        // position through changeHandlingPosition.
        if(board !=null){
            if (!noAnimation) {
                if (board.getCurrentFunc() != 3) {
                    board.showFuncPanel(3);
                }
            } else {
                board.showFuncPanelNoAnimation(3);
            }
            View sticker = board.getPanelViewByKey(3);
            if(sticker !=null){
                sticker.post(() -> changeHandlingPosition(position));
            }
        }


    }


    /**
     * Moves the border from the previous handled item to the item at position and locates its icon
     * in the picker. The cast expects that item to be a LabelIconEntity. A call with the current
     * position does nothing, so repeated taps don't refresh rows again.
     */
    private void changeHandlingPosition(int position) {
        if (mHandlingPosition != position) {
            NormalMultipleEntity lastHandling = mLabelAdapter.getItem(mHandlingPosition);
            if (lastHandling != null) {
                lastHandling.setShowBorder(false);
                mLabelAdapter.notifyItemChanged(mHandlingPosition);
            }
            resetIconPosition();
            NormalMultipleEntity item = mLabelAdapter.getItem(position);
            if (item != null) {
                item.setShowBorder(true);
                mLabelAdapter.notifyItemChanged(position);
                locateSelectIconPosition((LabelIconEntity) item);
            }
            // The position is stored even when no item exists there, as with -1 on close.
            mHandlingPosition = position;
        }
    }



}
