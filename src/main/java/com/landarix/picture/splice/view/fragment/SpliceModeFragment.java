/*
 * Shows the pictures as a vertical drag-to-reorder list. Tapping an item selects its picture for
 * editing, and edit-panel events regenerate that item's rotated bitmap. On the first layout pass,
 * the root size sets the list container to 5/3 of the root, with side padding and head and foot
 * item heights of one third, so the list is framed by the root. While an item is dragged the list
 * shrinks to 0.6 scale and returns to 1 on drop, and position 0 and the last position can be
 * neither dragged nor dropped on. initView reads mViewModel, so the view model has to exist before
 * onBindingCreated runs.
 */
package com.landarix.picture.splice.view.fragment;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.landarix.picture.R;
import com.landarix.picture.databinding.SpliceModeFragmentBinding;
import com.landarix.picture.model.entity.Picture;
import com.landarix.picture.model.entity.Rotate;
import com.landarix.picture.model.entity.SpliceItem;
import com.landarix.picture.splice.view.adapter.SpliceDragAdapter;
import com.landarix.picture.splice.vm.SpliceModeViewModel;
import com.landarix.picture.util.PictureEditUtil;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;

public class SpliceModeFragment extends EditModeFragment<SpliceModeFragmentBinding> {
    private SpliceModeViewModel mViewModel;
    private ValueAnimator mScaleAnim;
    private SpliceDragAdapter mDragAdapter;
    /**
     * Both values stay zero until the first layout pass sets them, which is what limits the
     * container sizing below to a single run.
     */
    private int mHeight = 0;//用来缓存根布局的大小
    private int mWidth = 0;

    /**
     * 初始化本页面的ViewModel
     */
    @Override
    protected void initViewModel() {
        super.initViewModel();
        // The null check keeps a single view model if initViewModel is called again, and init
        // links it to the shared splice picture view model.
        if (mViewModel == null) {
            mViewModel = createViewModel(SpliceModeViewModel.class);
            mViewModel.init(mSplicePictureVM);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.splice_mode_fragment;
    }

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        initView();
        initEvent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObserve();
    }

    /**
     * 初始化RecyclerView
     */
    private void initView() {
        mBinding.dlvImageList.getRecyclerView().setItemViewCacheSize(8);//一开始设置缓存数量为8
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setRecycleChildrenOnDetach(true);
        mBinding.dlvImageList.setLayoutManager(layoutManager);
        mDragAdapter = new SpliceDragAdapter(mViewModel.getSpliceItemList());
        mBinding.dlvImageList.setAdapter(mDragAdapter, false);
        mBinding.getRoot().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Once both sizes are cached, later layout changes skip this block, including the one
            // caused by resizing flContainer just below.
            if (mWidth == 0 && mHeight == 0) {
                mWidth = v.getWidth();
                mHeight = v.getHeight();
                //容器宽高为根布局的5/3
                int maxWidth = Math.round(5.0f * mWidth / 3);
                // Example: a 600x900 root gives a 1000x1500 container.
                int maxHeight = Math.round(5.0f * mHeight / 3);
                // >> 注意这里，layoutParams一定要是你在布局xml中设置的父容器的类型
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBinding.flContainer.getLayoutParams();
                //如果layoutParams的宽高已经等于maxWidth和maxHeight，无需重新设置
                if (maxWidth == layoutParams.width && maxHeight == layoutParams.height) {
                    // Returning here also skips the padding and head and foot height updates.
                    return;
                } else {
                    layoutParams.width = maxWidth;
                    layoutParams.height = maxHeight;
                }
                mBinding.flContainer.setLayoutParams(layoutParams);
                //设置FrameLayout的padding
                int paddingHorizontal = Math.round(1.0f * mWidth / 3);
                mBinding.flContainer.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                //设置首尾分隔item的高度
                mDragAdapter.setHeadFootHeight(Math.round(1.0f * mHeight / 3));
                mDragAdapter.notifyHeadFootItemChanged();
            }
        });
    }

    private void initEvent() {
        //DragListView设置模块拖动的开启条件
        mBinding.dlvImageList.setDragListCallback(new DragListView.DragListCallback() {
            @Override
            public boolean canDragItemAtPosition(int dragPosition) {
                // Position 0 and the last position are the head and foot items, so they stay fixed
                // at the ends and can't be swapped with pictures.
                return dragPosition != 0 && dragPosition != mDragAdapter.getItemCount() - 1;
            }

            @Override
            public boolean canDropItemAtPosition(int dropPosition) {
                return dropPosition != 0 && dropPosition != mDragAdapter.getItemCount() - 1;
            }
        });
        //DragListView自定义拖拽item的外观
        mBinding.dlvImageList.setCustomDragItem(new DragItem(getContext(), R.layout.splice_mode_list_head_foot_item) {
            @Override
            public void onBindDragView(View clickedView, View dragView) {
                // Selection is cleared before the base class binds the drag view from the clicked
                // view, so the copy isn't built in its selected state.
                if (clickedView.isSelected())
                    clickedView.setSelected(false);
                super.onBindDragView(clickedView, dragView);
                dragView.setAlpha(.5f);
            }
        });
        //DragListView设置监听器
        mBinding.dlvImageList.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {
                mBinding.dlvImageList.setBackgroundColor(Color.WHITE);
                // The list shrinks to 0.6 scale for the drag, and select(-1) drops any current
                // selection.
                startScaleAnim(.6f);
                mDragAdapter.select(-1);
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // Color 0 is fully transparent, which removes the white background set when the
                // drag started.
                mBinding.dlvImageList.setBackgroundColor(0);
                startScaleAnim(1.0f);
            }
        });
        //点击列表item回调（编辑模块）
        mDragAdapter.setOnSelectedListener(spliceItem -> {
            // A null item is passed on as a null picture and a null rotate.
            Picture targetPicture = spliceItem != null ? spliceItem.picture : null;
            Rotate targetRotate = spliceItem != null ? spliceItem.rotate : null;
            mViewModel.selectPicture(targetPicture, targetRotate);
        });
    }

    //响应一些事件
    private void initObserve() {
        //被选中照片改变
        mSplicePictureVM.getSelectedPictureLD().observe(getViewLifecycleOwner(), picture -> {
            // Only the cleared state is mirrored into the adapter; a non-null picture leaves the
            // list's selection unchanged.
            if (picture == null) {
                mDragAdapter.setSelect(-1);
            }
        });
        //更换照片
        mEditPanelVM.getReplaceEvent().observe(getViewLifecycleOwner(), oldPicture -> {
            // The item is looked up by the replaced picture, and its rotation is reset so the new
            // bitmap is generated unrotated.
            SpliceItem spliceItem = mViewModel.getItemByIndex(oldPicture);
            spliceItem.rotate.reset();
            refreshItemBitmap(spliceItem);
        });
        //执行照片旋转、翻转
        mEditPanelVM.getRotateChangeEvent().observe(getViewLifecycleOwner(), aVoid -> {
            Rotate rotate = mEditPanelVM.getEditingRotate();
            // The item is found by the rotate being edited; null means no list item owns it, and
            // nothing is redrawn.
            SpliceItem spliceItem = mViewModel.getItemByRotate(rotate);
            if (spliceItem != null) {
                refreshItemBitmap(spliceItem);
            }
        });
        //执行滤镜、调节
        mEditPanelVM.getFilterAdjustChangeEvent().observe(getViewLifecycleOwner(), adjustedPicture -> {
            SpliceItem spliceItem = mViewModel.getItemByIndex(adjustedPicture);
            refreshItemBitmap(spliceItem);
        });
    }

    private void startScaleAnim(float targetScale) {
        // Starting from the current scale rather than a fixed one means a drop during the shrink
        // reverses smoothly from where it stopped.
        float curScale = mBinding.dlvImageList.getScaleX();
        if (curScale == targetScale) {
            return;
        }
        // One animator is reused, and cancelling it first keeps two runs from writing the scale at
        // once.
        if (mScaleAnim == null) {
            mScaleAnim = ValueAnimator.ofFloat();
        } else {
            mScaleAnim.cancel();
        }
        mScaleAnim.setFloatValues(curScale, targetScale);
        // The duration is 625 ms per unit of scale change: 1.0 to 0.6 is 0.4 × 625 = 250 ms.
        mScaleAnim.setDuration((long) (250 * 2.5 * Math.abs(targetScale - curScale)));
        // Old listeners are removed, so the reused animator keeps exactly one update listener.
        mScaleAnim.removeAllUpdateListeners();
        mScaleAnim.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            mBinding.dlvImageList.setScaleX(value);
            mBinding.dlvImageList.setScaleY(value);
        });
        mScaleAnim.start();
    }

    /**
     * 重新生成被编辑item的原始旋转位图，并刷新到RecyclerView中
     */
    private void refreshItemBitmap(SpliceItem spliceItem) {
        // The item's bitmap is replaced with one built from its picture and current rotate, and
        // then the adapter is told which item changed.
        spliceItem.bitmap = PictureEditUtil.generateRotateBitmap(spliceItem.picture, spliceItem.rotate);
        mDragAdapter.notifySpliceItemChanged(spliceItem);
    }

    @Override
    public void generatePrintBitmap(int mIndex, Consumer<Bitmap> consumer) {
        mViewModel.generatePrintBitmap(this, mIndex, consumer);
    }
}
