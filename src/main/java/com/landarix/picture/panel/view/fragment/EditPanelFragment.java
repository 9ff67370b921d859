/*
 * Bottom editing panel for the splice screen: a tab bar of actions plus a container that hosts one
 * child editor at a time. Replace opens the album picker and sends the first chosen path to the
 * shared view model. Resize, crop and eraser are delegated to the hosting SplicePictureActivity
 * when the activity is that type. The editing-picture LiveData shows the tab bar or hides
 * everything, and the editor-height LiveData, filled by each child editor after layout, sizes the
 * container and slides it in. One ValueAnimator moves whichever view's bottom margin, so starting
 * a slide cancels the one before.
 */
package com.landarix.picture.panel.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.fragment.BaseFragment;
import com.landarix.photograph.album.view.AlbumStarter;
import com.landarix.picture.R;
import com.landarix.picture.databinding.EditPanelFragmentBinding;
import com.landarix.picture.panel.vm.EditPanelViewModel;
import com.landarix.picture.splice.view.activity.SplicePictureActivity;
import com.landarix.umeng.StatisticsUtil;
import com.landarix.yxslib.util.ScreenUtil;

import java.util.List;

public class EditPanelFragment extends BaseFragment<EditPanelFragmentBinding> {

    public static final String TAG = "ImageEditPanelFragment";

    private EditPanelViewModel mEditPanelVM;

    private AlbumStarter mAlbumStarter;

    private RotateEditorFragment mRotateEditorFragment;
    private FilterEditorFragment mFilterEditorFragment;
    private AdjustEditorFragment mAdjustEditorFragment;
    /**
     * The editor now placed in the container, or null when none is; tapping that editor's tab
     * again closes it.
     */
    private EditorFragment<?> mCurrentEditorFragment;

    /**
     * Shared by every slide; mAnimaView is the view it currently moves.
     */
    private ValueAnimator mInOutAnimator;
    private View mAnimaView;

    @Override
    protected void registerResult() {
        super.registerResult();
        // Picker results go to onReplaceResult.
        mAlbumStarter = AlbumStarter.forResult(this, this::onReplaceResult)
                .captureEnable(true);
    }

    @Override
    protected void initViewModel() {
        super.initViewModel();
        if (mEditPanelVM == null) {
            mEditPanelVM = getActivityViewModel(EditPanelViewModel.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.edit_panel_fragment;
    }

    @Override
    protected void onBindingCreated(@Nullable Bundle savedInstanceState) {
        initView();
        initEvent();
        initTabWidth();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObserve();
    }

    /**
     * Reuses children the child FragmentManager already holds under these tags, which match the
     * TAG constants used in addCurrentFragment, so a recreated panel doesn't make duplicates.
     */
    private void initView() {
        FragmentManager fragmentManager = getChildFragmentManager();
        String tag = "RotateEditorFragment";
        RotateEditorFragment fragment = (RotateEditorFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new RotateEditorFragment();
        }
        mRotateEditorFragment = fragment;
        tag = "FilterEditorFragment";
        FilterEditorFragment filterFragment = (FilterEditorFragment) fragmentManager.findFragmentByTag(tag);
        if (filterFragment == null) {
            filterFragment = new FilterEditorFragment();
        }
        mFilterEditorFragment = filterFragment;
        tag = "AdjustEditorFragment";
        AdjustEditorFragment adjustEditorFragment = (AdjustEditorFragment) fragmentManager.findFragmentByTag(tag);
        if (adjustEditorFragment == null) {
            adjustEditorFragment = new AdjustEditorFragment();
        }
        mAdjustEditorFragment = adjustEditorFragment;
    }

    private void initEvent() {
        mBinding.rbReplace.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            mAlbumStarter.start();
            StatisticsUtil.onEvent(getContext(), "ac_Jigsaw_replace");

        });
        mBinding.rbModify.setOnClickListener(v -> {
            StatisticsUtil.onEvent(getContext(), "ac_Jigsaw_changeSize");
            WidgetUtil.antiFastClick(v);
            FragmentActivity activity = getActivity();
            if (activity instanceof SplicePictureActivity) {
                ((SplicePictureActivity) activity).showChangeSizeDialog();
            }
        });
        mBinding.rbCrop.setOnClickListener(v -> {
            StatisticsUtil.onEvent(getContext(), "ac_Jigsaw_changeSize");
            WidgetUtil.antiFastClick(v);
            FragmentActivity activity = getActivity();
            if (activity instanceof SplicePictureActivity) {
                ((SplicePictureActivity) activity).toCrop(mEditPanelVM.getEditingPicture());
            }
        });
        mBinding.rbEraser.setOnClickListener(v -> {
            StatisticsUtil.onEvent(getContext(), "ac_Jigsaw_erase");
            WidgetUtil.antiFastClick(v);
            FragmentActivity activity = getActivity();
            if (activity instanceof SplicePictureActivity) {
                ((SplicePictureActivity) activity).toEraser(mEditPanelVM.getEditingPicture());
            }
        });
        mBinding.rbRotate.setOnClickListener(v -> {
            StatisticsUtil.onEvent(getContext(), "ac_Jigsaw_rotate");
            // A second tap on the open editor's tab slides the container out, keeps the tab bar
            // visible and clears the radio selection.
            if (mCurrentEditorFragment == mRotateEditorFragment) {
                hideEditorContainer(false);
                mBinding.rgTabBar.clearCheck();
                return;
            }
            // Otherwise the new editor replaces any shown one; sizing and slide-in follow once it
            // posts its height through EditorFragment.
            mCurrentEditorFragment = mRotateEditorFragment;
            addCurrentFragment(RotateEditorFragment.TAG);
        });
        mBinding.rbFilter.setOnClickListener(v -> {
            StatisticsUtil.onEvent(getContext(), "ac_Jigsaw_filter");
            if (mCurrentEditorFragment == mFilterEditorFragment) {
                hideEditorContainer(false);
                mBinding.rgTabBar.clearCheck();
                return;
            }
            mCurrentEditorFragment = mFilterEditorFragment;
            addCurrentFragment(FilterEditorFragment.TAG);
        });
        mBinding.rbAdjust.setOnClickListener(v -> {
            StatisticsUtil.onEvent(getContext(), "ac_Jigsaw_adjust");
            if (mCurrentEditorFragment == mAdjustEditorFragment) {
                hideEditorContainer(false);
                mBinding.rgTabBar.clearCheck();
                return;
            }
            mCurrentEditorFragment = mAdjustEditorFragment;
            addCurrentFragment(AdjustEditorFragment.TAG);
        });
    }

    /**
     * replace swaps out whichever editor occupied the container.
     */
    private void addCurrentFragment(String tag) {
        if (mCurrentEditorFragment == null) {
            return;
        }
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_editor_container, mCurrentEditorFragment, tag)
                .commit();
    }

    private void initObserve() {
        mEditPanelVM.getEditingPictureLD().observe(getViewLifecycleOwner(), picture -> {
            if (picture != null) {
                // Runs on every non-null picture; if the bar is already shown, this animates from
                // margin 0 to 0.
                showTabBarIfHind();
            } else {
                // The container is hidden first, and its end callback then hides the tab bar.
                hide();
            }
        });
        mEditPanelVM.getEditorHeightLD().observe(getViewLifecycleOwner(), editorHeight -> {
            MarginLayoutParams lp = (MarginLayoutParams) mBinding.flEditorContainer.getLayoutParams();
            // The new bottom margin offsets the height change so the container starts off-screen.
            // From height 0 to 300 it gets margin -300, then slides from -300 to 0. Going from 300
            // to 400 gives -100, then 0. An equal height does nothing, so the container stays
            // where it is.
            if (lp.height != editorHeight) {
                lp.bottomMargin = (lp.height - editorHeight);
                lp.height = editorHeight;
                mBinding.flEditorContainer.setLayoutParams(lp);
                showEditPanelContainer();
            }
        });
    }

    /**
     * Only when there are more than five tabs, each assumed 50dp wide. The gap is sized so that
     * four and a half tabs plus five gaps fill the width after the left padding. At 1080px with 3x
     * density and no padding: (1080 - 675) / 5 = 81px. Every tab gets that left margin, and the
     * last also gets it on the right.
     */
    private void initTabWidth() {
        int childCount = mBinding.rgTabBar.getChildCount();
        if (childCount > 5) {
            int width = ScreenUtil.dp2px(50f);
            int padding = (int) ((ScreenUtil.getScreenWidth() - mBinding.rgTabBar.getPaddingLeft() - 4.5f * width) / 5);
            for (int i = 0; i < childCount; i++) {
                View view = mBinding.rgTabBar.getChildAt(i);
                MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = padding;
                layoutParams.rightMargin = i == childCount - 1 ? padding : 0;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * A null or empty result, as after cancelling the picker, changes nothing.
     */
    private void onReplaceResult(List<String> pathList) {
        if (pathList != null && !pathList.isEmpty()) {
            mEditPanelVM.replacePicture(pathList.get(0));
        }
    }

    private void hide() {
        if (mBinding.flEditorContainer.getVisibility() == View.VISIBLE) {
            hideEditorContainer(true);
        } else if (mBinding.rgTabBar.getVisibility() == View.VISIBLE) {
            hideTabBar();
        }
    }

    private void showTabBarIfHind() {
        startInOutAnim(mBinding.rgTabBar, true, null);
    }

    private void hideTabBar() {
        startInOutAnim(mBinding.rgTabBar, false, () -> {
            // Fires only after the tab bar has fully slid out, then clears the checked tab.
            mEditPanelVM.getPanelHideAnimEndEvent().call(null);
            mBinding.rgTabBar.clearCheck();
        });
    }

    private void showEditPanelContainer() {
        startInOutAnim(mBinding.flEditorContainer, true, null);
    }

    /**
     * The current editor is removed only once the slide-out ends. Resetting height and margin to 0
     * means the next editor's height always differs, so the height observer runs and slides the
     * container in again.
     */
    private void hideEditorContainer(boolean toHideTabBar) {
        startInOutAnim(mBinding.flEditorContainer, false, () -> {
            if (mCurrentEditorFragment != null) {
                getChildFragmentManager().beginTransaction()
                        .remove(mCurrentEditorFragment)
                        .commit();
                mCurrentEditorFragment = null;
            }
            MarginLayoutParams layoutParams = (MarginLayoutParams) mBinding.flEditorContainer.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.bottomMargin = 0;
            mBinding.flEditorContainer.setLayoutParams(layoutParams);
            if (toHideTabBar) {
                hideTabBar();
            }
        });
    }

    // Slides the view in or out by animating its bottom margin
    private void startInOutAnim(View view, boolean toShow, Runnable outEndCallback) {
        // Created lazily with a placeholder range; the real range is set below on each call.
        if (mInOutAnimator == null) {
            mInOutAnimator = ValueAnimator.ofInt(0, 0);
            mInOutAnimator.setDuration(200);
            // mAnimaView is read on every frame, so the frames always move the most recent target
            // view.
            mInOutAnimator.addUpdateListener(animation -> {
                MarginLayoutParams layoutParams = (MarginLayoutParams) mAnimaView.getLayoutParams();
                layoutParams.bottomMargin = (int) animation.getAnimatedValue();
                mAnimaView.setLayoutParams(layoutParams);
            });
        }
        else {
            // Cancelling still runs the previous end listener, so an unfinished slide-out hides
            // its view and runs its callback before the new slide starts.
            mInOutAnimator.cancel();
        }
        mAnimaView = view;
        mAnimaView.setVisibility(View.VISIBLE);
        MarginLayoutParams layoutParams = (MarginLayoutParams) mAnimaView.getLayoutParams();
        // Starting from the current margin lets an interrupted slide continue from where it
        // stopped. Hiding a 300px view animates 0 to -300.
        int start = layoutParams.bottomMargin;
        int end = toShow ? 0 : -layoutParams.height;
        mInOutAnimator.setIntValues(start, end);
        // Clears the old end listener so a slide-in never runs a stale hide callback; the update
        // listener is kept because it is registered separately.
        mInOutAnimator.removeAllListeners();
        if (!toShow) {
            mInOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only slide-outs end in GONE; slide-ins set VISIBLE before they start.
                    mAnimaView.setVisibility(View.GONE);
                    if (outEndCallback != null) {
                        outEndCallback.run();
                    }
                }
            });
        }
        mInOutAnimator.start();
    }

}
