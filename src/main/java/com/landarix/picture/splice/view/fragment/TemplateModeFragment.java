/*
 * Shows the pictures in a grid template edit view, together with a template list panel, a border
 * toggle and edit-panel events that regenerate block bitmaps. Choosing a template sets the edit
 * view's aspect ratio and grid, resets every rotation and reloads all blocks from the picture
 * bitmaps. A lone picture is duplicated so that two bitmaps are supplied. Selecting a block hides
 * the template panel and clearing the selection shows it, by animating the panel's bottom margin
 * between 0 and minus its height. With only one picture filling several blocks, replace and filter
 * events refresh every block instead of one.
 */
package com.landarix.picture.splice.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Consumer;

import com.landarix.picture.R;
import com.landarix.picture.databinding.TemplateModeFragmentBinding;
import com.landarix.picture.model.entity.Picture;
import com.landarix.picture.model.entity.Rotate;
import com.landarix.picture.splice.view.adapter.TemplateAdapter;
import com.landarix.picture.splice.vm.TemplateModeViewModel;
import com.landarix.picture.splice.widget.TemplateEditView;
import com.landarix.yxslib.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class TemplateModeFragment extends EditModeFragment<TemplateModeFragmentBinding> {
    private TemplateModeViewModel mViewModel;
    private ValueAnimator mPanelAnimator;
    private TemplateAdapter mTemplateAdapter;
    //有边框时模块间距（dp）
    public final static int GAP = 8;

    /**
     * 初始化本页面的ViewModel
     */
    @Override
    protected void initViewModel() {
        super.initViewModel();
        // The null check keeps a single view model across repeated calls, and init links it to the
        // shared splice picture view model.
        if (mViewModel == null) {
            mViewModel = createViewModel(TemplateModeViewModel.class);
            mViewModel.init(mSplicePictureVM);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.template_mode_fragment;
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
        mTemplateAdapter = new TemplateAdapter(mViewModel.getTemplateList());
        mBinding.rvTemplateList.setAdapter(mTemplateAdapter);
    }

    /**
     * 初始化一些必要的监听器
     */
    private void initEvent() {
        //编辑区域高度超出容器时按比例缩小
        mBinding.clContainer.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // The ratio is capped at 1, so the edit view only shrinks: an 800 px container and a
            // 1000 px edit view give 0.8.
            float scale = Math.min(1.f, 1.f * mBinding.clContainer.getHeight() / mBinding.vTemplateEdit.getHeight());
            mBinding.vTemplateEdit.setScaleX(scale);
            mBinding.vTemplateEdit.setScaleY(scale);
        });
        mBinding.vTemplateEdit.setOnBlockEventListener(new TemplateEditView.OnBlockEventListener() {
            @Override
            public void onSelected(int index) {
                mViewModel.selectPicture(index);
            }

            @Override
            public void onExchange(int newSelectedIndex, int oldSelectedIndex) {
                // After an exchange each block holds the other's picture, so both rotations are
                // reset and both bitmaps regenerated.
                mViewModel.resetRotate(newSelectedIndex);
                mViewModel.resetRotate(oldSelectedIndex);
                refreshBlockBitmap(newSelectedIndex);
                refreshBlockBitmap(oldSelectedIndex);
            }
        });
        mBinding.cbBorder.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only the view model is updated here; the text, checked state and margins change in
            // the border observer.
            mViewModel.changeBorderActivated(isChecked);
        });
        mTemplateAdapter.setOnSelectedChangeListener(newSelectedIndex -> {
            mViewModel.selectTemplate(newSelectedIndex);
        });
    }

    //响应一些事件
    private void initObserve() {
        //被选中照片改变
        mSplicePictureVM.getSelectedPictureLD().observe(getViewLifecycleOwner(), picture -> {
            // Selecting a picture hides the template panel, and clearing it cancels the block
            // selection and slides the panel back in.
            if (picture != null) {
                hideTemplatePanel();
            } else {
                mBinding.vTemplateEdit.cancelSelectBlock();
                showTemplatePanel(true);
            }
        });
        //更换照片
        mEditPanelVM.getReplaceEvent().observe(getViewLifecycleOwner(), oldPicture -> {
            ArrayList<Picture> pictureList = mSplicePictureVM.getPictureList();
            if (pictureList.size() > 1) {
                //说明最少两个picture，那么replace操作直接影响到被选模块
                int targetIndex = pictureList.indexOf(oldPicture);
                mViewModel.resetRotate(targetIndex);
                refreshBlockBitmap(targetIndex);
            } else {
                //说明有且仅有一个picture，那么最少两个模块都被这个picture占用，需要刷新此picture对应的所有block模块
                for (int i = 0; i < mViewModel.getRotateList().size(); i++) {
                    mViewModel.resetRotate(i);
                    refreshBlockBitmap(i);
                }
            }
        });
        //执行照片旋转、翻转
        mEditPanelVM.getRotateChangeEvent().observe(getViewLifecycleOwner(), aVoid -> {
            Rotate rotate = mEditPanelVM.getEditingRotate();
            int targetIndex = mViewModel.getRotateIndex(rotate);
            // -1 means no block owns the edited rotate, so nothing is redrawn.
            if (targetIndex != -1) {
                refreshBlockBitmap(targetIndex);
            }
        });
        //执行滤镜、调节
        mEditPanelVM.getFilterAdjustChangeEvent().observe(getViewLifecycleOwner(), adjustedPicture -> {
            ArrayList<Picture> pictureList = mSplicePictureVM.getPictureList();
            if (pictureList.size() > 1) {
                //说明最少两个picture，那么滤镜、调节操作直接影响到被选模块
                int targetIndex = pictureList.indexOf(adjustedPicture);
                refreshBlockBitmap(targetIndex);
            } else {
                //说明有且仅有一个picture，那么最少两个模块都被这个picture占用，需要刷新此picture对应的所有block模块
                for (int i = 0; i < mViewModel.getRotateList().size(); i++) {
                    refreshBlockBitmap(i);
                }
            }
        });
        //边框选项会影响模块渲染
        mViewModel.getBorderActivatedLD().observe(getViewLifecycleOwner(), isActivated -> {
            mBinding.cbBorder.setText(isActivated ? R.string.Key_Bordered : R.string.Key_Rimless);
            mBinding.cbBorder.setChecked(isActivated);
            // If dp2px(8) gives 16 px, the margin is 8; with the border off it is 0.
            int margin = Math.round((isActivated ? ScreenUtil.dp2px(GAP) : 0) / 2.0f);
            mBinding.vTemplateEdit.setPadding(margin, margin, margin, margin);
            mBinding.vTemplateEdit.applyBlockMargin(margin);
        });
        //切换模板会影响模块渲染
        mViewModel.getTemplateLD().observe(getViewLifecycleOwner(), template -> {
            //设置编辑区域的长宽比例
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.vTemplateEdit.getLayoutParams();
            // ConstraintLayout reads this as width:height, e.g. weights 3 and 4 give "3:4".
            params.dimensionRatio = template.ratio.weightX + ":" + template.ratio.weightY;
            mBinding.vTemplateEdit.setLayoutParams(params);
            //设置本模板的网格属性
            mBinding.vTemplateEdit.applyTemplateLayout(template.layout);
            //清零所有旋转变换
            mViewModel.resetAllRotate();
            //此时模板仅仅改变了网格，需要刷新所有网格的原始位图
            List<Picture> pictureList = mSplicePictureVM.getPictureList();
            List<Bitmap> bitmapList = new ArrayList<>();
            for (Picture picture : pictureList) {
                bitmapList.add(picture.bitmap);
            }
            // 只有一张图片时，复制一份填补一下
            if (bitmapList.size() == 1) {
                bitmapList.add(pictureList.get(0).bitmap);
            }
            mBinding.vTemplateEdit.reset(bitmapList);
            //选中要切换的Template
            mTemplateAdapter.setSelected(template);
        });
    }

    /**
     * 重新生成指定block的位图并替换到编辑区域中
     */
    private void refreshBlockBitmap(int blockIndex) {
        Bitmap bitmap = mViewModel.generateBlockBitmap(blockIndex);
        mBinding.vTemplateEdit.replaceBlockBitmap(blockIndex, bitmap, true);
    }


    @Override
    public void generatePrintBitmap(int mIndex, Consumer<Bitmap> consumer) {
        // Unlike the splice mode, the edit view itself is passed so the view model can render from
        // it.
        mViewModel.generatePrintBitmap(this, mIndex, mBinding.vTemplateEdit, consumer);
    }

    /*###################################### 模板编辑面板的显隐动画 ######################################*/

    public void toggleTemplatePanel() {
        // The stored flag is flipped first, because startPanelAnim reads it to pick its target
        // margin.
        mViewModel.setIsShowPanel(!mViewModel.isShowPanel());
        startPanelAnim();
    }

    public void showTemplatePanel(boolean hasAnim) {
        // An already shown panel is left alone, with no jump to margin 0.
        if (mViewModel.isShowPanel()) {
            return;
        }
        mViewModel.setIsShowPanel(true);
        if (hasAnim) {
            startPanelAnim();
        } else {
            // Without animation the panel is placed directly at bottom margin 0.
            mBinding.llTemplatePanel.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBinding.llTemplatePanel.getLayoutParams();
            params.bottomMargin = 0;
            mBinding.llTemplatePanel.setLayoutParams(params);
        }
    }

    private void hideTemplatePanel() {
        if (!mViewModel.isShowPanel()) {
            return;
        }
        mViewModel.setIsShowPanel(false);
        startPanelAnim();
    }

    private void startPanelAnim() {
        // The update listener, made on the first call, writes into the params object fetched
        // during that call.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBinding.llTemplatePanel.getLayoutParams();
        if (mPanelAnimator == null) {
            // The 0 to 0 range is a placeholder; every call sets the real range with setIntValues,
            // and the 200 ms duration is fixed whatever the distance.
            mPanelAnimator = ValueAnimator.ofInt(0, 0);
            mPanelAnimator.setDuration(200);
            mPanelAnimator.addUpdateListener(animation -> {
                params.bottomMargin = (int) animation.getAnimatedValue();
                mBinding.llTemplatePanel.setLayoutParams(params);
            });
            mPanelAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The panel becomes GONE only when the animation ends at the hidden margin; a
                    // cancelled hide ends elsewhere and stays visible.
                    if ((int) mPanelAnimator.getAnimatedValue() == -params.height) {
                        mBinding.llTemplatePanel.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            mPanelAnimator.cancel();
        }
        // Animation starts from the current margin so a reversal mid-slide continues from there;
        // for a 300 px panel the hidden target is -300.
        int curBottomMargin = params.bottomMargin, targetBottomMargin = mViewModel.isShowPanel() ? 0 : -params.height;
        mPanelAnimator.setIntValues(curBottomMargin, targetBottomMargin);
        // The panel is made visible before starting, so a panel that was GONE can slide in.
        mBinding.llTemplatePanel.setVisibility(View.VISIBLE);
        mPanelAnimator.start();
    }
}
